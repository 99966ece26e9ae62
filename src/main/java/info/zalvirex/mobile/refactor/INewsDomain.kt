/*
 * Declares loading a news list, a single news item and a banner through RxJava Subscribers;
 * loadNews uses lastNewsId 0 and direction 1 when callers omit them.
 */
package info.zalvirex.mobile.refactor

import android.content.Context
import info.zalvirex.mobile.data.model.dto.Banner
import info.zalvirex.mobile.data.model.refactor.News
import rx.Subscriber

interface INewsDomain {

    fun loadNews(subscriber: Subscriber<List<News>>, lastNewsId: Int = 0, direction: Int = 1)

    fun loadNewsById(subscriber: Subscriber<News>, newsId: Int)



    fun loadBanner(subscriber: Subscriber<Banner>, context: Context)

}

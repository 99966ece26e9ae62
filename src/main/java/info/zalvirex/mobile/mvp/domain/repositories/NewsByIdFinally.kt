/*
 * Finishes a news lookup by id. When the earlier load produced an item, it goes straight to the
 * subscriber. Otherwise the item is fetched over REST and saved locally through NewsSaveAction. It
 * is then delivered to the same subscriber through the standard IO subscription.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.onComplete
import info.zalvirex.mobile.common.standardSubscribeIO
import info.zalvirex.mobile.data.model.refactor.News
import rx.Subscriber

class NewsByIdFinally(
        val repository: MiscRepository,
        val subscriber: Subscriber<in News>,
        val newsId: Int
) : SubRX.IFinally<News> {

    override fun onFinally(news: News?, error: Throwable?) {
        // The return keeps the REST fallback from running once an item has been delivered.
        news?.run { subscriber.onComplete(this); return }
        //try to load from REST
        val observable = repository.rest.loadNewsById(newsId).map(NewsByIdMapper)
                .doOnNext(NewsSaveAction(this))
        observable.standardSubscribeIO(subscriber)
    }

}

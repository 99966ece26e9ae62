/*
 * Side effect in the REST news stream that saves each loaded item through the owner's local
 * repository.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.refactor.News
import rx.functions.Action1

class NewsSaveAction(private val owner: NewsByIdFinally) : Action1<News> {

    override fun call(news: News) {
        owner.repository.local.saveNews(news)
    }

}

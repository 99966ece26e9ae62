/*
 * Loads one news item by id through MiscInteractor, then either shows its url in NewsActivity or
 * closes the activity, and unsubscribes the interactor in onStop.
 */
package info.zalvirex.mobile.activity

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.SubRX.IFinally
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class NewsPresenter
@Inject constructor(private val interactor: MiscInteractor) : APresenter<NewsActivity, NewsActivity>() {

    override fun onStop() {
        interactor.unsubscribe()
    }

    fun loadNewsById(newsId: Int) = interactor.loadNewsById(SubRX(object : IFinally<News> {
        override fun onFinally(data: News?, it: Throwable?) {
            val url = data?.url

            // The screen is closed when the load failed or the item's url is null or empty, so the
            // view never gets a url it cannot open.
            if (url.isNullOrEmpty() || it != null) {
                view.finish()
            } else {
                // The !! cannot throw here, because isNullOrEmpty has already ruled out a null
                // url.
                view.showNews(url!!)
            }
        }
    }), newsId)

}

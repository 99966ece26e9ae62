/*
 * Loads the news feed block by block and then places banners into it. loadNewsList fetches a block
 * through MiscInteractor and hands it to the view. The first successful load that is not a
 * next-page load starts banner loading, which reads the cache on the very first run and the server
 * on later runs. onBannerLoaded takes the priority range from the two ends of the list, and
 * addBanners walks that range level by level, inserting at most three shuffled banners at
 * positions 0, 3 and 6. bannersLoading stops a second banner load from starting while one is in
 * progress.
 */
package info.zalvirex.mobile.fragment

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.viper.APresenter

import javax.inject.Inject

/**
 * Страница "Новости"
 */
class NewsListPresenter @Inject constructor(
    private val interactor: MiscInteractor,
    private val bannerInteractor: IBannerInteractor
) : APresenter<NewsListFragment, Any>() {

    /**
     * Each request cancels the subscription stored here before storing its own, so only the latest
     * load reports back.
     */
    private var subLoadNews: SubRX<List<News>>? = null
    private var subLoadBanner: SubRX<List<BannerDC>>? = null

    var isFirstNewsBlock = true
        private set
    /**
     * True until the first banner load; that load uses the cache, and onPageSelected does nothing
     * until it has happened.
     */
    private var firstLoading = true
    /**
     * Priority of the last banner in the latest list; addBanners stops moving up priority levels
     * once it reaches this value.
     */
    private var lowPriority = 1
    private var bannersLoading = false
    /**
     * Both counters are reset for each banner list; the position grows by 3 per insert, so banners
     * land at 0, 3 and 6.
     */
    private var countAddedBanners = 0
    private var positionInsertedBanner = 0

    /**
     * Both the interactor's requests and the banner subscription are cancelled when the page
     * stops.
     */
    override fun onStop() {
        interactor.unsubscribe()
        subLoadBanner?.unsubscribe()
    }

    @JvmOverloads
    fun loadNewsList(lastNews: News? = null, loadNext: Boolean = false) {
        // A null lastNews means the first block is being requested.
        isFirstNewsBlock = lastNews == null
        subLoadNews?.unsubscribe()
        subLoadNews = SubRX<List<News>>(object : SubRX.IFinally<List<News>> {
            override fun onFinally(returnValue: List<News>?, throwable: Throwable?) {
                if (returnValue != null && throwable == null) {
                    view.addNews(returnValue)
                    // Only a normal load starts banner loading, and only when no banner load is
                    // already running.
                    if (!bannersLoading && !loadNext)
                        loadBannersFromServer()
                } else {
                    view.onError()
                    throwable!!.printStackTrace()
                }
            }
        })
        // With no lastNews, id 0 and direction 1 are sent; otherwise the last item's id and -1 are
        // sent, so lastNews.id 50 gives (50, -1).
        interactor.loadNews(
            subLoadNews!!,
            lastNews?.id ?: 0,
            if (lastNews != null) -1 else 1
        )
    }

    fun onPageSelected() {
        if (firstLoading) return
        // withUpdate makes the view replace banners with setBanner instead of adding them.
        loadBannersFromCache(true)
    }

    private fun loadBannersFromServer() {
        bannersLoading = true
        // The first banner load is served from the cache and skips the server request; every later
        // call goes to the server.
        if (firstLoading) {
            loadBannersFromCache()
            firstLoading = false
            return
        }
        logD("loadBannersFromServer")
        subLoadBanner?.unsubscribe()
        subLoadBanner = SubRX(object : SubRX.IFinally<List<BannerDC>> {
            override fun onFinally(returnValue: List<BannerDC>?, throwable: Throwable?) {
                onBannerLoaded(returnValue, throwable)
            }
        })
        bannerInteractor.loadBannerFromServer(subLoadBanner!!)
    }

    fun loadBannersFromCache(withUpdate: Boolean = false) {
        bannersLoading = true
        logD("loadBannersFromCache")
        subLoadBanner?.unsubscribe()
        subLoadBanner = SubRX(object : SubRX.IFinally<List<BannerDC>> {
            override fun onFinally(returnValue: List<BannerDC>?, throwable: Throwable?) {
                onBannerLoaded(returnValue, throwable, withUpdate)
            }
        })
        bannerInteractor.loadBannerFromCache(subLoadBanner!!)
    }

    fun onBannerLoaded(
        banners: List<BannerDC>?,
        e: Throwable?,
        withUpdate: Boolean = false
    ) {
        if (banners != null && e == null) {
            logD("Banners is loaded. Count = ${banners.size}")
            // An empty list only clears the loading flag, so a later load can still start.
            if (banners.isEmpty()) {
                bannersLoading = false
                return
            }

            countAddedBanners = 0
            positionInsertedBanner = 0
            // A null priority counts as 1 here, but addBanners never picks banners whose priority
            // is null.
            val highPriority: Int = banners[0].priority ?: 1
            lowPriority = banners.last().priority ?: 1
            addBanners(banners, highPriority, withUpdate)
        } else {
            bannersLoading = false
            view.onError()
            e?.printStackTrace()
        }
    }

    private fun addBanners(
        banners: List<BannerDC>,
        highPriority: Int,
        withUpdate: Boolean = false
    ) {
        val availableBanners = ArrayList<BannerDC>()
        banners.forEach {
            if (it.priority != null && it.priority == highPriority) {
                availableBanners.add(it)
            }
        }
        logD("Add banners (count = ${availableBanners.size}) with highPriority = $highPriority")
        // The order of banners within one priority level changes on every load.
        availableBanners.shuffled().shuffled().shuffled().forEach {
            // return@forEach skips only this element, so the loop keeps running but places nothing
            // after the third banner.
            if (countAddedBanners == 3) return@forEach

            logD("Insert to position = $positionInsertedBanner banner -> $it")
            if (withUpdate) view.setBanner(it, positionInsertedBanner)
            else view.addBanner(it, positionInsertedBanner)
            countAddedBanners++
            positionInsertedBanner += 3
        }

        // Stops once 3 banners are placed, or when the lowest priority is reached; otherwise the
        // next priority level fills the free slots.
        // Example: priorities 1,1,2,3 give two level-1 banners at 0 and 3, then one level-2 banner
        // at 6.
        if (countAddedBanners == 3 || highPriority >= lowPriority) {
            bannersLoading = false
        } else {
            // Each recursive call handles the next priority level, so the depth equals the number
            // of levels between the first and last banner.
            addBanners(banners, highPriority + 1, withUpdate)
        }
    }
}

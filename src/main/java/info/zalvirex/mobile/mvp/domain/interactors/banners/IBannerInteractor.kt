/*
 * Contract for requesting banner lists from server or cache, with results delivered through a
 * subscriber.
 */
package info.zalvirex.mobile.mvp.domain.interactors.banners

import info.zalvirex.mobile.mvp.domain.models.data.BannerDC

import rx.Subscriber

interface IBannerInteractor {

    fun loadBannerFromServer(subscriber: Subscriber<List<BannerDC>>)
    fun loadBannerFromCache(subscriber: Subscriber<List<BannerDC>>)

}

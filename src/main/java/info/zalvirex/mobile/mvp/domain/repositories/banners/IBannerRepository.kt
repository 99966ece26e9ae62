/*
 * Declares two banner sources: a server fetch and a read of the local cache.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners

import info.zalvirex.mobile.mvp.domain.models.data.BannerDC

import rx.Observable

interface IBannerRepository{
    fun loadBannersFromServer(): Observable<List<BannerDC>>
    fun loadBannerFromCache(): Observable<List<BannerDC>>
}

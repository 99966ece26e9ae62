/*
 * Fetches banners from the server through IBannerRestApi, stamps new ids on each banner's rows and
 * params, replaces the local cache with the result and emits it. A second path reads the cached
 * list back. Both methods return Observables, so nothing runs until something subscribes.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners

import info.zalvirex.mobile.common.random
import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.mvp.domain.models.data.BannerDCRow
import info.zalvirex.mobile.mvp.domain.repositories.BaseRepository
import info.zalvirex.mobile.mvp.domain.repositories.banners.local.IBannerLocalStorage
import info.zalvirex.mobile.mvp.domain.repositories.banners.rest.IBannerRestApi

import rx.Observable

class BannerRepository(private val restApi: IBannerRestApi, private val localStorage: IBannerLocalStorage) : BaseRepository(), IBannerRepository {
    override fun loadBannersFromServer(): Observable<List<BannerDC>> {
        return restApi.getBanners().map { response: BaseResponse<List<BannerDC>> ->
            val banners = mutableListOf<BannerDC>()
            response?.let {
                // A null list in the response gives an empty result, and that empty list still
                // replaces the whole cache below.
                response.response?.forEach { banner: BannerDC ->
                    banner.rows?.forEach {
                        // toInt keeps only the low 32 bits of currentTimeMillis, so the base can
                        // be negative; the added value comes from (0..10000).random().
                        it.id = System.currentTimeMillis().toInt() + (0..10000).random()
                    }
                    banner.params?.let {
                        banner.params!!.id = System.currentTimeMillis().toInt() + (0..10000).random()
                    }
                    banners.add(banner)
                }
            }
            // Sample banner: built but not added to the list
            BannerDC(23, "https://files.example/dl/661d45ee2055c365da537fe92b6d571a", "https://play.google.com/store/apps/details?id=com.example.communals", 1,1, mutableListOf(
                    BannerDCRow(333, "", 20, "FFFFFF", 0),
                    BannerDCRow(334, "Задолженность за ЖКХ", 20, "FFFFFF", 3),
                    BannerDCRow(335, "3200 рублей", 18, "FFFFFF", 3)))

            // This runs inside map, on whatever thread delivers the server response, before the
            // list is emitted.
            localStorage.updateBanners(banners)
            return@map banners
        }
    }

    override fun loadBannerFromCache(): Observable<List<BannerDC>> {
        // Reads storage only when subscribed to, emits whatever the nullable loadBanners returns,
        // then completes.
        return Observable.create { subscriber ->
            subscriber.onNext(localStorage.loadBanners())
            subscriber.onCompleted()
        }
    }
}

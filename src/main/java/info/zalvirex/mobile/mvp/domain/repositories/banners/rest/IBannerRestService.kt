/*
 * Retrofit service: a GET on widgets/android, relative to the client's base URL, returning an
 * RxJava Observable.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners.rest

import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC

import retrofit2.http.GET

import rx.Observable

interface IBannerRestService {
    @GET("widgets/android")
    fun getBanners(): Observable<BaseResponse<List<BannerDC>>>
}

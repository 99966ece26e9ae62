/*
 * Declares the REST-layer call that yields the banner list wrapped in BaseResponse, as an
 * Observable.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners.rest

import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.repository.rest.IRestAPI

import rx.Observable

interface IBannerRestApi : IRestAPI {
    fun getBanners(): Observable<BaseResponse<List<BannerDC>>>
}

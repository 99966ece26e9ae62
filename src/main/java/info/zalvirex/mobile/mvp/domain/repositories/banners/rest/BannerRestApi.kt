/*
 * Implements the banner REST call by delegating to a Retrofit service built from the shared
 * IRestClient.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners.rest

import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.repository.rest.ABaseRestAPI
import info.zalvirex.mobile.repository.rest.client.IRestClient

import rx.Observable

class BannerRestApi(restClient: IRestClient) : ABaseRestAPI(restClient), IBannerRestApi {
    /**
     * Built once at construction, so every getBanners call reuses the same service instance.
     */
    private val service: IBannerRestService = restClient.createService(IBannerRestService::class.java)
    override fun getBanners(): Observable<BaseResponse<List<BannerDC>>> {
        return service.getBanners()
    }
}

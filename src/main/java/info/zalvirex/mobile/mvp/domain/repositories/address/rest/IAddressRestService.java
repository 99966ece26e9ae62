/*
 * Retrofit declaration of the four address endpoints. Each method is a GET on a relative path, and
 * its int argument becomes a query parameter, for example getStreets(5) requests
 * list_streets?id_town=5. The response body is mapped to a BaseResponse wrapping a list.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress;
import info.zalvirex.mobile.mvp.domain.models.rest.HouseRest;
import info.zalvirex.mobile.mvp.domain.models.rest.StreetRest;
import info.zalvirex.mobile.mvp.domain.models.rest.TownRest;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IAddressRestService {

    @GET("list_towns")
    Observable<BaseResponse<List<TownRest>>> getTowns();

    @GET("list_streets")
    Observable<BaseResponse<List<StreetRest>>> getStreets(@Query("id_town") int townId);

    @GET("list_houses_by_street")
    Observable<BaseResponse<List<HouseRest>>> getHouses(@Query("id_street") int streetId);

    /**
     * Takes no parameters, so the server can only work from the request itself, such as the
     * client's IP.
     */
    @GET("address_by_ip_with_support_phone")
    Observable<BaseResponse<List<AutoDetectAddress>>> getAddressByIp();

}

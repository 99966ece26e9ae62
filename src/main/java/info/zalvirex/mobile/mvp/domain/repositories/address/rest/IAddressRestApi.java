/*
 * Address lookups the rest of the app depends on: all towns, the streets of one town, the houses
 * on one street, and addresses detected from the caller's IP. Each lookup returns an RxJava
 * Observable of a BaseResponse wrapping a list.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress;
import info.zalvirex.mobile.mvp.domain.models.rest.HouseRest;
import info.zalvirex.mobile.mvp.domain.models.rest.StreetRest;
import info.zalvirex.mobile.mvp.domain.models.rest.TownRest;
import info.zalvirex.mobile.repository.rest.IRestAPI;

import java.util.List;

import rx.Observable;

public interface IAddressRestApi extends IRestAPI {

    Observable<BaseResponse<List<TownRest>>> getTowns();

    /**
     * Takes a town id as returned in the town list, and gives the streets of that town.
     */
    Observable<BaseResponse<List<StreetRest>>> getStreets(int townId);

    Observable<BaseResponse<List<HouseRest>>> getHouses(int streetId);

    Observable<BaseResponse<List<AutoDetectAddress>>> getAddressByIp();

}

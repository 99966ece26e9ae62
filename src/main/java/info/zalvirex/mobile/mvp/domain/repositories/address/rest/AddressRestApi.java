/*
 * Gives address data from the REST backend. Each public method forwards straight to an
 * IAddressRestService proxy and returns its Observable unchanged. The proxy is built by the
 * inherited createService on the first call and then reused by every later call.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress;
import info.zalvirex.mobile.mvp.domain.models.rest.HouseRest;
import info.zalvirex.mobile.mvp.domain.models.rest.StreetRest;
import info.zalvirex.mobile.mvp.domain.models.rest.TownRest;
import info.zalvirex.mobile.repository.rest.ABaseRestAPI;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import java.util.List;

import rx.Observable;

public class AddressRestApi extends ABaseRestAPI implements IAddressRestApi {
    /**
     * Cached proxy. It stays null until getAddressService first runs, so constructing this class
     * makes no service.
     */
    private IAddressRestService service;

    public AddressRestApi(IRestClient restClient) {
        super(restClient);
    }

    @Override
    public Observable<BaseResponse<List<TownRest>>> getTowns() {
        return getAddressService().getTowns();
    }

    @Override
    public Observable<BaseResponse<List<StreetRest>>> getStreets(int townId) {
        // The town id goes unchanged into the id_town query parameter of the list_streets request.
        return getAddressService().getStreets(townId);
    }

    @Override
    public Observable<BaseResponse<List<HouseRest>>> getHouses(int streetId) {
        return getAddressService().getHouses(streetId);
    }

    @Override
    public Observable<BaseResponse<List<AutoDetectAddress>>> getAddressByIp() {
        return getAddressService().getAddressByIp();
    }

    /**
     * Lazy getter that every API method goes through. The first call creates the proxy and the
     * same instance is returned after that.
     */
    private IAddressRestService getAddressService() {
        if (service == null) {
            service = createService(IAddressRestService.class);
        }
        return service;
    }

}

/*
 * Hands setCurrentLocation straight to the Retrofit service with no mapping, so the repository
 * gets the raw Observable<Void> and its errors.
 */
package info.zalvirex.mobile.mvp.domain.repositories.location.rest;

import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;
import info.zalvirex.mobile.repository.rest.ABaseRestAPI;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import rx.Observable;

public class LocationRestApi extends ABaseRestAPI implements ILocationRestApi {
    private ILocationRestService service;

    public LocationRestApi(IRestClient restClient) {
        super(restClient);
    }

    @Override
    public Observable<Void> setCurrentLocation(LocationRequestRest request) {
        return getService().setCurrentLocation(request);
    }

    /**
     * Created on the first call by the inherited createService and reused for every later call.
     */
    private ILocationRestService getService() {
        if (service == null) {
            service = createService(ILocationRestService.class);
        }
        return service;
    }
}

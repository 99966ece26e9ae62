package info.zalvirex.mobile.mvp.domain.repositories.location.rest;

import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit interface of the location calls. The position goes as a JSON body
 * {"latitude":…,"longitude":…}; the token is added to the query by TokenInterceptor.
 */
public interface ILocationRestService {

    @POST("set_current_location")
    Observable<Void> setCurrentLocation(@Body LocationRequestRest request);
}

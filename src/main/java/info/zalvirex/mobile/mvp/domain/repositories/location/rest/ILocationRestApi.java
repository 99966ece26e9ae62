/*
 * The location call as the repository sees it. LocationRestApi implements it over
 * ILocationRestService with the same request body.
 */
package info.zalvirex.mobile.mvp.domain.repositories.location.rest;

import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;
import info.zalvirex.mobile.repository.rest.IRestAPI;

import rx.Observable;

public interface ILocationRestApi extends IRestAPI {

    Observable<Void> setCurrentLocation(LocationRequestRest request);
}

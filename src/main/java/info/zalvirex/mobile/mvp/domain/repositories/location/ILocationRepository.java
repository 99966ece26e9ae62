package info.zalvirex.mobile.mvp.domain.repositories.location;

import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;

import rx.Observable;

public interface ILocationRepository {

    /**
     * Completes or errors with no value.
     */
    Observable<Void> setCurrentLocation(LocationRequestRest request);
}

/*
 * Wraps the location REST call so that any error it emits is replaced by the observable that
 * BaseRepository's createErrorObservable builds from that throwable. Completion passes through
 * unchanged.
 */
package info.zalvirex.mobile.mvp.domain.repositories.location;

import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;
import info.zalvirex.mobile.mvp.domain.repositories.BaseRepository;
import info.zalvirex.mobile.mvp.domain.repositories.location.rest.ILocationRestApi;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends the device position to the server; nothing is kept locally.
 */
public class LocationRepository extends BaseRepository implements ILocationRepository {

    private ILocationRestApi restApi;

    public LocationRepository(ILocationRestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public Observable<Void> setCurrentLocation(LocationRequestRest request) {
        return restApi.setCurrentLocation(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Throwable throwable) {
                        // The replacement keeps the type Observable<Void>, so callers subscribe
                        // the same way whether the call failed or not.
                        return createErrorObservable(throwable);
                    }
                });
    }
}

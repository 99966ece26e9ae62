/*
 * Sends a location request through the repository and hands the outcome to the caller's subscriber
 * on the Android main thread. The repository call runs on the io scheduler, and the resulting
 * subscription is handed to the base class through addSubscription.
 */
package info.zalvirex.mobile.mvp.domain.interactors.location;

import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor;
import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;
import info.zalvirex.mobile.mvp.domain.repositories.location.ILocationRepository;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationInteractor extends ABaseInteractor implements ILocationInteractor {

    ILocationRepository repository;

    public LocationInteractor(ILocationRepository repository) {
        this.repository = repository;
    }

    @Override
    public void setCurrentLocation(Subscriber<Void> subscriber, LocationRequestRest request) {
        // subscribeOn moves the repository work to the io scheduler, while observeOn delivers the
        // subscriber's callbacks on the main thread; the subscriber is passed in unwrapped.
        addSubscription(repository
                .setCurrentLocation(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));

    }
}

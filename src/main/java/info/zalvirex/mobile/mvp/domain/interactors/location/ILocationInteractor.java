/*
 * Contract for sending a location request; the Void-typed subscriber is passed in to receive
 * completion or an error.
 */
package info.zalvirex.mobile.mvp.domain.interactors.location;

import info.zalvirex.mobile.mvp.domain.interactors.IInteractor;
import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;

import rx.Subscriber;

public interface ILocationInteractor extends IInteractor {

    void setCurrentLocation(Subscriber<Void> subscriber, LocationRequestRest request);
}

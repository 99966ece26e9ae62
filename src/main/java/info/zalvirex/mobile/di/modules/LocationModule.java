/*
 * Wires location support into the injection graph as a chain: a RestClient feeds LocationRestApi,
 * which feeds LocationRepository, which feeds LocationInteractor. It also supplies a
 * LocationRequest and a GoogleApiClient for Google Play services location. The callbacks given to
 * the constructor are stored and used only when the GoogleApiClient is built, so they must be set
 * before that provider runs. Every binding is under @PerUseCase.
 */
package info.zalvirex.mobile.di.modules;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import dagger.Provides;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.interactors.location.ILocationInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.location.LocationInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.location.ILocationRepository;
import info.zalvirex.mobile.mvp.domain.repositories.location.LocationRepository;
import info.zalvirex.mobile.mvp.domain.repositories.location.rest.ILocationRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.location.rest.LocationRestApi;
import info.zalvirex.mobile.repository.rest.client.RestClient;

@dagger.Module
public class LocationModule {

    /**
     * Receives connection success events for the GoogleApiClient built below.
     */
    private GoogleApiClient.ConnectionCallbacks googleApiClientConnectionCallback;
    /**
     * Receives connection failure events for the same client.
     */
    private GoogleApiClient.OnConnectionFailedListener googleApiClientConnectionFailedListener;
    private LocationListener googleGMSLocationListener;

    public LocationModule(GoogleApiClient.ConnectionCallbacks googleApiClientConnectionCallback,
                          GoogleApiClient.OnConnectionFailedListener googleApiClientConnectionFailedListener,
                          LocationListener googleGMSLocationListener) {
        this.googleApiClientConnectionCallback = googleApiClientConnectionCallback;
        this.googleApiClientConnectionFailedListener = googleApiClientConnectionFailedListener;
        this.googleGMSLocationListener = googleGMSLocationListener;
    }

    /**
     * The raw RestClient type is asked for here, not the IRestClient interface, so the graph needs
     * a binding for that concrete class.
     */
    @PerUseCase
    @Provides
    ILocationRestApi getLocationRestApi(RestClient client) {
        return new LocationRestApi(client);
    }

    @PerUseCase
    @Provides
    ILocationRepository getLocationRepository(ILocationRestApi api) {
        return new LocationRepository(api);
    }

    @PerUseCase
    @Provides
    ILocationInteractor getLocationInteractor(ILocationRepository repository) {
        return new LocationInteractor(repository);
    }

    @PerUseCase
    @Provides
    LocationRequest provideLocationRequst() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return mLocationRequest;
    }

    @PerUseCase
    @Provides
    GoogleApiClient provideGoogleApiClient(Context context) {
        // The client is registered for the LocationServices API with both stored callbacks; build
        // only creates it, so connecting is left to whoever receives it.
        return new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(googleApiClientConnectionCallback)
                .addOnConnectionFailedListener(googleApiClientConnectionFailedListener)
                .build();
    }
}

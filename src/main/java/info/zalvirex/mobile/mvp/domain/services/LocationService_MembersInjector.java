package info.zalvirex.mobile.mvp.domain.services;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import dagger.MembersInjector;

import javax.inject.Provider;

import info.zalvirex.mobile.mvp.domain.interactors.location.ILocationInteractor;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  private final Provider<ILocationInteractor> interactorProvider;
  private final Provider<GoogleApiClient> googleApiClientProvider;
  private final Provider<LocationRequest> locationRequestProvider;

  public LocationService_MembersInjector(Provider<ILocationInteractor> interactorProvider,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<LocationRequest> locationRequestProvider) {
    this.interactorProvider = interactorProvider;
    this.googleApiClientProvider = googleApiClientProvider;
    this.locationRequestProvider = locationRequestProvider;
  }

  public static MembersInjector<LocationService> create(
      Provider<ILocationInteractor> interactorProvider,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<LocationRequest> locationRequestProvider) {
    return new LocationService_MembersInjector(
        interactorProvider, googleApiClientProvider, locationRequestProvider);
  }

  @Override
  public void injectMembers(LocationService instance) {
    injectInteractor(instance, interactorProvider.get());
    injectGoogleApiClient(instance, googleApiClientProvider.get());
    injectLocationRequest(instance, locationRequestProvider.get());
  }

  public static void injectInteractor(LocationService instance, ILocationInteractor interactor) {
    instance.interactor = interactor;
  }

  public static void injectGoogleApiClient(LocationService instance,
      GoogleApiClient googleApiClient) {
    instance.googleApiClient = googleApiClient;
  }

  public static void injectLocationRequest(LocationService instance,
      LocationRequest locationRequest) {
    instance.locationRequest = locationRequest;
  }
}

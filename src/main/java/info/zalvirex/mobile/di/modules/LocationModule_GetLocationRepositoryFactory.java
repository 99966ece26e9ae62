/*
 * Provides ILocationRepository by handing an ILocationRestApi from its provider to
 * LocationModule.getLocationRepository. It sits in the middle of the location chain, between the
 * REST API and the interactor. get checks the result for null, while the static proxy calls the
 * module with an API the caller supplies.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.location.ILocationRepository;
import info.zalvirex.mobile.mvp.domain.repositories.location.rest.ILocationRestApi;

import javax.inject.Provider;

public final class LocationModule_GetLocationRepositoryFactory
    implements Factory<ILocationRepository> {
  private final LocationModule module;

  private final Provider<ILocationRestApi> restApiProvider;

  public LocationModule_GetLocationRepositoryFactory(
      LocationModule module, Provider<ILocationRestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public ILocationRepository get() {
    // The API is resolved when get runs, and each call reaches the module again; a null repository
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getLocationRepository(restApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationRepository> create(
      LocationModule module, Provider<ILocationRestApi> restApiProvider) {
    return new LocationModule_GetLocationRepositoryFactory(module, restApiProvider);
  }

  /** Proxies {@link LocationModule#getLocationRepository(ILocationRestApi)}. */
  public static ILocationRepository proxyGetLocationRepository(
      LocationModule instance, ILocationRestApi api) {
    return instance.getLocationRepository(api);
  }
}

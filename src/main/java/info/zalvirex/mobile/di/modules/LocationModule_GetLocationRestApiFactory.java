/*
 * Provides ILocationRestApi by passing a RestClient from its provider to
 * LocationModule.getLocationRestApi, the first link of the location chain. get checks the result
 * for null; the static proxy takes a client the caller already has and does no check.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.location.rest.ILocationRestApi;
import info.zalvirex.mobile.repository.rest.client.RestClient;

import javax.inject.Provider;

public final class LocationModule_GetLocationRestApiFactory
    implements Factory<ILocationRestApi> {
  private final LocationModule module;

  private final Provider<RestClient> clientProvider;

  public LocationModule_GetLocationRestApiFactory(
      LocationModule module, Provider<RestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ILocationRestApi get() {
    // The client is fetched each time get runs and passed straight to the module, which is asked
    // again on every call; a null API throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getLocationRestApi(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationRestApi> create(
      LocationModule module, Provider<RestClient> clientProvider) {
    return new LocationModule_GetLocationRestApiFactory(module, clientProvider);
  }

  /** Proxies {@link LocationModule#getLocationRestApi(RestClient)}. */
  public static ILocationRestApi proxyGetLocationRestApi(
      LocationModule instance, RestClient client) {
    return instance.getLocationRestApi(client);
  }
}

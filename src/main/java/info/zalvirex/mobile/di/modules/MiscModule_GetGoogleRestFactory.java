/*
 * Supplies IGoogleRestApi by passing a GoogleRestClient from its provider to
 * MiscModule.getGoogleRest. Only get and create are offered here, so callers go through the
 * provider path and its null check.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.IGoogleRestApi;
import info.zalvirex.mobile.repository.rest.client.GoogleRestClient;

import javax.inject.Provider;

public final class MiscModule_GetGoogleRestFactory implements Factory<IGoogleRestApi> {
  private final MiscModule module;

  private final Provider<GoogleRestClient> clientProvider;

  public MiscModule_GetGoogleRestFactory(
      MiscModule module, Provider<GoogleRestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IGoogleRestApi get() {
    // The client is resolved when get runs and the module is called anew each time; if
    // getGoogleRest returns null, NullPointerException is thrown with the message below.
    return Preconditions.checkNotNull(
        module.getGoogleRest(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IGoogleRestApi> create(
      MiscModule module, Provider<GoogleRestClient> clientProvider) {
    return new MiscModule_GetGoogleRestFactory(module, clientProvider);
  }
}

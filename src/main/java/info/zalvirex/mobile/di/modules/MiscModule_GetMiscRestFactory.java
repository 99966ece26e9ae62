/*
 * Supplies IMiscRestApi by passing a RestClient from its provider to MiscModule.getMiscRest. The
 * class has only get and create, so every instance comes through the null-checked get.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.IMiscRestApi;
import info.zalvirex.mobile.repository.rest.client.RestClient;

import javax.inject.Provider;

public final class MiscModule_GetMiscRestFactory implements Factory<IMiscRestApi> {
  private final MiscModule module;

  private final Provider<RestClient> clientProvider;

  public MiscModule_GetMiscRestFactory(
      MiscModule module, Provider<RestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IMiscRestApi get() {
    // The client is taken from its provider at call time, and each call asks the module again; a
    // null API throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getMiscRest(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IMiscRestApi> create(
      MiscModule module, Provider<RestClient> clientProvider) {
    return new MiscModule_GetMiscRestFactory(module, clientProvider);
  }
}

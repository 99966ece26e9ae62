/*
 * Exposes SettingsModule.getSettingRestApi as a Dagger Factory. get() takes an IRestClient from
 * its provider, passes it to the module to build a SettingsRestApi and rejects a null result.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.settings.rest.ISettingRestApi;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Provider;

public final class SettingsModule_GetSettingRestApiFactory implements Factory<ISettingRestApi> {
  private final SettingsModule module;

  /**
   * Carries no qualifier itself, so which IRestClient reaches the API is decided by the provider
   * passed to create().
   */
  private final Provider<IRestClient> clientProvider;

  public SettingsModule_GetSettingRestApiFactory(
      SettingsModule module, Provider<IRestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ISettingRestApi get() {
    return Preconditions.checkNotNull(
        module.getSettingRestApi(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingRestApi> create(
      SettingsModule module, Provider<IRestClient> clientProvider) {
    return new SettingsModule_GetSettingRestApiFactory(module, clientProvider);
  }

  /** Proxies {@link SettingsModule#getSettingRestApi(IRestClient)}. */
  public static ISettingRestApi proxyGetSettingRestApi(SettingsModule instance, IRestClient client) {
    // Direct module call; the caller chooses the client and no null check runs.
    return instance.getSettingRestApi(client);
  }
}

/*
 * Exposes SettingsModule.getRepository as a Dagger Factory. Each get() fetches an ISettingRestApi
 * from its provider, lets the module wrap it in a SettingRepository and rejects a null result.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.settings.ISettingsRepository;
import info.zalvirex.mobile.mvp.domain.repositories.settings.rest.ISettingRestApi;

import javax.inject.Provider;

public final class SettingsModule_GetRepositoryFactory implements Factory<ISettingsRepository> {
  private final SettingsModule module;

  private final Provider<ISettingRestApi> restApiProvider;

  public SettingsModule_GetRepositoryFactory(
      SettingsModule module, Provider<ISettingRestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public ISettingsRepository get() {
    // Repeated get() calls build new repositories; single-instance behaviour for the @Singleton
    // binding depends on caching around this factory, not in it.
    return Preconditions.checkNotNull(
        module.getRepository(restApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsRepository> create(
      SettingsModule module, Provider<ISettingRestApi> restApiProvider) {
    return new SettingsModule_GetRepositoryFactory(module, restApiProvider);
  }

  /** Proxies {@link SettingsModule#getRepository(ISettingRestApi)}. */
  public static ISettingsRepository proxyGetRepository(
      SettingsModule instance, ISettingRestApi settingRestApi) {
    // The caller supplies the API and no null check runs.
    return instance.getRepository(settingRestApi);
  }
}

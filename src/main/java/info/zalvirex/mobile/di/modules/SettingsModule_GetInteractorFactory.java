/*
 * Exposes SettingsModule.getInteractor as a Dagger Factory. get() asks the repository provider for
 * an ISettingsRepository, passes it to the module and throws NullPointerException if the module
 * returns null.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.interactors.settings.ISettingsInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.settings.ISettingsRepository;

import javax.inject.Provider;

public final class SettingsModule_GetInteractorFactory implements Factory<ISettingsInteractor> {
  private final SettingsModule module;

  private final Provider<ISettingsRepository> repositoryProvider;

  public SettingsModule_GetInteractorFactory(
      SettingsModule module, Provider<ISettingsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ISettingsInteractor get() {
    // This class keeps no instance, so each get() calls the module again; the @Singleton sharing
    // declared on the module method has to be supplied by whatever holds this factory.
    return Preconditions.checkNotNull(
        module.getInteractor(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsInteractor> create(
      SettingsModule module, Provider<ISettingsRepository> repositoryProvider) {
    return new SettingsModule_GetInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link SettingsModule#getInteractor(ISettingsRepository)}. */
  public static ISettingsInteractor proxyGetInteractor(
      SettingsModule instance, ISettingsRepository repository) {
    // Bypasses the provider and the null check.
    return instance.getInteractor(repository);
  }
}

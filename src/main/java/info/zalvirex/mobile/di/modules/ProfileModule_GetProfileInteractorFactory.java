/*
 * Exposes ProfileModule.getProfileInteractor as a Dagger Factory. Each get() asks the repository
 * provider for an IProfileRepository, lets the module wrap it in a new ProfileInteractor, and
 * throws NullPointerException if the module returns null.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.profile.IProfileRepository;

import javax.inject.Provider;

public final class ProfileModule_GetProfileInteractorFactory implements Factory<IProfileInteractor> {
  private final ProfileModule module;

  private final Provider<IProfileRepository> repositoryProvider;

  public ProfileModule_GetProfileInteractorFactory(
      ProfileModule module, Provider<IProfileRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IProfileInteractor get() {
    // Nothing is cached here: two get() calls produce two interactors, each over whatever the
    // repository provider returns at that moment.
    return Preconditions.checkNotNull(
        module.getProfileInteractor(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProfileInteractor> create(
      ProfileModule module, Provider<IProfileRepository> repositoryProvider) {
    return new ProfileModule_GetProfileInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link ProfileModule#getProfileInteractor(IProfileRepository)}. */
  public static IProfileInteractor proxyGetProfileInteractor(
      ProfileModule instance, IProfileRepository profileRepository) {
    // Skips the provider and the null check; the caller must supply the repository.
    return instance.getProfileInteractor(profileRepository);
  }
}

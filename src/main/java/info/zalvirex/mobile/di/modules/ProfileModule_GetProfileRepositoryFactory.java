/*
 * Exposes ProfileModule.getProfileRepository as a Dagger Factory. Each get() obtains an
 * IProfileLocalStorage from its provider and passes it to the module, which wraps it in a new
 * ProfileRepository; the result is checked for null before it is returned.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.profile.IProfileRepository;
import info.zalvirex.mobile.mvp.domain.repositories.profile.local.IProfileLocalStorage;

import javax.inject.Provider;

public final class ProfileModule_GetProfileRepositoryFactory
    implements Factory<IProfileRepository> {
  private final ProfileModule module;

  /**
   * Queried once per get(), so each repository receives whatever storage instance the provider
   * hands out at that moment.
   */
  private final Provider<IProfileLocalStorage> localStorageProvider;

  public ProfileModule_GetProfileRepositoryFactory(
      ProfileModule module, Provider<IProfileLocalStorage> localStorageProvider) {
    this.module = module;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public IProfileRepository get() {
    return Preconditions.checkNotNull(
        module.getProfileRepository(localStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProfileRepository> create(
      ProfileModule module, Provider<IProfileLocalStorage> localStorageProvider) {
    return new ProfileModule_GetProfileRepositoryFactory(module, localStorageProvider);
  }

  /** Proxies {@link ProfileModule#getProfileRepository(IProfileLocalStorage)}. */
  public static IProfileRepository proxyGetProfileRepository(
      ProfileModule instance, IProfileLocalStorage profileLocalStorage) {
    // Direct module call with a caller-supplied storage and no null check.
    return instance.getProfileRepository(profileLocalStorage);
  }
}

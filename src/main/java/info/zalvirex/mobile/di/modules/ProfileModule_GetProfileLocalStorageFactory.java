/*
 * Exposes ProfileModule.getProfileLocalStorage as a Dagger Factory with no dependencies; get()
 * just calls the module and rejects a null result.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.profile.local.IProfileLocalStorage;

public final class ProfileModule_GetProfileLocalStorageFactory
    implements Factory<IProfileLocalStorage> {
  private final ProfileModule module;

  public ProfileModule_GetProfileLocalStorageFactory(ProfileModule module) {
    this.module = module;
  }

  @Override
  public IProfileLocalStorage get() {
    // The module method constructs a new ProfileLocalStorage and this class keeps none, so every
    // get() yields a distinct instance.
    return Preconditions.checkNotNull(
        module.getProfileLocalStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProfileLocalStorage> create(ProfileModule module) {
    return new ProfileModule_GetProfileLocalStorageFactory(module);
  }

  /** Proxies {@link ProfileModule#getProfileLocalStorage()}. */
  public static IProfileLocalStorage proxyGetProfileLocalStorage(ProfileModule instance) {
    // Same module call without the null check.
    return instance.getProfileLocalStorage();
  }
}

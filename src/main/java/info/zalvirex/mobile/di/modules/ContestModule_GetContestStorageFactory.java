/*
 * Exposes ContestModule.getContestStorage as a provider of IContestStorage that needs no other
 * dependency. get adds a null check around the module call, while the static proxy calls it
 * directly.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.storage.IContestStorage;

public final class ContestModule_GetContestStorageFactory implements Factory<IContestStorage> {
  private final ContestModule module;

  public ContestModule_GetContestStorageFactory(ContestModule module) {
    this.module = module;
  }

  @Override
  public IContestStorage get() {
    // No instance is kept, so each get reaches the module again; a null storage throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getContestStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IContestStorage> create(ContestModule module) {
    return new ContestModule_GetContestStorageFactory(module);
  }

  /** Proxies {@link ContestModule#getContestStorage()}. */
  public static IContestStorage proxyGetContestStorage(ContestModule instance) {
    return instance.getContestStorage();
  }
}

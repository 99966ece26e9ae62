/*
 * Factory with no dependencies that calls BannerModule's local storage method on every get. It
 * throws a NullPointerException with the quoted message if that method returns null.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.banners.local.IBannerLocalStorage;

public final class BannerModule_LocalStorage$glmobile_1_12_5_releaseFactory
    implements Factory<IBannerLocalStorage> {
  private final BannerModule module;

  public BannerModule_LocalStorage$glmobile_1_12_5_releaseFactory(BannerModule module) {
    this.module = module;
  }

  @Override
  public IBannerLocalStorage get() {
    return Preconditions.checkNotNull(
        module.localStorage$glmobile_1_12_5_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only the module instance is needed, since the binding takes no inputs.
   */
  public static Factory<IBannerLocalStorage> create(BannerModule module) {
    return new BannerModule_LocalStorage$glmobile_1_12_5_releaseFactory(module);
  }
}

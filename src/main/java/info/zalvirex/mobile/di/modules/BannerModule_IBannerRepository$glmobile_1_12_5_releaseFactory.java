/*
 * Factory for IBannerRepository. On each get it takes a REST API and a local storage from its two
 * providers and passes them to BannerModule's repository method. It caches nothing; whether those
 * inputs are shared depends on the providers handed to create.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.banners.IBannerRepository;
import info.zalvirex.mobile.mvp.domain.repositories.banners.local.IBannerLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.banners.rest.IBannerRestApi;

import javax.inject.Provider;

public final class BannerModule_IBannerRepository$glmobile_1_12_5_releaseFactory
    implements Factory<IBannerRepository> {
  private final BannerModule module;

  private final Provider<IBannerRestApi> restApiProvider;

  private final Provider<IBannerLocalStorage> localStorageProvider;

  public BannerModule_IBannerRepository$glmobile_1_12_5_releaseFactory(
      BannerModule module,
      Provider<IBannerRestApi> restApiProvider,
      Provider<IBannerLocalStorage> localStorageProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public IBannerRepository get() {
    // Arguments are evaluated left to right, so the REST API provider runs before the storage
    // provider. A null repository throws with the quoted message.
    return Preconditions.checkNotNull(
        module.IBannerRepository$glmobile_1_12_5_release(
            restApiProvider.get(), localStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Argument order matches the constructor: REST API provider first, then storage provider.
   */
  public static Factory<IBannerRepository> create(
      BannerModule module,
      Provider<IBannerRestApi> restApiProvider,
      Provider<IBannerLocalStorage> localStorageProvider) {
    return new BannerModule_IBannerRepository$glmobile_1_12_5_releaseFactory(
        module, restApiProvider, localStorageProvider);
  }
}

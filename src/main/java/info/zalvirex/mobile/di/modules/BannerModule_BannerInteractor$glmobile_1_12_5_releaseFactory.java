/*
 * Factory for IBannerInteractor. Each get takes a repository from its provider and passes it to
 * BannerModule's interactor method, and a null result throws a NullPointerException. Unlike the
 * address factories, it has no static proxy.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.banners.IBannerRepository;

import javax.inject.Provider;

public final class BannerModule_BannerInteractor$glmobile_1_12_5_releaseFactory
    implements Factory<IBannerInteractor> {
  private final BannerModule module;

  private final Provider<IBannerRepository> repositoryProvider;

  public BannerModule_BannerInteractor$glmobile_1_12_5_releaseFactory(
      BannerModule module, Provider<IBannerRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IBannerInteractor get() {
    // The repository is fetched before the module method runs, so a failing repository provider
    // stops get before any interactor is built.
    return Preconditions.checkNotNull(
        module.bannerInteractor$glmobile_1_12_5_release(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBannerInteractor> create(
      BannerModule module, Provider<IBannerRepository> repositoryProvider) {
    return new BannerModule_BannerInteractor$glmobile_1_12_5_releaseFactory(
        module, repositoryProvider);
  }
}

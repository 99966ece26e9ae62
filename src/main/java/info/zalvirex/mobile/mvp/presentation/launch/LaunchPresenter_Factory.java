/*
 * Dagger factory that builds a new LaunchPresenter on each get, pulling the banner interactor and
 * the router from their providers at that moment. create is a static shortcut for the constructor.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor;

import javax.inject.Provider;

public final class LaunchPresenter_Factory implements Factory<LaunchPresenter> {
  private final Provider<IBannerInteractor> bannerInteractorProvider;

  private final Provider<ILaunchRouter> routerProvider;

  public LaunchPresenter_Factory(
      Provider<IBannerInteractor> bannerInteractorProvider,
      Provider<ILaunchRouter> routerProvider) {
    this.bannerInteractorProvider = bannerInteractorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public LaunchPresenter get() {
    // get never caches its result, so keeping one presenter per activity is left to whatever wraps
    // this factory.
    return new LaunchPresenter(bannerInteractorProvider.get(), routerProvider.get());
  }

  public static Factory<LaunchPresenter> create(
      Provider<IBannerInteractor> bannerInteractorProvider,
      Provider<ILaunchRouter> routerProvider) {
    return new LaunchPresenter_Factory(bannerInteractorProvider, routerProvider);
  }
}

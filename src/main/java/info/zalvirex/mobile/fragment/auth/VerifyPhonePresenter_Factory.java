/*
 * Creates a new VerifyPhonePresenter on each get call. It draws a MiscInteractor and then an
 * IBannerInteractor from their providers and passes them to the constructor. The static create
 * method wraps the two providers in a new factory. The providers decide whether the interactors
 * are shared across presenters.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor;

import javax.inject.Provider;

public final class VerifyPhonePresenter_Factory implements Factory<VerifyPhonePresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  private final Provider<IBannerInteractor> bannerInteractorProvider;

  public VerifyPhonePresenter_Factory(
      Provider<MiscInteractor> interactorProvider,
      Provider<IBannerInteractor> bannerInteractorProvider) {
    this.interactorProvider = interactorProvider;
    this.bannerInteractorProvider = bannerInteractorProvider;
  }

  @Override
  public VerifyPhonePresenter get() {
    // The argument order must match the presenter constructor: the misc interactor first, then the
    // banner interactor.
    return new VerifyPhonePresenter(interactorProvider.get(), bannerInteractorProvider.get());
  }

  public static Factory<VerifyPhonePresenter> create(
      Provider<MiscInteractor> interactorProvider,
      Provider<IBannerInteractor> bannerInteractorProvider) {
    return new VerifyPhonePresenter_Factory(interactorProvider, bannerInteractorProvider);
  }
}

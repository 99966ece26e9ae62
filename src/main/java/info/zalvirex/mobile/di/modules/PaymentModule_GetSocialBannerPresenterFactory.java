/*
 * Exposes PaymentModule's social banner presenter method as a Dagger Factory, so the graph can
 * request an ISocialBannerPresenter on demand. Each get() asks the interactor provider for a
 * PaymentInteractor, hands it to the module and refuses a null result.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.common.view.ISocialBannerPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;

import javax.inject.Provider;

public final class PaymentModule_GetSocialBannerPresenterFactory implements Factory<ISocialBannerPresenter> {
  private final PaymentModule module;

  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentModule_GetSocialBannerPresenterFactory(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ISocialBannerPresenter get() {
    // The provider is consulted on every call, so whether presenters share one interactor depends
    // on that provider's scope; a null from the module raises NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.getSocialBannerPresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISocialBannerPresenter> create(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    return new PaymentModule_GetSocialBannerPresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link PaymentModule#getSocialBannerPresenter(PaymentInteractor)}. */
  public static ISocialBannerPresenter proxyGetSocialBannerPresenter(
      PaymentModule instance, PaymentInteractor interactor) {
    return instance.getSocialBannerPresenter(interactor);
  }
}

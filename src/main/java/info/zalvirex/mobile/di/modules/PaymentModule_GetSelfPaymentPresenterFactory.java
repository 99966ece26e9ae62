/*
 * Supplies an ISelfPaymentPresenter by reading a PaymentInteractor from its provider and passing
 * it to PaymentModule.getSelfPaymentPresenter, which returns a SelfPaymentPresenter. No presenter
 * is stored, so every get() builds a new one, matching the unscoped module method.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.fragment.payment.ISelfPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;

import javax.inject.Provider;

public final class PaymentModule_GetSelfPaymentPresenterFactory
    implements Factory<ISelfPaymentPresenter> {
  private final PaymentModule module;
  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentModule_GetSelfPaymentPresenterFactory(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ISelfPaymentPresenter get() {
    // The interactor provider is read on each call, so whether presenters share an interactor
    // depends on that provider. A null presenter throws NullPointerException.
    return Preconditions.checkNotNull(
        module.getSelfPaymentPresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISelfPaymentPresenter> create(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    return new PaymentModule_GetSelfPaymentPresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link PaymentModule#getSelfPaymentPresenter(PaymentInteractor)}. */
  public static ISelfPaymentPresenter proxyGetSelfPaymentPresenter(
      PaymentModule instance, PaymentInteractor interactor) {
    // Bypasses the null check in get().
    return instance.getSelfPaymentPresenter(interactor);
  }
}

/*
 * Provides an IPaymentPresenter by pulling a PaymentInteractor from its provider and passing it to
 * PaymentModule.getPaymentPresenter, which builds a PaymentPresenter. With no stored presenter,
 * each get() produces a new one.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.fragment.payment.IPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;

import javax.inject.Provider;

public final class PaymentModule_GetPaymentPresenterFactory implements Factory<IPaymentPresenter> {
  private final PaymentModule module;
  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentModule_GetPaymentPresenterFactory(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public IPaymentPresenter get() {
    // The interactor is requested from its provider on each call. A null presenter from the module
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getPaymentPresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPaymentPresenter> create(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    return new PaymentModule_GetPaymentPresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link PaymentModule#getPaymentPresenter(PaymentInteractor)}. */
  public static IPaymentPresenter proxyGetPaymentPresenter(
      PaymentModule instance, PaymentInteractor interactor) {
    // Returns the module result without the null check.
    return instance.getPaymentPresenter(interactor);
  }
}

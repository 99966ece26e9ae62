/*
 * Supplies an IPaymentDetailPresenter by reading a PaymentInteractor from its provider and passing
 * it to PaymentModule.getPaymentDetailPresenter, which wraps it in a PaymentDetailPresenter. The
 * factory holds only the module and the provider. It keeps no presenter, so each get() creates
 * another, in line with the unscoped module method.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.fragment.payment.detail.IPaymentDetailPresenter;

import javax.inject.Provider;

public final class PaymentModule_GetPaymentDetailPresenterFactory
    implements Factory<IPaymentDetailPresenter> {
  private final PaymentModule module;
  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentModule_GetPaymentDetailPresenterFactory(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public IPaymentDetailPresenter get() {
    // A null from the module surfaces as NullPointerException here instead of at the injection
    // site.
    return Preconditions.checkNotNull(
        module.getPaymentDetailPresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPaymentDetailPresenter> create(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    return new PaymentModule_GetPaymentDetailPresenterFactory(module, interactorProvider);
  }

  /**
   * Proxies {@link PaymentModule#getPaymentDetailPresenter(PaymentInteractor)}.
   */
  public static IPaymentDetailPresenter proxyGetPaymentDetailPresenter(
      PaymentModule instance, PaymentInteractor interactor) {
    // No null check on this path.
    return instance.getPaymentDetailPresenter(interactor);
  }
}

/*
 * Dagger members injector for PaymentFragment: create wraps a presenter provider, and
 * injectMembers takes one presenter from it on each call and writes it into the fragment's
 * presenter field through injectPresenter.
 */
package info.zalvirex.mobile.fragment.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<IPaymentPresenter> presenterProvider;

  public PaymentFragment_MembersInjector(Provider<IPaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaymentFragment> create(
      Provider<IPaymentPresenter> presenterProvider) {
    return new PaymentFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    // This calls get() on every injection, so whether fragments share a presenter depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaymentFragment instance, IPaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}

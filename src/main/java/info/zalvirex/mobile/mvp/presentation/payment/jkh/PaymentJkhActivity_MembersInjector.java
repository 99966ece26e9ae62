/*
 * Injects a PaymentJkhPresenter into the presenter field of PaymentJkhActivity. create wraps a
 * provider, and injectMembers asks that provider for a presenter on every call and passes it to
 * injectPresenter, which assigns the field directly.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentJkhActivity_MembersInjector implements MembersInjector<PaymentJkhActivity> {
  private final Provider<PaymentJkhPresenter> presenterProvider;

  public PaymentJkhActivity_MembersInjector(Provider<PaymentJkhPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaymentJkhActivity> create(
      Provider<PaymentJkhPresenter> presenterProvider) {
    return new PaymentJkhActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaymentJkhActivity instance) {
    // A new provider lookup happens for each injection, so whether the activity gets a shared or a
    // fresh presenter depends on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaymentJkhActivity instance, PaymentJkhPresenter presenter) {
    instance.presenter = presenter;
  }
}

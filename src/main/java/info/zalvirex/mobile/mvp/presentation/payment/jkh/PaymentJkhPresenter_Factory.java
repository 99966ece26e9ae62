/*
 * Builds PaymentJkhPresenter instances for dependency injection: each get call pulls a
 * MiscInteractor from the wrapped provider and passes it to the presenter's constructor, so
 * nothing is cached here, and create is the static way to obtain the factory.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class PaymentJkhPresenter_Factory implements Factory<PaymentJkhPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public PaymentJkhPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PaymentJkhPresenter get() {
    return new PaymentJkhPresenter(interactorProvider.get());
  }

  public static Factory<PaymentJkhPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new PaymentJkhPresenter_Factory(interactorProvider);
  }
}

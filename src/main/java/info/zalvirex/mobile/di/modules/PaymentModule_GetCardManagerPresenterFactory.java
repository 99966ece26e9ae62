/*
 * Makes an ICardManagerPresenter for the graph by taking a PaymentInteractor from its provider and
 * passing it to PaymentModule.getCardManagerPresenter, whose result is a CardManagerPresenter.
 * Nothing is cached here, so each get() builds a new presenter, which matches the unscoped module
 * method.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.fragment.payment.ICardManagerPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;

import javax.inject.Provider;

public final class PaymentModule_GetCardManagerPresenterFactory
    implements Factory<ICardManagerPresenter> {
  private final PaymentModule module;
  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentModule_GetCardManagerPresenterFactory(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ICardManagerPresenter get() {
    // The interactor is fetched from its provider on each call. A null presenter throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.getCardManagerPresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICardManagerPresenter> create(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    return new PaymentModule_GetCardManagerPresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link PaymentModule#getCardManagerPresenter(PaymentInteractor)}. */
  public static ICardManagerPresenter proxyGetCardManagerPresenter(
      PaymentModule instance, PaymentInteractor interactor) {
    // Returns the module result directly, without the null check.
    return instance.getCardManagerPresenter(interactor);
  }
}

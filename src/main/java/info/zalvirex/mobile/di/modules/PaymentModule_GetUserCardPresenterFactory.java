/*
 * Exposes PaymentModule's user card presenter method as a Dagger Factory producing
 * IUserCardPresenter. get() fetches a PaymentInteractor from the provider on each call and passes
 * it to the module; create() only stores its arguments, so no interactor is built until the first
 * get().
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.common.view.IUserCardPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;

import javax.inject.Provider;

public final class PaymentModule_GetUserCardPresenterFactory implements Factory<IUserCardPresenter> {
  private final PaymentModule module;

  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentModule_GetUserCardPresenterFactory(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public IUserCardPresenter get() {
    return Preconditions.checkNotNull(
        module.getUserCardPresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserCardPresenter> create(
      PaymentModule module, Provider<PaymentInteractor> interactorProvider) {
    return new PaymentModule_GetUserCardPresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link PaymentModule#getUserCardPresenter(PaymentInteractor)}. */
  public static IUserCardPresenter proxyGetUserCardPresenter(
      PaymentModule instance, PaymentInteractor interactor) {
    // Calls the module with an interactor the caller already holds, skipping the provider and the
    // non-null check that get() applies.
    return instance.getUserCardPresenter(interactor);
  }
}

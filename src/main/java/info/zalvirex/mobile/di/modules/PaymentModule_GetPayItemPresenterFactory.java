/*
 * Provides an IPayItemPresenter from two inputs, a PaymentInteractor and an IProfileInteractor,
 * each held as a provider and read only when get() runs. get() passes them to
 * PaymentModule.getPayItemPresenter in that order and rejects a null result. No presenter is kept,
 * so every call yields a new one.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.common.view.IPayItemPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;

import javax.inject.Provider;

public final class PaymentModule_GetPayItemPresenterFactory implements Factory<IPayItemPresenter> {
  private final PaymentModule module;
  private final Provider<PaymentInteractor> interactorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  public PaymentModule_GetPayItemPresenterFactory(
      PaymentModule module,
      Provider<PaymentInteractor> interactorProvider,
      Provider<IProfileInteractor> profileInteractorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
  }

  @Override
  public IPayItemPresenter get() {
    // The payment interactor goes first and the profile interactor second, matching the module
    // method's parameters. A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getPayItemPresenter(interactorProvider.get(), profileInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPayItemPresenter> create(
      PaymentModule module,
      Provider<PaymentInteractor> interactorProvider,
      Provider<IProfileInteractor> profileInteractorProvider) {
    return new PaymentModule_GetPayItemPresenterFactory(
        module, interactorProvider, profileInteractorProvider);
  }

  /**
   * Proxies {@link PaymentModule#getPayItemPresenter(PaymentInteractor, IProfileInteractor)}.
   */
  public static IPayItemPresenter proxyGetPayItemPresenter(
      PaymentModule instance,
      PaymentInteractor interactor,
      IProfileInteractor profileInteractor) {
    // Skips the null check that get() applies.
    return instance.getPayItemPresenter(interactor, profileInteractor);
  }
}

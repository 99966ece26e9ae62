package info.zalvirex.mobile.fragment.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the package-visible interactor field. Each injectMembers call takes a new value from the
 * provider.
 */
public final class PaymentWebFragment_MembersInjector implements MembersInjector<PaymentWebFragment> {
  private final Provider<PaymentInteractor> interactorProvider;

  public PaymentWebFragment_MembersInjector(Provider<PaymentInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<PaymentWebFragment> create(
      Provider<PaymentInteractor> interactorProvider) {
    return new PaymentWebFragment_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(PaymentWebFragment instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * Static setter, usable without an injector instance.
   */
  public static void injectInteractor(PaymentWebFragment instance, PaymentInteractor interactor) {
    instance.interactor = interactor;
  }
}

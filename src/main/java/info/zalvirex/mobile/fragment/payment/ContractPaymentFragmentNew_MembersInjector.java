/*
 * Dagger members injector that fills the package-private presenter field of
 * ContractPaymentFragmentNew from a provider.
 */
package info.zalvirex.mobile.fragment.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContractPaymentFragmentNew_MembersInjector implements MembersInjector<ContractPaymentFragmentNew> {
  private final Provider<ContractPaymentPresenter> presenterProvider;

  public ContractPaymentFragmentNew_MembersInjector(
      Provider<ContractPaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContractPaymentFragmentNew> create(
      Provider<ContractPaymentPresenter> presenterProvider) {
    return new ContractPaymentFragmentNew_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContractPaymentFragmentNew instance) {
    // Calls presenterProvider.get() on each injection; whether that returns a shared presenter
    // depends on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ContractPaymentFragmentNew instance,
      ContractPaymentPresenter presenter) {
    // A direct field write, which is why the presenter field cannot be private.
    instance.presenter = presenter;
  }
}

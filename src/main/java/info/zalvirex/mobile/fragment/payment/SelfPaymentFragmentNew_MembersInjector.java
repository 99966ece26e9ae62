/*
 * Fills the fragment's presenter field: each injectMembers call takes one instance from the
 * provider and writes it straight into the field, so that field must stay visible to this package.
 */
package info.zalvirex.mobile.fragment.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelfPaymentFragmentNew_MembersInjector implements MembersInjector<SelfPaymentFragmentNew> {
  private final Provider<ISelfPaymentPresenter> presenterProvider;

  public SelfPaymentFragmentNew_MembersInjector(Provider<ISelfPaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelfPaymentFragmentNew> create(
      Provider<ISelfPaymentPresenter> presenterProvider) {
    return new SelfPaymentFragmentNew_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelfPaymentFragmentNew instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelfPaymentFragmentNew instance,
      ISelfPaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills the fragment's presenter field from a Provider. injectMembers draws one presenter per call
 * and hands it to the static injectPresenter, which writes the package-private field directly.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneAuthFragment_MembersInjector implements MembersInjector<PhoneAuthFragment> {
  private final Provider<PhoneAuthPresenter> presenterProvider;

  public PhoneAuthFragment_MembersInjector(Provider<PhoneAuthPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhoneAuthFragment> create(
      Provider<PhoneAuthPresenter> presenterProvider) {
    return new PhoneAuthFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhoneAuthFragment instance) {
    // Each injection asks the provider again, so any scoping of the presenter depends on the
    // provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PhoneAuthFragment instance,
      PhoneAuthPresenter presenter) {
    instance.presenter = presenter;
  }
}

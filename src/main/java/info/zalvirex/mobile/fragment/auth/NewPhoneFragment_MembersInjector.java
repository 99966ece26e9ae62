/*
 * Sets the injected PhonePresenter on a NewPhoneFragment, taking a new value from the provider on
 * each injectMembers call.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewPhoneFragment_MembersInjector implements MembersInjector<NewPhoneFragment> {
  private final Provider<PhonePresenter> presenterProvider;

  public NewPhoneFragment_MembersInjector(Provider<PhonePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewPhoneFragment> create(Provider<PhonePresenter> presenterProvider) {
    return new NewPhoneFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewPhoneFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-visible field directly, so NewPhoneFragment.presenter must stay
   * non-private.
   */
  public static void injectPresenter(NewPhoneFragment instance, PhonePresenter presenter) {
    instance.presenter = presenter;
  }
}

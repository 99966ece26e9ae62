/*
 * Injects the presenter into a VerifyPhoneFragment. injectMembers takes one VerifyPhonePresenter
 * from the provider on each call and assigns it through the static injectPresenter. That method
 * writes the package-visible field directly and can also be called with a presenter obtained
 * elsewhere.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyPhoneFragment_MembersInjector implements MembersInjector<VerifyPhoneFragment> {
  private final Provider<VerifyPhonePresenter> presenterProvider;

  public VerifyPhoneFragment_MembersInjector(Provider<VerifyPhonePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VerifyPhoneFragment> create(
      Provider<VerifyPhonePresenter> presenterProvider) {
    return new VerifyPhoneFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VerifyPhoneFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      VerifyPhoneFragment instance, VerifyPhonePresenter presenter) {
    instance.presenter = presenter;
  }
}

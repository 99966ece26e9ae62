/*
 * Sets the presenter field on PhoneSelectFragment from a provider. injectMembers asks the provider
 * for an instance on every call, and injectPresenter performs the direct field assignment.
 * injectPresenter can also be called on its own with a ready presenter.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneSelectFragment_MembersInjector implements MembersInjector<PhoneSelectFragment> {
  private final Provider<PhoneSelectPresenter> presenterProvider;

  public PhoneSelectFragment_MembersInjector(Provider<PhoneSelectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhoneSelectFragment> create(
      Provider<PhoneSelectPresenter> presenterProvider) {
    return new PhoneSelectFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhoneSelectFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PhoneSelectFragment instance, PhoneSelectPresenter presenter) {
    instance.presenter = presenter;
  }
}

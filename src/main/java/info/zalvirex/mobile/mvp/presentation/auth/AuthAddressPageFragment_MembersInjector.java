/*
 * Dagger members injector that sets AuthAddressPageFragment's presenter field. injectMembers gets
 * a presenter from the provider on each call and passes it to the static injectPresenter, which
 * does the plain field assignment.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthAddressPageFragment_MembersInjector implements MembersInjector<AuthAddressPageFragment> {
  public AuthAddressPageFragment_MembersInjector(Provider<AuthAddressPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AuthAddressPageFragment> create(Provider<AuthAddressPresenter> presenterProvider) {
    return new AuthAddressPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AuthAddressPageFragment instance) {
    // The provider is asked at injection time, so the scope of AuthAddressPresenter's binding
    // decides whether instances are shared.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AuthAddressPageFragment instance, AuthAddressPresenter presenter) {
    instance.presenter = presenter;
  }

  private final Provider<AuthAddressPresenter> presenterProvider;
}

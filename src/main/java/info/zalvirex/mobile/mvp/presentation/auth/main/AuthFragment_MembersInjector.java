/*
 * Fills AuthFragment's presenter field: injectMembers asks the provider given at construction for
 * a presenter on each call and hands it to the static injectPresenter, which can also be called
 * directly with a presenter that already exists.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  private final Provider<AuthMainPresenter> presenterProvider;

  public AuthFragment_MembersInjector(Provider<AuthMainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AuthFragment> create(
      Provider<AuthMainPresenter> presenterProvider) {
    return new AuthFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AuthFragment instance, AuthMainPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills ConnectSocialActivity's package-visible presenter field from a Dagger provider.
 * injectMembers asks the provider for a presenter on each call and writes it through
 * injectPresenter, which can also be called directly with a given presenter.
 */
package info.zalvirex.mobile.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectSocialActivity_MembersInjector implements MembersInjector<ConnectSocialActivity> {
  private final Provider<ConnectSocialPresenter> presenterProvider;

  public ConnectSocialActivity_MembersInjector(Provider<ConnectSocialPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConnectSocialActivity> create(
      Provider<ConnectSocialPresenter> presenterProvider) {
    return new ConnectSocialActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConnectSocialActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ConnectSocialActivity instance, ConnectSocialPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Assigns SelectTownActivity's presenter for Dagger: injectMembers gets one value from the
 * provider per call and hands it to the static injectPresenter, which sets the package-private
 * field directly.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectTownActivity_MembersInjector implements MembersInjector<SelectTownActivity> {
  private final Provider<TownPresenter> presenterProvider;

  public SelectTownActivity_MembersInjector(Provider<TownPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectTownActivity> create(Provider<TownPresenter> presenterProvider) {
    return new SelectTownActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectTownActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelectTownActivity instance, TownPresenter presenter) {
    instance.presenter = presenter;
  }
}

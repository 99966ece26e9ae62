/*
 * Fills SelectHouseNumberActivity's presenter field for Dagger: injectMembers takes one instance
 * from the provider per call and stores it through the static injectPresenter, which writes the
 * package-private field directly and can also be called on its own.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectHouseNumberActivity_MembersInjector implements MembersInjector<SelectHouseNumberActivity> {
  private final Provider<HouseListPresenter> presenterProvider;

  public SelectHouseNumberActivity_MembersInjector(Provider<HouseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectHouseNumberActivity> create(Provider<HouseListPresenter> presenterProvider) {
    return new SelectHouseNumberActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectHouseNumberActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelectHouseNumberActivity instance, HouseListPresenter presenter) {
    instance.presenter = presenter;
  }
}

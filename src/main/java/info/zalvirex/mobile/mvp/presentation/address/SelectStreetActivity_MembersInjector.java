/*
 * Sets SelectStreetActivity's presenter field for Dagger: each injectMembers call takes a fresh
 * value from the provider and assigns it through the static injectPresenter, which writes the
 * package-private field and is usable independently.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectStreetActivity_MembersInjector implements MembersInjector<SelectStreetActivity> {
  private final Provider<StreetListPresenter> presenterProvider;

  public SelectStreetActivity_MembersInjector(Provider<StreetListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectStreetActivity> create(Provider<StreetListPresenter> presenterProvider) {
    return new SelectStreetActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectStreetActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelectStreetActivity instance, StreetListPresenter presenter) {
    instance.presenter = presenter;
  }
}

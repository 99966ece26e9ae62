/*
 * Fills CurrentUserView's presenter field for Dagger: each injectMembers call takes one
 * IProfilePresenter from the provider and writes it into the package-visible field.
 */
package info.zalvirex.mobile.profile.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentUserView_MembersInjector implements MembersInjector<CurrentUserView> {
  private final Provider<IProfilePresenter> presenterProvider;

  public CurrentUserView_MembersInjector(Provider<IProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CurrentUserView> create(Provider<IProfilePresenter> presenterProvider) {
    return new CurrentUserView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CurrentUserView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static, this lets a component assign a presenter it already holds without a provider. It
   * overwrites any previous value.
   */
  public static void injectPresenter(CurrentUserView instance, IProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}

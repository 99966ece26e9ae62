/*
 * Fills UserCardItemView's presenter field. Each injectMembers call takes a presenter from the
 * provider and writes it straight into the package-visible field.
 */
package info.zalvirex.mobile.common.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserCardItemView_MembersInjector implements MembersInjector<UserCardItemView> {
  private final Provider<IUserCardPresenter> presenterProvider;

  public UserCardItemView_MembersInjector(Provider<IUserCardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserCardItemView> create(
      Provider<IUserCardPresenter> presenterProvider) {
    return new UserCardItemView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserCardItemView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Can be used directly to set a given presenter without a provider.
   */
  public static void injectPresenter(UserCardItemView instance, IUserCardPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Sets ABasePayItemView's presenter from a Dagger Provider. injectMembers asks the provider for a
 * presenter on every call and writes it straight into the package-visible field through
 * injectPresenter.
 */
package info.zalvirex.mobile.common.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ABasePayItemView_MembersInjector implements MembersInjector<ABasePayItemView> {
  private final Provider<IPayItemPresenter> presenterProvider;

  public ABasePayItemView_MembersInjector(Provider<IPayItemPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ABasePayItemView> create(Provider<IPayItemPresenter> presenterProvider) {
      return new ABasePayItemView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ABasePayItemView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ABasePayItemView instance, IPayItemPresenter presenter) {
    instance.presenter = presenter;
  }
}

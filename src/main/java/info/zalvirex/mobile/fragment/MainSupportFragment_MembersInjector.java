/*
 * Fills MainSupportFragment's presenter field from a provider: injectMembers asks the provider
 * once per call and hands the result to injectPresenter, the static setter that can also be used
 * with a presenter already at hand.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainSupportFragment_MembersInjector implements MembersInjector<MainSupportFragment> {
  private final Provider<MainSupportPresenter> presenterProvider;

  public MainSupportFragment_MembersInjector(Provider<MainSupportPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainSupportFragment> create(Provider<MainSupportPresenter> presenterProvider) {
    return new MainSupportFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainSupportFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MainSupportFragment instance, MainSupportPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills LKFragment's presenter field: each injectMembers call takes a presenter from the provider
 * and assigns it through injectPresenter, which can also be called directly with an existing
 * presenter.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LKFragment_MembersInjector implements MembersInjector<LKFragment> {
  private final Provider<LKPresenter> presenterProvider;

  public LKFragment_MembersInjector(Provider<LKPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LKFragment> create(Provider<LKPresenter> presenterProvider) {
    return new LKFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LKFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LKFragment instance, LKPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills HouseSelectFragment's presenter field: injectMembers takes one presenter from the provider
 * on each call and assigns it through injectPresenter, which other code can also call with a
 * presenter it already has.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HouseSelectFragment_MembersInjector implements MembersInjector<HouseSelectFragment> {
  private final Provider<AddressSelectPresenter> presenterProvider;

  public HouseSelectFragment_MembersInjector(Provider<AddressSelectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HouseSelectFragment> create(Provider<AddressSelectPresenter> presenterProvider) {
    return new HouseSelectFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HouseSelectFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HouseSelectFragment instance, AddressSelectPresenter presenter) {
    // This assignment works because the field is package-private and this class shares the
    // package.
    instance.presenter = presenter;
  }
}

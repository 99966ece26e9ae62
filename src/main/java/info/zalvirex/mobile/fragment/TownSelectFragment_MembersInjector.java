/*
 * Dagger members injector that sets TownSelectFragment's presenter field to a fresh value from the
 * provider on each injectMembers call.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TownSelectFragment_MembersInjector
    implements MembersInjector<TownSelectFragment> {
  private final Provider<AddressSelectPresenter> presenterProvider;

  public TownSelectFragment_MembersInjector(Provider<AddressSelectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TownSelectFragment> create(
      Provider<AddressSelectPresenter> presenterProvider) {
    return new TownSelectFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TownSelectFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, which needs presenter to be visible within the package rather than
   * private.
   */
  public static void injectPresenter(TownSelectFragment instance,
      AddressSelectPresenter presenter) {
    instance.presenter = presenter;
  }
}

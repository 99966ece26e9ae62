/*
 * Dagger members injector that sets StreetSelectFragment's presenter field to a fresh value from
 * the provider on each injectMembers call.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreetSelectFragment_MembersInjector
    implements MembersInjector<StreetSelectFragment> {
  private final Provider<AddressSelectPresenter> presenterProvider;

  public StreetSelectFragment_MembersInjector(Provider<AddressSelectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StreetSelectFragment> create(
      Provider<AddressSelectPresenter> presenterProvider) {
    return new StreetSelectFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StreetSelectFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, which needs presenter to be visible within the package rather than
   * private.
   */
  public static void injectPresenter(StreetSelectFragment instance,
      AddressSelectPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Dagger members injector that sets AddressPageFragment's presenter field to a fresh value from
 * the provider on each injectMembers call.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressPageFragment_MembersInjector
    implements MembersInjector<AddressPageFragment> {
  private final Provider<AddressPagePresenter> presenterProvider;

  public AddressPageFragment_MembersInjector(
      Provider<AddressPagePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddressPageFragment> create(
      Provider<AddressPagePresenter> presenterProvider) {
    return new AddressPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddressPageFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, which needs presenter to be visible within the package rather than
   * private.
   */
  public static void injectPresenter(AddressPageFragment instance,
      AddressPagePresenter presenter) {
    instance.presenter = presenter;
  }
}

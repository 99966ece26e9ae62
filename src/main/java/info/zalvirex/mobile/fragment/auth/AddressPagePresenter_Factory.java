/*
 * Dagger factory that builds a new AddressPagePresenter on each get() call, taking a
 * MiscInteractor from the supplied provider at that moment.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class AddressPagePresenter_Factory implements Factory<AddressPagePresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public AddressPagePresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AddressPagePresenter get() {
    return new AddressPagePresenter(interactorProvider.get());
  }

  /**
   * Static entry point that matches the constructor but returns the factory typed as Factory.
   */
  public static Factory<AddressPagePresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new AddressPagePresenter_Factory(interactorProvider);
  }
}

/*
 * Dagger factory for TownPresenter: each get builds a new presenter and takes the address
 * interactor from the provider at call time.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;

import javax.inject.Provider;

public final class TownPresenter_Factory implements Factory<TownPresenter> {
  public TownPresenter_Factory(Provider<IAddressInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TownPresenter get() {
    return new TownPresenter(interactorProvider.get());
  }

  /**
   * Static creation point that wraps the given provider in a new factory.
   */
  public static Factory<TownPresenter> create(Provider<IAddressInteractor> interactorProvider) {
    return new TownPresenter_Factory(interactorProvider);
  }

  private final Provider<IAddressInteractor> interactorProvider;
}

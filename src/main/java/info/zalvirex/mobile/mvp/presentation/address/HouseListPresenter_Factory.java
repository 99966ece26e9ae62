/*
 * Builds HouseListPresenter instances for Dagger: every get call creates a new presenter, passing
 * it the interactor taken from the provider at that moment, while create simply wraps a provider
 * in this factory.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;

import javax.inject.Provider;

public final class HouseListPresenter_Factory implements Factory<HouseListPresenter> {
  private final Provider<IAddressInteractor> interactorProvider;

  public HouseListPresenter_Factory(Provider<IAddressInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public HouseListPresenter get() {
    return new HouseListPresenter(interactorProvider.get());
  }

  public static Factory<HouseListPresenter> create(Provider<IAddressInteractor> interactorProvider) {
    return new HouseListPresenter_Factory(interactorProvider);
  }
}

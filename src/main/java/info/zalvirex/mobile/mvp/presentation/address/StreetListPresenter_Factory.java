/*
 * Dagger factory for StreetListPresenter: each get builds a new presenter and takes the address
 * interactor from the provider at that moment.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;

import javax.inject.Provider;

public final class StreetListPresenter_Factory implements Factory<StreetListPresenter> {
  public StreetListPresenter_Factory(
      Provider<IAddressInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public StreetListPresenter get() {
    return new StreetListPresenter(
        interactorProvider.get());
  }

  /**
   * Static creation point used by the generated component, which wraps the given provider.
   */
  public static Factory<StreetListPresenter> create(Provider<IAddressInteractor> interactorProvider) {
    return new StreetListPresenter_Factory(interactorProvider);
  }

  private final Provider<IAddressInteractor> interactorProvider;
}

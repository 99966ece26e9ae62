/*
 * Dagger factory that builds a new AddressSelectPresenter on each get(), passing a MiscInteractor
 * taken from the provider at that moment.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class AddressSelectPresenter_Factory implements Factory<AddressSelectPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public AddressSelectPresenter_Factory(Provider<MiscInteractor> interactorProvider) {  
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AddressSelectPresenter get() {  
    return new AddressSelectPresenter(interactorProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a factory.
   */
  public static Factory<AddressSelectPresenter> create(Provider<MiscInteractor> interactorProvider) {  
    return new AddressSelectPresenter_Factory(interactorProvider);
  }
}

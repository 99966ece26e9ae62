/*
 * Dagger factory that creates a new DetailedInfoPresenter on each get(), with a MiscInteractor
 * taken from the provider.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class DetailedInfoPresenter_Factory implements Factory<DetailedInfoPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public DetailedInfoPresenter_Factory(Provider<MiscInteractor> interactorProvider) {  
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DetailedInfoPresenter get() {  
    return new DetailedInfoPresenter(interactorProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a factory.
   */
  public static Factory<DetailedInfoPresenter> create(Provider<MiscInteractor> interactorProvider) {  
    return new DetailedInfoPresenter_Factory(interactorProvider);
  }
}

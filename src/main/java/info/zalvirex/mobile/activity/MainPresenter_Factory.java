/*
 * Builds a new MainPresenter on every get(), passing the MiscInteractor the provider supplies at
 * that moment; create() wraps a provider in such a factory.
 */
package info.zalvirex.mobile.activity;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public MainPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public MainPresenter get() {
    return new MainPresenter(interactorProvider.get());
  }

  public static Factory<MainPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new MainPresenter_Factory(interactorProvider);
  }
}

/*
 * Creates a new MainSupportPresenter on every get() call with the MiscInteractor the provider
 * returns at that moment; create is the static way to wrap a provider in this factory.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class MainSupportPresenter_Factory implements Factory<MainSupportPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public MainSupportPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public MainSupportPresenter get() {
    return new MainSupportPresenter(interactorProvider.get());
  }

  public static Factory<MainSupportPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new MainSupportPresenter_Factory(interactorProvider);
  }
}

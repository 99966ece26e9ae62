/*
 * Creates a new LKPresenter on every get() call, passing it the MiscInteractor the provider
 * returns at that moment; create wraps a provider in a new factory.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class LKPresenter_Factory implements Factory<LKPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public LKPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LKPresenter get() {
    return new LKPresenter(interactorProvider.get());
  }

  public static Factory<LKPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new LKPresenter_Factory(interactorProvider);
  }
}

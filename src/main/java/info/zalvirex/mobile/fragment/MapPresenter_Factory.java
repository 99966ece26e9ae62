/*
 * Builds a new MapPresenter on every get() call, handing it a MiscInteractor taken from the
 * injected provider at that moment; create is a static shortcut for the constructor.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public MapPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public MapPresenter get() {
    return new MapPresenter(interactorProvider.get());
  }

  public static Factory<MapPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new MapPresenter_Factory(interactorProvider);
  }
}

/*
 * Dagger factory that builds a new SettingsPresenter on each get() call, taking a MiscInteractor
 * from the supplied provider at that moment rather than when the factory is created.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public SettingsPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SettingsPresenter get() {
    return new SettingsPresenter(interactorProvider.get());
  }

  /**
   * Static entry point that matches the constructor but returns the factory typed as Factory.
   */
  public static Factory<SettingsPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new SettingsPresenter_Factory(interactorProvider);
  }
}

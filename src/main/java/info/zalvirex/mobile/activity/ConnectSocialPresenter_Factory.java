/*
 * Dagger factory for ConnectSocialPresenter. Each get() builds a new presenter with the
 * MiscInteractor the provider returns at that moment, and create() wraps a provider in a new
 * factory.
 */
package info.zalvirex.mobile.activity;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class ConnectSocialPresenter_Factory implements Factory<ConnectSocialPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public ConnectSocialPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ConnectSocialPresenter get() {
    return new ConnectSocialPresenter(interactorProvider.get());
  }

  public static Factory<ConnectSocialPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new ConnectSocialPresenter_Factory(interactorProvider);
  }
}

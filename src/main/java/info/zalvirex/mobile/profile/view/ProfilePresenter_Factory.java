/*
 * Dagger factory for ProfilePresenter: get asks the provider for an interactor and passes it to
 * the injected constructor.
 */
package info.zalvirex.mobile.profile.view;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<IProfileInteractor> interactorProvider;

  public ProfilePresenter_Factory(Provider<IProfileInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Nothing is cached here; every call builds a new presenter with a newly provided interactor.
    return new ProfilePresenter(interactorProvider.get());
  }

  public static Factory<ProfilePresenter> create(Provider<IProfileInteractor> interactorProvider) {
    return new ProfilePresenter_Factory(interactorProvider);
  }
}

/*
 * Exposes ProfileModule.getProfilePresenter as a Dagger Factory at the top of the profile chain:
 * each get() pulls an IProfileInteractor from its provider, which may in turn build a repository
 * and local storage, then hands it to the module for a new presenter.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.profile.view.IProfilePresenter;

import javax.inject.Provider;

public final class ProfileModule_GetProfilePresenterFactory implements Factory<IProfilePresenter> {
  private final ProfileModule module;

  private final Provider<IProfileInteractor> interactorProvider;

  public ProfileModule_GetProfilePresenterFactory(
      ProfileModule module, Provider<IProfileInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public IProfilePresenter get() {
    // A null presenter from the module throws NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(
        module.getProfilePresenter(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProfilePresenter> create(
      ProfileModule module, Provider<IProfileInteractor> interactorProvider) {
    return new ProfileModule_GetProfilePresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link ProfileModule#getProfilePresenter(IProfileInteractor)}. */
  public static IProfilePresenter proxyGetProfilePresenter(
      ProfileModule instance, IProfileInteractor interactor) {
    // No provider or null check is involved.
    return instance.getProfilePresenter(interactor);
  }
}

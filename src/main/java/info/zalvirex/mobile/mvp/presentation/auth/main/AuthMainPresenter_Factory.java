/*
 * Builds AuthMainPresenter instances for dependency injection. Each get call pulls an interactor
 * and a router from the two providers and passes them to the constructor, so whether those are
 * shared between presenters depends on how the providers are scoped. create is a static shortcut
 * to the constructor.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.settings.ISettingsInteractor;

import javax.inject.Provider;

public final class AuthMainPresenter_Factory implements Factory<AuthMainPresenter> {
  private final Provider<ISettingsInteractor> interactorProvider;

  private final Provider<IAuthMainRouter> routerProvider;

  public AuthMainPresenter_Factory(
      Provider<ISettingsInteractor> interactorProvider,
      Provider<IAuthMainRouter> routerProvider) {
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public AuthMainPresenter get() {
    return new AuthMainPresenter(interactorProvider.get(), routerProvider.get());
  }

  public static Factory<AuthMainPresenter> create(
      Provider<ISettingsInteractor> interactorProvider,
      Provider<IAuthMainRouter> routerProvider) {
    return new AuthMainPresenter_Factory(interactorProvider, routerProvider);
  }
}

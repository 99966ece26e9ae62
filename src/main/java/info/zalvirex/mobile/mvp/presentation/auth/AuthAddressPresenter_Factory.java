/*
 * Builds AuthAddressPresenter instances for Dagger from two providers. Each get call asks both
 * providers for a value, interactor first and router second, and passes them to the presenter
 * constructor, so whether presenters share those objects depends on how the providers are scoped.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;

import javax.inject.Provider;

public final class AuthAddressPresenter_Factory implements Factory<AuthAddressPresenter> {
  private final Provider<IAddressInteractor> interactorProvider;

  private final Provider<IAuthAddressRouter> routerProvider;

  public AuthAddressPresenter_Factory(
      Provider<IAddressInteractor> interactorProvider,
      Provider<IAuthAddressRouter> routerProvider) {
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public AuthAddressPresenter get() {
    return new AuthAddressPresenter(interactorProvider.get(), routerProvider.get());
  }

  public static Factory<AuthAddressPresenter> create(
      Provider<IAddressInteractor> interactorProvider,
      Provider<IAuthAddressRouter> routerProvider) {
    return new AuthAddressPresenter_Factory(interactorProvider, routerProvider);
  }
}

/*
 * Builds a new PhoneFillPresenter on each get call, giving it the MiscInteractor the provider
 * returns at that moment. create only wraps the provider.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class PhoneFillPresenter_Factory implements Factory<PhoneFillPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public PhoneFillPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PhoneFillPresenter get() {
    // Whether presenters share one interactor depends on the provider's scope.
    return new PhoneFillPresenter(interactorProvider.get());
  }

  public static Factory<PhoneFillPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new PhoneFillPresenter_Factory(interactorProvider);
  }
}

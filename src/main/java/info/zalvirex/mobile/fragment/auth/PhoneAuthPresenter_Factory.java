/*
 * Builds a new PhoneAuthPresenter on every get call, passing the MiscInteractor the provider
 * returns at that moment; create is a static shortcut for the constructor.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class PhoneAuthPresenter_Factory implements Factory<PhoneAuthPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public PhoneAuthPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PhoneAuthPresenter get() {
    return new PhoneAuthPresenter(interactorProvider.get());
  }

  public static Factory<PhoneAuthPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new PhoneAuthPresenter_Factory(interactorProvider);
  }
}

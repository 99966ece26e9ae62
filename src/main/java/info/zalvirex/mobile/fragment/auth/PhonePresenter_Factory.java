/*
 * Creates a PhonePresenter on each get call, each given the MiscInteractor the provider returns at
 * that time. create is a static shortcut for the constructor.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class PhonePresenter_Factory implements Factory<PhonePresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public PhonePresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PhonePresenter get() {
    return new PhonePresenter(interactorProvider.get());
  }

  public static Factory<PhonePresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new PhonePresenter_Factory(interactorProvider);
  }
}

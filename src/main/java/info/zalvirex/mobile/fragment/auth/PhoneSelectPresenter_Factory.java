/*
 * Supplies PhoneSelectPresenter instances. Each get call takes a MiscInteractor from the stored
 * provider and builds a new presenter with it. The provider decides whether that interactor is
 * shared.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class PhoneSelectPresenter_Factory implements Factory<PhoneSelectPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public PhoneSelectPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PhoneSelectPresenter get() {
    return new PhoneSelectPresenter(interactorProvider.get());
  }

  /**
   * Static entry point that takes the same provider as the constructor and wraps it.
   */
  public static Factory<PhoneSelectPresenter> create(
      Provider<MiscInteractor> interactorProvider) {
    return new PhoneSelectPresenter_Factory(interactorProvider);
  }
}

/*
 * Dagger factory that builds a new SubjectsJoinPresenter on every get call. It takes the
 * interactor from its provider at that moment, so each presenter receives whatever instance the
 * provider returns.
 */
package info.zalvirex.mobile.activity;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class SubjectsJoinPresenter_Factory implements Factory<SubjectsJoinPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public SubjectsJoinPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SubjectsJoinPresenter get() {
    return new SubjectsJoinPresenter(interactorProvider.get());
  }

  public static Factory<SubjectsJoinPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new SubjectsJoinPresenter_Factory(interactorProvider);
  }
}

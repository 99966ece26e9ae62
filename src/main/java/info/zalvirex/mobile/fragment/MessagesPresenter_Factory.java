/*
 * Builds a new MessagesPresenter on every get() call, passing a MiscInteractor obtained from the
 * provider at that time; the static create simply wraps the constructor.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class MessagesPresenter_Factory implements Factory<MessagesPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public MessagesPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public MessagesPresenter get() {
    return new MessagesPresenter(interactorProvider.get());
  }

  public static Factory<MessagesPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new MessagesPresenter_Factory(interactorProvider);
  }
}

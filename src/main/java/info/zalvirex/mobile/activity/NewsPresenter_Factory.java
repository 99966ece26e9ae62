/*
 * Builds a new NewsPresenter on every get(), passing the MiscInteractor the provider supplies at
 * that moment; create() wraps a provider in such a factory.
 */
package info.zalvirex.mobile.activity;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class NewsPresenter_Factory implements Factory<NewsPresenter> {
  private final Provider<MiscInteractor> interactorProvider;

  public NewsPresenter_Factory(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NewsPresenter get() {
    return new NewsPresenter(interactorProvider.get());
  }

  public static Factory<NewsPresenter> create(Provider<MiscInteractor> interactorProvider) {
    return new NewsPresenter_Factory(interactorProvider);
  }
}

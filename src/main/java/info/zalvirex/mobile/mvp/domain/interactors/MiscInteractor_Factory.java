/*
 * Dagger factory that builds a new MiscInteractor on each get. It takes the repository from its
 * provider at that moment, not when the factory is constructed.
 */
package info.zalvirex.mobile.mvp.domain.interactors;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;

import javax.inject.Provider;

public final class MiscInteractor_Factory implements Factory<MiscInteractor> {
  private final Provider<MiscRepository> repositoryProvider;

  public MiscInteractor_Factory(Provider<MiscRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MiscInteractor get() {
    return new MiscInteractor(repositoryProvider.get());
  }

  /**
   * Static entry point that wraps a repository provider in this factory.
   */
  public static Factory<MiscInteractor> create(Provider<MiscRepository> repositoryProvider) {
    return new MiscInteractor_Factory(repositoryProvider);
  }
}

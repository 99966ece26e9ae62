/*
 * Dagger factory for ContestInteractor: each get() builds a new instance and asks the provider for
 * a repository at that moment rather than at construction, while create() only wraps the provider.
 */
package info.zalvirex.mobile.interactors;

import dagger.internal.Factory;

import info.zalvirex.mobile.repository.IContestRepository;

import javax.inject.Provider;

public final class ContestInteractor_Factory implements Factory<ContestInteractor> {
  private final Provider<IContestRepository> repositoryProvider;

  public ContestInteractor_Factory(Provider<IContestRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ContestInteractor get() {
    return new ContestInteractor(repositoryProvider.get());
  }

  public static Factory<ContestInteractor> create(Provider<IContestRepository> repositoryProvider) {
    return new ContestInteractor_Factory(repositoryProvider);
  }
}

/*
 * Sets the repository field of a LoadHistoryBackgroundTask from a Provider. injectMembers asks the
 * provider for a MiscRepository on each call and passes it to injectRepository. injectRepository
 * writes the package-private field directly, so this class must stay in the task's package.
 */
package info.zalvirex.mobile.chat.tasks;

import dagger.MembersInjector;

import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;

import javax.inject.Provider;

public final class LoadHistoryBackgroundTask_MembersInjector
    implements MembersInjector<LoadHistoryBackgroundTask> {
  private final Provider<MiscRepository> repositoryProvider;

  public LoadHistoryBackgroundTask_MembersInjector(
      Provider<MiscRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LoadHistoryBackgroundTask> create(
      Provider<MiscRepository> repositoryProvider) {
    return new LoadHistoryBackgroundTask_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LoadHistoryBackgroundTask instance) {
    // Calls get() once per injection; whether it returns a shared instance depends on how the
    // provider is bound.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(
      LoadHistoryBackgroundTask instance, MiscRepository repository) {
    instance.repository = repository;
  }
}

/*
 * Builds IContestRepository instances through ContestModule.getContestRepository from three
 * inputs: the REST API, the storage and the mapper, each supplied by its own provider. The
 * constructor or create stores the module and the providers once. get resolves all three when it
 * is called and rejects a null repository. proxyGetContestRepository calls the module directly
 * with ready objects and does no null check.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mappers.IContestMapper;
import info.zalvirex.mobile.repository.IContestRepository;
import info.zalvirex.mobile.repository.rest.contest.IContestRestAPI;
import info.zalvirex.mobile.repository.storage.IContestStorage;

import javax.inject.Provider;

public final class ContestModule_GetContestRepositoryFactory
    implements Factory<IContestRepository> {
  private final ContestModule module;

  /**
   * Providers, not instances, are held so that each dependency is resolved only when get runs,
   * under whatever scope the graph gives it.
   */
  private final Provider<IContestRestAPI> apiProvider;

  private final Provider<IContestStorage> storageProvider;

  private final Provider<IContestMapper> mapperProvider;

  public ContestModule_GetContestRepositoryFactory(
      ContestModule module,
      Provider<IContestRestAPI> apiProvider,
      Provider<IContestStorage> storageProvider,
      Provider<IContestMapper> mapperProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public IContestRepository get() {
    // The three providers are asked in the order api, storage, mapper before the module method
    // runs, so a failure in an earlier provider stops the later ones from being asked. A null
    // result throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.getContestRepository(
            apiProvider.get(), storageProvider.get(), mapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IContestRepository> create(
      ContestModule module,
      Provider<IContestRestAPI> apiProvider,
      Provider<IContestStorage> storageProvider,
      Provider<IContestMapper> mapperProvider) {
    return new ContestModule_GetContestRepositoryFactory(
        module, apiProvider, storageProvider, mapperProvider);
  }

  /**
   * Proxies {@link ContestModule#getContestRepository(IContestRestAPI, IContestStorage,
   * IContestMapper)}.
   */
  public static IContestRepository proxyGetContestRepository(
      ContestModule instance,
      IContestRestAPI api,
      IContestStorage storage,
      IContestMapper contestMapper) {
    return instance.getContestRepository(api, storage, contestMapper);
  }
}

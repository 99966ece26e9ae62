/*
 * Produces IContestRestAPI through ContestModule.getContestRestAPI, which is fed an IRestClient
 * taken from a provider when get runs. get refuses a null result, and the static proxy lets a
 * caller pass an existing client straight to the module.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.client.IRestClient;
import info.zalvirex.mobile.repository.rest.contest.IContestRestAPI;

import javax.inject.Provider;

public final class ContestModule_GetContestRestAPIFactory implements Factory<IContestRestAPI> {
  private final ContestModule module;

  private final Provider<IRestClient> clientProvider;

  public ContestModule_GetContestRestAPIFactory(
      ContestModule module, Provider<IRestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IContestRestAPI get() {
    // The client is fetched fresh from its provider on each call and handed to the module, which
    // is asked again every time because nothing is stored here; a null API throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getContestRestAPI(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IContestRestAPI> create(
      ContestModule module, Provider<IRestClient> clientProvider) {
    return new ContestModule_GetContestRestAPIFactory(module, clientProvider);
  }

  /** Proxies {@link ContestModule#getContestRestAPI(IRestClient)}. */
  public static IContestRestAPI proxyGetContestRestAPI(
      ContestModule instance, IRestClient client) {
    return instance.getContestRestAPI(client);
  }
}

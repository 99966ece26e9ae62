/*
 * Factory for IAddressRestApi. On each get it takes an IRestClient from its provider and passes it
 * to AddressModule.restApi, which wraps the client in a new AddressRestApi. Which client arrives
 * depends on the provider given to create; the module method asks for the one named
 * client_without_token.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.address.rest.IAddressRestApi;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Provider;

public final class AddressModule_RestApiFactory implements Factory<IAddressRestApi> {
  private final AddressModule module;

  private final Provider<IRestClient> clientProvider;

  public AddressModule_RestApiFactory(
      AddressModule module, Provider<IRestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IAddressRestApi get() {
    return Preconditions.checkNotNull(
        module.restApi(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAddressRestApi> create(
      AddressModule module, Provider<IRestClient> clientProvider) {
    return new AddressModule_RestApiFactory(module, clientProvider);
  }

  /** Proxies {@link AddressModule#restApi(IRestClient)}. */
  public static IAddressRestApi proxyRestApi(AddressModule instance, IRestClient client) {
    return instance.restApi(client);
  }
}

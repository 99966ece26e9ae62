/*
 * Factory for IAddressRepository. Each get pulls a REST API and a local storage from their
 * providers and passes both to AddressModule.addressRepository. The factory stores no result, so
 * every get builds a new AddressRepository. Whether the API and storage are shared depends on the
 * providers supplied to create.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.address.IAddressRepository;
import info.zalvirex.mobile.mvp.domain.repositories.address.local.IAddressLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.address.rest.IAddressRestApi;

import javax.inject.Provider;

public final class AddressModule_AddressRepositoryFactory implements Factory<IAddressRepository> {
  private final AddressModule module;

  private final Provider<IAddressRestApi> restApiProvider;

  private final Provider<IAddressLocalStorage> localStorageProvider;

  public AddressModule_AddressRepositoryFactory(
      AddressModule module,
      Provider<IAddressRestApi> restApiProvider,
      Provider<IAddressLocalStorage> localStorageProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public IAddressRepository get() {
    // Java evaluates arguments left to right, so the REST API provider runs before the storage
    // provider. A null repository throws a NullPointerException carrying the quoted message.
    return Preconditions.checkNotNull(
        module.addressRepository(restApiProvider.get(), localStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAddressRepository> create(
      AddressModule module,
      Provider<IAddressRestApi> restApiProvider,
      Provider<IAddressLocalStorage> localStorageProvider) {
    return new AddressModule_AddressRepositoryFactory(module, restApiProvider, localStorageProvider);
  }

  /** Proxies {@link AddressModule#addressRepository(IAddressRestApi, IAddressLocalStorage)}. */
  public static IAddressRepository proxyAddressRepository(
      AddressModule instance,
      IAddressRestApi addressRestApi,
      IAddressLocalStorage addressLocalStorage) {
    return instance.addressRepository(addressRestApi, addressLocalStorage);
  }
}

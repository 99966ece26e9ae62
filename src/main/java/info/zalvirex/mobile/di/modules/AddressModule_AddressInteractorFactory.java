/*
 * Factory for IAddressInteractor. On each get it asks the repository provider for a repository and
 * passes it to AddressModule.addressInteractor. It keeps no result, so every get builds a new
 * AddressInteractor around whatever repository the provider returns.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.address.IAddressRepository;

import javax.inject.Provider;

public final class AddressModule_AddressInteractorFactory implements Factory<IAddressInteractor> {
  private final AddressModule module;

  private final Provider<IAddressRepository> addressRepositoryProvider;

  public AddressModule_AddressInteractorFactory(
      AddressModule module, Provider<IAddressRepository> addressRepositoryProvider) {
    this.module = module;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public IAddressInteractor get() {
    // If the module method returns null, this throws a NullPointerException with the quoted
    // message, so null never reaches an injected field.
    return Preconditions.checkNotNull(
        module.addressInteractor(addressRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAddressInteractor> create(
      AddressModule module, Provider<IAddressRepository> addressRepositoryProvider) {
    return new AddressModule_AddressInteractorFactory(module, addressRepositoryProvider);
  }

  /** Proxies {@link AddressModule#addressInteractor(IAddressRepository)}. */
  public static IAddressInteractor proxyAddressInteractor(
      AddressModule instance, IAddressRepository addressRepository) {
    return instance.addressInteractor(addressRepository);
  }
}

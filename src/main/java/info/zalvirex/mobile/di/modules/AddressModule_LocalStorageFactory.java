/*
 * Factory that calls AddressModule.localStorage on every get, so each call yields a new
 * AddressLocalStorage. It needs no providers because that binding takes no inputs.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.address.local.IAddressLocalStorage;

public final class AddressModule_LocalStorageFactory implements Factory<IAddressLocalStorage> {
  private final AddressModule module;

  public AddressModule_LocalStorageFactory(AddressModule module) {
    this.module = module;
  }

  @Override
  public IAddressLocalStorage get() {
    // A null from the module becomes a NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        module.localStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAddressLocalStorage> create(AddressModule module) {
    return new AddressModule_LocalStorageFactory(module);
  }

  /** Proxies {@link AddressModule#localStorage()}. */
  public static IAddressLocalStorage proxyLocalStorage(AddressModule instance) {
    return instance.localStorage();
  }
}

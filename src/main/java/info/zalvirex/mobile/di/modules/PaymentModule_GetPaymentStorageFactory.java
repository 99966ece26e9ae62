/*
 * Wraps PaymentModule.getPaymentStorage, which takes no inputs and returns a PaymentStorageRealm,
 * so the factory holds only the module.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.storage.IPaymentStorage;

public final class PaymentModule_GetPaymentStorageFactory implements Factory<IPaymentStorage> {
  private final PaymentModule module;

  public PaymentModule_GetPaymentStorageFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public IPaymentStorage get() {
    // Each get() asks the module again, giving a new storage object per call. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.getPaymentStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPaymentStorage> create(PaymentModule module) {
    return new PaymentModule_GetPaymentStorageFactory(module);
  }

  /** Proxies {@link PaymentModule#getPaymentStorage()}. */
  public static IPaymentStorage proxyGetPaymentStorage(PaymentModule instance) {
    // No null check here.
    return instance.getPaymentStorage();
  }
}

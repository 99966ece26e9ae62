/*
 * Wraps PaymentModule.getPaymentMapper in a Factory. The mapper needs no inputs, so only the
 * module is held.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mappers.IPaymentMapper;

public final class PaymentModule_GetPaymentMapperFactory implements Factory<IPaymentMapper> {
  private final PaymentModule module;

  public PaymentModule_GetPaymentMapperFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public IPaymentMapper get() {
    // Calls the module on every get(). The @PerActivity reuse declared on the module method is not
    // applied here, since no mapper is stored. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.getPaymentMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPaymentMapper> create(PaymentModule module) {
    return new PaymentModule_GetPaymentMapperFactory(module);
  }

  /** Proxies {@link PaymentModule#getPaymentMapper()}. */
  public static IPaymentMapper proxyGetPaymentMapper(PaymentModule instance) {
    // Returns the module result without the null check.
    return instance.getPaymentMapper();
  }
}

/*
 * Provides the IPaymentRestAPI by fetching a RestClient from its provider and passing it to
 * PaymentModule.getPaymentRestAPI. The module method is @PerActivity, but this class stores
 * nothing, so reuse within a scope has to come from outside this class.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.client.RestClient;
import info.zalvirex.mobile.repository.rest.payment.IPaymentRestAPI;

import javax.inject.Provider;

public final class PaymentModule_GetPaymentRestAPIFactory implements Factory<IPaymentRestAPI> {
  private final PaymentModule module;
  private final Provider<RestClient> clientProvider;

  public PaymentModule_GetPaymentRestAPIFactory(
      PaymentModule module, Provider<RestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IPaymentRestAPI get() {
    // A null API object throws NullPointerException here, with the message below.
    return Preconditions.checkNotNull(
        module.getPaymentRestAPI(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPaymentRestAPI> create(
      PaymentModule module, Provider<RestClient> clientProvider) {
    return new PaymentModule_GetPaymentRestAPIFactory(module, clientProvider);
  }

  /** Proxies {@link PaymentModule#getPaymentRestAPI(RestClient)}. */
  public static IPaymentRestAPI proxyGetPaymentRestAPI(PaymentModule instance, RestClient client) {
    // Direct call with no null check.
    return instance.getPaymentRestAPI(client);
  }
}

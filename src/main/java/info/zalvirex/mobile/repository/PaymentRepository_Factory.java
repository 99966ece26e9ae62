/*
 * Dagger factory that builds a PaymentRepository from three providers. Each get() call asks every
 * provider for a value and constructs a new repository, so the providers are resolved at that
 * moment, not when the factory is created.
 */
package info.zalvirex.mobile.repository;

import dagger.internal.Factory;

import info.zalvirex.mobile.mappers.IPaymentMapper;
import info.zalvirex.mobile.repository.rest.payment.IPaymentRestAPI;
import info.zalvirex.mobile.repository.storage.IPaymentStorage;

import javax.inject.Provider;

public final class PaymentRepository_Factory implements Factory<PaymentRepository> {

    private final Provider<IPaymentRestAPI> apiProvider;
    private final Provider<IPaymentStorage> storageProvider;
    private final Provider<IPaymentMapper> mapperProvider;

    public PaymentRepository_Factory(
            Provider<IPaymentRestAPI> apiProvider,
            Provider<IPaymentStorage> storageProvider,
            Provider<IPaymentMapper> mapperProvider
    ) {
        this.apiProvider = apiProvider;
        this.storageProvider = storageProvider;
        this.mapperProvider = mapperProvider;
    }


    /**
     * Static entry point that only stores the providers; nothing is resolved until get() is
     * called.
     */
    public static Factory<PaymentRepository> create(
            Provider<IPaymentRestAPI> apiProvider,
            Provider<IPaymentStorage> storageProvider,
            Provider<IPaymentMapper> mapperProvider
    ) {
        return new PaymentRepository_Factory(apiProvider, storageProvider, mapperProvider);
    }


    @Override
    public PaymentRepository get() {
        // Provider values are passed in the constructor's order: api, storage, mapper.
        return new PaymentRepository(apiProvider.get(), storageProvider.get(), mapperProvider.get());
    }
}

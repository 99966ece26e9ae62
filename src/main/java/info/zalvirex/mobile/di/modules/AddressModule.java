/*
 * Builds the address lookup chain. A local storage and a REST API feed a repository, and an
 * interactor wraps that repository. Every binding is @PerUseCase, so within one component each
 * piece is built once, and all screens that component injects share the same interactor,
 * repository and sources.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.interactors.address.AddressInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.address.AddressRepository;
import info.zalvirex.mobile.mvp.domain.repositories.address.IAddressRepository;
import info.zalvirex.mobile.mvp.domain.repositories.address.local.AddressLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.address.local.IAddressLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.address.rest.AddressRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.address.rest.IAddressRestApi;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Named;

@dagger.Module
public class AddressModule {

    @Provides
    @PerUseCase
    IAddressLocalStorage localStorage() {
        return new AddressLocalStorage();
    }

    @Provides
    @PerUseCase
    IAddressRestApi restApi(@Named("client_without_token") IRestClient client) {
        return new AddressRestApi(client);
    }

    @Provides
    @PerUseCase
    IAddressRepository addressRepository(IAddressRestApi addressRestApi, IAddressLocalStorage addressLocalStorage) {
        return new AddressRepository(addressRestApi, addressLocalStorage);
    }

    @Provides
    @PerUseCase
    IAddressInteractor addressInteractor(IAddressRepository repository) {
        return new AddressInteractor(repository);
    }

}

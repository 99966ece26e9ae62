/*
 * Builds the settings feature as a chain: an IRestClient feeds the REST API, the API feeds the
 * repository, and the repository feeds the interactor. Every method is @Singleton, so within the
 * owning component each object is created once and shared.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.mvp.domain.interactors.settings.ISettingsInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.settings.SettingsInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.settings.ISettingsRepository;
import info.zalvirex.mobile.mvp.domain.repositories.settings.SettingRepository;
import info.zalvirex.mobile.mvp.domain.repositories.settings.rest.ISettingRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.settings.rest.SettingsRestApi;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class SettingsModule {
    @Provides
    @Singleton
    ISettingRestApi getSettingRestApi(@Named("client_without_token") IRestClient restClient) {
        return new SettingsRestApi(restClient);
    }

    @Provides
    @Singleton
    ISettingsRepository getRepository(ISettingRestApi settingRestApi) {
        return new SettingRepository(settingRestApi);
    }

    @Provides
    @Singleton
    ISettingsInteractor getInteractor(ISettingsRepository repository) {
        return new SettingsInteractor(repository);
    }
}

/*
 * Builds the profile feature as a chain: local storage feeds the repository, the repository feeds
 * the interactor, and the interactor feeds the presenter. No method here carries a scope, so each
 * request creates a new object, and asking for a presenter builds a fresh storage, repository and
 * interactor beneath it.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.profile.ProfileInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.profile.IProfileRepository;
import info.zalvirex.mobile.mvp.domain.repositories.profile.ProfileRepository;
import info.zalvirex.mobile.mvp.domain.repositories.profile.local.IProfileLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.profile.local.ProfileLocalStorage;
import info.zalvirex.mobile.profile.view.IProfilePresenter;
import info.zalvirex.mobile.profile.view.ProfilePresenter;

@dagger.Module
public class ProfileModule {
    /**
     * Takes no inputs, so this is the bottom of the chain.
     */
    @Provides
    IProfileLocalStorage getProfileLocalStorage() {
        return new ProfileLocalStorage();
    }

    @Provides
    IProfileRepository getProfileRepository(IProfileLocalStorage profileLocalStorage) {
        return new ProfileRepository(profileLocalStorage);
    }

    @Provides
    IProfileInteractor getProfileInteractor(IProfileRepository profileRepository) {
        return new ProfileInteractor(profileRepository);
    }

    @Provides
    IProfilePresenter getProfilePresenter(IProfileInteractor interactor) {
        return new ProfilePresenter(interactor);
    }
}

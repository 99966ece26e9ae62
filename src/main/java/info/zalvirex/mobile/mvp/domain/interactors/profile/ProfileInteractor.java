/*
 * Forwards email changes straight to the profile repository, with no scheduling or subscription
 * handling.
 */
package info.zalvirex.mobile.mvp.domain.interactors.profile;

import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.profile.IProfileRepository;

public class ProfileInteractor extends ABaseInteractor implements IProfileInteractor {

    IProfileRepository repository;

    public ProfileInteractor(IProfileRepository repository) {
        this.repository = repository;
    }

    @Override
    public void changeEmail(String newEmail) {
        // Runs synchronously on the caller's thread, so any exception thrown by the repository
        // reaches the caller directly.
        repository.changeEmail(newEmail);
    }
}

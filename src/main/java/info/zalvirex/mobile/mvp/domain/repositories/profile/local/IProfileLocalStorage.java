package info.zalvirex.mobile.mvp.domain.repositories.profile.local;

import info.zalvirex.mobile.repository.storage.ILocalStorage;

/**
 * Local copy of the current subscriber's profile.
 */
public interface IProfileLocalStorage extends ILocalStorage {

    void changeEmail(String email);
}

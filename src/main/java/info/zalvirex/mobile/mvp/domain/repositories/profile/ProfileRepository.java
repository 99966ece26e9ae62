package info.zalvirex.mobile.mvp.domain.repositories.profile;

import info.zalvirex.mobile.mvp.domain.repositories.BaseRepository;
import info.zalvirex.mobile.mvp.domain.repositories.profile.local.IProfileLocalStorage;

/**
 * Profile data kept on the device; ProfileModule gives it no REST API.
 */
public class ProfileRepository extends BaseRepository implements IProfileRepository {

    private IProfileLocalStorage localStorage;

    public ProfileRepository(IProfileLocalStorage localStorage) {
        this.localStorage = localStorage;
    }

    @Override
    public void changeEmail(String newEmail) {
        localStorage.changeEmail(newEmail);
    }
}

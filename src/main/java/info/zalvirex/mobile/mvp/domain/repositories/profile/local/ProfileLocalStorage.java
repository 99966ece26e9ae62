package info.zalvirex.mobile.mvp.domain.repositories.profile.local;

import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;

/**
 * Writes profile changes into the current user's UserRealm row.
 */
public class ProfileLocalStorage implements IProfileLocalStorage {

    /**
     * Does nothing when no user is current.
     */
    @Override
    public void changeEmail(final String email) {
        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserRealm user = ProfileHelper.getCurrentUser(realm);
                if (user != null) {
                    user.setEmail(email);
                }
            }
        });
    }
}

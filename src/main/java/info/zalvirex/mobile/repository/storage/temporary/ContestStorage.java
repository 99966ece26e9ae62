/*
 * Holds contest sharing state from two places: the share link sits in RAMStorage under a fixed
 * key, while per-login share results are persisted in App.getStorage(). Each result is stored as
 * result.toString() under an MD5 of a prefix plus the login, and read back through
 * IsSharedResult.create. Reads check the result's end date and delete the entry once it has
 * passed, so callers get null both for "never stored" and for "expired". disableShareLink rewrites
 * an existing entry with status true, keeping its end date.
 */
package info.zalvirex.mobile.repository.storage.temporary;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.model.contest.IsSharedResult;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.repository.storage.IContestStorage;

import java.util.Date;

public class ContestStorage implements IContestStorage {
    // RAMStorage
    private static final String KEY_SHARE_LINK = "CONTEST_STORAGE-KEY_SHARE_LINK";

    // Storage
    private static final String KEY_CAN_SHARE_LINK = "CONTEST_STORAGE-KEY_CAN_SHARE_LINK-";

    @Override
    public String getShareLink() {
        return RAMStorage.get(KEY_SHARE_LINK, String.class);
    }

    @Nullable
    @Override
    public void setShareLink(String link) {
        // putForce replaces whatever link was stored before.
        RAMStorage.putForce(KEY_SHARE_LINK, link);
    }

    @Nullable
    @Override
    public Boolean isShareLinkForUser(String login) {
        // The hashed key lets any login string be used as a storage key.
        String keyCanShareLink = getKeyCanShareLink(login);
        IsSharedResult result = getIsSharedResult(keyCanShareLink);
        if (result == null) {
            return null;
        }
        // The comparison is inclusive: at exactly the end date the entry already counts as expired
        // and is removed.
        if (new Date().getTime() >= result.getEndDate().getTime()) {
            App.getStorage().remove(keyCanShareLink).apply();
            return null;
        }

        return result.getStatus();
    }

    @Override
    public void setIsShareLinkForUser(String login, IsSharedResult result) {
        String keyCanShareLink = getKeyCanShareLink(login);

        App.getStorage().put(keyCanShareLink, result.toString()).apply();
    }

    @Nullable
    private IsSharedResult getIsSharedResult(String key) {
        // Null or empty text means nothing was stored, and is reported as null rather than passed
        // to the parser.
        String json = App.getStorage().getString(key);

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return IsSharedResult.create(json);
    }

    @Override
    public void disableShareLink(String login) {
        // When no result exists for the login nothing is created, so this only changes entries
        // already written by setIsShareLinkForUser.
        IsSharedResult isSharedResult = getIsSharedResult(getKeyCanShareLink(login));
        if (isSharedResult == null) {
            return;
        }

        isSharedResult.setStatus(true);
        // Saving through the setter keeps the same hashed key and serialization as the other
        // methods.
        setIsShareLinkForUser(login, isSharedResult);
    }

    private String getKeyCanShareLink(String login) {
        return Utils.md5(KEY_CAN_SHARE_LINK + login);
    }
}

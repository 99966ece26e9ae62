/*
 * Static helpers that look up the current user through ProfileHelper in a Realm and return that
 * user's account id or first name.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;

public class AbonHelper {

    /**
     * Opens the default Realm itself and closes it before returning; callers that already hold an
     * open Realm use the overload below instead.
     */
    public static int getCurrentUserId() {
        Realm realm = Realm.getDefaultInstance();
        getCurrentUserId(realm);
        int userId = getCurrentUserId(realm);
        realm.close();
        return userId;
    }

    public static int getCurrentUserId(Realm realm) {
        UserRealm user = ProfileHelper.getCurrentUser(realm);
        // With no current user a fixed fallback id is returned instead of failing.
        return user == null ? 169059 : user.getIdAbon();
    }

    public static String getClientName(Realm realm, Context context) {
        UserRealm user = ProfileHelper.getCurrentUser(realm);
        // Without a current user the localized guest string is shown in place of a name.
        if (user == null)
            return context.getString(R.string.guest);
        // first word of the client name, or the whole name if it has no space
        String clientName = user.getClientName();
        int spaceIndex = clientName.indexOf(" ");
        return spaceIndex < 0 ? clientName : clientName.substring(0, spaceIndex);
    }
}

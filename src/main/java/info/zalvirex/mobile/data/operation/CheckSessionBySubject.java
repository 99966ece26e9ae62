/*
 * Stores one problem entry from a JSON answer in Realm and returns a detached SessionData copy. It
 * creates the session row when its id is new. The abonent id is written only on rows it creates.
 */
package info.zalvirex.mobile.data.operation;

import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class CheckSessionBySubject
{
    private int mAbonId;
    private int mSubjectId;

    private static final String TAG = "CheckSessionBySubject";

    private SessionData updateProblemsList(JSONObject obj) throws JSONException
    {
        Realm realm = Realm.getDefaultInstance();
        try {
        Log.d(TAG, "mAbonId = " + mAbonId);
        realm.beginTransaction();

        int problemId = obj.getInt("ID_PROBLEM");
        SessionDataRealm session = realm.where(SessionDataRealm.class).equalTo("id", problemId).findFirst();
        // New rows get the id and mAbonId. Existing rows keep their stored abon id, while the
        // fields below are overwritten.
        if (session == null) {
            session = realm.createObject(SessionDataRealm.class);
            session.setId(problemId);
            session.setAbonId(mAbonId);
        }
        session.setStatus(obj.getInt("STATUS"));
        // The status label and last message are reset to empty, and a missing ID_SESSION also
        // leaves the chat id empty.
        session.setStatusLabel("");
        session.setDate(Utils.getDateMills(obj.getString("DT")));
        session.setThemeRoom(obj.getString("SUBJECT_TITLE"));
        session.setChanged(false);
        session.setSubjectId(obj.getInt("ID_SUBJECT"));
        session.setLastMessage("");
        if (obj.has("ID_SESSION"))
            session.setChatId(obj.getString("ID_SESSION"));
        else
            session.setChatId("");
        realm.commitTransaction();
        SessionData sessionData = new SessionData(session);
        return sessionData;
        } finally {
            // An exception thrown between begin and commit leaves the transaction open. Cancelling
            // it here drops the partial write before the realm closes.
            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.close();
        }
    }

}

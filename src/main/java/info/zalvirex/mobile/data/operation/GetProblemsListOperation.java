/*
 * Turns a JSON array of support problems into SessionData objects and merges them into
 * SessionDataRealm records. getSessDats parses the array, and updateProblemsList upserts each
 * record by id. The merge clears historyLoaded when a problem is reopened or its chat id changes,
 * so that the history is fetched again. updateProblemsList creates and changes Realm objects, so
 * it has to run inside a write transaction.
 */
package info.zalvirex.mobile.data.operation;

import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.framework.Log;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetProblemsListOperation {
    /**
     * Written to each parsed SessionData and to each newly created record.
     */
    private int mAbonId;

    private static final String TAG = "GetProblemsListOperation";


    /**
     * A null array gives an empty result. If a JSONException occurs, parsing stops and the
     * remaining slots stay null: with 3 items failing at the second, the result is [first, null,
     * null].
     */
    private SessionData[] getSessDats(JSONArray items) {
        if (items == null)
            return new SessionData[0];
        SessionData[] sessData = new SessionData[items.length()];

        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonItem = items.getJSONObject(i);
                SessionData sessDat = new SessionData(jsonItem.getInt("ID_PROBLEM"), "");
                sessDat.setAbonId(mAbonId);
                sessDat.setStatus(jsonItem.getInt("STATUS"));
                sessDat.setStatusLabel(jsonItem.getString("STATUS_LABEL"));
                sessDat.setThemeRoom(jsonItem.getString("SUBJECT_TITLE"));
                sessDat.setSubjectId(jsonItem.getInt("ID_SUBJECT"));
                if (jsonItem.has("ID_SESSION"))
                    sessDat.setChatId(jsonItem.getString("ID_SESSION"));
                // ID_SESSION and LAST_MSG_TEXT are optional; a missing last message becomes an
                // empty string.
                if (jsonItem.has("LAST_MSG_TEXT"))
                    sessDat.setLastMessage(jsonItem.getString("LAST_MSG_TEXT"));
                else
                    sessDat.setLastMessage("");
                sessDat.setRating(jsonItem.getInt("ESTIMATION"));
                // Only the value 1 enables rating updates; 0, 2 or any other number disables them.
                sessDat.setUpdateRatingAvailable(jsonItem.getInt("IS_ACCESS_ESTIMATION") == 1);
                sessData[i] = sessDat;
            }
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }

        return sessData;
    }

    private void updateProblemsList(ArrayList<SessionData> sessDatas, Realm realm)
            throws JSONException {
        for (SessionData sd : sessDatas) {
            SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class)
                    .equalTo("id", sd.getId())
                    .findFirst();
            // New records get their id and mAbonId; the abon id of an existing record is left as
            // it is.
            if (sessionDataRealm == null) {
                sessionDataRealm = realm.createObject(SessionDataRealm.class);
                sessionDataRealm.setId(sd.getId());
                sessionDataRealm.setAbonId(mAbonId);
            }

            // problem reopened: history has to be reloaded
            if (sessionDataRealm.getStatus() == 0
                    && sd.getStatus() == 1)
                sessionDataRealm.setHistoryLoaded(false);

            String chatId = sessionDataRealm.getChatId();
            // Example: stored "a" and incoming "b" clears the flag and stores "b"; stored "a" and
            // incoming "" clears the flag and stores ""; both empty leaves the flag alone.
            if (sd.getChatId().length() > 0) { // has chat
                if (!sd.getChatId().equals(chatId)) // new chat
                    sessionDataRealm.setHistoryLoaded(false);

                sessionDataRealm.setChatId(sd.getChatId());
            } else {
                if (chatId != null && chatId.length() > 0)
                    sessionDataRealm.setHistoryLoaded(false);
                sessionDataRealm.setChatId("");
            }

            // Only status, label, rating and last message are copied; the other SessionData fields
            // are not stored here.
            sessionDataRealm.setStatus(sd.getStatus());
            sessionDataRealm.setStatusLabel(sd.getStatusLabel());
            sessionDataRealm.setRating(sd.getRating());
            sessionDataRealm.setLastMessage(sd.getLastMessage());

            sessionDataRealm.setChanged(sessionDataRealm.isChanged());
        }
    }
}

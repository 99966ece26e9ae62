/*
 * Replaces the cached chat history of one support problem in the local Realm store with items from
 * a JSON array. updateProblemItems first deletes some of the current user's older messages for
 * mProblemId in one transaction, and logs both those rows and every message stored for the
 * problem. It then opens a fresh Realm instance and creates a message for each JSON item whose
 * ID_ITEM is not stored yet. Last, it sets the matching SessionDataRealm history flag. It returns
 * the oracle ids and texts of the new messages that contain a URL.
 */
package info.zalvirex.mobile.data.operation;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetProblemItemsOperation {
    /**
     * Problem id used to pick the messages to delete and the session record to flag; it is also
     * written into each new message.
     */
    private int mProblemId;
    /**
     * Messages whose chatId equals this value survive the cleanup step.
     */
    private String mChatId;

    private static final String TAG = "GetProblemItemsOperation";
    /**
     * Values of the item's TYPE field: MY gives a right-side message, OPERATOR a left-side one
     * with the operator's login and name.
     */
    private static final String MY = "message_abon";
    private static final String OPERATOR = "message_operator";

    /**
     * Each item must have ID_ITEM, TEXT, TYPE, MSG_SESSION_ID and DT, plus MSG_OPERATOR_NIK and
     * MSG_OPERATOR_NAME for operator items; a missing key throws JSONException out of the method.
     */
    private HashMap<Integer, String> updateProblemItems(JSONArray jsonCurrentItems) throws JSONException {
        HashMap<Integer, String> urlsOracles = new HashMap<>();
        // clean old history
        Realm realm = Realm.getDefaultInstance();
        UserRealm user = ProfileHelper.getCurrentUser(realm);
        realm.beginTransaction();
        // Only rows with oracleId 0 are deleted, so stored messages with a nonzero oracle id stay;
        // queued and preparing rows are kept as well.
        RealmResults<ChatMessageRealm> chatMessageRealmRealmResults =
                realm.where(ChatMessageRealm.class)
                        .equalTo("abonId", user.getIdAbon())
                        .equalTo("problemId", mProblemId)
                        .notEqualTo("chatId", mChatId)
                        .equalTo("oracleId", 0)
                        .notEqualTo("status", ChatMessageRealm.STATUS_IN_QUEUE)
                        .notEqualTo("status", ChatMessageRealm.STATUS_PREPARE)
                        .findAll();
        Log.d(TAG, "select old history. abonId = " + user.getIdAbon() + " problemId = " + mProblemId + " chatId = " + mChatId);
        Log.d(TAG, "size old history with criteria = " + chatMessageRealmRealmResults.size());
        for (ChatMessageRealm message : chatMessageRealmRealmResults) {
            Log.d(TAG, "old history message with criteria " + message.toString());
        }

        // Отладочный выбор истории по проблеме
        RealmResults<ChatMessageRealm> all = realm.where(ChatMessageRealm.class)
                .equalTo("problemId", mProblemId)
                .findAll();
        Log.d(TAG, "size all history with problemId = " + all.size());
        for (ChatMessageRealm message : all) {
            Log.d(TAG, "all history message with problemId " + message.toString());
        }

        // The delete runs inside the transaction begun above, after both queries have been logged.
        chatMessageRealmRealmResults.deleteAllFromRealm();
        realm.commitTransaction();
        Log.d(TAG, "old history cleared, realm closed");
        realm.close();

        // The user is read again because Realm objects belong to the instance that was just closed
        // and can't be used after it closes.
        realm = Realm.getDefaultInstance();
        user = ProfileHelper.getCurrentUser(realm);
        // fill
        realm.beginTransaction();
        for (int i = 0; i < jsonCurrentItems.length(); i++) {
            JSONObject item = jsonCurrentItems.getJSONObject(i);
            // The lookup matches on oracleId alone, across all users and problems, so an item
            // whose ID_ITEM is already stored is skipped entirely rather than updated.
            ChatMessageRealm mes = realm.where(ChatMessageRealm.class)
                    .equalTo("oracleId", item.getInt("ID_ITEM"))
                    .findFirst();
            if (mes == null) {
                mes = realm.createObject(ChatMessageRealm.class);
                mes.setOracleId(item.getInt("ID_ITEM"));
                mes.setProblemId(mProblemId);
                mes.setAbonId(user.getIdAbon());
                mes.setSourceContent(item.getString("TEXT"));
                mes.setTextContent(mes.getSourceContent());
                // A TYPE other than the two constants leaves the type unset, and the sender falls
                // into the "Вы" branch below.
                switch (item.getString("TYPE")) {
                    case MY:
                        mes.setType(ChatMessageRealm.TYPE_RIGHT);
                        break;
                    case OPERATOR:
                        mes.setType(ChatMessageRealm.TYPE_LEFT);
                        mes.setLogin(item.getString("MSG_OPERATOR_NIK").toLowerCase());
                        break;
                }

                // Only whether there is at least one match matters; for example, a text with two
                // links gives count 2 and is added just once.
                Matcher matcher = Const.URL_PATTERN.matcher(mes.getSourceContent());
                int count = 0;
                while (matcher.find())
                    count++;
                mes.setJson("{\"attachment\":[]}");

                // The map value is the whole message text, not the matched URL.
                if (count > 0)
                    urlsOracles.put(mes.getOracleId(), mes.getSourceContent());

                if (item.getString("TYPE").equals(OPERATOR)) {
                    mes.setFrom(item.getString("MSG_OPERATOR_NAME"));
                } else {
                    mes.setFrom("Вы");
                }
                mes.setChatId(item.getString("MSG_SESSION_ID"));
                long date = Utils.getDateMills(item.getString("DT"));
                mes.setDate(date);
                // The parsed DT value fills both the date and the currentDate field.
                mes.setCurrentDate(date);
                mes.setStatus(ChatMessageRealm.STATUS_DISPLAYED);
                mes.setHint("");
                mes.setXmppId("");
            }
        }
        realm.commitTransaction();

        // If no session record has this problem id, nothing is flagged, but the new messages stay
        // committed.
        SessionDataRealm data = realm.where(SessionDataRealm.class)
                .equalTo("id", mProblemId)
                .findFirst();

        if (data != null) {
            realm.beginTransaction();
            data.setHistoryLoaded(true);
            realm.commitTransaction();
        }
        realm.close();
        // The map is empty when no new item contained a URL, including when every item was already
        // stored.
        return  urlsOracles;
    }

}

/*
 * Links one chat's messages to a problem by writing the problem id onto those still holding 0, all
 * within one Realm transaction.
 */
package info.zalvirex.mobile.data.operation;

import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;

import io.realm.Realm;
import io.realm.RealmResults;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class CheckSessionStateOperation {
    private String chatId;

    private static final String TAG = "CheckSessionStateOperation";

    // Assigns the problem id to chat messages of this chat that have none yet
    private void updateProblemIdInChatMessages(int problemId)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<ChatMessageRealm> list = realm.where(ChatMessageRealm.class).equalTo("problemId", 0).equalTo("chatId", chatId).findAll();
        // The loop keeps updating element 0, so it relies on each updated message dropping out of
        // the query results until none are left.
        if (list.size() > 0)
            while (list.size() > 0)
                list.get(0).setProblemId(problemId);

        realm.commitTransaction();
        realm.close();
    }
}

/*
 * Callback that is handed a chat message when one arrives.
 */
package info.zalvirex.mobile.data.adapter;

import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;

public interface MessageListener {
    public void onReceiveMessage(ChatMessageRealm chatMessageRealm);
}

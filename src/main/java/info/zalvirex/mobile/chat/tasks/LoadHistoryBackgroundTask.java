/*
 * Loads the message history of one chat session through the injected repository. For messages that
 * contain images, it stores the extracted link JSON in Realm and strips those links from the
 * stored text. A progress view is shown in onPreExecute and hidden when the callback or
 * updateMessages finishes. The input area is shown again only if the activity still has this
 * session open, and the activity reference is cleared at each ending.
 */
package info.zalvirex.mobile.chat.tasks;

import android.os.AsyncTask;
import android.view.View;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;
import info.zalvirex.mobile.data.model.refactor.ChatMessage;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class LoadHistoryBackgroundTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "LoadHis";


    private SessionData mDTOSessionData;
    private ChatActivity mChatActivity;
    /**
     * Filled by the app's Dagger component in the constructor, so it is set before execute runs
     * doInBackground.
     */
    @Inject
    MiscRepository repository;


    public LoadHistoryBackgroundTask(ChatActivity chatActivity, SessionData dtoThreads) {
        mDTOSessionData = dtoThreads;
        mChatActivity = chatActivity;
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * Runs on a plain thread started from the callback. Link JSON is built for every message
     * first, outside the transaction, so the write transaction only does lookups and setters.
     */
    private void updateMessages(HashMap<Integer, String> messages) {
        final HashMap<Integer, JSONObject> data = new HashMap<>();
        for (Integer oracleId : messages.keySet()) {
            data.put(oracleId, ChatUtils.getLinks(messages.get(oracleId)));
        }

        // Each thread needs its own Realm instance; this one is opened and closed here, and all
        // updates go into a single commit.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Integer id : data.keySet()) {
            // Messages are matched by oracleId, the same key the callback used, and the first
            // match is updated.
            ChatMessageRealm chatMessage = realm.where(ChatMessageRealm.class).equalTo("oracleId", id).findFirst();
            //set links json
            chatMessage.setJson(data.get(id).toString());
            //clear links from text
            chatMessage.setTextContent(ChatUtils.removeLinksFromFS(chatMessage.getTextContent(), data.get(id)));

        }
        realm.commitTransaction();
        realm.close();
        // The Realm work is done, so the view changes are posted to the UI thread.
        mChatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatActivity.findViewById(R.id.upload_progress).setVisibility(View.GONE);
                // Input is shown only when the open problem id equals this session's id; e.g. if
                // the user switched to another session in the meantime, only the progress view is
                // hidden.
                if (mChatActivity != null && ChatActivity.sProblemId == mDTOSessionData.getId()) {
                    Log.d(TAG, "REPAINT FOOTER");
                    mChatActivity.showInput();
                }

                mChatActivity = null;
            }
        });
    }


    @Override
    protected Void doInBackground(Void... voids) {


        // doInBackground returns null right after handing this callback to getMessages; the ending
        // steps live in the callback, and onPostExecute does nothing beyond the base class.
        repository.getMessages(new SubRX<>(new SubRX.IFinally<List<ChatMessage>>() {
            @Override
            public void onFinally(List<ChatMessage> data, Throwable err) {
                // On error nothing is written; only the progress view is hidden.
                if (err != null) {
                    mChatActivity.findViewById(R.id.upload_progress).setVisibility(View.GONE);
                    mChatActivity = null;
                } else {
                    final HashMap<Integer, String> images = new HashMap<>();
                    for (ChatMessage message : data) {
                        if (message.isContainsImages()) {
                            // Keyed by oracleId, so if two messages share an id, only the later
                            // source content is kept.
                            images.put(message.getOracleId(), message.getSourceContent());
                        }
                    }

                    if (images.size() > 0) {
                        // Realm writes are moved to a new thread rather than run inside the
                        // callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateMessages(images);
                            }
                        }).start();
                    } else {
                        // With no images, the same finishing steps as in updateMessages run here
                        // directly.
                        mChatActivity.findViewById(R.id.upload_progress).setVisibility(View.GONE);
                        if (mChatActivity != null && ChatActivity.sProblemId == mDTOSessionData.getId()) {
                            Log.d(TAG, "REPAINT FOOTER");
                            mChatActivity.showInput();
                        }
                        mChatActivity = null;
                    }
                }
            }
        }), mDTOSessionData.getId(), mDTOSessionData.getChatId());

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the UI thread before doInBackground, so the progress view is
        // visible before the request starts.
        mChatActivity.findViewById(R.id.upload_progress).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}

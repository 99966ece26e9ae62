/*
 * Opens a chat either for a fixed guest account or for the current user with a chosen subject.
 * Both entry points first find the first SessionDataRealm with status 0 and a non-empty chat id,
 * stop unless SmackService reports AUTHENTICATED, and then either show the existing chat or ask
 * the service to join one by subject. When the connection check fails, a snackbar offers a retry
 * that calls the same entry point again, with mRetrySubjId recording which one. The host must
 * implement IDialogListener, and it is also cast to ZalviRexActivity to send the join request.
 */
package info.zalvirex.mobile.fragment.auth;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.view.View;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.ZalviRexActivity;
import info.zalvirex.mobile.framework.IDialogListener;
import info.zalvirex.mobile.framework.fragment.ZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;

import io.realm.Realm;

@Deprecated
public class AuthFragmentBase extends ZalviRexFragment {

    /**
     * Host activity as IDialogListener, set in onAttach and cleared in onDetach; the null checks
     * cover calls made while detached.
     */
    private IDialogListener mActivityListener;
    /**
     * Tells the retry which entry point to repeat: null means startGuestChat, any other value is
     * the subject id for startChatbySubjectID.
     */
    private Integer mRetrySubjId;

    @Override
    protected String getScreenName() {
        return getString(R.string.enter);
    }

    public void startGuestChat() {
        MixpanelUtils.sendEvent(R.string.mix_i_only_ask);
        Realm realm = Realm.getDefaultInstance();

        // The guest path looks up sessions under abon id 169059 rather than the current user.
        SessionData session = MappersKt.toBase(realm.where(SessionDataRealm.class)
                .equalTo("abonId", 169059)
                .equalTo("status", 0)
                .notEqualTo("chatId", "")
                .findFirst());
        realm.close();

        // The connection is checked only after the lookup; on failure mRetrySubjId is set to null
        // so a retry takes the guest path again.
        if (SmackService.getState() != SmackConnection.ConnectionState.AUTHENTICATED) {
            mRetrySubjId = null;
            showErrorChatBar();
            return;
        }
        // An existing session is reused only while ChatManager still has its chat; otherwise the
        // join dialog is shown and a join_by_subject request with subject 245 goes to the service.
        if (session != null && ChatManager.hasChat(session.getChatId())) {
            ChatActivity.show(getContext(), session);
        } else {
            if (mActivityListener != null) {
                mActivityListener.showJoinDialog();
            }
            ((ZalviRexActivity) getContext()).sendMessageToService("join_by_subject", "subjectId", 245);
        }
    }

    public void startChatbySubjectID(int subjId) {
        MixpanelUtils.sendEvent(R.string.mix_i_only_ask);
        Realm realm = Realm.getDefaultInstance();

        SessionData session = MappersKt.toBase(realm.where(SessionDataRealm.class)
                .equalTo("abonId", AbonHelper.getCurrentUserId())
                .equalTo("status", 0)
                .notEqualTo("chatId", "")
                .findFirst());
        realm.close();

        if (SmackService.getState() != SmackConnection.ConnectionState.AUTHENTICATED) {
            // Stores the subject so the retry bar repeats this exact call.
            mRetrySubjId = subjId;
            showErrorChatBar();
            return;
        }
        if (session != null && ChatManager.hasChat(session.getChatId())) {
            ChatActivity.show(getContext(), session);
        } else {
            if (mActivityListener != null) {
                mActivityListener.showJoinDialog();
            }
            ((ZalviRexActivity) getContext()).sendMessageToService("join_by_subject", "subjectId", subjId);
        }
    }

    private void showErrorChatBar() {
        View view = getView();
        if (view == null) return;
        // Copied into a final local so the retry uses the subject current when the bar was shown,
        // even if a later call changes mRetrySubjId.
        final Integer retrySubjId = mRetrySubjId;
        // setDuration replaces the LENGTH_SHORT given to make with LENGTH_LONG.
        Snackbar.make(view, R.string.ma_server_connection, BaseTransientBottomBar.LENGTH_SHORT)
                .setDuration(BaseTransientBottomBar.LENGTH_LONG)
                .setAction(R.string.retry_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry waits 200 ms, then calls again the method that showed the bar.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (retrySubjId != null) {
                                    startChatbySubjectID(retrySubjId);
                                } else {
                                    startGuestChat();
                                }
                            }
                        }, 200);
                    }
                })
                .show();
    }

    @Override
    public void onAttach(Context context) {
        // Any context that is not an IDialogListener throws IllegalStateException before
        // super.onAttach runs.
        if (context instanceof IDialogListener) {
            mActivityListener = (IDialogListener) context;
        } else {
            throw new IllegalStateException();
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detaching so the fragment holds no reference to the old activity.
        mActivityListener = null;
    }
}

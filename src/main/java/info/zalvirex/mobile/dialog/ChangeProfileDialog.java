/*
 * Lists the stored users other than the current one and makes the chosen one current. The Realm
 * opened in onCreateDialog backs both the adapter's live results and the write transaction, and it
 * is closed in onDismiss. After the switch, it clears chat notifications, asks the service to
 * restart the session and notifies the listener if one is set.
 */
package info.zalvirex.mobile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.ChangeProfileAdapter;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Диалог смены профиля пользователя
 */

public class ChangeProfileDialog extends DialogFragment {

    private ChangeProfileAdapter    mAdapter;
    private Realm                   mRealm;
    private IOnChangeListener       listener;

    /**
     * Returns this so the call can be chained after construction; the listener is optional.
     */
    public ChangeProfileDialog setOnChangeListener(IOnChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays open for the dialog's lifetime because the adapter reads live RealmResults from
        // it.
        mRealm = Realm.getDefaultInstance();
        /* Получаем из БД список пользователей, которые не являются владельцем текущей сессии */
        RealmResults<UserRealm> users = mRealm.where(UserRealm.class)
                .equalTo("isCurrent", false).findAll();

        mAdapter = new ChangeProfileAdapter(getActivity(), users);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_profile);
        builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, final int which) {
                // Both flags change in one transaction, so other readers never see two current
                // users or none.
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override public void execute(Realm realm) {
                        // Expects a current user to exist, and takes the selected user from the
                        // list of non-current users at position which.
                        UserRealm user = ProfileHelper.getCurrentUser(realm);
                        UserRealm selectedUser = mAdapter.getItem(which);
                        user.setCurrent(false);
                        selectedUser.setCurrent(true);

                        restartXMPPSession();
                    }
                });
                // Runs after the transaction has committed, so the listener sees the new current
                // user.
                if (listener != null) {
                    listener.onChange();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when the dialog was never created.
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * Рестартует XMPP сессию
     *
     */
    private void restartXMPPSession(){
        // Clears the chat and messages notifications, then asks the service to restart. The host
        // must be a KT_ZalviRexActivity, or the cast below throws.
        NotificationManager nManager = Utils.createNotificationManager(getActivity());
        nManager.cancel(Const.CHAT_NOTIFICATION_ID);
        nManager.cancel(Const.MESSAGES_NOTIFICATION_ID);
        ((KT_ZalviRexActivity)getContext()).sendMessageToService("restart_xmpp_session_and_check_room_in_oracle");
    }

    /**
     * Called after the current user has been switched.
     */
    public interface IOnChangeListener {
        void onChange();
    }
}

/*
 * Base activity for screens that wait to join a support chat. onCreate builds a non-cancelable
 * connecting dialog, and showJoinDialog opens it with its cancel button hidden. While the activity
 * is resumed, a broadcast receiver handles four actions. Queue updates fill the dialog's position
 * and wait fields. Departures and XMPP errors replace the progress views with a message and reveal
 * cancel. A join stores or updates a Realm session and, one second later, logs analytics and opens
 * ChatActivity. The receiver is registered in onResume and unregistered in onPause, and onStop
 * dismisses the dialog.
 */
package info.zalvirex.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.IDialogListener;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.IPresenter;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Date;

public abstract class JoinChatBaseActivity<P extends IPresenter<?,?>> extends KT_ZalviRexActivity<P> implements IDialogListener {

    private static final String TAG = JoinChatBaseActivity.class.getSimpleName();

    /**
     * Non-null only between onResume and onPause; each resume creates a fresh receiver.
     */
    @Nullable protected BroadcastReceiver mReciever;

    /**
     * Built once in onCreate; its content view holds the queue progress bar and the text fields
     * that the receiver looks up by id.
     */
    @Nullable protected AlertDialog mJoinDialog;
    /**
     * Not assigned in this class; it becomes the theme of a newly created session, and an empty or
     * null value means the default text is used.
     */
    protected String theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only the Cancel button or onStop dismisses it.
        mJoinDialog = new AlertDialog.Builder(this)
                .setView(getLayoutInflater().inflate(R.layout.chat_join_dialog, null, false))
                .setTitle(getString(R.string.ma_connecting))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.ma_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel goes through onDialogDismiss, which by default leaves the
                        // activity via onBackPressed and can be overridden.
                        onDialogDismiss(dialog);
                    }
                }).create();
    }

    protected void onDialogDismiss(DialogInterface dialog) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                final String action = intent.getAction();

                // Broadcasts without an action are ignored.
                if (null == action) return;

                // These are separate ifs, but each action string matches only one of them.
                if (action.equals("join_room")){
                    final String cid = intent.getStringExtra("chatId");
                    // Defaults to -1 when the extra is missing, and that value is then used as the
                    // session key.
                    int problemId = intent.getIntExtra("problemId", -1);

                    Log.d(TAG, "intent join chat room received, cid: " + cid);

                    final Realm realm = Realm.getDefaultInstance();
                    // Looking the session up by problem id first lets a rejoin keep its stored
                    // fields and only receive the new chat id.
                    SessionDataRealm session = realm.where(SessionDataRealm.class)
                            .equalTo("id", problemId)
                            .findFirst();

                    // One write transaction covers both the creation and the chat id update; Realm
                    // requires createObject to run inside one.
                    realm.beginTransaction();

                    if (null == session){
                        // problemId is passed as the primary key of the new row.
                        session = realm.createObject(SessionDataRealm.class, problemId);
                        final int id        = AbonHelper.getCurrentUserId(realm);
                        // history is considered loaded for this particular account
                        session.setHistoryLoaded(id == 169059);
                        session.setAbonId(id);
                        session.setDate(new Date().getTime());
                        if (!TextUtils.isEmpty(theme)) {
                            session.setThemeRoom(theme);
                        }
                        else {
                            // Default theme text used when no theme was set.
                            session.setThemeRoom("Консультация");
                        }
                    }

                    // Applied to both new and existing sessions.
                    session.setChatId(cid);

                    realm.commitTransaction();

                    // Copied into a plain DTO because managed Realm objects cannot be read after
                    // realm.close().
                    final SessionData dtoSessionData = new SessionData(session);

                    realm.close();

                    // Runs one second later on the looper of the receiving thread; it still runs
                    // even if the receiver has been unregistered in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MixpanelUtils.sendEvent(R.string.mix_created_appeal,
                                    R.string.mix_ticket_number, String.valueOf(dtoSessionData.getId()),
                                    R.string.mix_order_theme, dtoSessionData.getThemeRoom());
                            AppMetricaUtils.sendEvent(true , R.string.appmetrica_support_created_appeal,
                                    Arrays.asList(R.string.appmetrica_event_attribute_topic_appeal, R.string.appmetrica_event_attribute_ticket),
                                    Arrays.asList(dtoSessionData.getThemeRoom(), String.valueOf(dtoSessionData.getId())));

                            ChatActivity.show(context, dtoSessionData);
                            // The room-entry statistic is keyed by the DTO's chat id and subject
                            // id.
                            StatContainerRealm statContainer = StatContainerRealm.enterRoomStat(dtoSessionData.getChatId(), dtoSessionData.getSubjectId());
                            App.getStatManager().send(statContainer);
                        }
                    }, 1000);
                }
                if (action.equals("queuing")){
                    Log.d(TAG, "intent queueing received");
                    // For example, a wait of "30" is shown as "30" followed by the seconds label.
                    String tiem = intent.getStringExtra("time_wait_in_queue");
                    String position = intent.getStringExtra("position_in_queue");
                    // Without a dialog there is nothing to update.
                    if (mJoinDialog == null) return;

                    TextView tvPositionQueue = (TextView) mJoinDialog.findViewById(R.id.tvPositionQueue);
                    TextView tvTimeQueue = (TextView) mJoinDialog.findViewById(R.id.tvTimeQueue);

                    if (tvPositionQueue != null) tvPositionQueue.setText(position);
                    if (tvTimeQueue != null) tvTimeQueue.setText(tiem + " " + getString(R.string.ma_second));
                }
                if (action.equals("depart_queue")) {
                    final String departReason = intent.getStringExtra("depart_reason");
                    // Departures without a reason are ignored; reasons not listed below fall
                    // through the switch with no effect.
                    if (departReason == null) return;

                    Log.d(TAG, "intent depart queue received, reason: " + departReason);

                    switch (departReason) {
                        case "our_agents_are_not_available":
                            showJoinError(getString(R.string.ma_no_agents));
                            break;

                        case "service_are_not_available":
                            showJoinError(getString(R.string.ma_server_error));
                            break;

                        // A user cancellation shows no error.
                        case "canceled_by_user":
                            break;
                    }
                }

                if (action.equals("info.zalvirex.mobile.XMPP_ERROR")) {
                    Log.d(TAG, "xmpp error intent received: " + "info.zalvirex.mobile.XMPP_ERROR");
                    showJoinError(getString(R.string.ma_server_error));
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("join_room");
        intentFilter.addAction("queuing");
        intentFilter.addAction("depart_queue");
        intentFilter.addAction("info.zalvirex.mobile.XMPP_ERROR");
        // On API 33 and later, the receiver is registered as not exported so other apps'
        // broadcasts are not delivered; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReciever, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReciever, intentFilter);
        }
    }

    /**
     * Acts only while the dialog is showing. It hides the progress bar and the queue time and
     * position views, shows Cancel, and puts the error in the position message field. An error
     * that arrives after the dialog has closed is dropped.
     */
    void showJoinError(String error) {
        if (mJoinDialog.isShowing()) {
            mJoinDialog.findViewById(R.id.pBarQueue).setVisibility(View.GONE);
            mJoinDialog.findViewById(R.id.tvTimeMessage).setVisibility(View.GONE);
            mJoinDialog.findViewById(R.id.tvTimeQueue).setVisibility(View.GONE);
            mJoinDialog.findViewById(R.id.tvPositionQueue).setVisibility(View.GONE);

            // Because the dialog is not cancelable, this button is the user's way out after an
            // error.
            mJoinDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            TextView tvPositionMessage = (TextView) mJoinDialog.findViewById(R.id.tvPositionMessage);
            tvPositionMessage.setText(error);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the registration in onResume; clearing the field marks that no receiver is
        // active.
        unregisterReceiver(mReciever);

        mReciever = null;
    }

    @Override protected void onStop() {
        super.onStop();

        // Closes the dialog once the activity is no longer visible, so it is not left attached to
        // a stopped window.
        if (mJoinDialog != null) mJoinDialog.dismiss();
    }

    @Override
    public void showJoinDialog() {
        // show() must come before getButton, because AlertDialog creates its buttons only when it
        // is shown.
        mJoinDialog.show();

        // Cancel stays hidden while waiting; showJoinError reveals it again.
        mJoinDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }
}

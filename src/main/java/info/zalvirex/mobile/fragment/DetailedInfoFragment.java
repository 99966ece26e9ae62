/*
 * Detail screen with two actions: one asks the presenter to create a sales ticket for the current
 * user, and the other opens or joins the chat for a fixed subject. When successCreateSalesTicket
 * is called, it shows CallOrderDialog with the user's phone. Opening a chat needs an authenticated
 * Smack connection; without one, a snackbar offers a retry. Dagger fills the presenter through
 * inject(), and ButterKnife binds the two buttons.
 */
package info.zalvirex.mobile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.activity.JoinChatBaseActivity;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.dialog.CallOrderDialog;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.IDialogListener;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

import javax.inject.Inject;

/**
 * Детальная информация
 * Доступно 2 опции - заявка на обратный звонок и чат по теме
 */
@Layout(R.layout.fragment_detailed_info)
public class DetailedInfoFragment extends KT_ZalviRexFragment<DetailedInfoPresenter>{

    @BindView(R.id.btn_action1)
    protected Button btnShowChat;  // Кнопка - заявка на обратный звонок

    @BindView(R.id.btn_action2)
    protected Button btnBuy;       // Кнопка - чат по теме

    /**
     * Инжектим здесь презентер
     */
    @Inject DetailedInfoPresenter presenter;

    @Override protected String getScreenName() {
        return null;
    }

    @Override
    public DetailedInfoPresenter getPresenter(){
        return presenter;
    }

    @Override
    public void inject() {
        // Fills the presenter field from the misc component; getPresenter returns null until this
        // has run.
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * Эвент - вьюха готова
     *
     * @param view - вьюха
     * @param savedInstanceState - сохранённое состояние
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
        // getToolbar must return a toolbar at this point.
        getToolbar().setTitle(R.string.btv_notifications);

        btnShowChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                User user = ProfileHelper.getCurrentUser();
                // Nothing happens without a current user.
                if (user == null) return;
                presenter.createSalesTicket(AbonHelper.getCurrentUserId(), user.getAuthPhone());
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startChatBySubjectID(6379);
            }
        });
    }

    /**
     * Заявка создана - показываем диалог
     */
    public void successCreateSalesTicket() {
        // Skipped silently when there is no current user or the fragment is detached;
        // CallOrderDialog finishes the activity once it closes.
        User user = ProfileHelper.getCurrentUser();
        if (user == null) return;

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        CallOrderDialog
                .newInstance(user.getAuthPhone())
                .show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Старт чата с динамическим subjectID
     *
     * @param subjectID - динамический идентификатор
     */
    public void startChatBySubjectID(int subjectID) {
        Realm defRealm = Realm.getDefaultInstance();
        // Finds a session of the current user for this subject with status 0 and a non-empty chat
        // id; findFirst gives null when there is none.
        SessionDataRealm sessionDataRealm = defRealm
                .where(SessionDataRealm.class)
                .equalTo("abonId", AbonHelper.getCurrentUserId())
                .equalTo("status", 0)
                .equalTo("subjectId", subjectID)
                .notEqualTo("chatId", "")
                .findFirst();
        // Mapped before close because Realm objects cannot be read once their Realm is closed.
        SessionData sessionData = MappersKt.toBase(sessionDataRealm);
        defRealm.close();

        // Only an AUTHENTICATED connection can open or join a chat.
        if (SmackService.getState() != SmackConnection.ConnectionState.AUTHENTICATED) {
            showErrorChatBar();
        } else {
            // With no stored session, or with one whose chat ChatManager does not know, the
            // service is asked to join by subject. The join dialog appears only if the activity
            // implements IDialogListener, and the cast needs a JoinChatBaseActivity host.
            if (sessionData == null || !ChatManager.hasChat(sessionData.getChatId())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof IDialogListener){
                    ((IDialogListener)activity).showJoinDialog();
                }
                ((JoinChatBaseActivity)getActivity()).sendMessageToService("join_by_subject", "subjectId", subjectID);
            } else {
                // An existing chat is opened directly.
                ChatActivity.show(getContext(), sessionData);
            }
        }
    }

    /**
     * Если случилась ошибка при коннекте на сервер
     * то просто показываем соответствующий бар
     */
    private void showErrorChatBar(){
        View view = getView();
        if (view==null) return;
        // Made with LENGTH_SHORT, then setDuration makes it stay for LENGTH_LONG.
        Snackbar
            .make(view, R.string.ma_server_connection, Snackbar.LENGTH_SHORT)
            .setDuration(Snackbar.LENGTH_LONG)
            .setAction(R.string.retry_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Handler uses the looper of the thread that runs the click, and it
                    // retries subject 6379 after 200 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startChatBySubjectID(6379);
                        }
                    }, 200);
                }
            })
            .show();
    }

}

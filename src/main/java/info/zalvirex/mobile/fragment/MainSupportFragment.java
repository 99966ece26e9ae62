/*
 * Drives the support tab: a header with either the current incident or the newest support message,
 * up to two scheduled-service cards whose date, time and comment can be edited or cancelled, and a
 * list of support conversations. updateData first redraws everything from Realm, then asks the
 * presenter for fresh messages, incident info, conversations and services. The presenter answers
 * through the public success/error methods, which update the connection flags, refresh the error
 * banner and redraw from Realm again. Connection state sits in three volatile flags fed by
 * checkConnection, those callbacks and a broadcast receiver that lives between onResume and
 * onPause. Every Realm query is filtered by mCurrentAbonId and goes through one lazily opened
 * Realm that onDestroy closes.
 */
package info.zalvirex.mobile.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.activity.MessagesActivity;
import info.zalvirex.mobile.activity.SubjectsActivityJoin;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.chat.utils.UIUtils;
import info.zalvirex.mobile.common.WarningView;
import info.zalvirex.mobile.data.adapter.TicketsAdapter;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.CrashRealm;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.model.realm.SupportMessageRealm;
import info.zalvirex.mobile.data.model.realm.SupportServiceRealm;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.framework.IMainFragmentSelect;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.KeyboardUtils;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

@Layout(R.layout.chat_fragment_support_list)
public class MainSupportFragment extends KT_ZalviRexFragment implements View.OnClickListener, IMainFragmentSelect, AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener {
    private static final String TAG = "MainSupportFragment";

    /**
     * Pull-to-refresh container; onRefresh reacts only to the TOP direction, and setRefreshing is
     * the single place that toggles its spinner.
     */
    @BindView(R.id.srlRefresh)
    protected SwipyRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.warningView)
    protected WarningView warningView;
    // Текст оповещения или инцидента
    private TextView mNotificationTextView;
    // Дата сообщения (для инцидента не актуально - поле скрыто)
    private TextView mNotificationDateTextView;
    /**
     * Icon of the header block; setLastSM and updateNotifications switch it between the
     * notification and incident drawables.
     */
    private ImageView mNotificationImageView;
    @BindView(R.id.startChatButton)
    protected FloatingActionButton mStartChatButton;
    // Надпись об отсутствии тикетов
    @BindView(R.id.tvNoTicketView)
    protected TextView mNoticketTextView;
    // Плашка для отображения ошибок
    @BindView(R.id.connection_error)
    protected LinearLayout mConnectionErrorLL;
    /**
     * True while this tab is shown (set by onSelect, cleared by onDeselect); an XMPP_AUTHENTICATED
     * broadcast reloads data only while it is true.
     */
    boolean isSelected;
    // Идентификатор абонента
    private volatile int mCurrentAbonId;
    /* статус подключения */
    private volatile boolean mXmppConnect;
    /**
     * Set true by every presenter success callback and false by its error callbacks;
     * checkConnection also sets it true whenever the internet is reachable, until a callback says
     * otherwise.
     */
    private volatile boolean mRestServerConnect;
    private volatile boolean mInternetConnect;

    // Флаг сигнализирующий о том что запрос в работе для callback'ов
    private volatile boolean mRequestActive;

    // Адаптер для списка тикетов
    private TicketsAdapter mTicketsAdapter;
    // Хедер списка
    private LinearLayout header;
    /**
     * Clickable header block that opens MessagesActivity; its background also changes in
     * initServices depending on whether service cards sit below it.
     */
    private LinearLayout mNotifications;
    // Формы для запроса услуг
    private LinearLayout mService0;
    /**
     * Second service card, shown only when exactly two services are stored for the subscriber.
     */
    private LinearLayout mService1;
    /**
     * Filled by inject() through the app component; every network request and server-side change
     * goes through it.
     */
    @Inject
    MainSupportPresenter presenter;
    // Realm instance shared by the query helpers, closed in onDestroy
    private Realm mRealm;

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        // Dagger-style injection from the application component; presenter is null until this has
        // run.
        App.getAppComponent().getMiscComponent().inject(this);
    }
    /*reception of old support messages per request */

    public void successListOldSupportMessages() {
        // Old messages loaded: the server is reachable, so the banner is re-evaluated and the
        // header redrawn from Realm.
        mRestServerConnect = true;
        showConnectionError();
        updateNotifications();
    }

    public void errorListOldSupportMessages() {
        // Unlike the success path, this stops the refresh spinner, then still redraws the header
        // from whatever Realm already holds.
        mRestServerConnect = false;
        showConnectionError();
        mSwipeRefreshLayout.setRefreshing(false);
        updateNotifications();
    }

    /** listing results of new support messages */
    public void successListNewSupportMessages() {
        // New-message fetch succeeded; the header is redrawn only when Realm has something to
        // show.
        mRestServerConnect = true;
        showConnectionError();
        RealmResults<SupportMessageRealm> SupportMessageRealmResults = getSupportRealmResults();
        // No stored messages for this subscriber after the fetch, so the history is requested
        // instead; its callbacks redraw the header.
        if (SupportMessageRealmResults.size() == 0) {
            presenter.listOldMessages();
        }else {
            updateNotifications();
        }
    }

    public void errorResponse() {
        // Generic failure callback: marks the server unreachable, shows the red banner and stops
        // the spinner.
        mRestServerConnect = false;
        showConnectionError();
        setRefreshing(false);
    }

    /** receiving and operation with incidents (messages to users) */
    public void successAccidentRequest() {
        // Incident data is now in Realm; updateNotifications prefers an incident over the newest
        // message.
        mRestServerConnect = true;
        showConnectionError();
        updateNotifications();
    }

    public void successRequestService() {
        mRestServerConnect = true;
        showConnectionError();
        // Services are now stored in Realm, so the cards are rebuilt from there.
        initServices();
    }

    public void errorRequestService() {
        // Server is unreachable, so the cards keep their previous content; only the banner and
        // keyboard are updated.
        mRestServerConnect = false;
        showConnectionError();
        // after receiving a response about services - we hide the keyboard
        KeyboardUtils.hideKeyboard(getActivity(), header);
    }
    /** receive chats; call after them to obtain query rooms via xmpp connector */

    public void successConversationList() {
        // Conversations are saved: ask the chat service for its rooms, then push the fresh Realm
        // results into the adapter and toggle the "no tickets" label.
        mRestServerConnect = true;
        showConnectionError();
        // Sends "query_rooms" through the host activity before the list is redrawn.
        queryRoom();
        RealmResults<SessionDataRealm> conversationListRealmResults = getConversationListRealmResults();
        mTicketsAdapter.updateData(conversationListRealmResults);
        setTickets();
    }

    /**
     * Paged variant of the conversation callback; it takes the same redraw path as the overload
     * without a parameter.
     */
    public void successConversationList(int offset) {
        mRestServerConnect = true;
        showConnectionError();
        queryRoom();
        RealmResults<SessionDataRealm> conversationListRealmResults = getConversationListRealmResults();
        mTicketsAdapter.updateData(conversationListRealmResults);
        setTickets();
    }

    public void successSupportSubjects() {
        // Only the connection state is refreshed; nothing on this screen shows the subjects.
        mRestServerConnect = true;
        showConnectionError();
    }

    @Override
    protected String getScreenName() {
        // Screen name used by the base fragment, taken from the support string resource.
        return getString(R.string.support);
    }

    //----------------------------------------------------------------------------------------------
    // Methods

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Builds the header, list and listeners; mCurrentAbonId must be set here before any Realm
        // query filters on it.
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated without a parent; it is attached to the list below through
        // addHeaderView.
        header = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_tickets_list_header, null, false);
        mStartChatButton.setOnClickListener(this);
        mNotifications = (LinearLayout) header.findViewById(R.id.notification);
        mNotifications.setOnClickListener(this);
        mNotificationImageView = (ImageView) mNotifications.findViewById(R.id.ivNotification);
        ViewGroup.LayoutParams layoutParams = mNotificationImageView.getLayoutParams();
        // Changes the width on the existing LayoutParams object in place, with no setLayoutParams
        // call afterwards.
        layoutParams.width = (int) getResources().getDimension(R.dimen.imageview_width);
        mNotificationDateTextView = (TextView) mNotifications.findViewById(R.id.tvNotificationDate);
        mNotificationTextView = (TextView) mNotifications.findViewById(R.id.tvNotification);

        // Adapter starts with this subscriber's stored conversations; at this point mCurrentAbonId
        // may still be 0, and the next setTickets call replaces the data.
        mTicketsAdapter = new TicketsAdapter(getActivity(), getConversationListRealmResults(), true);
        View swipeContainer = View.inflate(getActivity(), R.layout.chat_tickets_list, null);
        // The list layout is inflated into the refresh container, so listTickets is found through
        // the fragment view only after this add.
        mSwipeRefreshLayout.addView(swipeContainer);

        final ListView mTicketLists = (ListView) view.findViewById(R.id.listTickets);
        mTicketLists.setOnItemClickListener(this);
        mTicketLists.setDividerHeight(0);
        // Added as a non-selectable header, so it takes list position 0 and ticket rows start at
        // position 1.
        mTicketLists.addHeaderView(header, null, false);
        mTicketLists.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Removes focus from the header (for example, a comment field in a service form)
                // whenever the list is touched, so the list can scroll and take row touches.
                mTicketLists.clearChildFocus(header);
                // возвращаем значение false, чтобы элемент ListView также
                // среагировал на касание event
                return false;
            }
        });
        mService0 = (LinearLayout) header.findViewById(R.id.service0);
        mService1 = (LinearLayout) header.findViewById(R.id.service1);
        mTicketLists.setAdapter(mTicketsAdapter);
        // Инициализируем идентификатор абонента
        User currentUser = ProfileHelper.getCurrentUser();
        // Only fills the id when it is unset; onSelect handles a later change of user and then
        // triggers a reload.
        if (mCurrentAbonId == 0 && currentUser != null) {
            mCurrentAbonId = currentUser.getIdAbon();
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Banner warning text and size are set on every view creation.
        warningView.setWarningText("Приложение работает с тестовым сервером\nЧаты могут работать не верно!");
        warningView.setTextSize(17f);
    }

    /**
     * All support messages for the subscriber, newest first; the only caller uses just the size to
     * decide whether to load history.
     */
    private RealmResults<SupportMessageRealm> getSupportRealmResults() {
        Realm realm = getRealm();
        return realm.where(SupportMessageRealm.class)
                .equalTo("idAbon", mCurrentAbonId)
                .sort("date", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Sorts ascending by date and takes last(), which gives the newest message; for dates 100 and
     * 200 it returns the one with 200.
     */
    private SupportMessageRealm getLastSupportMessage() {
        Realm realm = getRealm();
        RealmResults<SupportMessageRealm> SupportMessageRealmResults = realm.where(SupportMessageRealm.class)
                .equalTo("idAbon", mCurrentAbonId)
                .sort("date", Sort.ASCENDING)
                .findAll();
        // The empty case returns null, and setLastSM then shows the "no notifications" text.
        if (SupportMessageRealmResults == null || SupportMessageRealmResults.size() == 0) {
            return null;
        }
        return SupportMessageRealmResults.last();
    }

    /* receiving last messages */
    private void setLastSM() {
        // Header shows the newest message and its date, or a placeholder text with the date hidden
        // when there are none.
        SupportMessageRealm supportMessageRealm = getLastSupportMessage();
        mNotificationImageView.setImageResource(R.drawable.notification);
        if (supportMessageRealm == null) {
            mNotificationTextView.setText(getString(R.string.ma_no_notifications));
            mNotificationDateTextView.setVisibility(View.GONE);
        } else {
            mNotificationTextView.setText(supportMessageRealm.getMessage());
            // The date field may have been hidden by the empty case or by an incident, so it is
            // made visible again before it is filled.
            if (mNotificationDateTextView.getVisibility() == View.GONE) {
                mNotificationDateTextView.setVisibility(View.VISIBLE);
            }
            mNotificationDateTextView.setText(DateUtils.getDateTimeFixed(getActivity(), supportMessageRealm.getDate()));
        }
    }

    //region Request services
    private void requestService() {
        // Asks the server for this subscriber's scheduled services; successRequestService or
        // errorRequestService follows.
        presenter.getScheduledServices(mCurrentAbonId);
    }

    /**
     * Opens the edit form with the current appointment as the only date and time entry, then asks
     * the server for free slots that successServiceFreeDate loads into the same spinners.
     */
    private void requestServiceFreeDate(final int idService, final long millisecondsDate, final View view) {
        final Spinner spDate = (Spinner) view.findViewById(R.id.spDate);
        final Spinner spTime = (Spinner) view.findViewById(R.id.spTime);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String[] dateArray = {DateUtils.getDateFixed(getActivity(), millisecondsDate)};
        String[] timeArray = {timeFormat.format(new Date(millisecondsDate))};
        spDate.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dateArray));
        spTime.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, timeArray));
        // Only one free-date request runs at a time; the spinners still get the single-entry
        // adapters above.
        if (mRequestActive) {
            return;
        }
        mRequestActive = true;
        // Listeners are removed before the request so the old date listener cannot rebuild the
        // time spinner while the adapters are replaced.
        spDate.setOnItemSelectedListener(null);
        spTime.setOnItemSelectedListener(null);
        // The spinners travel with the request and come back in successServiceFreeDate, which
        // fills them.
        presenter.getServiceFreeDate(idService, new Date(millisecondsDate), spDate, spTime);
    }

    /**
     * Merges the current appointment into the free slots, groups them by day and wires the date
     * spinner to refill the time spinner; this changes the list passed in.
     */
    public void successServiceFreeDate(List<String> freeDates, final Date currentDate, final Spinner spDate, final Spinner spTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = dateFormat.format(currentDate);
        // Adds the current appointment as "yyyy-MM-dd HH:mm:ss" so it can always be reselected
        // even when the server no longer lists it as free.
        if (!freeDates.contains(dateString)) {
            freeDates.add(dateString);
        }
        // The fixed-width "yyyy-MM-dd HH:mm:ss" format makes string order match time order; "…
        // 09:30:00" sorts before "… 14:00:00".
        Collections.sort(freeDates);
        final LinkedHashMap<String, List<String>> map = createDateTime(freeDates);
        final List<String> dateList = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so the dates appear in the spinner in chronological
        // order.
        for (String key : map.keySet()) {
            dateList.add(key);
        }
        final ArrayAdapter<String> spAdapterDate = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dateList);
        spDate.setAdapter(spAdapterDate);
        spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                // The time list for the chosen date comes from the map, keyed by the same display
                // string that the date spinner shows.
                ArrayAdapter<String> spAdapterTime = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, map.get(dateList.get(position)));
                spTime.setAdapter(spAdapterTime);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                // Only on the appointment's own day is its time preselected; other days start at
                // their first free time.
                if (spDate.getSelectedItem().equals(DateUtils.getDateFixed(getActivity(), currentDate.getTime()))) {
                    int position1 = spAdapterTime.getPosition(timeFormat.format(currentDate));
                    spTime.setSelection(position1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selecting the appointment's date fires the listener above, which fills the time spinner;
        // the flag is then cleared so the next request can run.
        spDate.setSelection(spAdapterDate.getPosition(DateUtils.getDateFixed(getActivity(), currentDate.getTime())));
        mRequestActive = false;
    }

    public void errorServiceFreeDate() {
        // Clears the in-flight flag so the form can ask again, and shows a short Snackbar only
        // while the base view exists.
        mRequestActive = false;
        View baseView = getBaseView();
        if (baseView != null) {
            Snackbar.make(baseView, R.string.error_while_loading, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Groups "yyyy-MM-dd HH:mm:ss" entries into display date to list of "HH:mm"; entries "A
     * 09:30:00" and "A 14:00:00" give key A with times ["09:30","14:00"].
     */
    private LinkedHashMap<String, List<String>> createDateTime(List<String> dates) {
        LinkedHashMap<String, List<String>> resultMap = new LinkedHashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < dates.size(); i++) {
            String dateItem = dates.get(i);
            // Date part is everything before the first space, so every entry must contain one.
            String date = dateItem.substring(0, dateItem.indexOf(" "));
            List<String> times = new ArrayList<>();
            for (int j = 0; j < dates.size(); j++) {
                String dateTimeItem = dates.get(j);
                // Entries of the same day match by prefix; the outer loop rebuilds the same list
                // for each of them, and put then replaces the value while the key keeps its first
                // position.
                if (dateTimeItem.startsWith(date)) {
                    String timeItem = dateTimeItem.substring(dateTimeItem.indexOf(" ") + 1, dateItem.length());
                    // Cuts the seconds off at the last colon: "09:30:00" becomes "09:30", the
                    // format that the time spinner and the edit button use.
                    String time = timeItem.substring(0, timeItem.lastIndexOf(":"));
                    times.add(time);
                }
            }
            try {
                // Converts the key to the same display format that the spinners and currentDate
                // comparisons use; if parsing fails, the raw yyyy-MM-dd key is kept.
                date = DateUtils.getDateFixed(getActivity(), dateFormat.parse(date).getTime());
            } catch (ParseException e) {
                Log.e(TAG, "ERROR: ", e);
            }
            resultMap.put(date, times);
        }
        return resultMap;
    }
    //endregion

    //region Interaction with services
    private void initServices() {
        // Rebuilds the service cards from Realm; every rebuild collapses open edit forms and shows
        // the start-chat button again.
        if (mStartChatButton.getVisibility() == View.GONE) {
            mStartChatButton.setVisibility(View.VISIBLE);
        }
        //Hides the keyboard when new data is applied to the form services
        KeyboardUtils.hideKeyboard(getActivity(), header);
        RealmResults<SupportServiceRealm> supportServiceRealmResults = getServicesRealmResults();
        // Backgrounds come from UIUtils by position in the header stack; the notification block
        // starts at position 0 and moves to 1 when cards follow.
        setBackground(mNotifications, 0);
        if (supportServiceRealmResults.size() == 2) {
            setBackground(mNotifications, 1);
            if (mService0.getVisibility() == View.GONE) {
                mService0.setVisibility(View.VISIBLE);
                setBackground(mService0, 2);
                // After the card becomes visible, a posted invalidate and requestLayout make the
                // list header take its new height.
                mService0.post(new Runnable() {
                    @Override
                    public void run() {
                        mService0.invalidate();
                        mService0.requestLayout();
                    }
                });
            }
            LinearLayout llServiceForm0 = (LinearLayout) mService0.findViewById(R.id.llServiceForm);
            // Each edit form is collapsed before fillService writes fresh values into it.
            llServiceForm0.setVisibility(View.GONE);
            fillService(mService0, supportServiceRealmResults.get(0));
            if (mService1.getVisibility() == View.GONE) {
                mService1.setVisibility(View.VISIBLE);
                setBackground(mService1, 3);
            }
            LinearLayout llServiceForm1 = (LinearLayout) mService1.findViewById(R.id.llServiceForm);
            llServiceForm1.setVisibility(View.GONE);
            fillService(mService1, supportServiceRealmResults.get(1));
        }
        if (supportServiceRealmResults.size() == 1) {
            setBackground(mNotifications, 1);
            if (mService0.getVisibility() == View.GONE) {
                // With one service, the card appears after a 1000 ms delay, with background
                // position 3 as the last item in the stack.
                mService0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mService0.setVisibility(View.VISIBLE);
                        setBackground(mService0, 3);
                        mService0.invalidate();
                        mService0.requestLayout();
                    }
                }, 1000);
            }
            LinearLayout llServiceForm0 = (LinearLayout) mService0.findViewById(R.id.llServiceForm);
            llServiceForm0.setVisibility(View.GONE);
            fillService(mService0, supportServiceRealmResults.get(0));
            // A leftover second card from an earlier two-service state is hidden.
            if (mService1.getVisibility() == View.VISIBLE) {
                mService1.setVisibility(View.GONE);
            }
        }
        if (supportServiceRealmResults.size() == 0) {
            // No services: both cards are hidden, and the notification block keeps background
            // position 0.
            mService0.setVisibility(View.GONE);
            mService1.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a card's title, date and comment, and wires the card tap, the edit and the refuse
     * buttons; the original id, date and comment are captured so an edit can be compared with the
     * stored values.
     */
    private void fillService(LinearLayout service, SupportServiceRealm supportServiceRealm) {
        final int idService = supportServiceRealm.getId();
        final long millisecondsDate = supportServiceRealm.getDate();
        final String comment = supportServiceRealm.getComment();
        final LinearLayout serviceForm = (LinearLayout) service.findViewById(R.id.llServiceForm);
        TextView tvTitle = (TextView) service.findViewById(R.id.tvServiceTitle);
        tvTitle.setText(supportServiceRealm.getTheme());
        TextView tvAssignDate = (TextView) service.findViewById(R.id.tvAssignDate);
        tvAssignDate.setText(DateUtils.getDateTimeFixed(getActivity(), supportServiceRealm.getDate()));
        final Spinner spnDate = (Spinner) serviceForm.findViewById(R.id.spDate);
        final Spinner spnTime = (Spinner) serviceForm.findViewById(R.id.spTime);
        final EditText etComment = (EditText) serviceForm.findViewById(R.id.etComment);
        etComment.setText(supportServiceRealm.getComment());
        // Tapping the card toggles its form and, when opening, loads free dates into its spinners.
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onServiceClick(serviceForm, idService, millisecondsDate);
            }
        });
        View editService = serviceForm.findViewById(R.id.btnEditService);
        editService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the shown date back into a date string with "-" separators and adds ":00"
                // seconds to the HH:mm time, giving "date HH:mm:00" to compare against "yyyy-MM-dd
                // HH:mm:ss" in onServiceEdit.
                String date = spnDate.getSelectedItem().toString();
                date = DateUtils.getDateForOracle(getActivity(), date, "-");
                String time = spnTime.getSelectedItem().toString() + ":00";
                String newDateTime = date + " " + time;
                String newComment = etComment.getText().toString();
                onServiceEdit(millisecondsDate, idService, comment, newDateTime, newComment);
            }
        });
        View refuseService = serviceForm.findViewById(R.id.btnRefuseService);
        refuseService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before cancelling the service.
                onServiceRefuse(idService);
            }
        });
    }

    /**
     * While a form is open the start-chat button is hidden; closing the form also hides the
     * keyboard and shows the button again.
     */
    public void onServiceClick(View serviceForm, int idService, long millisecondsDate) {
        if (serviceForm.getVisibility() == View.GONE) {
            serviceForm.setVisibility(View.VISIBLE);
            if(mStartChatButton.getVisibility() == View.VISIBLE){
                mStartChatButton.setVisibility(View.GONE);
            }
            requestServiceFreeDate(idService, millisecondsDate, serviceForm);
        } else {
            serviceForm.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(getActivity(), serviceForm);
            mStartChatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three cases: nothing changed does nothing; only the comment changed saves at once with the
     * original date; a changed date first asks for confirmation and then saves the parsed new
     * date. Each save reloads the services.
     */
    public void onServiceEdit(long millisecondsDate, final int idService, String comment, String newDateTime, String newComment) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date sDate = new Date(millisecondsDate);
        final String commentNew = newComment;
        // Both values equal the stored ones, so no request is sent.
        if (newDateTime.equals(dateFormat.format(sDate)) && comment.equals(commentNew)) {
            return;
        }
        if (newDateTime.equals(dateFormat.format(sDate)) && !comment.equals(commentNew)) {
            // Comment-only edit: no dialog, the original Date is sent unchanged.
            presenter.editService(idService, sDate, commentNew);
            requestService();
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Сохранить изменения?");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, so the dialog closes only through Yes or No.
        dialog.setCancelable(false);
        dialog.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // newDateTime was built in fillService in this same pattern; a parse failure
                    // is logged and no edit is sent, but the reload still runs.
                    presenter.editService(idService, dateFormat.parse(newDateTime), commentNew);
                } catch (ParseException e) {
                    Log.e(TAG, "ERROR: ", e);
                }
                dialog.dismiss();
                requestService();
            }
        });
        dialog.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * After confirmation, cancels the service on the server and reloads the cards; No only closes
     * the dialog.
     */
    public void onServiceRefuse(final int idService) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Отменить заявку?");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.refuseService(idService);
                dialog.dismiss();
                requestService();
            }
        });
        dialog.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles local broadcasts for service cancellation, connectivity changes and XMPP state; it
     * is registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Only redraws the cards from Realm; no request is made.
                case "service_cancel":
                    initServices();
                    break;
                case "info.zalvirex.mobile.CONNECTIVITY_CHANGE":
                    // Re-reads network and XMPP state, then redraws and, when online, fetches
                    // everything again.
                    checkConnection();
                    updateData();
                    break;
                case "info.zalvirex.mobile.XMPP_AUTHENTICATED":
                    mXmppConnect = true;
                    showConnectionError();
                    // XMPP now authenticated: reload only if this tab is visible.
                    if (isSelected)
                        updateData();
                    break;
                case "info.zalvirex.mobile.XMPP_ERROR":
                    Log.d(TAG, "xmpp error intent received");
                    // Marks XMPP as down; with internet and REST up, the banner turns yellow.
                    mXmppConnect = false;
                    showConnectionError();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // Connection state is checked before registering and reloading, so the banner is right
        // before any request starts; the receiver must stay paired with the unregister in onPause,
        // which throws for a receiver that is not registered.
        checkConnection();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("info.zalvirex.mobile.CONNECTIVITY_CHANGE");
        intentFilter.addAction("service_cancel");
        intentFilter.addAction("info.zalvirex.mobile.XMPP_AUTHENTICATED");
        intentFilter.addAction("info.zalvirex.mobile.XMPP_ERROR");
        getActivity().registerReceiver(mReceiver, intentFilter);
        updateData();
        super.onResume();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; other directions do nothing.
        switch (direction) {
            case TOP:
                updateData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so a tap there opens the messages screen, and ticket rows map
        // to adapter index position - 1.
        if (position == 0) {
            startActivity(new Intent(getActivity(), MessagesActivity.class));
        }
        // Copies the Realm row into a SessionData that is passed to ChatActivity, after the ticket
        // id is sent to both analytics services.
        SessionData item = new SessionData(mTicketsAdapter.getItem(position - 1));
        MixpanelUtils.sendEvent(R.string.mix_open_letter, R.string.mix_ticket_number, String.valueOf(item.getId()));
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_support_open_appeal, R.string.appmetrica_event_attribute_ticket, String.valueOf(item.getId()));
        ChatActivity.show(getActivity(), item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification:
                startActivity(new Intent(getActivity(), MessagesActivity.class));
                break;
            case R.id.startChatButton:
                // A new chat can only start while the XMPP connection is AUTHENTICATED; otherwise
                // the server error alert is shown.
                if (!SmackService.getState().equals(SmackConnection.ConnectionState.AUTHENTICATED)) {
                    showAlert(getString(R.string.ma_server_error));
                } else {
                    startSubjectActivity();
                }
                break;
        }
    }

    private void startSubjectActivity() {
        // The button is disabled during the analytics calls and the launch, and enabled again as
        // soon as show returns.
        mStartChatButton.setEnabled(false);
        MixpanelUtils.sendEventWithUserInfo(R.string.mix_initiated_the_creation_of_treatment);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_support_initial_creating_appeal);
        SubjectsActivityJoin.show(getActivity());
        mStartChatButton.setEnabled(true);
    }

    /**
     * First incident stored for this subscriber; when one exists, it takes the header's place in
     * updateNotifications.
     */
    private CrashRealm getCrash() {
        Realm realm = getRealm();
        return realm.where(CrashRealm.class).equalTo("abonId", mCurrentAbonId).findFirst();
    }

    @Deprecated
    private RealmResults<SessionDataRealm> getConversationListRealmResults() {
        Realm realm = getRealm();
        RealmResults<SessionDataRealm> results = realm.where(SessionDataRealm.class)
                .equalTo("abonId", mCurrentAbonId)
                .findAll().sort("status", Sort.ASCENDING)
                .sort("date", Sort.DESCENDING)
                .sort("chatId", Sort.DESCENDING);
        return results;
    }

    /**
     * Conversations with a non-zero queueType, copied into detached SessionData objects so
     * updateQueued does not iterate live Realm results.
     */
    private ArrayList<SessionData> getQeuedSessionDats(){
        Realm realm = getRealm();
        RealmResults<SessionDataRealm> results =  realm.where(SessionDataRealm.class)
                .equalTo("abonId", mCurrentAbonId)
                .notEqualTo("queueType", 0)
                .findAll();
        ArrayList<SessionData> rt = new ArrayList<>();
        for(SessionDataRealm db :results){
            rt.add(new SessionData(db));
        }
        return rt;
    }

    /**
     * Services stored for the subscriber; initServices draws cards only for sizes 0, 1 and 2.
     */
    private RealmResults<SupportServiceRealm> getServicesRealmResults() {
        Realm realm = getRealm();
        return realm.where(SupportServiceRealm.class).equalTo("abonId", mCurrentAbonId).findAll();
    }

    /**
     * Banner priority is internet, then REST, then XMPP: the first missing one sets text and color
     * (red for the first two, yellow for XMPP) and disables the start-chat button; when all three
     * are up, the banner is hidden and the button enabled. Example: online, REST fine, XMPP not
     * yet authenticated gives the yellow "connecting" text.
     */
    private void showConnectionError() {
        TextView textView = (TextView) mConnectionErrorLL.findViewById(R.id.tvError);
        if (!mInternetConnect) {
            mStartChatButton.setEnabled(false);
            textView.setText(getString(R.string.ma_no_internet));
            mConnectionErrorLL.setBackgroundColor(getActivity().getResources().getColor(R.color.error_red));
            setRefreshing(false);
            if (mConnectionErrorLL.getVisibility() == View.GONE) {
                mConnectionErrorLL.setVisibility(View.VISIBLE);
            }
        } else if (!mRestServerConnect) {
            mStartChatButton.setEnabled(false);
            mConnectionErrorLL.setBackgroundColor(getActivity().getResources().getColor(R.color.error_red));
            mConnectionErrorLL.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.ma_server_error));
            setRefreshing(false);
        } else if (!mXmppConnect) {
            mStartChatButton.setEnabled(false);
            mConnectionErrorLL.setBackgroundColor(getActivity().getResources().getColor(R.color.connection_yellow));
            textView.setText(getString(R.string.ma_server_connection));
            setRefreshing(false);
            if (mConnectionErrorLL.getVisibility() == View.GONE) {
                mConnectionErrorLL.setVisibility(View.VISIBLE);
            }
        } else {
            mStartChatButton.setEnabled(true);
            if (mConnectionErrorLL.getVisibility() == View.VISIBLE) {
                mConnectionErrorLL.setVisibility(View.GONE);
            }
        }
    }

    /*check internet connection*/
    private void checkConnection(){
        // Offline clears all three flags; online assumes REST is reachable until a callback says
        // otherwise and reads XMPP from SmackService's current state.
        if (!ChatUtils.isInternet(getActivity())) {
            mRestServerConnect = false;
            mXmppConnect = false;
            mInternetConnect = false;
            setRefreshing(false);
        } else {
            mInternetConnect = true;
            mRestServerConnect = true;
            mXmppConnect = SmackService.getState() == SmackConnection.ConnectionState.AUTHENTICATED;
        }
        showConnectionError();
    }

    /**
     * Redraws header, cards and tickets from Realm first so stored data shows even offline, then
     * starts every request when online.
     */
    private void updateData() {
        checkConnection();
        updateNotifications();
        initServices();
        setTickets();
        // Offline: stops after the local redraw, and the refresh spinner is never turned on.
        if (!mInternetConnect) {
            showConnectionError();
            return;
        }
        // Spinner on; success callbacks that end a refresh and errorResponse or
        // errorListOldSupportMessages turn it off.
        setRefreshing(true);
        presenter.listNewMessages();
        presenter.getAccidentInfo(mCurrentAbonId);
        updateQueued();
        presenter.getConversation(mCurrentAbonId);
        requestService();
    }

    /**
     * Resends queued actions stored on conversations; queueType 1 resends the saved rating with
     * source "android", and other types are ignored.
     */
    private void updateQueued(){
        for (SessionData item:getQeuedSessionDats()){
            switch (item.getQueueType()){
                case 1 :
                    presenter.saveRatingProblem(item.getId(),item.getRating(),"android");
                    break;
            }
        }
    }

    // Обновление блока оповещений: если есть инцидент - показываем его,
    // иначе берем самое свежее сообщение из базы и показываем его на главном
    private void updateNotifications() {
        // An incident replaces the header content with the incident icon and text and hides the
        // date; otherwise the newest message is shown.
        CrashRealm crash = getCrash();
        if (crash == null) {
            setLastSM();
        } else {
            mNotificationImageView.setImageResource(R.drawable.crash);
            mNotificationTextView.setText(crash.getMessage());
            mNotificationDateTextView.setVisibility(View.GONE);
        }
    }

    private void setTickets() {
        // Shows the "no tickets" label for an empty result and pushes the same results into the
        // adapter.
        RealmResults<SessionDataRealm> conversationListRealmResults = getConversationListRealmResults();
        if (conversationListRealmResults.size() == 0) {
            mNoticketTextView.setVisibility(View.VISIBLE);
        } else {
            mNoticketTextView.setVisibility(View.GONE);
        }
        mTicketsAdapter.updateData(conversationListRealmResults);
    }

    //  Вызываем при отображении экрана / вкладки
    @Override
    public void onSelect() {
        // Analytics events go out before the activity and user checks, so they are sent even when
        // the method returns early.
        isSelected = true;
        MixpanelUtils.sendEventWithUserInfo(R.string.mix_opening_the_screen_support);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_support_open_screen);
        // empty activity reference - shrugging shoulders and leave
        if (getActivity() == null) {
            return;
        }
        User currentUser = ProfileHelper.getCurrentUser();
        // no current user - nothing to do
        if (currentUser == null) {
            return;
        }
        // A different subscriber means a full reload with the new id; the same subscriber only
        // needs the cards redrawn.
        if (mCurrentAbonId != currentUser.getIdAbon()) {
            mCurrentAbonId = currentUser.getIdAbon();
            updateData();
        } else {
            // initializing services
            initServices();
        }

    }

    //  Вызываем при скрытии экрана / вкладки
    @Override
    public void onDeselect() {
        // Only clears the flag; requests already running still deliver their callbacks.
        isSelected = false;
    }

    /**
     * Asks the chat service, through the host activity, to send its room list; the cast means the
     * host must be a KT_ZalviRexActivity.
     */
    private void queryRoom() {
        KT_ZalviRexActivity activity = (KT_ZalviRexActivity) getActivity();
        // empty activity reference - shrugging shoulders and leave
        if (activity == null) {
            return;
        }
        activity.sendMessageToService("query_rooms");
    }

    private void setBackground(LinearLayout linearLayout, int position) {
        // Resource for a header item at the given stack position, as chosen by UIUtils.
        int backgroundForItem = UIUtils.getBackgroundForItem(position);
        linearLayout.setBackgroundResource(backgroundForItem);
    }

    @Override
    public void onPause() {
        // Pairs with registerReceiver in onResume.
        getActivity().unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes the shared Realm; any later query goes through getRealm, which opens a new
        // instance.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
        mRealm = null;
        super.onDestroy();
    }

    private Realm getRealm() {
        // Opens the default Realm on first use or after close; all query helpers share this
        // instance.
        if (mRealm == null || mRealm.isClosed()) {
            mRealm = Realm.getDefaultInstance();
        }
        return mRealm;
    }
    //endregion

    public void setRefreshing(boolean on){
        // Guards against calls before the refresh layout has been bound.
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(on);
        }
    }
}

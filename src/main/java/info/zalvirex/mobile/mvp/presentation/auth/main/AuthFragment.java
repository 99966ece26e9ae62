/*
 * Hosts the login screen: a ViewPager with an address page and a login-and-password page, a help
 * menu item, and a button that opens a guest chat. Dagger injects AuthMainPresenter in onCreate,
 * and the Moxy binder reads it back through providePresenter. setupButtonConnect, part of
 * IAuthMainView, drives the chat button. On Enter, the current page decides which checks run and
 * which analytics events go to Mixpanel and AppMetrica, before the DTOAuthorize is handed to the
 * host AuthActivityJoin. The host must implement IDialogListener, checked in onAttach, and must be
 * an AuthActivityJoin once Enter passes its checks.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.astuetz.PagerSlidingTabStrip;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.data.adapter.LoginPagerAdapter;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.fragment.auth.HelpFragment;
import info.zalvirex.mobile.fragment.auth.LoginPageFragment;
import info.zalvirex.mobile.framework.IDialogListener;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;
import info.zalvirex.mobile.mvp.presentation.common.ABaseFragment;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Arrays;

import javax.inject.Inject;

@Layout(R.layout.fragment_auth)
public class AuthFragment extends ABaseFragment implements IAuthMainView, Toolbar.OnMenuItemClickListener {
    /**
     * Argument key; when it is true, the chat button is hidden both in onViewCreated and in
     * setupButtonConnect.
     */
    private static final String ARG_AUTH = "ARG_AUTH";
    /**
     * Filled by Dagger in onCreate and assigned by the Moxy binder; providePresenter hands the
     * injected instance to Moxy.
     */
    @InjectPresenter
    @Inject
    AuthMainPresenter presenter;

    @BindView(R.id.tvAboutLogin)
    TextView tvAboutLogin;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.btnRequestChat)
    Button btnRequestChat;

    /**
     * Authorization data given to the pager adapter. It is created in onViewCreated if still null,
     * and replaced by the login page's static object on the login path.
     */
    private DTOAuthorize mDTOAuthorize;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached;
     * startGuestChat checks for that.
     */
    private IDialogListener mActivityListener;

    @ProvidePresenter
    AuthMainPresenter providePresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and setContext come before super.onCreate, so the field providePresenter
        // returns is already set when the superclass runs.
        App.getAuthComponent().inject(this);
        presenter.setContext(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * Without arguments ARG_AUTH is absent, so the chat button keeps its default visibility and
     * setupButtonConnect treats the screen as not adding a user.
     */
    public static AuthFragment getInstance() {
        return new AuthFragment();
    }

    public static AuthFragment getInstance(boolean isAuth) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_AUTH, isAuth);
        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.enter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        addToolbarMenu(R.menu.authorize, this);

        // Kept across view recreation: a DTO from an earlier view, including the one taken from
        // the login page, is reused.
        if (mDTOAuthorize == null) {
            mDTOAuthorize = new DTOAuthorize();
        }

        viewPager.setAdapter(new LoginPagerAdapter(getActivity().getApplicationContext(), getChildFragmentManager(), mDTOAuthorize));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.pstsTabs);
        tabs.setViewPager(viewPager);
        // The tab strip takes the page-change listener itself, so page selection updates
        // tvAboutLogin through tabsChangeListener.
        tabs.setOnPageChangeListener(tabsChangeListener);

        // Hides the chat button only when ARG_AUTH is present and true. setupButtonConnect can
        // change visibility again later, applying the same rule.
        if (getArguments() != null && getArguments().containsKey(ARG_AUTH) && getArguments().getBoolean(ARG_AUTH)) {
            view.findViewById(R.id.btnRequestChat).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Fails fast if the host does not implement IDialogListener, before super.onAttach runs.
        if (!(context instanceof IDialogListener)) {
            throw new IllegalStateException();
        }
        mActivityListener = (IDialogListener) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.btnRequestChat)
    public void btnRequestChatClicked() {
        // The button's current label, possibly set by setupButtonConnect, becomes part of the
        // analytics event names.
        startGuestChat(btnRequestChat.getText().toString());
    }
    @OnClick(R.id.btnEnter)
    public void btnEnterClicked() {
        checkToShowSelectFragment();
    }
    /**
     * Validates the page the pager is showing, sends start-of-authorization analytics, then opens
     * the phone step on the host. Incomplete input returns without feedback. For a position
     * matching neither case, dimension stays empty and mDTOAuthorize is passed on unchanged.
     */
    private void checkToShowSelectFragment() {
        String dimension = "";
        switch (viewPager.getCurrentItem()) {
            case LoginPagerAdapter.PAGE_ADDRESS: { // Авторизация по адресу
                // Only the first stored AddressRealm is read. Town, street, house number and flat
                // must all be present, and the last two must also be non-empty.
                AddressRealm addressRealm = getRealm().where(AddressRealm.class)
                        .findFirst();
                if (addressRealm == null || addressRealm.getTown() == null || addressRealm.getStreet() == null ||
                        TextUtils.isEmpty(addressRealm.getHomeNumber()) || TextUtils.isEmpty(addressRealm.getFlat())) {
                    return;
                }

                // Marks this attempt as address-based on the DTO before it is handed over.
                mDTOAuthorize.setAuthByLoginPassword(false);

                // dimension labels the method for showPhoneSelectFragment; AuthAddressRouter
                // passes the same "address" value.
                dimension = "address";

                //Mixpanel отправка данных о начале авторизиации
                MixpanelUtils.sendEvent(R.string.mix_initialised_auth_by_address,
                        Arrays.asList(
                                R.string.metrica_event_attribute_user_city,
                                R.string.metrica_event_attribute_user_street,
                                R.string.metrica_event_attribute_user_building,
                                R.string.metrica_event_attribute_user_flat,
                                R.string.metrica_event_attribute_ip_address),
                        Arrays.asList(
                                addressRealm.getTown().getName(),
                                addressRealm.getStreet().getName(),
                                addressRealm.getHomeNumber(),
                                addressRealm.getFlat(),
                                Utils.getIPAddress()));

                // Attribute and value lists are parallel: the i-th attribute id labels the i-th
                // value, so both lists must keep the same order and length, five here.
                AppMetricaUtils.sendEvent(false,
                        R.string.appmetrica_authorization_by_address,
                        Arrays.asList(
                                R.string.metrica_event_attribute_user_city,
                                R.string.metrica_event_attribute_user_street,
                                R.string.metrica_event_attribute_user_building,
                                R.string.metrica_event_attribute_user_flat,
                                R.string.metrica_event_attribute_ip_address),
                        Arrays.asList(
                                addressRealm.getTown().getName(),
                                addressRealm.getStreet().getName(),
                                addressRealm.getHomeNumber(),
                                addressRealm.getFlat(),
                                Utils.getIPAddress()));
                break;
            }
            case LoginPagerAdapter.PAGE_LOGIN: { // Авторизация по паролю
                // dtoAuth is a static field of LoginPageFragment. While it is null the click is
                // ignored.
                if (LoginPageFragment.dtoAuth == null) {
                    System.out.println("!!!");
                    return;
                }

                String login = LoginPageFragment.dtoAuth.getLogin();
                String password = LoginPageFragment.dtoAuth.getPassword();
                // An empty or null field stops the flow; for example, a filled login with an empty
                // password returns before any analytics.
                if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
                    return;
                }

                // Берем DTO объект со страницы логина
                mDTOAuthorize = LoginPageFragment.dtoAuth;
                // mDTOAuthorize now refers to the same object as LoginPageFragment.dtoAuth, so
                // this flag is also visible through the static field.
                mDTOAuthorize.setAuthByLoginPassword(true);

                dimension = "login";

                // Mixpanel анализ - отправка данных о начале авторизиации
                MixpanelUtils.sendEvent(R.string.mix_initialised_auth_by_login,
                        Arrays.asList(R.string.metrica_event_attribute_user_login,
                                R.string.metrica_event_attribute_ip_address),
                        Arrays.asList(login, Utils.getIPAddress()));

                AppMetricaUtils.sendEvent(false,
                        R.string.appmetrica_authorization_by_login,
                        Arrays.asList(R.string.metrica_event_attribute_user_login,
                                R.string.metrica_event_attribute_ip_address),
                        Arrays.asList(login, Utils.getIPAddress()));
                break;
            }
        }

        // Checked after the analytics were sent, so with a wrong host the events go out before the
        // exception.
        if (!(getActivity() instanceof AuthActivityJoin)) {
            throw new IllegalStateException("Activity not instance of AuthActivityJoin");
        } else {
            AuthActivityJoin activity = (AuthActivityJoin) getActivity();
            activity.showPhoneSelectFragment(mDTOAuthorize, dimension);
        }
    }

    /**
     * Replaces R.id.container in this fragment's own fragment manager and adds the change to the
     * back stack, so Back returns to this screen.
     */
    private void showHelpPage() {
        MixpanelUtils.sendEvent(R.string.mix_help_opened_while_auth,
                R.string.metrica_event_attribute_ip_address,
                Utils.getIPAddress());

        AppMetricaUtils.sendEvent(false,
                R.string.appmetrica_authorization_help_from_question_button,
                R.string.metrica_event_attribute_ip_address,
                Utils.getIPAddress());

        getFragmentManager().beginTransaction()
                .replace(R.id.container, new HelpFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Sends analytics first, then looks up a stored session. A chat is opened or requested only
     * when SmackService reports AUTHENTICATED.
     */
    private void startGuestChat(String btnRequestChatTitle) {
        MixpanelUtils.sendEvent(String.format(getString(R.string.mix_i_only_ask), btnRequestChatTitle),
                getString(R.string.metrica_event_attribute_ip_address), Utils.getIPAddress());
        AppMetricaUtils.sendEvent(String.format(getString(R.string.appmetrica_authorization_open_chat), btnRequestChatTitle),
                getString(R.string.metrica_event_attribute_ip_address),
                Utils.getIPAddress());

        // Matches a session with abonId 169059, status 0 and a non-empty chatId; findFirst returns
        // null when none matches.
        SessionDataRealm sessionDataRealm = getRealm().where(SessionDataRealm.class)
                .equalTo("abonId", 169059)
                .equalTo("status", 0)
                .notEqualTo("chatId", "")
                .findFirst();

        // Any state other than AUTHENTICATED shows the retry bar and stops, even if a stored
        // session was found.
        if (SmackService.getState() != SmackConnection.ConnectionState.AUTHENTICATED) {
            showErrorChatBar();
            return;
        }

        // An existing chat opens directly. Otherwise the join dialog is shown if a listener is
        // attached, and a join request goes to the service only when the host is a
        // KT_ZalviRexActivity.
        if (sessionDataRealm != null && ChatManager.hasChat(sessionDataRealm.getChatId())) {
            ChatActivity.show(getContext(), new SessionData(sessionDataRealm));
        } else {
            if (mActivityListener != null) {
                mActivityListener.showJoinDialog();
            }
            Context context = getContext();
            if (context instanceof KT_ZalviRexActivity) {
                ((KT_ZalviRexActivity) context).sendMessageToService("join_by_subject", "subjectId", 7339);
            }
        }
    }
    /**
     * getView is null once the view is destroyed, and the bar is then skipped.
     */
    private void showErrorChatBar() {
        View view = getView();
        if (view == null) {
            return;
        }

        // setDuration replaces the LENGTH_SHORT passed to make, so the bar stays for LENGTH_LONG.
        Snackbar.make(view, R.string.ma_server_connection, Snackbar.LENGTH_SHORT)
                .setDuration(Snackbar.LENGTH_LONG)
                .setAction(R.string.retry_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reruns startGuestChat after 200 ms on a Handler bound to the
                        // clicking thread's looper, repeating the analytics and the connection
                        // check.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startGuestChat(btnRequestChat.getText().toString());
                            }
                        }, 200);
                    }
                })
                .show();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the help item is consumed; other items return false so other handlers can take
        // them.
        switch (item.getItemId()) {
            case R.id.help: {
                showHelpPage();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setupButtonConnect(ButtonInfo buttonInfo) {
        // Visibility follows buttonInfo, except when adding an account. An empty title leaves the current text unchanged.
        boolean addingUser = getArguments() != null && getArguments().getBoolean(ARG_AUTH);
        // For example, isVisible true with no arguments gives VISIBLE, while isVisible true with
        // ARG_AUTH true gives GONE.
        btnRequestChat.setVisibility(buttonInfo.isVisible() && !addingUser ? View.VISIBLE : View.GONE);
        if(!TextUtils.isEmpty(buttonInfo.getTitle())) {
            btnRequestChat.setText(buttonInfo.getTitle());
        }
    }

    /**
     * Created with the fragment instance and handed to the tab strip in onViewCreated.
     */
    private ViewPager.OnPageChangeListener tabsChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            int aboutText;
            // Only PAGE_LOGIN selects the login hint; every other position, including
            // PAGE_ADDRESS, gets the address hint.
            switch (position) {
                case LoginPagerAdapter.PAGE_LOGIN:
                    aboutText = R.string.about_auth_login;
                    break;
                default:
                    aboutText = R.string.about_auth_address;
                    break;
            }
            tvAboutLogin.setText(aboutText);
        }
    };
}

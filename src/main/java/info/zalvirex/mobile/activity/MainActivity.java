/*
 * Hosts the main tabbed screen. onCreate builds the pager and tab strip and sends launch
 * analytics. It then sends a user with no stored profile back to authorization, or acts on a deep
 * link, or refreshes the stored VK profile. Deep links pick a tab, open or join a support chat
 * after waiting for the chat connection, or start the utility-payment screen. VK data comes from
 * the login callback or from onCreate into checkVkProfile, which merges the server profile into
 * Realm and, when fields changed, saves it through the presenter and tells the registered cabinet
 * listener. Page changes reach the fragments as select and deselect events.
 */
package info.zalvirex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.data.service.DeepLinkChat;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.di.components.PaymentComponent;
import info.zalvirex.mobile.fragment.LKFragment;
import info.zalvirex.mobile.fragment.MapFragment;
import info.zalvirex.mobile.fragment.MapPresenter;
import info.zalvirex.mobile.fragment.NewsListFragment;
import info.zalvirex.mobile.framework.IMainFragmentSelect;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.StatUserManager;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.profile.model.VkProfileRest;
import info.zalvirex.mobile.profile.model.VkResponse;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

import java.util.Collections;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Основное активити приложения
 */
@Layout(R.layout.activity_main)
public class MainActivity extends JoinChatBaseActivity<MainPresenter> implements ILkScreenListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    @Inject
    MainPresenter presenter;
    /**
     * Set through setLkScreenListener and told to refresh after a VK profile sync changed stored
     * fields; it stays null until set, which is why its caller checks it.
     */
    private ILkUpdater lkScreenListener;
    /**
     * Written inside the Realm transaction in checkVkProfile and read right after it; it is a
     * field rather than a local so the anonymous transaction can assign it.
     */
    private boolean isNeedUpdateProfile;
    private PaymentComponent paymentComponent;
    /**
     * The page selected last, so onPageSelected can send onDeselect to it when another page is
     * chosen; null before the first selection.
     */
    private Object mLastPage;
    /**
     * Counts delayed re-entries of initChatFromDeepLink while the chat connection is not
     * authenticated; with MAX_COUNT_RETRY 5 and a 500 ms delay the wait ends after about 2.5 s.
     */
    private int countRetry = 0;
    private static final int MAX_COUNT_RETRY = 5;

    @Override
    public MainPresenter getPresenter() {
        return super.getPresenter();
    }

    private ViewPager viewPager;

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackgroundImage();
        // Taken once per creation and handed out unchanged by getPaymentComponent.
        paymentComponent = App.getAppComponent().getPaymentComponent();

        presenter.bindDeviceId(this);
        // The pager must exist before processDeepLink below, which moves it to a tab.
        initTabs();

        // Both analytics services get the launch event with the device IP address as its
        // attribute.
        MixpanelUtils.sendEventWithUserInfo(R.string.mix_start_app, Collections.singletonList(R.string.metrica_event_attribute_ip_address), Collections.singletonList(Utils.getIPAddress()));
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_launch_application_opened,
                R.string.metrica_event_attribute_ip_address, Utils.getIPAddress());

        final DeepLink deepLink = getDeepLink();

        Log.d("EAC", "Push token: " + FirebaseInstanceId.getInstance().getToken());

        // With no current user the rest of the screen can't work, so the deep link is handed to
        // the authorization flow to keep it, and this activity closes.
        User user = ProfileHelper.getCurrentUser();
        if (user != null) {
            setUserProperties(user);
            // A deep link takes priority; the VK profile refresh runs only on a plain launch, and
            // only when a VK profile has been stored.
            if (deepLink != null) {
                processDeepLink(deepLink);
            } else {

                VkProfileRealm vkProfile = ProfileHelper.getVkProfile();
                if (vkProfile == null) {
                    return;
                }
                checkVkProfile(vkProfile.getAccessToken());
            }

        } else {
            AuthActivityJoin.reautorize(this, deepLink);
            finish();
        }
    }

    private void setUserProperties(User user) {
        int idAbon = user.getIdAbon();
        String authPhone = user.getAuthPhone();
        String email = user.getEmail();

        Log.d(TAG, "Установлены User Properties для амплитуды. " +
                "Id = " + idAbon + ", phone = " + authPhone + ", email = " + email);

        StatUserManager.setProfileId(idAbon);
        StatUserManager.setProfilePhone(authPhone);
        StatUserManager.setEmail(email);
    }

    /**
     * Отправляет широковещательный интент для AlarmLocationReceiver
     */
    public void scheduleAlarm() {
        // Implicit broadcast carrying only this action string; whichever receiver is registered
        // for that action handles it.
        sendBroadcast(new Intent(".data.broadcast.AlarmLocationReceiver"));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void processDeepLink(@Nullable DeepLink deepLink) {
        // Null means there is no link to act on; paths not listed in the switch are ignored and
        // leave the current tab as it is.
        if (deepLink == null) {
            return;
        }

        switch (deepLink.getPath()) {
            case "/profile":
                viewPager.setCurrentItem(MainPageAdapter.Page.PROFILE.ordinal());
                break;
            case "/news":
                viewPager.setCurrentItem(MainPageAdapter.Page.NEWS.ordinal());
                break;
            case "/support":
                viewPager.setCurrentItem(MainPageAdapter.Page.SUPPORT.ordinal());
                break;
            case "/cabinet":
                viewPager.setCurrentItem(MainPageAdapter.Page.LK.ordinal());
                break;
            // A chat link first shows the support tab, then opens an existing chat or joins a new
            // one.
            case "/chat":
                viewPager.setCurrentItem(MainPageAdapter.Page.SUPPORT.ordinal());
                initChatFromDeepLink(deepLink);
                break;
            // The payment link leaves the tab unchanged and starts a separate activity.
            case "/paymentJkh":
                initPaymentJkhFromDeepLink(deepLink);
                break;
        }
    }

    private void initChatFromDeepLink(final DeepLink deepLink) {
        // Ждём авторизации в чате, повторяя попытку с задержкой
        if (SmackService.getState() != SmackConnection.ConnectionState.AUTHENTICATED) {
            // After the fifth delayed retry this branch is skipped and the code below runs even if
            // the connection is still not authenticated.
            if (countRetry < MAX_COUNT_RETRY) {
                countRetry++;
                // Each retry re-enters this method with the same deep link on the current thread's
                // looper after 500 ms, so retries fall at 0.5, 1.0, 1.5, 2.0 and 2.5 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initChatFromDeepLink(deepLink);
                    }
                }, 500);
                return;
            }
        }

        // Finds the first stored session of the current subscriber with status 0 and a non-empty
        // chatId.
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class)
                .equalTo("abonId", ProfileHelper.getCurrentUser().getIdAbon())
                .equalTo("status", 0)
                .notEqualTo("chatId", "")
                .findFirst();
        // Converted before realm.close() because a managed Realm object can't be read once its
        // Realm is closed.
        SessionData sessionData = MappersKt.toBase(sessionDataRealm);
        realm.close();
        // An open session whose chat ChatManager knows is shown directly instead of joining a new
        // one.
        if (sessionData != null && ChatManager.hasChat(sessionData.getChatId())) {
            ChatActivity.show(this, sessionData);
            return;
        }

        // The dialog is shown before parsing, so a value that is not valid JSON or that parses to
        // null returns after the dialog is already shown.
        showJoinDialog();

        DeepLinkChat deepLinkChat;
        try {
            deepLinkChat = new Gson().fromJson(deepLink.getValue(), DeepLinkChat.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (deepLinkChat == null) {
            return;
        }

        // The subject id from the link goes to the service as a join_by_subject message.
        sendMessageToService("join_by_subject", "subjectId", deepLinkChat.getSubjectId());
    }

    private void initPaymentJkhFromDeepLink(DeepLink deepLink) {
        Intent intent = PaymentJkhActivity.createIntentFromDeepLink(this, deepLink);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public PaymentComponent getPaymentComponent() {
        return paymentComponent;
    }

    /**
     * Запрашивает профиль ВКонтакте и обновляет сохранённые данные
     *
     * @param accessToken токен доступа ВКонтакте
     */
    private void checkVkProfile(String accessToken) {
        // Asks VK users.get for the listed profile fields, passing the stored token explicitly as
        // access_token.
        final VKRequest request = new VKRequest("users.get", VKParameters.from("fields", "bdate,nickname,relation,sex,status,photo_max,photo_50"));
        request.addExtraParameter("access_token", accessToken);
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                JSONObject result = response.json;
                VkResponse resp = new GsonBuilder().create().fromJson(result.toString(), VkResponse.class);
                System.out.println(result.toString());
                // Only the first user in the response is used; an empty list leaves Realm
                // untouched.
                if (resp.getResponse().size() > 0) {
                    final VkProfileRest vkProfileRest = resp.getResponse().get(0);
                    Utils.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            VkProfileRealm vkProfile = ProfileHelper.getVkProfile(realm);
                            // Without a stored VK profile nothing is written and the flag keeps
                            // its previous value.
                            if (vkProfile == null) {
                                return;
                            }
                            // checkProfileFields sees the stored profile before initVkFields
                            // copies the response into it; its result decides whether the profile
                            // is pushed to the server below.
                            isNeedUpdateProfile = ProfileHelper.checkProfileFields(vkProfile, vkProfileRest);
                            ProfileHelper.initVkFields(vkProfile, vkProfileRest);
                            realm.copyToRealmOrUpdate(vkProfile);
                        }
                    });
                    if (isNeedUpdateProfile) {
                        // Reset first so the next response starts from false.
                        isNeedUpdateProfile = false;
                        saveProfile();
                        if (lkScreenListener != null) {
                            lkScreenListener.updateLk();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the stored VK profile, detaches a copy with copyFromRealm so it stays usable after
     * db.close(), and passes it to the presenter as a VkProfileRest. Returns without saving when
     * no profile is stored; the Realm is closed on both paths.
     */
    private void saveProfile() {
        Realm db = Realm.getDefaultInstance();
        VkProfileRealm profileRealm = ProfileHelper.getVkProfile(db);
        if (profileRealm == null) {
            db.close();
            return;
        }
        VkProfileRest profileRest = VkProfileRest.createFromRealm(db.copyFromRealm(profileRealm));
        db.close();
        presenter.saveProfile(profileRest);
    }

    private void initTabs() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to four pages on each side of the current one attached instead of destroying
        // them when they go off screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MainPageAdapter(this, getSupportFragmentManager()));

        PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.pstsTabs);
        tabsStrip.setViewPager(viewPager);
        // The listener is attached before the first page is chosen below, so choosing a page other
        // than the current one already reaches it.
        tabsStrip.setOnPageChangeListener(pageChangeListener);

        PreferenceManager pm = PreferenceManager.getInstance(this);
        // The open-profile request is one-shot: it is cleared before the profile tab is shown, so
        // the next start opens the support tab.
        if (pm.isNeedOpenProfile()) {
            pm.setIsNeedOpenProfile(false);
            viewPager.setCurrentItem(MainPageAdapter.Page.PROFILE.ordinal());
        } else {
            viewPager.setCurrentItem(MainPageAdapter.Page.SUPPORT.ordinal());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // VKSdk.onActivityResult returns true when it handled the result as a VK login; only other
        // results go to the base class, and the fragment checks below run in both cases.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, getVkCallback())) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // When the geolocation resolution is not confirmed, a MapFragment on the current tab has
        // geolocation switched off. A successful self-payment makes an LKFragment on the current
        // tab refresh.
        if (requestCode == MapFragment.GEOLOCATION_RESOLUTION_REQUEST && resultCode != RESULT_OK) {
            Fragment fragmentAtPosition = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragmentAtPosition instanceof MapFragment) {
                ((MapFragment) fragmentAtPosition).setGeolocationOff();
            }

        } else if (requestCode == LKFragment.REQUEST_PAY_SELF && resultCode == RESULT_OK) {
            Fragment fragmentAtPosition = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragmentAtPosition instanceof LKFragment) {
                ((LKFragment) fragmentAtPosition).refreshDataAfterPay();
            }
        }
    }

    /**
     * On a successful VK login, stores the token's user id, email and access token as a
     * VkProfileRealm for the current subscriber. It then calls checkVkProfile with the same token
     * to fetch the rest of the profile.
     */
    @NonNull
    private VKCallback<VKAccessToken> getVkCallback() {
        return new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(final VKAccessToken token) {
                AppMetricaUtils.sendEvent(true, R.string.metrica_vk_profile_is_attached,
                        R.string.appmetrica_event_attribute_id_vk, token.userId);
                Realm db = Realm.getDefaultInstance();
                UserRealm userRealm = ProfileHelper.getCurrentUser(db);
                final VkProfileRealm vkProfile = new VkProfileRealm();
                vkProfile.setAbonId(userRealm.getIdAbon());
                vkProfile.setEmail(token.email);
                vkProfile.setAccessToken(token.accessToken);
                vkProfile.setUserId(token.userId);
                db.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(vkProfile);
                    }
                });

                // Called after the transaction so checkVkProfile finds the stored profile and can
                // fill in its other fields.
                checkVkProfile(token.accessToken);

                db.close();
            }

            @Override
            public void onError(VKError error) {
            }
        };
    }

    @Override
    public void setLkScreenListener(ILkUpdater listener) {
        this.lkScreenListener = listener;
    }

    /**
     * Листенер, для начала работы фрагмента
     * MapFragment, LK...
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // instantiateItem hands back the page object for this position, which is then compared
            // with the previously selected one.
            final Object page = viewPager.getAdapter().instantiateItem(viewPager, position);

            if (page instanceof IMainFragmentSelect) {
                ((IMainFragmentSelect) page).onSelect();
            }
            // The mLastPage != page check keeps a re-selected page from getting onDeselect right
            // after onSelect.
            if (mLastPage instanceof IMainFragmentSelect && mLastPage != page) {
                ((IMainFragmentSelect) mLastPage).onDeselect();
            }

            if (mLastPage != null && mLastPage instanceof MapPresenter) {
                ((MapFragment) mLastPage).stopLocationUpdates();
            }
            // Recorded here so the next selection can deselect this page.
            mLastPage = page;

            if (mLastPage != null && mLastPage instanceof NewsListFragment) {
                ((NewsListFragment) mLastPage).onPageSelected();
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}

/*
 * Shows the user profiles in a swipe-to-refresh list and reloads it from
 * ProfileHelper.getAllProfiles on onSelect, onResume and showProgress, while updateLk only redraws
 * rows without reloading. The adapter comes into being in getAdapter. onCreate fetches a
 * ProfileComponent from the app component for getProfileComponent. A button, shown only when
 * Const.isTestBackActive returns true, sends a sample push payload to GcmIntentService.
 */
package info.zalvirex.mobile.fragment;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ILkUpdater;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.data.service.GcmIntentService;
import info.zalvirex.mobile.di.components.ProfileComponent;
import info.zalvirex.mobile.framework.IMainFragmentSelect;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.SwipeRvListFragment;
import info.zalvirex.mobile.framework.listener.ShowProgressListener;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.UsersAdapter;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Layout(R.layout.fragment_profile)
public class ProfileFragment extends SwipeRvListFragment<ProfilePresenter>
        implements IMainFragmentSelect, ShowProgressListener, ILkUpdater {

    private ProfileComponent profileComponent;
    /**
     * Set only when getAdapter runs; onSelect and onResume skip refreshing while it is still null.
     */
    private UsersAdapter adapter;
    private Button testButton;

    @Override
    protected String getScreenName() {
        return getString(R.string.profile);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is always looked up but made visible and clickable only in the branch below;
        // otherwise it keeps its layout visibility.
        testButton = view.findViewById(R.id.test_button);
        if (Const.isTestBackActive()) {
            testButton.setVisibility(View.VISIBLE);
            testButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testMethod();
                }
            });
        }
    }

    /**
     * Starts GcmIntentService with extras shaped like a push message of type mixpanel, including a
     * deeplink JSON object with path and value fields.
     */
    private void testMethod() {
        Intent intent =
                new Intent(getActivity(), GcmIntentService.class);
        intent.putExtra("type", "mixpanel");
        intent.putExtra("mp_message", "mix panel message");
        intent.putExtra("deeplink"
                , "{ \"path\" : \"/pay/self\", \"value\" : 0 }");
        Utils.startService(getActivity(), intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileComponent = App.getAppComponent().getProfileComponent();
    }

    @NotNull
    @Override
    protected RecyclerView.Adapter<?> getAdapter() {
        adapter = new UsersAdapter(this, this);
        adapter.setRouter(this);
        adapter.updateDataSet(ProfileHelper.getAllProfiles());
        return adapter;
    }

    public ProfileComponent getProfileComponent() {
        return profileComponent;
    }

    @Override
    public void onSelect() {
        // Returns early while the list is not built, so the analytics events are skipped too.
        if (adapter == null) return;
        List<UserRealm> allProfiles = ProfileHelper.getAllProfiles();

        adapter.updateDataSet(allProfiles);

        MixpanelUtils.sendEventWithUserInfo(R.string.mix_open_to_profile);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_open_screen);
    }

    @Override
    public void onDeselect() {

    }

    @Override
    public void showProgress() {
        // создаём экземпляр NotificationManager, чтобы скрыть нотификацию после свайпа
        NotificationManager nm = Utils.createNotificationManager(getContext());
        nm.cancel(Const.CHAT_NOTIFICATION_ID);
        nm.cancel(Const.MESSAGES_NOTIFICATION_ID);
        ((KT_ZalviRexActivity) getContext()).sendMessageToService("restart_xmpp_session_and_check_room_in_oracle");
        // Reloads the profiles after the service message, so a swipe also refreshes the list.
        adapter.updateDataSet(ProfileHelper.getAllProfiles());
    }

    @Override
    public void updateLk() {
        // Redraws rows from the adapter's current data without calling ProfileHelper, so added or
        // removed profiles are not picked up here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            List<UserRealm> allProfiles = ProfileHelper.getAllProfiles();
            adapter.updateDataSet(allProfiles);
        }

        // Clears the KEY_UPDATE_PROFILE_VIEW entry on every resume, whether or not the adapter
        // existed to refresh.
        RAMStorage.remove("KEY_UPDATE_PROFILE_VIEW");
    }
}

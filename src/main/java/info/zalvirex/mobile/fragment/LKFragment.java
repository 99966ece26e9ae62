/*
 * Account screen that lists the user's services in a swipe-to-refresh RecyclerView through
 * ServicesAdapter, with a sale banner and action buttons whose clicks land in onClick. Selecting
 * the screen, pulling to refresh and a saved profile change all go through refreshData, which asks
 * the presenter for allDataUpdate. setUserServices and setUserInfo pass results to the adapter,
 * and setUserServices and onError stop the refresh indicator. Banner visibility is requested with
 * checkShowBanner and applied in responseIsShowSaleBanner, gated by two flags: whether the details
 * screen was opened and whether the screen was just selected. Payment, map, delay and screen-open
 * actions also send analytics events.
 */
package info.zalvirex.mobile.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.DetailedInfoActivity;
import info.zalvirex.mobile.activity.MapActivity;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.data.adapter.ServicesAdapter;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.dialog.ChangeProfileDialog;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.IMainFragmentSelect;
import info.zalvirex.mobile.framework.fragment.SwipeRvListFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.refactor.model.Service;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class LKFragment extends SwipeRvListFragment<LKPresenter> implements View.OnClickListener, IMainFragmentSelect {

    /**
     * Request code for the payment screen; the screen is started from the activity, so the
     * activity's onActivityResult receives the result, not this fragment.
     */
    public static final int REQUEST_PAY_SELF = 1001;

    @Inject
    LKPresenter presenter;
    /**
     * Null until getAdapter first runs.
     */
    @Nullable
    private ServicesAdapter adapter;

    /**
     * Set when the details screen opens and never cleared in this class, so from then on refreshes
     * and banner responses keep the banner hidden.
     */
    private boolean isShowDetailFragment;
    /**
     * Set on each onSelect, and cleared only when a banner response with show true arrives while
     * the details screen has not been opened.
     */
    private boolean isSelectFragment;

    @Override
    public LKPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.lk);
    }

    @NotNull
    @Override
    protected RecyclerView.Adapter<?> getAdapter() {
        // Each call builds a new adapter and repoints the field; the fragment is passed as the
        // click listener whose ids onClick handles.
        adapter = new ServicesAdapter(getActivity(), presenter, LKFragment.this);
        return adapter;
    }

    public void checkShowBanner() {
        // Asks the presenter about the sale banner for the current user.
        presenter.doRequestIsShowSaleBanner(AbonHelper.getCurrentUserId(), 1);
    }

    /**
     * The banner stays hidden once the details screen was opened; otherwise it follows the show flag.
     * The show flag also clears isSelectFragment, and only when the screen was just selected.
     */
    public void responseIsShowSaleBanner(boolean show) {
        if (isShowDetailFragment) adapter.setShowBanner(false);
        else {
            adapter.setShowBanner(show);
            if (show && isSelectFragment) isSelectFragment = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views whose ids are not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_close_banner:
                closeBanner();
                break;
            case R.id.ll_banner:
                showDetailedInfo();
                break;
            case R.id.ibDelayPayment:
                showDelayPaymentDialog();
                break;
            case R.id.llUnlockButton:
                showUnblockDialog();
                break;
            case R.id.ibPayment:
                showPayment();
                break;
            case R.id.ibMap:
                showMap();
                break;
            case R.id.ibSettings:
                showChangeProfileDialog();
                break;
        }
    }


    private void showDetailedInfo() {
        // The flag is set before the activity starts, so any later refresh or banner response
        // keeps the banner hidden.
        isShowDetailFragment = true;
        startActivity(new Intent(getActivity(), DetailedInfoActivity.class));
    }

    private void closeBanner() {
        // The banner is hidden locally at once, without waiting for the presenter call below.
        if(adapter!=null)
            adapter.setShowBanner(false);
        presenter.hideSalesBanner(AbonHelper.getCurrentUserId());
    }

    private void showPayment() {
        MixpanelUtils.sendEventWithUserInfo(R.string.mix_payment_home);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_begin_payment);
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_PAY_SELF);
    }

    private void showMap() {
        MixpanelUtils.sendEvent(R.string.mix_launched_card_payment_points);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_starter_map_of_pins_payment);

        MapActivity.show(getActivity());

    }

    private void showDelayPaymentDialog() {

        MixpanelUtils.sendEventWithUserInfo(R.string.mix_pay_delay);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_request_delay_payment);

        // Cancel only dismisses the dialog; the positive button forwards to requestDelayPayment
        // and so to the presenter.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.delay_payment_text)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.take, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDelayPayment();
                    }
                }).show();
    }

    private void showUnblockDialog() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.unlock_text)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.unlock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestUnlock();
                    }
                }).show();
    }


    private void requestDelayPayment() {
        presenter.activeDeferPay();

    }

    private void requestUnlock() {
        presenter.unlockCurrentUser();
    }

    //region ENGINE
    private void refreshData() {
        // Does nothing while the presenter has not been injected.
        if (presenter == null) return;

        presenter.allDataUpdate();

        // Once the details screen has been opened, each refresh hides the banner again.
        if (isShowDetailFragment && adapter != null)
            adapter.setShowBanner(false);
    }

    public void refreshDataAfterPay() {
        refreshData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        refreshData();
    }


    private void showChangeProfileDialog() {
        new ChangeProfileDialog()
                .setOnChangeListener(new ChangeProfileDialog.IOnChangeListener() {
                    @Override
                    public void onChange() {
                        refreshData();
                    }
                })
                .show(getFragmentManager(), null);
    }

    @Override
    public void onSelect() {
        MixpanelUtils.sendEvent(R.string.mix_pay_screen_opened);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_open_screen);

        // Set before refreshing, so a banner response arriving afterwards sees the screen as just
        // selected.
        isSelectFragment = true;
        refreshData();
    }
    //endregion
    //region Response Handling
    public void setUserServices(List<Service> services) {
        if (adapter != null)
            adapter.setData(services);
        // The refresh indicator stops even when there is no adapter to receive the list.
        setRefreshing(false);
    }

    public void setUserInfo(User user) {
        if (adapter != null)
            adapter.setCurrentUser(user);
    }

    public void onError() {
        setRefreshing(false);
    }

    @Override
    public void onDeselect() {
    }

}

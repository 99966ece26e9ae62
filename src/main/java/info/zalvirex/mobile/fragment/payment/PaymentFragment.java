package info.zalvirex.mobile.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.data.adapter.PaymentPagerAdapter;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment;

import javax.inject.Inject;

/**
 * Стартовый экран раздела оплаты: вкладки "Себе" и "По номеру договора".
 * Диплинк /pay/contract открывает вторую вкладку, остальные - первую.
 */
public class PaymentFragment extends PreloaderZalviRexFragment<IPaymentPresenter> implements IPaymentView {

    private static final String ARG_DEEP_LINK = "ARG_DEEP_LINK";

    @Inject
    IPaymentPresenter presenter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pstsTabs)
    PagerSlidingTabStrip tabs;

    /**
     * The deep link's page is opened only the first time the tabs are built.
     */
    private boolean deepLinkHandled;

    public static PaymentFragment newInstance(@Nullable DeepLink deepLink) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEEP_LINK, deepLink);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The hosting activity must be a PaymentActivity.
     */
    @Override
    public void inject() {
        ((PaymentActivity) getActivity()).getPaymentComponent().inject(this);
    }

    @Override
    public IPaymentPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.add_funds);
    }

    @Nullable
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deepLinkHandled = savedInstanceState != null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
    }

    /**
     * Called by the presenter on every start; the pages are built once per view. Both versions
     * of self payment use the same pages, and the presenter's waiting dialog is closed here.
     */
    @Override
    public void setNewSelfPayment(boolean isNewSelfPayment) {
        hideProcessWaiting();
        if (viewPager == null || viewPager.getAdapter() != null) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        PaymentPagerAdapter adapter = new PaymentPagerAdapter(activity, getChildFragmentManager());
        // A finished payment makes LKFragment refresh the balance when this screen closes.
        adapter.registerPaymentListener(new PaymentWebFragment.OnPaymentListener() {
            @Override
            public void onPaymentDone() {
                activity.setResult(Activity.RESULT_OK);
            }
        });
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);

        if (!deepLinkHandled) {
            deepLinkHandled = true;
            DeepLink deepLink = getArguments() != null
                    ? (DeepLink) getArguments().getParcelable(ARG_DEEP_LINK) : null;
            if (deepLink != null && DeepLink.PAY_CONTRACT.equals(deepLink.getPath())) {
                viewPager.setCurrentItem(PaymentPagerAdapter.PAGE_CONTRACT);
            } else {
                viewPager.setCurrentItem(PaymentPagerAdapter.PAGE_SELF);
            }
        }
    }
}

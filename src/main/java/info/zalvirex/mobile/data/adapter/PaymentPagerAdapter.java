/*
 * Supplies the two payment tabs of a ViewPager: paying for oneself at index 0 and paying by
 * contract at index 1. Each tab has a localized title.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.payment.ContractPaymentFragmentNew;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.fragment.payment.SelfPaymentFragmentNew;

public class PaymentPagerAdapter extends FragmentPagerAdapter {

    public static final int PAGE_SELF = 0;
    public static final int PAGE_CONTRACT = 1;
    public static final int PAGES_COUNT = 2;

    private Context mContext;
    private PaymentWebFragment.OnPaymentListener paymentListener;

    public PaymentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Call this before the pager first asks for page 0, because the listener is passed to the
     * self-payment fragment only at the moment getItem creates it.
     */
    public void registerPaymentListener(PaymentWebFragment.OnPaymentListener onPaymentListener){
        paymentListener = onPaymentListener;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case PAGE_CONTRACT:
                return new ContractPaymentFragmentNew();
            case PAGE_SELF:
                SelfPaymentFragmentNew paymentFragmentNew = new SelfPaymentFragmentNew();
                paymentFragmentNew.setOnPaymentListener(paymentListener);
                return paymentFragmentNew;
        }
        // Positions outside the two pages yield no fragment; getCount keeps the pager at 0 and 1.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case PAGE_CONTRACT:
                return mContext.getString(R.string.pay_by_contract);

            case PAGE_SELF:
                return mContext.getString(R.string.self);
        }
        // Positions outside the two pages have no title.
        return null;
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }
}

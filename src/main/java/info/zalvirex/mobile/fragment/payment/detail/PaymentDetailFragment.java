/*
 * Fragment listing payments in a RecyclerView, with a label for the empty state. make puts a card
 * ID into the arguments bundle, and setCardID can replace it later. The injected presenter feeds
 * batches of PaymentItem into setData, which appends them to the adapter. The presenter comes from
 * PaymentActivity's payment component, so the fragment only works inside that activity.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.ABaseListFragment;
import info.zalvirex.mobile.viper.common.BaseBindParams;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.List;

import javax.inject.Inject;

@Layout(R.layout.fragment_recycle_view)
@BaseBindParams(listId = R.id.rvList)
public class PaymentDetailFragment extends ABaseListFragment {

    private static final String ARG_CARD_ID = "ARG_CARD_ID";
    /**
     * Shown only when the adapter holds no items after data arrives.
     */
    @BindView(R.id.tvNotFoundPayments)
    TextView tvNotFoundPayments;
    @Inject
    IPaymentDetailPresenter presenter;
    private PaymentDetailAdapter adapter;
    /**
     * Null when no argument was given.
     */
    private String cardID;

    public PaymentDetailFragment() {
    }

    /**
     * The ID goes into the arguments so it survives when the system re-creates the fragment.
     */
    public static PaymentDetailFragment make(String card) {
        PaymentDetailFragment result = new PaymentDetailFragment();
        Bundle b = new Bundle();
        b.putString(ARG_CARD_ID, card);
        result.setArguments(b);
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The true flag makes the first row the big item.
        adapter = new PaymentDetailAdapter(this, true);
        setAdapter(adapter);
        Bundle b = getArguments();
        // Read as given; only setCardID strips the value.
        cardID = b != null ? b.getString(ARG_CARD_ID, null) : null;
        initBackToolbar();
        setToolbarTitle(getString(R.string.payments_detail));
    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(title);
    }

    @Override
    public void inject() {
        ((PaymentActivity) getActivity()).getPaymentComponent().inject(this);
    }

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onScrollDown() {
    }

    public void setData(List<PaymentItem> paymentItems) {
        // An empty batch is ignored entirely, so neither the empty-state label nor resetLoaded is
        // touched.
        if (paymentItems.size() == 0) return;
        adapter.addDataSet(paymentItems);
        tvNotFoundPayments.setVisibility(adapter.getDataSet().size() == 0 ? View.VISIBLE : View.GONE);
        resetLoaded();
    }

    /**
     * For example "1234 56**" becomes "123456"; null stays null.
     */
    public void setCardID(String card) {
        // keep digits only
        cardID = card != null ? card.replaceAll("[^\\d]+", "") : card;
    }

    public String getCardID() {
        return cardID;
    }
}

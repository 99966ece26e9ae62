/*
 * Large payment-history row using the history_pay_item_big layout, whose download and send-check
 * clicks pass the item's payment id to the presenter.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.history_pay_item_big)
public class BigPayItemView extends ABasePayItemView {

    public BigPayItemView(@NonNull Fragment context) {
        super(context);
    }

    @OnClick(R.id.llDownloadCheck)
    public void onDownloadClicked() {
        // Needs init to have set paymentItem before the click arrives.
        presenter.downloadCheckClicked(paymentItem.getPayId());
    }

    @OnClick(R.id.llSendCheck)
    public void onSendToEmailClicked() {
        presenter.emailClicked(paymentItem.getPayId());
    }
}

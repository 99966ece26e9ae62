/*
 * A payment history item whose download and send-to-email icons pass the item's payment id to the
 * presenter it inherits from ABasePayItemView. Its binding class attaches these click handlers.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.history_pay_item)
public class MediumPayItemView extends ABasePayItemView {
    public MediumPayItemView(@NonNull Fragment anchor) {
        super(anchor);
    }

    @OnClick(R.id.ivDownload)
    public void onDownloadClicked(){
        presenter.downloadCheckClicked(paymentItem.getPayId());
    }

    @OnClick(R.id.ivSendToEmail)
    public void onSendToEmailClicked(){
        presenter.emailClicked(paymentItem.getPayId());

    }
}

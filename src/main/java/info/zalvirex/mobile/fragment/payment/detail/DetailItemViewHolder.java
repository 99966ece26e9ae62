/*
 * Holder for rows drawn by a MediumPayItemView, handing the view straight to the shared holder
 * base.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import info.zalvirex.mobile.common.view.MediumPayItemView;
import info.zalvirex.mobile.viper.common.AViperViewHolder;

public class DetailItemViewHolder extends AViperViewHolder<MediumPayItemView> {
    public DetailItemViewHolder(MediumPayItemView view) {
        super(view);
    }
}

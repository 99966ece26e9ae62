/*
 * Fragment that shows a single centred message saying card payment is unavailable on this Android
 * version. Its view is built in code, with no layout resource.
 */
package info.zalvirex.mobile.fragment.payment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Заглушка вместо страницы оплаты картой на версиях Android, где она не открывается (ниже 4.4).
 */
public class PaymentDummyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        // Converts 16 dp to pixels: density 2.0 gives 32 px, and density 1.5 gives 24 px. The int
        // cast drops any fraction.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText("Оплата картой недоступна на этой версии Android. Обновите систему или оплатите счёт в личном кабинете на сайте.");
        return textView;
    }
}

/*
 * Abstract base for a payment history row. init fills the bound date, sum, auto-payment and masked
 * card fields from a PaymentItem, and the presenter is injected from the hosting PaymentActivity's
 * payment component. Subclasses supply the layout and click handling, and the presenter calls back
 * through showEmailDialog and getPaymentItem. setHideCardId has to be called before init, because
 * the flag is read only there.
 */
package info.zalvirex.mobile.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.viper.common.AViperView;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

/**
 * Отображение списка сумм платежей
 */

public abstract class ABasePayItemView extends AViperView<IPayItemPresenter> implements IPayItemView {

    @BindView(R.id.tvDate)
    TextView   tvDate;
    @BindView(R.id.tvNumberCard)
    CardTextView tvNumberCard;
    @BindView(R.id.tvSumPay)
    TextView   tvSumPay;
    @BindView(R.id.tvAutoPay)
    TextView   tvAutoPay;

    @Inject
    IPayItemPresenter presenter;

    /**
     * Formats the item date as a two-digit day, two-digit month and four-digit year separated by
     * dots.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

    protected PaymentItem paymentItem;
    private boolean isHideCardId;

    public ABasePayItemView(@NonNull Activity context) {
        super(context);
    }

    public ABasePayItemView(@NonNull Context context) {
        super(context);
    }

    public ABasePayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ABasePayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ABasePayItemView(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override
    public IPayItemPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        Activity activity = getActivity();
        // Without an activity no injection happens and presenter stays null; with one, the
        // activity is cast to PaymentActivity, so this view expects that host.
        if (activity != null) {
            ((PaymentActivity) activity).getPaymentComponent().inject(this);
        }
    }

    /**
     * Инициализация данных
     *
     * @param item {@link PaymentItem}
     */
    public void init(PaymentItem item) {
        this.paymentItem = item;
        // The item is stored even when null, so getPaymentItem reflects the last call; a null item
        // leaves the shown fields untouched.
        if (item == null) {
            return;
        }
        if (item.getDate() != null) {
            tvDate.setText(format.format(item.getDate()));
        }
        // Drops a fraction made only of zeros: a text form of 150.0 shows as "150 ₽", while 150.5
        // stays "150.5 ₽".
        String sum = String.valueOf(item.getMoney()).replaceAll("\\.[0]+$", "") + " ₽";
        tvSumPay.setText(sum);
        tvAutoPay.setVisibility(item.isAutoPayment() ? VISIBLE : GONE);
        tvNumberCard.setTypeItem(1);
        tvNumberCard.setText(item.getMaskedCardId());
        // The flag is applied only here, so changing it later needs another init call.
        tvNumberCard.setVisibility(isHideCardId ? GONE : VISIBLE);
    }

    /**
     * Задаёт, нужно ли скрывать номер карты
     *
     * @param hideCardId {@code true}, чтобы скрыть номер карты
     */
    public void setHideCardId(boolean hideCardId) {
        isHideCardId = hideCardId;
    }

    @Override
    public void showEmailDialog(final String email, final boolean isAutoInserted) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.email_input);

        // The fragment's view is passed only for layout parameters (attachToRoot is false), so
        // this needs a view built from a fragment.
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.email_input, (ViewGroup) getFragment().getView(), false);
        final EditText input = (EditText) promptView.findViewById(R.id.input);
        input.setText(email);
        // Puts the cursor at the end of the prefilled address.
        input.setSelection(input.getText().length());
        builder.setView(promptView);
        builder.setPositiveButton(R.string.ma_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputText = input.getText().toString().trim();
                // The second argument is true when the user edited the address or when it was
                // filled in automatically.
                presenter.sendCheckToEmail(inputText, !email.equals(inputText) || isAutoInserted);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.ma_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public PaymentItem getPaymentItem() {
        return paymentItem;
    }
}

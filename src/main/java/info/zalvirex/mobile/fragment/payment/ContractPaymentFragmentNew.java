/*
 * Two-step flow: findContract parses the number and asks ContractPaymentPresenter, which answers
 * through successRequestPayment or failRequestPayment. Only a found Payment, kept in the payment
 * field, shows the sum panel and lets pay proceed. Between the request and its answer the find
 * button is disabled and a waiting indicator is shown. pay checks the sum and opens
 * PaymentWebFragment with that sum plus the contract id and number.
 */
package info.zalvirex.mobile.fragment.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.Payment;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Вкладка "По номеру договора": поиск абонента по номеру договора и оплата его счёта картой
 * на странице оплаты (PaymentWebFragment, new_rbs_pay с id_abon_receiver и dog_num).
 */
@Layout(R.layout.fragment_contract_payment)
public class ContractPaymentFragmentNew extends KT_ZalviRexFragment<ContractPaymentPresenter> {

    @Inject
    ContractPaymentPresenter presenter;

    private EditText etContractNumber;
    private Button btnFindContract;
    private LinearLayout llContractPayment;
    private TextView tvContractInfo;
    private EditText etPay;
    /**
     * Last subscriber found; it stays null until a lookup succeeds, which turns pay into a no-op.
     */
    private Payment payment;

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    public ContractPaymentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContractNumber = view.findViewById(R.id.etContractNumber);
        btnFindContract = view.findViewById(R.id.btnFindContract);
        llContractPayment = view.findViewById(R.id.llContractPayment);
        tvContractInfo = view.findViewById(R.id.tvContractInfo);
        etPay = view.findViewById(R.id.etPay);

        btnFindContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContract();
            }
        });
        etContractNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findContract();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void findContract() {
        int contractNumber;
        try {
            // Only whole numbers that fit an int pass. "12a" or a value above 2147483647 throws
            // NumberFormatException and shows the field error without sending any request.
            contractNumber = Integer.parseInt(etContractNumber.getText().toString().trim());
        } catch (NumberFormatException e) {
            etContractNumber.setError("Введите номер договора");
            return;
        }
        // The previous result is cleared first, so a slow or failed new lookup cannot leave an old
        // contract payable.
        payment = null;
        llContractPayment.setVisibility(View.GONE);
        // Disabled until the presenter answers to prevent parallel lookups; both callbacks
        // re-enable it.
        btnFindContract.setEnabled(false);
        showProcessWaiting();
        presenter.getPaymentByContractNum(contractNumber);
    }

    /**
     * Shows the subscriber found for the contract and prefills the sum to pay.
     */
    public void successRequestPayment(@Nullable Payment payment) {
        hideProcessWaiting();
        btnFindContract.setEnabled(true);
        // A null result is handled exactly like a not-found answer.
        if (payment == null) {
            failRequestPayment();
            return;
        }
        this.payment = payment;
        // The name line is added only when a name is present, giving "<name>\n<contract> № N" in
        // that case and a single contract line otherwise.
        String name = TextUtils.isEmpty(payment.getContractUserName()) ? "" : payment.getContractUserName() + "\n";
        tvContractInfo.setText(name + getString(R.string.contract) + " № " + payment.getContractNumber());
        float money = payment.getContractMoney();
        // Locale.US forces a dot separator, so 1234.5 is shown as "1234.50". Zero or a negative
        // amount leaves the field empty for the user to fill.
        etPay.setText(money > 0 ? String.format(Locale.US, "%.2f", money) : "");
        llContractPayment.setVisibility(View.VISIBLE);
    }

    public void failRequestPayment() {
        hideProcessWaiting();
        btnFindContract.setEnabled(true);
        payment = null;
        llContractPayment.setVisibility(View.GONE);
        showToast("Договор не найден");
    }

    private void pay() {
        // With no found contract there is nothing to pay for, so the click is ignored.
        if (payment == null) {
            return;
        }
        float sum;
        try {
            // A comma decimal is accepted, so "150,5" becomes 150.5, and unparseable text becomes
            // 0. The check below lets 1 and 14999.99 through and rejects 0, 0.5 and 15000.
            sum = Float.parseFloat(etPay.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            sum = 0f;
        }
        // Same limits as the self payment page.
        if (sum < 1f || sum >= 15000) {
            showToast(getString(R.string.dialog_message_payment_limit));
            return;
        }
        // The analytics event is sent before navigation and is tagged with the contract number.
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_begin_payment,
                R.string.appmetrica_payment_contract_payment, String.valueOf(payment.getContractNumber()));
        // The payment page receives only the sum, contract id and contract number, and replaces
        // this fragment under the tag "ContractPaymentFragmentNew".
        replaceFragment(PaymentWebFragment.getInstance(sum, payment.getContractId(), payment.getContractNumber()),
                "ContractPaymentFragmentNew");
    }
}

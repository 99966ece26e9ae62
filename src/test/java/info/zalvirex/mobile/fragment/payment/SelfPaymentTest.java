/*
 * Tests PaymentActivity against the stub REST server for a signed-in payer. open() waits until the
 * self tab shows the bound card ending 1234. The first test pays 500 from that card and expects
 * the activity to finish with RESULT_OK, the balance up by 500 and one more rbs_pay call. The
 * second enters an over-limit sum and expects a dialog, no call and no change in balance. The
 * third pays 200 to another contract through the hosted page in the WebView, with the card
 * submitted by PaymentJkhTest.submitCard, and only the receiving contract is credited. payCalls
 * filters the request log for rbs_pay.
 */
package info.zalvirex.mobile.fragment.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhTest;

import stubs.rest.RestModel;

/**
 * A signed-in user tops up the account from the bound card; the server credits it and the screen closes with
 * RESULT_OK. Paying another subscriber's contract goes through the hosted page and credits that contract.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfPaymentTest {

    /**
     * The signed-in payer whose bound card and balance the tests use.
     */
    private static final int ABON = 200101;
    /** Петрова, contract 70102. */
    private static final int PETROVA = 200102;

    @Test
    public void topsUpFromBoundCard() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        // Read before paying, so the check after the payment compares against the balance the stub
        // held at the start.
        double before = AppHost.REST.account(ABON).balance;

        Activity activity = open();
        EditText etPay = activity.findViewById(R.id.etPay);
        // Clearing first means the field holds exactly the sum typed next, whatever open() left in
        // it.
        etPay.setText("");
        etPay.setText("500");
        // A snapshot of the rbs_pay calls before the click, so the check afterwards counts only
        // the new one.
        List<String> payCalls = payCalls();

        activity.findViewById(R.id.btnPay).performClick();
        // The payment is done once the activity is finishing; its result code is read after that.
        AppHost.waitFor(activity::isFinishing, 15000);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.payment_in_work), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 500, AppHost.REST.account(ABON).balance, 0.001);
        List<String> after = payCalls();
        // Exactly one rbs_pay call was added by the click.
        assertEquals(payCalls.size() + 1, after.size());
        assertTrue(after.get(after.size() - 1), after.get(after.size() - 1).contains("rbs_pay"));
    }

    @Test
    public void sumOverLimitIsNotSent() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        double before = AppHost.REST.account(ABON).balance;

        Activity activity = open();
        EditText etPay = activity.findViewById(R.id.etPay);
        etPay.setText("");
        // 15000 is taken as above the payment limit; the dialog's message confirms which check
        // stopped it.
        etPay.setText("15000");
        int calls = payCalls().size();

        activity.findViewById(R.id.btnPay).performClick();
        AppHost.waitFor(() -> true, 500);

        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_message_payment_limit),
                ((TextView) dialog.findViewById(R.id.ad_message_text)).getText().toString());
        // The count of rbs_pay calls and the balance are both unchanged, so nothing reached the
        // server.
        assertEquals(calls, payCalls().size());
        assertEquals(before, AppHost.REST.account(ABON).balance, 0.001);
    }

    @Test
    public void paysAnotherContractOnHostedPage() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        double payerBefore = AppHost.REST.account(ABON).balance;
        double receiverBefore = AppHost.REST.account(PETROVA).balance;

        // the "По номеру договора" tab: the contract of another subscriber is found, 200 is paid
        Activity activity = open();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.pstsTabs)).getChildAt(0)).getChildAt(1).performClick();
        // The contract field belongs to PaymentFragment on the contract tab that was just clicked.
        EditText contract = AppHost.fragmentView(activity, PaymentFragment.class, R.id.etContractNumber);
        View page = (View) contract.getParent(); // the tab's page: the self tab has an etPay and a btnPay too
        contract.setText("70102");
        page.findViewById(R.id.btnFindContract).performClick();
        TextView info = page.findViewById(R.id.tvContractInfo);
        // The contract counts as found once its info text names № 70102.
        AppHost.waitFor(() -> info.getText().toString().contains("№ 70102"), 15000);
        ((EditText) page.findViewById(R.id.etPay)).setText("200");
        page.findViewById(R.id.btnPay).performClick();

        // the hosted page opens in the WebView; the user pays there by card, and the page sends it back
        WebView web = AppHost.fragmentView(activity, PaymentWebFragment.class, R.id.frBrowser);
        // Waits until the WebView has been asked to load a URL.
        AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 15000);
        RestModel.Order order = AppHost.REST.lastOrder();
        // The loaded URL must be the stub's pay/ page for the order most recently created in the
        // stub.
        assertEquals(AppHost.REST.baseUrl() + "pay/" + order.key, shadowOf(web).getLastLoadedUrl());
        // submitCard pays on that page with the test card number; the URL it returns is then
        // handed to the WebView client.
        String back = PaymentJkhTest.submitCard(shadowOf(web).getLastLoadedUrl(), "4111111111111111");
        // The WebView does not run the page under Robolectric, so the test calls onPageFinished
        // itself with the returned URL for the client to act on.
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        AppHost.waitFor(() -> activity.getString(R.string.pay_done).equals(ShadowToast.getTextOfLatestToast()), 15000);

        // The receiving contract gains 200 while the payer's balance is unchanged, since the card
        // on the page paid and not the payer's account.
        assertEquals(receiverBefore + 200, AppHost.REST.account(PETROVA).balance, 0.001);
        assertEquals(payerBefore, AppHost.REST.account(ABON).balance, 0.001);
    }

    /** PaymentActivity as LKFragment.showPayment starts it, with the bound card shown on the self tab. */
    private static Activity open() {
        // The intent carries no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        Activity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        AppHost.waitFor(() -> {
            TextView card = activity.findViewById(R.id.tvCardID);
            return activity.findViewById(R.id.btnPay) != null && card != null
                    && card.getText().toString().contains("1234")
                    && activity.findViewById(R.id.llCardManagerContainer).getVisibility() == View.VISIBLE;
        }, 15000);
        return activity;
    }

    /**
     * Returns every logged request containing rbs_pay, in log order; an empty list when there is
     * none.
     */
    private static List<String> payCalls() {
        List<String> out = new ArrayList<>();
        for (String r : AppHost.REST.requests()) {
            if (r.contains("rbs_pay")) {
                out.add(r);
            }
        }
        return out;
    }
}

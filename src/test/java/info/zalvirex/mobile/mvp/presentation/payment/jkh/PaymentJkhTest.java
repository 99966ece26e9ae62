/*
 * Drives PaymentJkhActivity through a utility-bill payment against AppHost's REST server. The
 * screen opens from an intent that carries a phone and the sum with and without commission, and
 * Pay stays disabled until the offer box is checked. Pressing Pay is expected to request
 * widgets/payment_page and load the new order's hosted page in the WebView. submitCard acts as the
 * payer with plain HttpURLConnection calls. The redirect it returns is passed to the WebView
 * client's onPageFinished, which must lead to a GET widgets/payment_status and then to a success
 * dialog or a failure alert. Helpers poll with AppHost.waitFor for up to 15 seconds.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.rallerel.eac.maskededittext.MaskedEditText;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import stubs.rest.RestModel;

/**
 * From the utility-bill banner a signed-in user pays the bill for a phone on the bank's hosted page;
 * the app checks the order's status with the server, shows the success and sends the check to the e-mail
 * the user gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJkhTest {

    /**
     * ABON is used both to sign in and to read the account's jkhMoney; PAYER is the full number
     * the order must carry.
     */
    private static final int ABON = 200101;
    private static final String PAYER = "79235550011";

    @Test
    public void paysBillOnHostedPageAndMailsCheck() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        Activity activity = open();

        TextView commission = activity.findViewById(R.id.tvCommission);
        // The total comes from the extras built in open(); replacing a decimal comma makes the
        // check independent of the locale's separator.
        assertEquals("Итого с комиссией: 3485.31 р.", commission.getText().toString().replace(',', '.'));
        Button pay = activity.findViewById(R.id.btnPay);
        assertFalse(pay.isEnabled()); // the offer is not accepted yet

        EditText phone = activity.findViewById(R.id.metPhone);
        // The field is cleared and then given PAYER without its first digit, yet the order must
        // carry all of PAYER, so that digit has to come from the field or the activity.
        phone.setText("");
        phone.setText(PAYER.substring(1));
        ((CheckBox) activity.findViewById(R.id.box)).setChecked(true);
        // The phone is already filled in, so checking the offer box is the step that enables Pay.
        assertTrue(pay.isEnabled());
        pay.performClick();

        RestModel.Order order = pageOrder(activity);
        assertEquals(RestModel.Order.Kind.JKH, order.kind);
        assertEquals(PAYER, order.phone);
        assertEquals(3485.31, order.money, 0.001);
        // The container is expected to become visible for the hosted page; the failure test checks
        // that it is GONE again afterwards.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flWebviewContainer).getVisibility());

        // the user fills in the card on the hosted page; the bank sends the browser back with the order number
        String back = submitCard(AppHost.REST.baseUrl() + "pay/" + order.key, "4111111111111111");
        // Passing back as the message puts the actual redirect into the failure report.
        assertTrue(back, back.contains("pay_done?orderId=" + order.number));
        // order is the server's own record, so it already shows PAID after the card is submitted,
        // before the app has checked the status.
        assertEquals(RestModel.Order.State.PAID, order.state);
        WebView webView = activity.findViewById(R.id.wvPayment);
        // Robolectric does not fetch pages, so the app's WebViewClient is called with the redirect
        // URL, as the browser would call it when it arrives there.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, back);

        DialogFragment success = successDialog(activity);
        View content = success.getView();
        // The status request must name both the order number and the phone that was typed in.
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.startsWith("GET widgets/payment_status")
                && r.contains("pay_code=" + order.number) && r.contains("phone=" + PAYER)));
        assertEquals(activity.getString(R.string.pay_success), ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());

        // The count is taken before sending, so the wait below only accepts a mail that is sent
        // afterwards.
        int mails = AppHost.REST.sentMail().size();
        // With text null, the first EditText in the dialog's tree is taken as the address field.
        EditText email = find(content, EditText.class, null);
        email.setText("ivanov@mail.example");
        find(content, Button.class, activity.getString(R.string.ma_send)).performClick();

        // The activity must be finishing and the mail count must have grown; waiting for only one
        // condition could return before the other holds.
        AppHost.waitFor(() -> activity.isFinishing() && AppHost.REST.sentMail().size() > mails, 15000);
        assertEquals("Спасибо за ваш платеж\nПриходите еще :)", ShadowToast.getTextOfLatestToast());
        List<RestModel.Mail> sent = AppHost.REST.sentMail();
        RestModel.Mail mail = sent.get(sent.size() - 1);
        assertEquals("ivanov@mail.example", mail.to);
        // The subject ends with the order number that the server assigned.
        assertEquals("Оплата ЖКХ, заказ №" + order.number, mail.subject);
    }

    @Test
    public void declinedCardShowsFailure() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        Activity activity = open();

        ((CheckBox) activity.findViewById(R.id.box)).setChecked(true);
        activity.findViewById(R.id.btnPay).performClick();
        RestModel.Order order = pageOrder(activity);
        assertEquals("79131234567", order.phone); // the phone the banner gave

        // The fail redirect checked below shows that the server declines this card number.
        String back = submitCard(AppHost.REST.baseUrl() + "pay/" + order.key, "4000000000000002");
        assertTrue(back, back.contains("pay_fail?orderId=" + order.number));
        WebView webView = activity.findViewById(R.id.wvPayment);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, back);

        // the status check's progress dialog comes first, then the failure
        AppHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The progress dialog is also a dialog, but its text differs, so polling continues
            // until the latest dialog is showing pay_failed.
            return d != null && d.isShowing() && d.findViewById(android.R.id.message) instanceof TextView
                    && activity.getString(R.string.pay_failed).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }, 15000);
        // After the failure the WebView is hidden, the form is shown again and the activity stays
        // open.
        assertEquals(View.GONE, activity.findViewById(R.id.flWebviewContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nsvContainer).getVisibility());
        assertEquals(RestModel.Order.State.DECLINED, order.state);
        assertFalse(activity.isFinishing());
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.startsWith("GET widgets/payment_status")
                && r.contains("pay_code=" + order.number)));
    }

    /** A profile without a phone keeps it as "" (Extensions.kt): the banner passes it, and the screen opens with the field empty. */
    @Test
    public void emptyPhoneFromBannerLeavesFieldEmpty() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentJkhActivity.class);
        // The phone is passed as an empty string, not left out, so the key is present.
        intent.putExtra("phone_key", "");
        intent.putExtra("jkh_money", 100f);
        intent.putExtra("jkh_money_commission", 1f);
        Activity activity = Robolectric.buildActivity(PaymentJkhActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        // getUnmaskedText returns only the entered digits, so an empty result means no digit was
        // filled in.
        assertEquals("", ((MaskedEditText) activity.findViewById(R.id.metPhone)).getUnmaskedText());
        assertFalse(activity.findViewById(R.id.btnPay).isEnabled());
    }

    /** PaymentJkhActivity with the intent NewsListFragment.goToLink builds from the bill banner's params. */
    private static Activity open() {
        RestModel.Account account = AppHost.REST.account(ABON);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentJkhActivity.class);
        intent.putExtra("phone_key", "79131234567");
        intent.putExtra("jkh_money", (float) account.jkhMoney);
        // The commission is one hundredth of the rounded sum. For example, 3450.80 rounds to 3451
        // (a long, cast to float), and 3451 / 100f gives 34.51.
        intent.putExtra("jkh_money_commission", (float) Math.round(account.jkhMoney) / 100f);
        return Robolectric.buildActivity(PaymentJkhActivity.class, intent).setup().get();
    }

    /** The order that widgets/payment_page made, once the WebView was told to load its hosted page. */
    private static RestModel.Order pageOrder(Activity activity) {
        WebView webView = activity.findViewById(R.id.wvPayment);
        // The order is created by a network call before the page loads, so the test polls until
        // the shadow's last URL points at the hosted page.
        AppHost.waitFor(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            return url != null && url.startsWith(AppHost.REST.baseUrl() + "pay/");
        }, 15000);
        RestModel.Order order = AppHost.REST.lastOrder();
        // The URL the WebView loaded must use lastOrder's key, which ties the page to the order
        // that this request created.
        assertEquals(AppHost.REST.baseUrl() + "pay/" + order.key, shadowOf(webView).getLastLoadedUrl());
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.startsWith("GET widgets/payment_page")));
        return order;
    }

    /** What the payer does in the WebView: opens the hosted form and sends the card; returns where the bank redirects. */
    public static String submitCard(String pageUrl, String pan) throws Exception {
        // The GET fetches the form as a browser would; buttonPayment in the body shows that the
        // hosted form was served.
        HttpURLConnection get = (HttpURLConnection) new URL(pageUrl).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(read(get.getInputStream()).contains("buttonPayment"));

        HttpURLConnection post = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the Location header with the return URL can be read.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // exp is URL-encoded because a slash is reserved in form data: 12/30 is sent as 12%2F30.
        String form = "pan=" + pan + "&exp=" + URLEncoder.encode("12/30", "UTF-8") + "&cvc=123&action=pay";
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Integer division accepts any 3xx status: 302 / 100 and 303 / 100 are both 3.
        assertEquals(3, post.getResponseCode() / 100);
        String location = post.getHeaderField("Location");
        assertNotNull(location);
        return location;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream; the > 0 test also stops on 0, which a blocking
        // read returns only for an empty buffer.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static DialogFragment successDialog(Activity activity) {
        // A one-element array lets the lambda store its result, because lambdas can capture only
        // effectively final locals.
        final DialogFragment[] found = new DialogFragment[1];
        AppHost.waitFor(() -> {
            // The fragment is looked up by the tag under which the activity adds it; getView is
            // also checked because it stays null until the fragment's view is created.
            found[0] = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("Send email for last payment");
            return found[0] != null && found[0].getView() != null;
        }, 15000);
        return found[0];
    }

    /**
     * Searches depth-first and returns the first view of the given type whose text equals text, or
     * any view of that type when text is null; a non-null text casts to TextView, so it suits only
     * TextView types.
     */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

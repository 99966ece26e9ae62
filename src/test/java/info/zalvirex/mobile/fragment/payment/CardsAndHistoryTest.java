/*
 * Signs in to accounts held by the stub REST server and opens PaymentActivity through open(),
 * which waits until the self tab shows a card with the given digits. The first test goes to the
 * card manager, switches auto-pay on and deletes the card. The second opens the payment history
 * and mails the newest receipt to an address typed into the app's dialog. Each test checks both
 * the screen and the stub's own model: RestModel cards, payments and sent mail. askForAddress
 * answers the GET_ACCOUNTS request by hand, and lastRequest picks the newest logged call to a
 * given method.
 */
package info.zalvirex.mobile.fragment.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.view.UserCardItemView;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailFragment;
import info.zalvirex.mobile.profile.ProfileHelper;

import stubs.rest.RestModel;

/**
 * Self-payment, the parts past the top-up: the card manager (auto-pay switch, card deletion) and the payment
 * history with a receipt sent by e-mail, both reached from the self-payment screen of PaymentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsAndHistoryTest {

    /** Сидоров: one bound card (5002, *9876) with auto-pay off. */
    private static final int SIDOROV = 200103;
    /** Иванов: four payments, the newest 580 ₽ five days ago. */
    private static final int IVANOV = 200101;

    /**
     * The stub gives SIDOROV one card with auto-pay off, which the test asserts before opening the
     * screen.
     */
    @Test
    public void cardManagerSwitchesAutoPayOnAndDeletesCard() {
        AppHost.start();
        AppHost.signIn(SIDOROV, "79611112233");
        // The test keeps this reference and reads autopay from it again after the switch, so it
        // relies on the stub changing the card in place.
        RestModel.Card card = AppHost.REST.account(SIDOROV).cards.get(0);
        assertFalse(card.autopay);

        // 9876 are the last digits of SIDOROV's card; open() waits until the self tab shows them.
        Activity activity = open("9876");
        activity.findViewById(R.id.rlCardManager).performClick();

        ViewPager pager = AppHost.fragmentView(activity, CardManagerFragment.class, R.id.vpCards);
        // Each poll lays out the whole window, because ViewPager adds its page views only during
        // measure and layout; exactly one page is expected, one per card.
        AppHost.waitFor(() -> {
            AppHost.layout(activity.getWindow().getDecorView());
            return pager.getChildCount() == 1;
        }, 15000);
        UserCardItemView cardView = (UserCardItemView) pager.getChildAt(0);
        // The first argument is the failure message, so a miss prints every text on the screen.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(cardView).toString().contains("9876"));
        assertTrue(AppHost.texts(activity).contains("1 карта"));
        Switch autoPay = cardView.findViewById(R.id.swAutoPaymentActive);
        assertFalse(autoPay.isChecked());

        // performClick on a Switch toggles it and fires its listener; the toast is the sign that
        // the server call has come back.
        autoPay.performClick();
        AppHost.waitFor(() -> "Автоплатеж по карте активен".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertTrue(card.autopay);
        assertTrue(autoPay.isChecked());
        // The logged line starts with the HTTP method, so this requires that the status change
        // went out as a POST.
        assertTrue(lastRequest("set_binding_status").startsWith("POST"));

        cardView.findViewById(R.id.btnDeleteCard).performClick();
        // Deletion asks for confirmation first; the positive button of that dialog confirms it.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast is awaited before the checks, so the stub's list and the views are
        // read after the app has handled the answer.
        AppHost.waitFor(() -> "Карта успешно удалена".equals(ShadowToast.getTextOfLatestToast()), 15000);

        // The stub's card list must be empty, and the screen must switch to its no-cards text with
        // the card container gone.
        assertTrue(AppHost.REST.account(SIDOROV).cards.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotCards).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlCardsContainer).getVisibility());
    }

    @Test
    public void historyListsPaymentsAndMailsReceipt() {
        AppHost.start();
        AppHost.signIn(IVANOV, "79131234567");
        // Finds the newest payment by date. Only a strictly later date replaces the candidate, so
        // on a tie the earlier entry in the list is kept. The account needs at least one payment,
        // otherwise newest stays null.
        RestModel.PaymentRec newest = null;
        for (RestModel.PaymentRec p : AppHost.REST.account(IVANOV).payments) {
            if (newest == null || p.date.after(newest.date)) newest = p;
        }
        // money is a double, hence the 0.001 tolerance.
        assertEquals(580, newest.money, 0.001);
        // The mail count is taken before the test acts, so the later check asks for exactly one
        // new mail whatever earlier tests sent.
        int mails = AppHost.REST.sentMail().size();

        Activity activity = open("1234");
        activity.findViewById(R.id.rlHistoryPayments).performClick();

        RecyclerView list = AppHost.fragmentView(activity, PaymentDetailFragment.class, R.id.rvList);
        // Four rows are expected, one per payment of the account.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 15000);
        List<String> shown = AppHost.texts(list);
        // indexOf returns -1 for a missing text, hence the >= 0 check; 580 ₽ must come before 150
        // ₽, so the newest payment is listed first.
        assertTrue(shown.toString(), shown.indexOf("580 ₽") >= 0 && shown.indexOf("580 ₽") < shown.indexOf("150 ₽"));
        assertTrue(shown.toString(), shown.contains("700 ₽"));
        assertTrue(shown.toString(), shown.contains("•••• 1234")); // the card of the card payments

        // The newest payment (the big first row): "send the receipt by e-mail". The profile has no address,
        // so the app asks for the device accounts; the system grants it, and there is no account on the phone.
        // The user closes the address dialog at first; asked again, the app asks for the address again.
        AlertDialog dialog = askForAddress(activity, list);
        // The negative button closes the dialog without sending anything; asking again must raise
        // the dialog anew.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog = askForAddress(activity, list);
        EditText input = dialog.findViewById(R.id.input);
        // The reopened dialog starts empty, so nothing was kept from the closed one.
        assertEquals("", input.getText().toString());
        input.setText("ivan.check@mail.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "Чек отправлен".equals(ShadowToast.getTextOfLatestToast()), 15000);

        List<RestModel.Mail> sent = AppHost.REST.sentMail();
        // Exactly one mail was added, and it is the last one in the stub's list.
        assertEquals(mails + 1, sent.size());
        RestModel.Mail mail = sent.get(sent.size() - 1);
        assertEquals("ivan.check@mail.example", mail.to);
        // The subject carries the newest payment's id, which ties the receipt to that payment.
        assertTrue(mail.subject, mail.subject.contains("№" + newest.id));
        // The typed address is kept in the profile for the next receipt.
        assertEquals("ivan.check@mail.example", ProfileHelper.getCurrentUser().getEmail());
    }

    /** "Send the receipt by e-mail" on the newest payment, the accounts permission granted: the address dialog. */
    private static AlertDialog askForAddress(Activity activity, RecyclerView list) {
        // Keeps the dialog that was latest before the click, so the wait can tell a new dialog
        // from an old one by reference.
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 0 is the big first row, the newest payment.
        list.getChildAt(0).findViewById(R.id.llSendCheck).performClick();
        // The shadow records the permission request but answers nothing, so the test grants the
        // permission in the shadow application and then calls onRequestPermissionsResult itself
        // with the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits for a new, showing android.app.AlertDialog; the card deletion uses the
        // support-library AlertDialog instead.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** PaymentActivity as LKFragment.showPayment starts it, once the self tab shows the bound card. */
    private static Activity open(String cardDigits) {
        // The intent carries no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        Activity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The screen counts as ready when the card manager row exists, the card id shows the given
        // digits and the card container is visible.
        AppHost.waitFor(() -> {
            android.widget.TextView card = activity.findViewById(R.id.tvCardID);
            return activity.findViewById(R.id.rlCardManager) != null && card != null
                    && card.getText().toString().contains(cardDigits)
                    && activity.findViewById(R.id.llCardManagerContainer).getVisibility() == View.VISIBLE;
        }, 15000);
        return activity;
    }

    /**
     * Scans the whole log and keeps the last match; with no match it returns "", so a startsWith
     * check on it fails rather than throwing.
     */
    private static String lastRequest(String method) {
        String last = "";
        for (String r : AppHost.REST.requests()) {
            if (r.contains(method)) last = r;
        }
        return last;
    }
}

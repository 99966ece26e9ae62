package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.data.adapter.PaymentPagerAdapter;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.fragment.payment.PaymentFragment;
import info.zalvirex.mobile.services.fcm.FCMService;

/**
 * Deep links, the "mixpanel" push: the notification's back stack opens the screen the link names —
 * a tab of the main screen (/profile) or a separate screen on top of it (/pay/contract) — as does a link
 * from outside the app; a link that meets a forced re-login is kept until the user is signed in again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final int ABON = 200101;
    private static final String PHONE = "79131234567";

    @Test
    public void mixpanelPushOpensTabOrScreenOfItsLink() {
        AppHost.start();
        AppHost.signIn(ABON, PHONE);

        // /profile: the main screen, switched to the profile tab (it opens on support otherwise)
        Intent[] stack = tapPush("/profile", "Заполните профиль и получите бонус");
        assertEquals(1, stack.length);
        Activity main = launch(stack[0]);
        assertEquals(MainActivity.class, main.getClass());
        ViewPager tabs = main.findViewById(R.id.viewPager);
        assertEquals(MainPageAdapter.Page.PROFILE.ordinal(), tabs.getCurrentItem());

        // /pay/contract: the payment screen over the main one, on its contract tab
        stack = tapPush("/pay/contract", "Оплатите договор без комиссии");
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(PaymentPagerAdapter.PAGE_CONTRACT, paymentPage(launch(stack[1])));
    }

    /** A link from outside (a browser, another app) as a VIEW intent: the system finds its screen by the manifest's filters. */
    @Test
    public void outsideLinkOpensTabOrScreenOfItsPath() {
        AppHost.start();
        AppHost.signIn(ABON, PHONE);
        Activity main = launch(outsideLink("/cabinet"));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(MainPageAdapter.Page.LK.ordinal(), ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(PaymentPagerAdapter.PAGE_CONTRACT, paymentPage(launch(outsideLink("/pay/contract"))));
    }

    @Test
    public void linkSurvivesForcedSignIn() {
        AppHost.start(); // nobody is signed in on this phone any more

        // the main screen is opened with a link (as a notification or the launch screen open it)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(DeepLink.class.getCanonicalName(), new DeepLink("/profile", "", DeepLink.TYPE_MIXPANEL));
        Activity main = launch(intent);
        assertTrue(main.isFinishing());

        // it sends the user to sign in again, and says why
        Activity auth = AppHost.follow(main, 10000);
        assertEquals(AuthActivityJoin.class, auth.getClass());
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Мы вас не узнаём! Войдите в приложение заново, пожалуйста.", message.getText().toString());

        // the user signs in, which ends as the code check does: AuthActivityJoin.Make
        AppHost.signIn(ABON, PHONE);
        AuthActivityJoin.Make(auth);
        Activity again = AppHost.follow(auth, 10000);
        assertEquals(AuthActivityJoin.class, again.getClass());

        // the main screen it forwards to opens on the kept link
        Intent next;
        do {
            next = shadowOf(again).getNextStartedActivity();
            assertNotNull("the main screen was not started", next);
        } while (!MainActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity signedIn = launch(next);
        assertTrue(!signedIn.isFinishing());
        ViewPager tabs = signedIn.findViewById(R.id.viewPager);
        assertEquals(MainPageAdapter.Page.PROFILE.ordinal(), tabs.getCurrentItem());
    }

    /** Delivers a Mixpanel push as FCM does and returns the back stack of the notification the user taps. */
    private static Intent[] tapPush(String path, String text) {
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        data.putString("google.message_id", "0:1500000000000000%abcdef");
        data.putString("type", "mixpanel");
        data.putString("mp_message", text);
        data.putString("deeplink", "{\"path\":\"" + path + "\",\"value\":\"\"}");
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        AppHost.waitFor(() -> true, 0);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(200);
        assertNotNull("no notification", shown);
        assertEquals(text, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        manager.cancel(200);
        return shadowOf(shown.contentIntent).getSavedIntents();
    }

    /** A VIEW intent for the app's link with that path, given the screen that the system resolves it to. */
    private static Intent outsideLink(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("info.zalvirex.mobile://deeplink" + path)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen for " + path, screen);
        return intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
    }

    /** The page that the payment screen opens on, once it has its pages. */
    private static int paymentPage(Activity payment) {
        assertEquals(PaymentActivity.class, payment.getClass());
        ViewPager pages = AppHost.fragmentView(payment, PaymentFragment.class, R.id.viewPager);
        AppHost.waitFor(() -> pages.getAdapter() != null, 15000);
        return pages.getCurrentItem();
    }

    /** The screen an intent names, launched as the system would. */
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            AppHost.waitFor(() -> true, 0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

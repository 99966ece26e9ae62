package info.zalvirex.mobile.data.service.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import org.apache.qpid.server.SystemLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.fragment.auth.SignInTest;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhTest;
import info.zalvirex.mobile.profile.ProfileHelper;
import io.realm.Realm;
import stubs.rest.RestModel;

/**
 * Signing in by login and SMS code leaves an auth try, then an auth success linked to it, in the stats store;
 * a payment on the hosted page adds its try and success. Past the delay the stats go as JSON packets to the stats
 * server's queue; while the server is down they stay stored for the next run.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void signInAndPaymentStatsAreSentPastTheDelay() throws Exception {
        assertEquals(0, stats().size());

        long before = System.currentTimeMillis();
        Activity auth = SignInTest.reachCodeScreen(); // "by login": ivanov's phones, the first one's hidden digits
        List<StatContainerRealm> rows = stats();
        assertEquals(1, rows.size());
        StatContainerRealm attempt = rows.get(0);
        assertEquals(StatContainerRealm.AUTH_TRY, attempt.getType());
        assertEquals(StatContainerRealm.LOGIN, attempt.getAuthType());
        assertTrue(attempt.getIdTry() >= before && attempt.getIdTry() <= System.currentTimeMillis());

        SignInTest.type(auth, R.id.etCode, AppHost.REST.lastSmsCode("79131234567"));
        auth.findViewById(R.id.ibVerify).performClick();
        AppHost.waitFor(() -> stats().size() > 1, 20000);

        rows = stats();
        assertEquals(2, rows.size());
        assertEquals(StatContainerRealm.AUTH_TRY, rows.get(0).getType());
        StatContainerRealm success = rows.get(1);
        assertEquals(StatContainerRealm.AUTH_SUCCESS, success.getType());
        assertEquals(attempt.getIdTry(), success.getIdTry()); // the success names the try it ends
        assertTrue(success.getTimeStamp() >= attempt.getTimeStamp());
        // the rows carry no abon id; the account they belong to is the one now signed in
        assertEquals(200101, ProfileHelper.getCurrentUser().getIdAbon());

        // a top-up from a new card (no card is bound) on the bank's hosted page
        AppHost.REST.account(200101).cards.clear();
        Activity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        AppHost.waitFor(() -> payment.findViewById(R.id.etPay) != null, 15000);
        EditText sum = payment.findViewById(R.id.etPay);
        sum.setText("");
        sum.setText("500");
        payment.findViewById(R.id.btnPay).performClick();
        WebView web = pageView(payment);
        RestModel.Order order = AppHost.REST.lastOrder();
        String back = PaymentJkhTest.submitCard(AppHost.REST.baseUrl() + "pay/" + order.key, "4111111111111111");
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        AppHost.waitFor(() -> stats().size() == 4, 20000);

        // past the delay the stats server is down: the run gives the events back to the store
        Looper sender = sendStatLooper();
        shadowOf(sender).runToNextTask();
        assertEquals(4, stats().size());

        SystemLauncher broker = startStatsServer();
        try {
            shadowOf(sender).runToNextTask();
            assertEquals(0, stats().size());
            assertEquals(Arrays.asList("AUTH_TRY", "AUTH_SUCCESS", "PAYMENT_TRY", "PAYMENT_SUCCESS"), queuedEvents());
        } finally {
            broker.shutdown();
        }
    }

    private static List<StatContainerRealm> stats() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(StatContainerRealm.class).findAll());
        } finally {
            realm.close();
        }
    }

    /** The WebView of the payment screen, once it was told to load the hosted page. */
    private static WebView pageView(Activity payment) {
        final WebView[] web = new WebView[1];
        AppHost.waitFor(() -> (web[0] = PaymentJkhTest.find(payment.getWindow().getDecorView(), WebView.class, null)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 15000);
        return web[0];
    }

    /** StatManagerImpl's own thread. */
    private static Looper sendStatLooper() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Send stat thread")) {
                return looper;
            }
        }
        throw new AssertionError("no stat thread");
    }

    /** Apache Qpid Broker-J in memory, on the loopback port of the setting zalvirex.stats.uri, with the user the app sends. */
    private static SystemLauncher startStatsServer() throws Exception {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("type", "Memory");
        attributes.put("initialConfigurationLocation", StatisticsTest.class.getResource("/stats-broker.json").toExternalForm());
        attributes.put("context", Collections.singletonMap("qpid.amqp_port",
                String.valueOf(URI.create(System.getProperty("zalvirex.stats.uri")).getPort())));
        attributes.put("startupLoggedToSystemOut", false);
        SystemLauncher broker = new SystemLauncher();
        broker.startup(attributes);
        return broker;
    }

    /** The event names in the JSON packets that the queue QueueMPTP holds, in the order they came. */
    private static List<String> queuedEvents() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri(System.getProperty("zalvirex.stats.uri"));
        factory.setUsername("STAT_USERNAME");
        factory.setPassword("STAT_PASSWORD");
        List<String> names = new ArrayList<>();
        try (Connection connection = factory.newConnection()) {
            Channel channel = connection.createChannel();
            for (GetResponse packet; (packet = channel.basicGet("QueueMPTP", true)) != null; ) {
                for (JsonElement event : new JsonParser().parse(new String(packet.getBody(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    names.add(event.getAsJsonObject().get("event_name").getAsString());
                }
            }
        }
        return names;
    }
}

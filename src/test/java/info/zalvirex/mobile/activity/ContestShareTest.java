package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.profile.model.VkProfileRealm;

import io.realm.Realm;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import stubs.xmpp.ChatWorld;

/**
 * J16: in the chat of an appeal, a subscriber with a VK profile gets the contest's "share" item
 * (get_share_url), the app asks is_shared for the profile, and a tap reposts the link on VK's wall.
 * VK's API (wall.repost at https://api.vk.com) is outside and not rebuilt; the test plays it where
 * the served SDK meets the network (its HTTPS connection, tunnelled to loopback). The app then reports
 * the repost to shared_finally and says so. A profile the server counted already is not sent to VK.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestShareTest {

    private final List<URI> outside = new CopyOnWriteArrayList<>();

    @Test
    public void shareItemRepostsOnVkAndReportsTheRepost() throws Exception {
        int abon = 200102;
        ChatActivity chat = openTicketChat(abon, "79039876543", "5550102");
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        ProxySelector system = ProxySelector.getDefault();
        try (VkApiEdge vk = new VkApiEdge()) {
            keepOutsideOnLoopback(vk.port());
            // the edge's certificate is the stand-ins' one (trusted by the JVM), not api.vk.com's
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "api.vk.com".equals(host) || verifier.verify(host, session));
            MenuItem share = waitForShareItem(chat, "social_id=5550102");

            ((Toolbar) chat.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(share.getItemId(), 0);

            AppHost.waitFor(() -> chat.getString(R.string.success_share).equals(ShadowToast.getTextOfLatestToast()), 20000);
            String repost = vk.calls.stream().filter(c -> c.startsWith("POST /method/wall.repost")).findFirst().orElse(null);
            assertTrue(vk.calls.toString(), repost != null && repost.contains("object=wall-100200300_17")
                    && repost.contains("access_token=vk-token-" + abon));
            assertTrue(AppHost.REST.requests().toString(), AppHost.REST.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("shared_finally")));
            assertEquals(Collections.singletonList("5550102"), AppHost.REST.account(abon).sharedSocialIds);
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
            ProxySelector.setDefault(system);
            VKSdk.logout();
        }
    }

    @Test
    public void alreadySharedProfileIsNotSentToVkAgain() throws IOException {
        int abon = 200103;
        AppHost.REST.account(abon).sharedSocialIds.add("5550103"); // a repost counted earlier
        ChatActivity chat = openTicketChat(abon, "79611112233", "5550103");
        ProxySelector system = ProxySelector.getDefault();
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        keepOutsideOnLoopback(closed);
        try {
            MenuItem share = waitForShareItem(chat, "social_id=5550103");
            int served = AppHost.REST.requests().size();

            ((Toolbar) chat.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(share.getItemId(), 0);

            AppHost.waitFor(() -> "Вы уже поделились этой записью.".equals(dialogText()), 5000);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.waitFor(() -> chat.getString(R.string.contest_congratulations).equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertTrue(outside.toString(), outside.stream().noneMatch(u -> "api.vk.com".equals(u.getHost())));
            List<String> requests = AppHost.REST.requests();
            assertFalse(requests.subList(served, requests.size()).stream().anyMatch(r -> r.contains("shared_finally")));
        } finally {
            ProxySelector.setDefault(system);
            VKSdk.logout();
        }
    }

    /**
     * A signed-in subscriber who connected VK before (the profile and the SDK's token as J15 leaves
     * them) opens the chat of an appeal, as a tap on the ticket in the support list does.
     */
    private ChatActivity openTicketChat(int abon, String phone, String vkUserId) {
        AppHost.start();
        AppHost.signIn(abon, phone);
        VkProfileRealm profile = new VkProfileRealm();
        profile.setAbonId(abon);
        profile.setUserId(vkUserId);
        profile.setId(vkUserId);
        profile.setAccessToken("vk-token-" + abon);
        profile.setFirstName("Тест");
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(profile));
        } finally {
            realm.close();
        }
        Map<String, String> token = new HashMap<>();
        token.put(VKAccessToken.ACCESS_TOKEN, "vk-token-" + abon);
        token.put(VKAccessToken.USER_ID, vkUserId);
        token.put(VKAccessToken.EXPIRES_IN, "0");
        VKAccessToken.tokenFromParameters(token).save();
        assertTrue(VKSdk.isLoggedIn());

        ChatWorld.Problem problem = AppHost.WORLD.openProblem(11, abon);
        SessionData ticket = new SessionData(problem.getId(), "");
        ticket.setAbonId(abon);
        ticket.setSubjectId(11);
        ticket.setThemeRoom("Не работает интернет");
        Application app = RuntimeEnvironment.getApplication();
        ChatActivity.show(app, ticket);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The "share" item appears once the link came; then waits until is_shared for this profile was answered. */
    private static MenuItem waitForShareItem(ChatActivity chat, String socialQuery) {
        Toolbar toolbar = chat.findViewById(R.id.chat_toolbar);
        final MenuItem[] item = new MenuItem[1];
        AppHost.waitFor(() -> {
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                if ("Поделиться".contentEquals(toolbar.getMenu().getItem(i).getTitle())) item[0] = toolbar.getMenu().getItem(i);
            }
            return item[0] != null && item[0].isVisible();
        }, 20000);
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("get_share_url")));
        AppHost.waitFor(() -> AppHost.REST.requests().stream().anyMatch(r -> r.contains("is_shared") && r.contains(socialQuery)), 20000);
        long until = System.currentTimeMillis() + 500; // its answer is handed back to the main thread
        AppHost.waitFor(() -> System.currentTimeMillis() > until, 5000);
        return item[0];
    }

    /** Every host but loopback goes through this loopback proxy port, so nothing leaves the machine. */
    private void keepOutsideOnLoopback(int proxyPort) {
        final Proxy loopback = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), proxyPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                outside.add(uri);
                return Collections.singletonList(loopback);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /**
     * VK's API as the SDK meets it: an HTTPS proxy tunnel (CONNECT) on loopback whose TLS end
     * answers each method call with VK's success envelope, and records "METHOD path body".
     */
    private static final class VkApiEdge implements Closeable {
        final List<String> calls = new CopyOnWriteArrayList<>();
        private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final SSLSocketFactory tls;

        VkApiEdge() throws Exception {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, "zalvirex-xmpp".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "zalvirex-xmpp".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            tls = context.getSocketFactory();
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        new Thread(() -> serve(socket)).start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        int port() {
            return server.getLocalPort();
        }

        private void serve(Socket socket) {
            try (Socket plain = socket) {
                InputStream in = plain.getInputStream();
                String connect = line(in);
                while (!line(in).isEmpty()) {
                    // the proxy request's headers
                }
                if (!connect.startsWith("CONNECT api.vk.com:443")) {
                    plain.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                plain.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(plain, "api.vk.com", 443, false);
                secure.setUseClientMode(false);
                InputStream sin = secure.getInputStream();
                String request = line(sin);
                int length = 0;
                for (String header; !(header = line(sin)).isEmpty(); ) {
                    if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
                }
                byte[] body = new byte[length];
                for (int read = 0; read < length; ) read += sin.read(body, read, length - read);
                String[] parts = request.split(" ");
                calls.add(parts[0] + " " + parts[1] + " " + URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8"));
                byte[] answer = "{\"response\":{\"success\":1,\"post_id\":1,\"reposts_count\":1,\"likes_count\":0}}".getBytes(StandardCharsets.UTF_8);
                OutputStream out = secure.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + answer.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(answer);
                out.flush();
                secure.close();
            } catch (IOException e) {
                calls.add("failed: " + e);
            }
        }

        private static String line(InputStream in) throws IOException {
            StringBuilder b = new StringBuilder();
            for (int c; (c = in.read()) != -1 && c != '\n'; ) {
                if (c != '\r') b.append((char) c);
            }
            return b.toString();
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.ad_message_text);
        return message == null ? null : message.getText().toString();
    }
}

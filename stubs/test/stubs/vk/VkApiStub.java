package stubs.vk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import stubs.xmpp.XmppStubServer;

/**
 * Stands in for VK's API server (https://api.vk.com/method/...) for the calls the app makes through
 * the VK SDK: users.get (the profile of the token's owner) and wall.repost (the contest
 * repost). The served SDK hard-codes its host, so the stand-in is reached through a loopback proxy:
 * {@link #start()} installs a ProxySelector that sends every host but loopback to a CONNECT proxy on
 * loopback, whose tunnel to api.vk.com:443 ends in TLS with the stand-ins' keystore (trusted by the
 * JVM; a hostname verifier accepts it for api.vk.com). Nothing leaves the machine: a tunnel or
 * request to any other outside host gets 502. Answers are computed from the request and the state
 * the test gives ({@link #addUser}), in VK's JSON envelopes ({"response":...} or {"error":...}).
 */
public final class VkApiStub implements AutoCloseable {

    private static final String HOST = "api.vk.com";

    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** access token → VK user id; VK user id → profile fields (VK's names). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Reposted objects, in order; a repost's post id is its place in the list. */
    private final List<String> reposts = new ArrayList<>();
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final SSLSocketFactory tls;
    private final ProxySelector systemProxies = ProxySelector.getDefault();
    private final HostnameVerifier systemVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private VkApiStub() throws Exception {
        tls = XmppStubServer.sslContext().getSocketFactory();
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "vk-api-stub");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in and routes outside hosts to it; {@link #close()} restores the JVM's proxy and verifier. */
    public static VkApiStub start() throws Exception {
        VkApiStub stub = new VkApiStub();
        Proxy loopback = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), stub.server.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean local = "127.0.0.1".equals(host) || "localhost".equals(host);
                return Collections.singletonList(local ? Proxy.NO_PROXY : loopback);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // the tunnel's certificate is the stand-ins' one, not api.vk.com's
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> HOST.equals(host) || stub.systemVerifier.verify(host, session));
        return stub;
    }

    /**
     * A VK user who granted the app {@code accessToken}; {@code fields} are pairs of VK profile field
     * names and values (first_name, last_name, bdate, sex, photo_max, ...), as users.get returns them.
     */
    public void addUser(long userId, String accessToken, Object... fields) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", userId);
        for (int i = 0; i + 1 < fields.length; i += 2) profile.put((String) fields[i], fields[i + 1]);
        users.put(String.valueOf(userId), profile);
        tokens.put(accessToken, String.valueOf(userId));
    }

    /** The API calls received, each as "METHOD /method/name decoded-form-body". */
    public List<String> requests() {
        return Collections.unmodifiableList(requests);
    }

    private JsonObject answer(String method, Map<String, String> params) {
        String userId = tokens.get(params.getOrDefault("access_token", ""));
        if (userId == null) return error(5, "User authorization failed: invalid access_token.", method, params);
        switch (method) {
            case "users.get": {
                // without user_ids: the token's owner, with id, names and the asked fields that are set
                Map<String, Object> profile = users.get(userId);
                List<String> asked = new ArrayList<>(List.of("id", "first_name", "last_name"));
                asked.addAll(List.of(params.getOrDefault("fields", "").split(",")));
                JsonObject user = new JsonObject();
                for (String field : asked) {
                    Object value = profile.get(field.trim());
                    if (value instanceof Number) user.addProperty(field.trim(), (Number) value);
                    else if (value != null) user.addProperty(field.trim(), value.toString());
                }
                JsonArray list = new JsonArray();
                list.add(user);
                return response(list);
            }
            case "wall.repost": {
                String object = params.get("object");
                if (object == null || !object.matches("(wall|photo|video)-?\\d+_\\d+")) return error(100, "One of the parameters specified was missing or invalid: object is undefined", method, params);
                JsonObject result = new JsonObject();
                synchronized (reposts) {
                    reposts.add(object);
                    result.addProperty("success", 1);
                    result.addProperty("post_id", reposts.size());
                    result.addProperty("reposts_count", reposts.stream().filter(object::equals).count());
                    result.addProperty("likes_count", 0);
                }
                return response(result);
            }
            default:
                return error(3, "Unknown method passed", method, params);
        }
    }

    private static JsonObject response(Object value) {
        JsonObject envelope = new JsonObject();
        envelope.add("response", new Gson().toJsonTree(value));
        return envelope;
    }

    /** VK's error form: the code, the message and the request's parameters (the VK SDK's VKError reads all three). */
    private static JsonObject error(int code, String message, String method, Map<String, String> params) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        Map<String, String> echoed = new LinkedHashMap<>(Map.of("method", method));
        echoed.putAll(params);
        echoed.remove("access_token"); // the token is not echoed
        JsonArray requestParams = new JsonArray();
        echoed.forEach((key, value) -> requestParams.add(new Gson().toJsonTree(Map.of("key", key, "value", value))));
        error.add("request_params", requestParams);
        JsonObject envelope = new JsonObject();
        envelope.add("error", error);
        return envelope;
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = plain.getInputStream();
            String connect = line(in);
            while (!line(in).isEmpty()) {
                // the proxy request's headers
            }
            if (!connect.startsWith("CONNECT " + HOST + ":443 ")) {
                plain.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            plain.getOutputStream().flush();
            SSLSocket secure = (SSLSocket) tls.createSocket(plain, HOST, 443, false);
            secure.setUseClientMode(false);
            InputStream sin = secure.getInputStream();
            String[] request = line(sin).split(" ");
            int length = 0;
            for (String header; !(header = line(sin)).isEmpty(); ) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            byte[] body = new byte[length];
            for (int read = 0, n; read < length && (n = sin.read(body, read, length - read)) > 0; ) read += n;
            String path = request[1];
            String query = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
            path = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
            String form = new String(body, StandardCharsets.UTF_8);
            requests.add(request[0] + " " + path + " " + URLDecoder.decode(form, "UTF-8"));
            Map<String, String> params = params(query);
            params.putAll(params(form));
            byte[] answer = (path.startsWith("/method/") ? answer(path.substring(8), params) : error(3, "Unknown method passed", path, params))
                    .toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = secure.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + answer.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(answer);
            out.flush();
            secure.close();
        } catch (IOException | RuntimeException e) {
            requests.add("failed: " + e);
        }
    }

    private static Map<String, String> params(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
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
        ProxySelector.setDefault(systemProxies);
        HttpsURLConnection.setDefaultHostnameVerifier(systemVerifier);
        server.close();
    }
}

// Stand-in for the provider's REST API (RestConst.api.BASE), its hosted payment page and the Google Directions call: an in-memory HTTP server on a loopback port, for tests and the start.
package stubs.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import stubs.xmpp.ChatWorld;

/**
 * Start with {@code new RestStubServer(world).start(port)}; the app reaches it through the settings
 * zalvirex.rest.base and zalvirex.google.base. Sign in with a seed account (see seed.json: by address or by login and
 * password), then read the code a phone would get with {@link #lastSmsCode} or the caller number
 * with {@link #lastCallNumber}; or skip the sign-in with {@link #issueTokens}. Tokens expire with
 * {@link #expireAccessTokens}.
 */
public class RestStubServer implements Closeable {

    /** Path of the seed file; by default stubs/test/stubs/rest/seed.json of the project. */
    public static final String PROP_SEED = "zalvirex.rest.seed";
    /** The client credentials the app sends (TokenInterceptor, UnauthParamInterceptor, RefreshTokenOperation). */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    /** The guest subscriber of chats started before sign-in (AbonHelper). */
    public static final int GUEST_ABON = 169059;

    enum Access { CLIENT, USER }

    static final class Route {
        final Access access;
        final Function<Req, Object> handler;

        Route(Access access, Function<Req, Object> handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    final Gson gson = new GsonBuilder().setDateFormat(RestModel.DATE_FORMAT).disableHtmlEscaping().create();
    final RestModel model;
    private final File seed;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> requestLog = new CopyOnWriteArrayList<>();
    private HostedPages pages;
    private final FileServer files = new FileServer();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** Shares the appeals and their chat lines with the chat stand-in through the world. */
    public RestStubServer(ChatWorld world) {
        this(world, RestModel.seedFile());
    }

    public RestStubServer(ChatWorld world, File seed) {
        this.model = new RestModel(world);
        this.seed = seed;
    }

    /** Listens on 127.0.0.1:port and loads the seed. */
    public RestStubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        model.load(seed, baseUrl);
        new RestEndpoints(this).register();
        pages = new HostedPages(this);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    /** "http://127.0.0.1:PORT/", the value for RestConst.api.BASE. */
    public String baseUrl() {
        return baseUrl;
    }

    @Override
    public void close() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    // ---------------------------------------------------------------- API for tests

    /** The seed or live account with this id (its fields are the server's state), or null. */
    public RestModel.Account account(int abonId) {
        synchronized (model) {
            return model.accounts.get(abonId);
        }
    }

    /** The last code sent by SMS to the phone (any form: "+7 913 123-45-67" or "79131234567"), or null. */
    public String lastSmsCode(String phone) {
        RestModel.Sms s = lastSms(phone);
        return s == null ? null : s.code;
    }

    /** The last SMS sent to the phone, or null. */
    public RestModel.Sms lastSms(String phone) {
        synchronized (model) {
            String n = RestModel.digits(phone);
            for (int i = model.sms.size() - 1; i >= 0; i--) {
                if (model.sms.get(i).phone.equals(n)) return model.sms.get(i);
            }
            return null;
        }
    }

    /** The number ("+755500000NN") that last called the phone for sign-in, or null. */
    public String lastCallNumber(String phone) {
        synchronized (model) {
            RestModel.PendingCall c = model.pendingCalls.get(RestModel.digits(phone));
            return c == null ? null : c.caller;
        }
    }

    /** Sign-in without a phone: a new access and refresh token of the account ([0] access, [1] refresh). */
    public String[] issueTokens(int abonId) {
        synchronized (model) {
            RestModel.Token t = model.issue(abonId);
            return new String[]{t.access, t.refresh};
        }
    }

    /** Makes every access token of the account expired: the next call gets 401 and the app refreshes. */
    public void expireAccessTokens(int abonId) {
        synchronized (model) {
            for (RestModel.Token t : model.accessTokens.values()) {
                if (t.abonId == abonId) t.accessUntil = 0;
            }
        }
    }

    /** Makes the refresh tokens of the account expired too, so the app has to sign in again. */
    public void expireRefreshTokens(int abonId) {
        synchronized (model) {
            for (RestModel.Token t : model.refreshTokens.values()) {
                if (t.abonId == abonId) t.refreshUntil = 0;
            }
        }
    }

    public void setAccessTokenLifetime(long seconds) {
        synchronized (model) {
            model.accessLifetime = seconds * 1000;
        }
    }

    /** False makes verify_phone_by_sms answer -1 (the SMS could not be sent). */
    public void setSmsGatewayUp(boolean up) {
        synchronized (model) {
            model.smsGatewayUp = up;
        }
    }

    /** False makes save_problem_rating answer 503 (the rating service is down). */
    public void setRatingsUp(boolean up) {
        synchronized (model) {
            model.ratingsUp = up;
        }
    }

    /** False makes get_problem_state_by_subject answer 503 (the chat session check fails). */
    public void setProblemStateUp(boolean up) {
        synchronized (model) {
            model.problemStateUp = up;
        }
    }

    /** What the server holds about the appeal (date, rating, comment), or null for an unknown one. */
    public RestModel.ProblemInfo problemInfo(int problemId) {
        synchronized (model) {
            ChatWorld.Problem p = model.world.problem(problemId);
            return p == null ? null : model.info(p);
        }
    }

    /** False makes is_call_available answer 0, so the app takes the SMS path. */
    public void setCallsAvailable(boolean available) {
        synchronized (model) {
            model.callsAvailable = available;
        }
    }

    /** Shows or hides a server-driven button (get_button_info; 1 = the guest chat button). */
    public void setButton(int id, boolean shown, String title) {
        synchronized (model) {
            RestModel.Button b = model.buttons.computeIfAbsent(id, k -> new RestModel.Button());
            b.id = id;
            b.status = shown ? 1 : 0;
            b.title = title;
        }
    }

    /** A provider notice for a town (0 = every town) or one subscriber (0 = all); returns its id. */
    public int addNotice(int townId, int abonId, String text) {
        synchronized (model) {
            return model.addNotice(townId, abonId, text, new Date()).id;
        }
    }

    /** An outage in a town (streetId 0 = the whole town), expected to last the given hours. */
    public void addOutage(int townId, int streetId, String message, int hours) {
        synchronized (model) {
            model.addOutage(townId, streetId, message, hours);
        }
    }

    public void clearOutages() {
        synchronized (model) {
            model.outages.clear();
        }
    }

    /** Ends the outages with this message (the others stay). */
    public void endOutage(String message) {
        synchronized (model) {
            model.outages.removeIf(o -> o.message.equals(message));
        }
    }

    /** The technician visits booked for the account (its fields are the server's state), refused ones too. */
    public List<RestModel.Visit> visits(int abonId) {
        synchronized (model) {
            List<RestModel.Visit> l = new ArrayList<>();
            for (RestModel.Visit v : model.visits.values()) if (v.abonId == abonId) l.add(v);
            return l;
        }
    }

    /** Publishes a news item now; returns its id. */
    public int addNews(String title, String content) {
        synchronized (model) {
            return model.addNews(title, content, "Пресс-служба", false, new Date()).id;
        }
    }

    /** The last order made by rbs_pay, new_rbs_pay, repeat_rbs_pay, get_payment_page or widgets/payment_page. */
    public RestModel.Order lastOrder() {
        synchronized (model) {
            RestModel.Order last = null;
            for (RestModel.Order o : model.orders.values()) last = o;
            return last;
        }
    }

    /** The hosted page's form, filled in and sent: pays the order with the card (a test card number passes Luhn). */
    public boolean payOrder(RestModel.Order order, String pan) {
        synchronized (model) {
            if (order.state != RestModel.Order.State.NEW) return false;
            model.pay(order, pan, new Date(System.currentTimeMillis() + 365 * RestModel.DAY), true);
            return true;
        }
    }

    /** Charges every account's auto-pay card with its recommended payment, as the monthly run would. */
    public void runAutopay() {
        synchronized (model) {
            for (RestModel.Account a : model.accounts.values()) {
                double due = RestModel.money(model.monthlyFee(a) - a.balance);
                if (due <= 0) continue;
                for (RestModel.Card c : a.cards) {
                    if (c.autopay) {
                        model.credit(a, a.id, due, c, true);
                        break;
                    }
                }
            }
        }
    }

    /** Letters the server sent (receipts, utility-bill checks). */
    public List<RestModel.Mail> sentMail() {
        synchronized (model) {
            return new ArrayList<>(model.mails);
        }
    }

    public List<RestModel.SalesTicket> salesTickets() {
        synchronized (model) {
            return new ArrayList<>(model.salesTickets);
        }
    }

    /** The uploads that the file server stand-in (files/upload_log_new.php, files/upload.php) took, oldest first. */
    public List<FileServer.Upload> uploads() {
        return files.uploads();
    }

    /** Every request served, as "METHOD path?query", oldest first. */
    public List<String> requests() {
        return Collections.unmodifiableList(requestLog);
    }

    // ---------------------------------------------------------------- HTTP

    void route(String path, Access access, Function<Req, Object> handler) {
        routes.put(path, new Route(access, handler));
    }

    static final class HttpError extends RuntimeException {
        final int status;
        final String error;

        HttpError(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    static HttpError badRequest(String description) {
        return new HttpError(400, "invalid_request", description);
    }

    /** A response other than JSON with status 200. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String location) {
            Reply r = new Reply(303, "text/plain", new byte[0]);
            r.headers.put("Location", location);
            return r;
        }
    }

    /** One request: query and form parameters, headers, body and the signed-in account. */
    static final class Req {
        final String method, path, query, remoteIp;
        final Map<String, List<String>> params;
        final HttpExchange exchange;
        final String body;
        final byte[] raw;
        RestModel.Account abon;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            query = ex.getRequestURI().getRawQuery();
            params = new LinkedHashMap<>();
            parse(query, params);
            raw = read(ex.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
            String forwarded = ex.getRequestHeaders().getFirst("X-Forwarded-For");
            remoteIp = forwarded != null ? forwarded.split(",")[0].trim() : ex.getRemoteAddress().getAddress().getHostAddress();
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private static void parse(String raw, Map<String, List<String>> into) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /** The first value of a query or form parameter, then of a header of that name; null if none. */
        String param(String name) {
            List<String> v = params.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            return exchange.getRequestHeaders().getFirst(name);
        }

        String need(String name) {
            String v = param(name);
            if (v == null || v.isEmpty()) throw badRequest("Не указан параметр " + name);
            return v;
        }

        int needInt(String name) {
            try {
                return Integer.parseInt(need(name).trim());
            } catch (NumberFormatException e) {
                throw badRequest("Параметр " + name + " должен быть числом");
            }
        }

        Integer optInt(String name) {
            String v = param(name);
            return v == null || v.isEmpty() ? null : needInt(name);
        }

        double needMoney(String name) {
            try {
                return Double.parseDouble(need(name).trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                throw badRequest("Параметр " + name + " должен быть суммой");
            }
        }

        /** The signed-in account; the user routes never run without one. */
        RestModel.Account user() {
            if (abon == null) throw new HttpError(401, "unauthorized", "Требуется авторизация");
            return abon;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Req req = new Req(ex);
            requestLog.add(req.method + " " + req.path + (req.query == null ? "" : "?" + req.query));
            // the file server keeps its own state, and may fetch a link from this server while it serves
            Reply reply = files.serve(req);
            try {
                if (reply == null) {
                    synchronized (model) {
                        reply = dispatch(req);
                    }
                }
            } catch (HttpError e) {
                reply = json(e.status, error(e.error, e.getMessage()));
            }
            send(ex, reply);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, json(500, error("server_error", String.valueOf(t))));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req req) {
        Reply page = pages.serve(req);
        if (page != null) return page;
        Route route = routes.get(req.path);
        if (route == null) throw new HttpError(404, "not_found", "Нет метода " + req.path);
        String token = req.param("access_token");
        String auth = req.exchange.getRequestHeaders().getFirst("Authorization");
        if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        if (token != null && !token.isEmpty()) {
            req.abon = model.byAccessToken(token);
            if (req.abon == null) throw new HttpError(401, "invalid_token", "Токен доступа недействителен или истёк");
            model.settle(req.abon, System.currentTimeMillis());
        } else {
            checkClient(req);
            if (route.access == Access.USER) throw new HttpError(401, "unauthorized", "Требуется access_token");
        }
        Object result = route.handler.apply(req);
        return result instanceof Reply ? (Reply) result : json(200, result);
    }

    void checkClient(Req req) {
        if (!CLIENT_ID.equals(req.param("client_id")) || !CLIENT_SECRET.equals(req.param("client_secret"))) {
            throw new HttpError(401, "invalid_client", "Неизвестный клиент");
        }
    }

    Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> error(String error, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("error", error);
        m.put("error_description", description);
        return m;
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}

// In-memory state of the stand-in for the provider's REST API (addresses, accounts, tokens, codes, payments, notices, news...), read from seed.json at start, for tests and the start.
package stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.xmpp.ChatWorld;

public class RestModel {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final long MINUTE = 60_000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;
    /** A code sent by SMS lives 10 minutes (VerifyPhoneFragment.SMS_LIFE_TIME). */
    static final long SMS_LIFE = 10 * MINUTE;
    /** The app waits a minute for the call; the number stays good a little longer. */
    static final long CALL_LIFE = 2 * MINUTE;
    static final int MAX_CODE_ATTEMPTS = 5;
    /** A promised payment keeps the account open for 3 days (PaymentDelayTimer's own span) and may be taken once in 30 days. */
    static final long DEFER_LENGTH = 3 * DAY;
    static final long DEFER_PERIOD = 30 * DAY;
    /** Caller numbers of the sign-in call start with this (IncomingCallReceiver.PHONE_BEGIN). */
    static final String CALLER_PREFIX = "+755500000";

    final SecureRandom random = new SecureRandom();
    final ChatWorld world;
    final Map<Integer, Town> towns = new LinkedHashMap<>();
    final Map<Integer, Street> streets = new LinkedHashMap<>();
    final Map<Integer, House> houses = new LinkedHashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, String> subjects = new LinkedHashMap<>();
    final List<Integer> listedSubjects = new ArrayList<>();
    final Map<Integer, ProblemInfo> problemInfo = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Outage> outages = new ArrayList<>();
    final List<NewsItem> news = new ArrayList<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<MapPointRec> mapPoints = new ArrayList<>();
    final Map<Integer, Visit> visits = new LinkedHashMap<>();
    final Map<Integer, Button> buttons = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new LinkedHashMap<>();
    final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    final Map<String, PendingCode> pendingCodes = new LinkedHashMap<>();
    final Map<String, PendingCall> pendingCalls = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();
    final List<SalesTicket> salesTickets = new ArrayList<>();
    final Map<String, Integer> guestDevices = new LinkedHashMap<>();
    String shareUrl;
    Date contestEnd;
    long accessLifetime = HOUR;
    long refreshLifetime = 30 * DAY;
    boolean smsGatewayUp = true;
    boolean ratingsUp = true;
    boolean problemStateUp = true;
    boolean callsAvailable = true;
    int nextPayId = 1;
    int nextBinding = 1;
    int nextOrder = 1;
    int nextVisit = 1;
    int nextNotice = 1;
    int nextNews = 1;

    RestModel(ChatWorld world) {
        this.world = world;
    }

    // ---------------------------------------------------------------- records

    public static class Town {
        public int id;
        public String name, supportPhone;
        public double lat, lon;
        public List<String> ipPrefixes = new ArrayList<>();
    }

    public static class Street {
        public int id, townId;
        public String name;
    }

    public static class House {
        public int id, streetId;
        public String num;
        public double lat, lon;
    }

    public static class PhoneRec {
        public String number;
        public boolean deprecated;

        PhoneRec(String number, boolean deprecated) {
            this.number = number;
            this.deprecated = deprecated;
        }
    }

    public static class ServiceRec {
        public int id;
        public String title, tariff;
        public double money;
    }

    public static class Card {
        public int binding;
        public String pan;
        public Date expiration;
        public boolean autopay;
    }

    public static class PaymentRec {
        public int id;
        public Date date;
        public double money;
        public String cardPan;
        public int binding;
        public boolean autopay;
        /** The account that paid; differs from the credited one for a payment by contract. */
        public int payerId;
        public String checkKey;
    }

    public static class Account {
        public int id, dogNum, houseId;
        public String name, flat, login, password, email, ip;
        public boolean general, blocked, deferAllowed = true, otherPhoneAllowed = true;
        public boolean pushOn = true, socialBannerHidden, salesBannerHidden;
        public double balance, jkhMoney;
        public Date deferBegin, deferEnd;
        public final List<PhoneRec> phones = new ArrayList<>();
        public final List<ServiceRec> services = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();
        /** Payments credited to this account, oldest first. */
        public final List<PaymentRec> payments = new ArrayList<>();
        public final List<String> devices = new ArrayList<>();
        public final List<String> sharedSocialIds = new ArrayList<>();
        public String socialProfile;
    }

    public static class ProblemInfo {
        public Date date;
        public int rating;
        public String comment;
        public boolean rated;
    }

    public static class Notice {
        public int id, townId, abonId;
        public Date date;
        public String text;
    }

    public static class Outage {
        public int townId, streetId;
        public String message;
        public Date until;
    }

    public static class NewsItem {
        public int id, type;
        public boolean adv;
        public String title, author, content;
        public Date date;
    }

    public static class MapPointRec {
        public int id, townId, typePay;
        public String title, typePayName, commission, timeWork;
        public double lat, lon;
        public boolean online;
    }

    public static class Visit {
        public int id, abonId;
        public String theme, comment;
        public Date date;
        public boolean refused;
    }

    public static class Button {
        public int id, status;
        public String title;
    }

    public static class Token {
        public String access, refresh;
        public int abonId;
        public long accessUntil, refreshUntil;
    }

    static class PendingCode {
        String phone, code;
        long until;
        int attempts;
    }

    static class PendingCall {
        String phone, caller;
        long until;
    }

    /** An order paid on the hosted page: SELF (own account), OTHER (by contract) or JKH (utility bill). */
    public static class Order {
        public enum Kind { SELF, OTHER, JKH }
        public enum State { NEW, PAID, DECLINED, CANCELLED }
        public int number;
        public String key;
        public Kind kind;
        public State state = State.NEW;
        public int payerId, receiverId;
        public double money;
        public boolean autopayAgree;
        public String phone, email;
        public Date paid;
        public PaymentRec payment;
    }

    public static class Sms {
        public final String phone, text, code;

        Sms(String phone, String text, String code) {
            this.phone = phone;
            this.text = text;
            this.code = code;
        }
    }

    public static class Mail {
        public final String to, subject, body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    public static class SalesTicket {
        public int abonId;
        public String phone;
    }

    // ---------------------------------------------------------------- seed

    static File seedFile() {
        String path = System.getProperty(RestStubServer.PROP_SEED);
        if (path != null) return new File(path);
        File f = new File("stubs/test/stubs/rest/seed.json");
        if (f.isFile()) return f;
        try { // target/test-classes → project root
            File classes = new File(RestModel.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File candidate = new File(classes.getParentFile().getParentFile(), "stubs/test/stubs/rest/seed.json");
            if (candidate.isFile()) return candidate;
        } catch (Exception ignored) {
            // no code source
        }
        return f;
    }

    /** Reads the seed; "{base}" in its texts becomes the server's base URL. */
    void load(File file, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "towns")) {
            JsonObject o = e.getAsJsonObject();
            Town t = new Town();
            t.id = i(o, "id");
            t.name = s(o, "name");
            t.supportPhone = s(o, "support_phone");
            t.lat = d(o, "lat");
            t.lon = d(o, "lon");
            for (JsonElement p : arr(o, "ip_prefixes")) t.ipPrefixes.add(p.getAsString());
            towns.put(t.id, t);
        }
        for (JsonElement e : arr(seed, "streets")) {
            JsonObject o = e.getAsJsonObject();
            Street st = new Street();
            st.id = i(o, "id");
            st.townId = i(o, "town");
            st.name = s(o, "name");
            streets.put(st.id, st);
        }
        for (JsonElement e : arr(seed, "houses")) {
            JsonObject o = e.getAsJsonObject();
            House h = new House();
            h.id = i(o, "id");
            h.streetId = i(o, "street");
            h.num = s(o, "num");
            h.lat = d(o, "lat");
            h.lon = d(o, "lon");
            houses.put(h.id, h);
        }
        for (JsonElement e : arr(seed, "subjects")) {
            JsonObject o = e.getAsJsonObject();
            subjects.put(i(o, "id"), s(o, "title"));
            if (!o.has("listed") || o.get("listed").getAsBoolean()) listedSubjects.add(i(o, "id"));
        }
        for (JsonElement e : arr(seed, "buttons")) {
            JsonObject o = e.getAsJsonObject();
            Button b = new Button();
            b.id = i(o, "id");
            b.status = i(o, "status");
            b.title = s(o, "title");
            buttons.put(b.id, b);
        }
        for (JsonElement e : arr(seed, "accounts")) loadAccount(e.getAsJsonObject(), now);
        for (JsonElement e : arr(seed, "notices")) {
            JsonObject o = e.getAsJsonObject();
            addNotice(i(o, "town"), i(o, "abon"), s(o, "text"), new Date(now - (long) (d(o, "days_ago") * DAY)));
        }
        for (JsonElement e : arr(seed, "outages")) {
            JsonObject o = e.getAsJsonObject();
            addOutage(i(o, "town"), i(o, "street"), s(o, "message"), i(o, "hours"));
        }
        for (JsonElement e : arr(seed, "news")) {
            JsonObject o = e.getAsJsonObject();
            NewsItem n = addNews(s(o, "title"), s(o, "content"), s(o, "author"),
                    o.has("adv") && o.get("adv").getAsBoolean(), new Date(now - (long) (d(o, "days_ago") * DAY)));
            n.type = i(o, "type");
        }
        for (JsonElement e : arr(seed, "banners")) banners.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "map_points")) {
            JsonObject o = e.getAsJsonObject();
            MapPointRec m = new MapPointRec();
            m.id = i(o, "id");
            m.townId = i(o, "town");
            m.title = s(o, "title");
            m.lat = d(o, "lat");
            m.lon = d(o, "lon");
            m.commission = s(o, "commission");
            m.timeWork = s(o, "time_work");
            m.online = o.has("online") && o.get("online").getAsBoolean();
            m.typePay = i(o, "type_pay");
            m.typePayName = s(o, "type_pay_name");
            mapPoints.add(m);
        }
        JsonObject contest = seed.has("contest") ? seed.getAsJsonObject("contest") : new JsonObject();
        shareUrl = s(contest, "share_url");
        contestEnd = new Date(now + i(contest, "days_left") * DAY);
    }

    private void loadAccount(JsonObject o, long now) {
        Account a = new Account();
        a.id = i(o, "id");
        a.dogNum = i(o, "dog_num");
        a.name = s(o, "name");
        a.houseId = i(o, "house");
        a.flat = s(o, "flat");
        a.login = s(o, "login");
        a.password = s(o, "password");
        a.email = s(o, "email");
        a.ip = s(o, "ip");
        a.general = o.has("general") && o.get("general").getAsBoolean();
        a.blocked = o.has("blocked") && o.get("blocked").getAsBoolean();
        if (o.has("defer_allowed")) a.deferAllowed = o.get("defer_allowed").getAsBoolean();
        if (o.has("other_phone")) a.otherPhoneAllowed = o.get("other_phone").getAsBoolean();
        a.balance = d(o, "balance");
        a.jkhMoney = d(o, "jkh_money");
        for (JsonElement p : arr(o, "phones")) {
            JsonObject po = p.getAsJsonObject();
            a.phones.add(new PhoneRec(s(po, "number"), po.has("deprecated") && po.get("deprecated").getAsBoolean()));
        }
        for (JsonElement p : arr(o, "services")) {
            JsonObject so = p.getAsJsonObject();
            ServiceRec sr = new ServiceRec();
            sr.id = i(so, "id");
            sr.title = s(so, "title");
            sr.tariff = s(so, "tariff");
            sr.money = d(so, "money");
            a.services.add(sr);
        }
        for (JsonElement p : arr(o, "cards")) {
            JsonObject co = p.getAsJsonObject();
            Card c = new Card();
            c.binding = i(co, "binding");
            nextBinding = Math.max(nextBinding, c.binding + 1);
            c.pan = s(co, "pan");
            c.expiration = parseDay(s(co, "exp") + "-01");
            c.autopay = co.has("autopay") && co.get("autopay").getAsBoolean();
            a.cards.add(c);
        }
        accounts.put(a.id, a);
        for (JsonElement p : arr(o, "payments")) {
            JsonObject po = p.getAsJsonObject();
            Card c = card(a, i(po, "card"));
            PaymentRec pay = newPayment(a.id, d(po, "money"), c, po.has("autopay") && po.get("autopay").getAsBoolean());
            pay.date = new Date(now - (long) (d(po, "days_ago") * DAY));
            a.payments.add(pay);
        }
        for (JsonElement p : arr(o, "visits")) {
            JsonObject vo = p.getAsJsonObject();
            Visit v = new Visit();
            v.id = nextVisit++;
            v.abonId = a.id;
            v.theme = s(vo, "theme");
            v.comment = s(vo, "comment");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now + i(vo, "in_days") * DAY);
            String[] hm = s(vo, "time").split(":");
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            v.date = cal.getTime();
            visits.put(v.id, v);
        }
        for (JsonElement p : arr(o, "problems")) {
            JsonObject po = p.getAsJsonObject();
            ChatWorld.Problem pr = world.ensureProblem(i(po, "id"), i(po, "subject"), a.id);
            pr.setStatus(i(po, "status"));
            String chatId = s(po, "chat");
            if (chatId != null) pr.setChatId(chatId);
            ProblemInfo info = info(pr);
            info.date = new Date(now - (long) (d(po, "days_ago") * DAY));
            if (po.has("rating")) {
                info.rating = i(po, "rating");
                info.rated = true;
            }
            long t = info.date.getTime();
            int n = 0;
            for (JsonElement m : arr(po, "messages")) {
                JsonArray line = m.getAsJsonArray();
                String who = line.get(0).getAsString();
                boolean operator = who.startsWith("op:");
                String login = operator ? who.substring(3) : null;
                pr.addMessage(chatId == null ? "" : chatId, "seed" + pr.getId() + "_" + (++n),
                        operator ? line.get(2).getAsString() : String.valueOf(a.id), login,
                        line.get(1).getAsString(), new Date(t += 2 * MINUTE));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonArray arr(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String s(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static int i(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    static double d(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
    }

    static Date parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (Exception e) {
            return null;
        }
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Only the digits of a phone number: "+7 (913) 123-45-67" gives "79131234567". */
    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    /** Hides the 5th to 7th digits, as the app's Utils.getPhoneParts expects: "79131234567" gives "7913XXX4567". */
    static String mask(String number) {
        String n = digits(number);
        if (n.length() < 8) return n;
        return n.substring(0, 4) + "XXX" + n.substring(7);
    }

    /** "4276001234561234" gives "427600******1234". */
    static String maskPan(String pan) {
        String p = digits(pan);
        if (p.length() < 10) return p;
        return p.substring(0, 6) + p.substring(6, p.length() - 4).replaceAll(".", "*") + p.substring(p.length() - 4);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    ProblemInfo info(ChatWorld.Problem p) {
        ProblemInfo info = problemInfo.get(p.getId());
        if (info == null) {
            info = new ProblemInfo();
            List<ChatWorld.ChatLine> lines = p.messages();
            info.date = lines.isEmpty() ? new Date() : lines.get(0).date;
            problemInfo.put(p.getId(), info);
        }
        return info;
    }

    Account accountByPhone(String phone) {
        String n = digits(phone);
        for (Account a : accounts.values()) {
            for (PhoneRec p : a.phones) if (p.number.equals(n)) return a;
        }
        return null;
    }

    static PhoneRec phone(Account a, String phone) {
        String n = digits(phone);
        for (PhoneRec p : a.phones) if (p.number.equals(n)) return p;
        return null;
    }

    static Card card(Account a, int binding) {
        for (Card c : a.cards) if (c.binding == binding) return c;
        return null;
    }

    Street street(Account a) {
        House h = houses.get(a.houseId);
        return h == null ? null : streets.get(h.streetId);
    }

    Town town(Account a) {
        Street st = street(a);
        return st == null ? null : towns.get(st.townId);
    }

    int townId(Account a) {
        Town t = town(a);
        return t == null ? 0 : t.id;
    }

    String address(Account a) {
        House h = houses.get(a.houseId);
        Street st = street(a);
        Town t = town(a);
        if (h == null || st == null || t == null) return "";
        return t.name + ", " + st.name + ", д. " + h.num + (a.flat == null || a.flat.isEmpty() ? "" : ", кв. " + a.flat);
    }

    double monthlyFee(Account a) {
        double sum = 0;
        for (ServiceRec s : a.services) sum += s.money;
        return money(sum);
    }

    boolean deferActive(Account a, long now) {
        return a.deferEnd != null && a.deferBegin.getTime() <= now && now < a.deferEnd.getTime();
    }

    /** A promised payment is offered once in 30 days, while none is running and the account lacks money or is blocked. */
    boolean deferAvailable(Account a, long now) {
        if (!a.deferAllowed || deferActive(a, now)) return false;
        if (a.deferBegin != null && now - a.deferBegin.getTime() < DEFER_PERIOD) return false;
        return a.blocked || a.balance < monthlyFee(a);
    }

    /** Ends a finished promised payment: an account still in debt is blocked again. */
    void settle(Account a, long now) {
        if (a.deferEnd != null && now >= a.deferEnd.getTime() && !a.blocked && a.balance < 0) {
            a.blocked = true;
        }
    }

    PaymentRec newPayment(int payerId, double money, Card card, boolean autopay) {
        PaymentRec p = new PaymentRec();
        p.id = nextPayId++;
        p.date = new Date();
        p.money = money(money);
        p.cardPan = card == null ? null : card.pan;
        p.binding = card == null ? 0 : card.binding;
        p.autopay = autopay;
        p.payerId = payerId;
        p.checkKey = randomHex(8);
        return p;
    }

    /** Credits a payment to the account; a blocked account with a non-negative balance is unblocked. */
    PaymentRec credit(Account receiver, int payerId, double money, Card card, boolean autopay) {
        PaymentRec p = newPayment(payerId, money, card, autopay);
        receiver.balance = money(receiver.balance + p.money);
        receiver.payments.add(p);
        if (receiver.blocked && receiver.balance >= 0) receiver.blocked = false;
        return p;
    }

    Card bindCard(Account a, String pan, Date expiration, boolean autopay) {
        String masked = maskPan(pan);
        for (Card c : a.cards) {
            if (c.pan.equals(masked)) {
                c.autopay |= autopay;
                return c;
            }
        }
        Card c = new Card();
        c.binding = nextBinding++;
        c.pan = masked;
        c.expiration = expiration;
        c.autopay = autopay;
        a.cards.add(c);
        return c;
    }

    /** Pays an order: credits the account (or records the utility bill), binds the card for own payments. */
    void pay(Order o, String pan, Date expiration, boolean saveCard) {
        o.state = Order.State.PAID;
        o.paid = new Date();
        if (o.kind == Order.Kind.JKH) {
            Card c = new Card();
            c.pan = maskPan(pan);
            o.payment = newPayment(0, o.money, c, false);
            return;
        }
        Account payer = accounts.get(o.payerId);
        Account receiver = accounts.get(o.receiverId);
        Card card = null;
        if (payer != null && o.kind == Order.Kind.SELF && (saveCard || o.autopayAgree)) {
            card = bindCard(payer, pan, expiration, o.autopayAgree);
        }
        if (card == null) {
            card = new Card();
            card.pan = maskPan(pan);
        }
        o.payment = credit(receiver, o.payerId, o.money, card, false);
    }

    Order newOrder(Order.Kind kind, int payerId, int receiverId, double money) {
        Order o = new Order();
        o.number = nextOrder++;
        o.key = randomHex(12);
        o.kind = kind;
        o.payerId = payerId;
        o.receiverId = receiverId;
        o.money = money(money);
        orders.put(o.key, o);
        return o;
    }

    Order orderByNumber(int number) {
        for (Order o : orders.values()) if (o.number == number) return o;
        return null;
    }

    PaymentRec payment(int id) {
        for (Account a : accounts.values()) {
            for (PaymentRec p : a.payments) if (p.id == id) return p;
        }
        return null;
    }

    Account creditedAccount(PaymentRec pay) {
        for (Account a : accounts.values()) if (a.payments.contains(pay)) return a;
        return null;
    }

    Notice addNotice(int townId, int abonId, String text, Date date) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.townId = townId;
        n.abonId = abonId;
        n.text = text;
        n.date = date;
        notices.add(n);
        return n;
    }

    Outage addOutage(int townId, int streetId, String message, int hours) {
        Outage o = new Outage();
        o.townId = townId;
        o.streetId = streetId;
        o.message = message;
        o.until = new Date(System.currentTimeMillis() + hours * HOUR);
        outages.add(o);
        return o;
    }

    NewsItem addNews(String title, String content, String author, boolean adv, Date date) {
        NewsItem n = new NewsItem();
        n.id = nextNews++;
        n.title = title;
        n.content = content;
        n.author = author;
        n.adv = adv;
        n.date = date;
        news.add(n);
        return n;
    }

    Token issue(int abonId) {
        long now = System.currentTimeMillis();
        Token t = new Token();
        t.abonId = abonId;
        t.access = randomHex(16);
        t.refresh = randomHex(16);
        t.accessUntil = now + accessLifetime;
        t.refreshUntil = now + refreshLifetime;
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return t;
    }

    /** The account of a live access token, or null for an unknown or expired one. */
    Account byAccessToken(String token) {
        Token t = accessTokens.get(token);
        if (t == null || System.currentTimeMillis() >= t.accessUntil) return null;
        return accounts.get(t.abonId);
    }

    /** Trades a live refresh token for a new pair; the old pair stops working. Null for an unknown or expired one. */
    Token refresh(String refreshToken) {
        Token old = refreshTokens.get(refreshToken);
        if (old == null || System.currentTimeMillis() >= old.refreshUntil) return null;
        refreshTokens.remove(old.refresh);
        accessTokens.remove(old.access);
        return issue(old.abonId);
    }

    String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** Sends an SMS with a fresh code to the phone; the code stays good for SMS_LIFE. */
    PendingCode sendCode(int abonId, String phone) {
        PendingCode p = new PendingCode();
        p.phone = digits(phone);
        p.code = newCode();
        p.until = System.currentTimeMillis() + SMS_LIFE;
        pendingCodes.put(abonId + "/" + p.phone, p);
        sms.add(new Sms(p.phone, "Код для входа в приложение: " + p.code, p.code));
        return p;
    }

    /** Calls the phone from a fresh number starting with CALLER_PREFIX. */
    PendingCall call(String phone) {
        PendingCall c = new PendingCall();
        c.phone = digits(phone);
        c.caller = CALLER_PREFIX + String.format("%02d", random.nextInt(100));
        c.until = System.currentTimeMillis() + CALL_LIFE;
        pendingCalls.put(c.phone, c);
        return c;
    }
}

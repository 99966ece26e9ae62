// The JSON methods of the stand-in for the provider's REST API, computed from each request and RestModel's state, for tests and the start.
package stubs.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.rest.RestModel.Account;
import stubs.rest.RestModel.Card;
import stubs.rest.RestModel.NewsItem;
import stubs.rest.RestModel.Notice;
import stubs.rest.RestModel.Order;
import stubs.rest.RestModel.PaymentRec;
import stubs.rest.RestModel.PhoneRec;
import stubs.rest.RestModel.Visit;
import stubs.rest.RestStubServer.Access;
import stubs.rest.RestStubServer.HttpError;
import stubs.rest.RestStubServer.Req;
import stubs.xmpp.ChatWorld;

import static stubs.rest.RestStubServer.badRequest;

class RestEndpoints {

    static final int PAGE = 10;
    static final int NOTICE_PAGE = 20;
    static final double MIN_PAY = 1, MAX_PAY = 15000;
    static final String[] VISIT_TIMES = {"09:00", "11:00", "13:00", "15:00", "17:00"};

    private final RestStubServer server;
    private final RestModel m;

    RestEndpoints(RestStubServer server) {
        this.server = server;
        this.m = server.model;
    }

    void register() {
        Access c = Access.CLIENT, u = Access.USER;
        // addresses
        server.route("list_towns", c, this::towns);
        server.route("list_streets", c, this::streets);
        server.route("list_houses_by_street", c, this::houses);
        server.route("address_by_ip", c, this::addressByIp);
        server.route("address_by_ip_with_support_phone", c, r -> {
            Map<String, Object> found = addressByIp(r);
            // an unknown IP as AddressRepository.detectAddressByIp reads a miss: no success, so no address
            return found.get("CLIENT_TYPE").equals(0) ? RestStubServer.error("not_found", "Адрес по IP не определён") : ok(list(found));
        });
        // sign-in and tokens
        server.route("list_phones_by_address", c, this::phonesByAddress);
        server.route("list_phones_by_stat", c, this::phonesByLogin);
        server.route("verify_phone_number_by_id_abon", c, this::checkPhone);
        server.route("is_call_available", c, this::callAvailable);
        server.route("verify_phone_by_sms", c, this::sendSms);
        server.route("verify_phone_code", c, this::verifyCode);
        server.route("verify_phone_by_call", c, this::startCall);
        server.route("confirm_verification_call", c, this::confirmCall);
        server.route("refresh_token", c, this::refreshToken);
        server.route("get_button_info", c, this::buttonInfo);
        // account
        server.route("get_abon_info", u, r -> ok(list(user(r.user()))));
        server.route("get_abon_by_dog_num", u, this::userByContract);
        server.route("list_abon_services", u, this::services);
        server.route("set_defer_pay", u, this::deferPay);
        server.route("unlock_abon", u, this::unlock);
        server.route("is_show_sales_banner", u, r -> ok(own(r, "id_abon").salesBannerHidden ? 0 : 1));
        server.route("hide_sales_banner", u, r -> {
            own(r, "id_abon").salesBannerHidden = true;
            return ok(null);
        });
        server.route("create_sales_ticket", u, this::salesTicket);
        server.route("bind_device_id", c, this::bindDevice);
        server.route("set_push_status", u, r -> {
            r.user().pushOn = "1".equals(r.need("status"));
            return ok(null);
        });
        server.route("save_social_account", u, this::saveSocial);
        server.route("is_show_socials_banner", u, r -> ok(!r.user().socialBannerHidden && r.user().socialProfile == null));
        server.route("hide_socials_banner", u, r -> {
            r.user().socialBannerHidden = true;
            return ok(true);
        });
        server.route("set_current_location", u, this::location);
        // support
        server.route("check_crashes", c, this::outages);
        server.route("list_new_messages", c, r -> notices(r, true));
        server.route("list_old_messages", c, r -> notices(r, false));
        server.route("get_chat_themes_auth", c, this::subjects);
        server.route("get_abon_problems", u, this::problems);
        server.route("get_problem_items", c, this::problemItems);
        server.route("get_problem_state", c, r -> ok(session(problem(r, r.needInt("id_problem")))));
        server.route("get_problem_state_by_subject", c, this::problemBySubject);
        server.route("save_problem_rating", u, this::rating);
        server.route("get_service", u, this::visits);
        server.route("get_service_free_date", u, this::freeDates);
        server.route("edit_service", u, this::editVisit);
        server.route("refuse_service", u, r -> {
            visit(r).refused = true;
            return ok(null);
        });
        // news, banners, map
        server.route("get_news_list", c, this::newsList);
        server.route("get_news_content", c, this::newsContent);
        server.route("widgets/android", c, this::banners);
        server.route("list_map_points", c, this::mapPoints);
        // payments
        server.route("get_status_autopay", u, r -> ok(obj("access", true)));
        server.route("get_user_cards", u, this::cards);
        server.route("list_autopay", u, this::autopayments);
        server.route("payments", u, this::payments);
        server.route("rbs_pay", u, this::pay);
        server.route("new_rbs_pay", u, this::pay);
        server.route("repeat_rbs_pay", u, this::repeatPay);
        server.route("set_binding_status", u, this::bindingStatus);
        server.route("delete_card", u, this::deleteCard);
        server.route("get_payment_page", u, this::paymentPage);
        server.route("list_abon_pays", u, this::abonPays);
        server.route("pays_page_count", u, r -> ok((paysOf(own(r, "id_abon")).size() + PAGE - 1) / PAGE));
        server.route("get_check_pdf_url", u, this::checkUrl);
        server.route("send_check_to_email", u, this::checkToEmail);
        server.route("widgets/payment_page", c, this::jkhPage);
        server.route("widgets/payment_status", c, this::jkhStatus);
        server.route("widgets/email", c, this::jkhEmail);
        // contest
        server.route("get_share_url", u, r -> ok(m.shareUrl));
        server.route("is_shared", u, this::isShared);
        server.route("shared_finally", u, this::sharedFinally);
    }

    // ---------------------------------------------------------------- JSON helpers

    static Map<String, Object> ok(Object response) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", true);
        map.put("response", response);
        return map;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }

    /** The signed-in account, checked against an optional id parameter naming the account. */
    private Account own(Req r, String param) {
        Account a = r.user();
        Integer id = r.optInt(param);
        if (id != null && id != a.id) throw new HttpError(403, "access_denied", "Нет доступа к лицевому счёту " + id);
        return a;
    }

    private static HttpError notFound(String what) {
        return new HttpError(404, "not_found", what);
    }

    // ---------------------------------------------------------------- addresses

    private Object towns(Req r) {
        List<Object> l = new ArrayList<>();
        for (RestModel.Town t : m.towns.values()) {
            l.add(obj("ID_TOWN", t.id, "TOWN_NAME", t.name, "SUPPORT_PHONE", t.supportPhone, "LATITUDE", t.lat, "LONGITUDE", t.lon));
        }
        return ok(l);
    }

    private Object streets(Req r) {
        int town = r.needInt("id_town");
        List<Object> l = new ArrayList<>();
        for (RestModel.Street s : m.streets.values()) {
            if (s.townId == town) l.add(obj("ID_STREET", s.id, "ID_TOWN", s.townId, "STREET_NAME", s.name));
        }
        return ok(l);
    }

    private Object houses(Req r) {
        int street = r.needInt("id_street");
        List<Object> l = new ArrayList<>();
        for (RestModel.House h : m.houses.values()) {
            if (h.streetId == street) {
                l.add(obj("ID_HOUSE", h.id, "ID_STREET", h.streetId, "HOUSE_NUM", h.num, "LATITUDE", h.lat, "LONGITUDE", h.lon));
            }
        }
        return ok(l);
    }

    /**
     * CLIENT_TYPE 1: the IP is a subscriber's, with the full address; 2: the IP is in a town's range, every field
     * present and those of the street empty (the app reads them all); 0: unknown.
     */
    private Map<String, Object> addressByIp(Req r) {
        for (Account a : m.accounts.values()) {
            if (r.remoteIp.equals(a.ip)) {
                RestModel.Town t = m.town(a);
                RestModel.Street s = m.street(a);
                return obj("CLIENT_TYPE", 1, "ID_TOWN", t.id, "TOWN_NAME", t.name, "SUPPORT_PHONE", t.supportPhone,
                        "ID_STREET", s.id, "STREET_NAME", s.name, "HOUSE_NUM", m.houses.get(a.houseId).num, "FLAT", a.flat);
            }
        }
        for (RestModel.Town t : m.towns.values()) {
            for (String prefix : t.ipPrefixes) {
                if (r.remoteIp.startsWith(prefix)) {
                    return obj("CLIENT_TYPE", 2, "ID_TOWN", t.id, "TOWN_NAME", t.name, "SUPPORT_PHONE", t.supportPhone,
                            "ID_STREET", 0, "STREET_NAME", "", "HOUSE_NUM", "", "FLAT", "");
                }
            }
        }
        return obj("CLIENT_TYPE", 0);
    }

    // ---------------------------------------------------------------- sign-in

    private static String norm(String s) {
        return s == null ? "" : s.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
    }

    private Object phonesByAddress(Req r) {
        int street = r.needInt("id_street");
        String house = norm(r.need("house"));
        String flat = norm(r.param("flat"));
        List<Account> found = new ArrayList<>();
        for (Account a : m.accounts.values()) {
            RestModel.House h = m.houses.get(a.houseId);
            if (h != null && h.streetId == street && norm(h.num).equals(house) && norm(a.flat).equals(flat)) found.add(a);
        }
        return ok(phoneResponse(found));
    }

    private Object phonesByLogin(Req r) {
        String login = r.need("login").trim();
        String password = r.need("password");
        for (Account a : m.accounts.values()) {
            if (a.login != null && a.login.equalsIgnoreCase(login) && a.password.equals(password)) {
                return ok(phoneResponse(list(a)));
            }
        }
        throw new HttpError(400, "invalid_grant", "Неверный логин или пароль");
    }

    /** PhoneResponse: the numbers masked; p_other_phone 0 lets the app offer a new number. */
    private Map<String, Object> phoneResponse(List<?> found) {
        List<Object> data = new ArrayList<>();
        boolean other = false;
        for (Object o : found) {
            Account a = (Account) o;
            other |= a.otherPhoneAllowed;
            for (PhoneRec p : a.phones) data.add(obj("ID_ABON", a.id, "PHONE", RestModel.mask(p.number), "isDeprecated", p.deprecated));
        }
        return obj("params", obj("p_other_phone", other ? 0 : 1), "data", data);
    }

    private Account account(Req r) {
        Account a = m.accounts.get(r.needInt("id_abon"));
        if (a == null) throw notFound("Лицевой счёт не найден");
        return a;
    }

    private static boolean mobile(String phone) {
        return RestModel.digits(phone).matches("79\\d{9}");
    }

    private Object checkPhone(Req r) {
        Account a = m.accounts.get(r.needInt("id_abon"));
        return ok(a != null && RestModel.phone(a, r.need("abon_phone")) != null ? 1 : 0);
    }

    private Object callAvailable(Req r) {
        return ok(m.callsAvailable && mobile(r.need("auth_phone")) ? 1 : 0);
    }

    /** 1 sent, 0 the number is not the subscriber's (or not a mobile one), -1 the SMS could not be sent. */
    private Object sendSms(Req r) {
        Account a = m.accounts.get(r.needInt("id_abon"));
        PhoneRec own = a == null ? null : RestModel.phone(a, r.need("abon_phone"));
        String authPhone = r.param("auth_phone");
        String target = authPhone == null ? r.need("abon_phone") : authPhone;
        if (own == null || !mobile(target)) return ok(0);
        if (!m.smsGatewayUp || (authPhone == null && own.deprecated)) return ok(-1);
        m.sendCode(a.id, target);
        return ok(1);
    }

    private Object verifyCode(Req r) {
        if (!"password".equals(r.need("grant_type"))) throw new HttpError(400, "unsupported_grant_type", "Неверный grant_type");
        Account a = account(r);
        String phone = RestModel.digits(r.need("auth_phone"));
        String key = a.id + "/" + phone;
        RestModel.PendingCode p = m.pendingCodes.get(key);
        if (p == null || System.currentTimeMillis() >= p.until) {
            m.pendingCodes.remove(key);
            throw new HttpError(400, "invalid_grant", "Код устарел, запросите новый");
        }
        if (!p.code.equals(r.need("code").trim())) {
            if (++p.attempts >= RestModel.MAX_CODE_ATTEMPTS) m.pendingCodes.remove(key);
            throw new HttpError(400, "invalid_grant", "Неверный код");
        }
        m.pendingCodes.remove(key);
        if (RestModel.phone(a, phone) == null) a.phones.add(new PhoneRec(phone, false));
        return tokens(m.issue(a.id));
    }

    private Object startCall(Req r) {
        String phone = r.need("auth_phone");
        if (!m.callsAvailable || !mobile(phone) || m.accountByPhone(phone) == null) return ok(0);
        m.call(phone);
        return ok(1);
    }

    private Object confirmCall(Req r) {
        Account a = account(r);
        String phone = RestModel.digits(r.need("auth_phone"));
        RestModel.PendingCall c = m.pendingCalls.get(phone);
        if (RestModel.phone(a, phone) == null || c == null || System.currentTimeMillis() >= c.until
                || !RestModel.digits(c.caller).equals(RestModel.digits(r.need("verification_phone")))) {
            throw new HttpError(400, "invalid_grant", "Звонок не подтверждён");
        }
        m.pendingCalls.remove(phone);
        return tokens(m.issue(a.id));
    }

    private Map<String, Object> tokens(RestModel.Token t) {
        return obj("access_token", t.access, "refresh_token", t.refresh, "id_abon", t.abonId,
                "expires_in", (t.accessUntil - System.currentTimeMillis()) / 1000, "token_type", "bearer");
    }

    /** OAuth refresh: the grant and the token come in the query (and the headers); the answer is not wrapped. */
    private Object refreshToken(Req r) {
        if (!"refresh_token".equals(r.need("grant_type"))) throw new HttpError(400, "unsupported_grant_type", "Неверный grant_type");
        RestModel.Token t = m.refresh(r.need("refresh_token"));
        if (t == null) throw new HttpError(400, "invalid_grant", "Refresh-токен недействителен или истёк");
        Map<String, Object> map = tokens(t);
        map.remove("id_abon");
        return map;
    }

    private Object buttonInfo(Req r) {
        int id = r.needInt("id");
        RestModel.Button b = m.buttons.get(id);
        return ok(obj("id_button", id, "status", b == null ? 0 : b.status, "title", b == null ? "" : b.title));
    }

    // ---------------------------------------------------------------- account

    Map<String, Object> user(Account a) {
        long now = System.currentTimeMillis();
        RestModel.House h = m.houses.get(a.houseId);
        RestModel.Street s = m.street(a);
        RestModel.Town t = m.town(a);
        double due = Math.max(0, RestModel.money(m.monthlyFee(a) - a.balance));
        Map<String, Object> u = obj("ID_ABON", a.id, "GENERAL_ACCOUNT", a.general, "CLIENT_NAME", a.name,
                "ID_TOWN", t == null ? 0 : t.id, "TOWN_NAME", t == null ? null : t.name,
                "ID_STREET", s == null ? 0 : s.id, "STREET_NAME", s == null ? null : s.name,
                "ID_HOUSE", a.houseId, "HOUSE_NUM", h == null ? null : h.num, "FLAT", a.flat, "DOG_NUM", a.dogNum,
                "BALANCE", a.balance, "RECOMMENDED_PAY", due, "PAY_SUM_BY_DATE", Math.ceil(due),
                "DEFER_AVAILABLE", m.deferAvailable(a, now) ? 1 : 0, "IS_BLOCKED", a.blocked,
                "SUPPORT_PHONE", t == null ? null : t.supportPhone);
        if (a.deferBegin != null) {
            u.put("DT_DEFER_BEGIN", RestModel.format(a.deferBegin));
            u.put("DT_DEFER_END", RestModel.format(a.deferEnd));
        }
        return u;
    }

    /** Only what a payment by contract number needs: the name shortened, the balance and the sum due. */
    private Object userByContract(Req r) {
        int dog = r.needInt("dog_num");
        for (Account a : m.accounts.values()) {
            if (a.dogNum == dog) {
                Map<String, Object> full = user(a);
                String[] parts = a.name.split(" ");
                StringBuilder name = new StringBuilder(parts[0]);
                for (int i = 1; i < parts.length; i++) name.append(' ').append(parts[i].charAt(0)).append('.');
                return ok(list(obj("ID_ABON", a.id, "CLIENT_NAME", name.toString(), "DOG_NUM", a.dogNum,
                        "BALANCE", a.balance, "RECOMMENDED_PAY", full.get("RECOMMENDED_PAY"),
                        "PAY_SUM_BY_DATE", full.get("PAY_SUM_BY_DATE"), "TOWN_NAME", full.get("TOWN_NAME"))));
            }
        }
        throw notFound("Договор " + dog + " не найден");
    }

    private Object services(Req r) {
        Account a = r.user();
        List<Object> l = new ArrayList<>();
        for (RestModel.ServiceRec s : a.services) {
            l.add(obj("DOG_NUM", a.dogNum, "ID_STATUS", a.blocked ? 2 : 1, "MONEY", s.money, "ID_SERVICE", s.id,
                    "SERVICE_TITLE", s.title, "STATUS_TITLE", a.blocked ? "Заблокирована" : "Активна", "TARIFF_NAME", s.tariff));
        }
        return ok(l);
    }

    private Object deferPay(Req r) {
        Account a = r.user();
        long now = System.currentTimeMillis();
        if (!m.deferAvailable(a, now)) throw badRequest("Обещанный платёж сейчас недоступен");
        a.deferBegin = new Date(now);
        a.deferEnd = new Date(now + RestModel.DEFER_LENGTH);
        a.blocked = false;
        return ok(null);
    }

    private Object unlock(Req r) {
        Account a = r.user();
        if (a.blocked && a.balance < 0 && !m.deferActive(a, System.currentTimeMillis())) {
            throw badRequest("Недостаточно средств для разблокировки: пополните счёт на " + RestModel.money(-a.balance) + " руб.");
        }
        a.blocked = false;
        return ok(null);
    }

    private Object salesTicket(Req r) {
        Account a = own(r, "id_abon");
        RestModel.SalesTicket t = new RestModel.SalesTicket();
        t.abonId = a.id;
        // TokenInterceptor drops the query of a POST, so the call-back number may be missing: the account's own then.
        String phone = r.param("auth_phone");
        for (PhoneRec p : a.phones) if (phone == null && !p.deprecated) phone = p.number;
        t.phone = RestModel.digits(phone);
        m.salesTickets.add(t);
        return ok("1");
    }

    private Object bindDevice(Req r) {
        String device = r.need("id_device");
        r.need("platform");
        if (r.abon == null) {
            m.guestDevices.put(device, RestStubServer.GUEST_ABON);
        } else {
            for (Account a : m.accounts.values()) a.devices.remove(device);
            r.abon.devices.add(device);
        }
        return ok(null);
    }

    private Object saveSocial(Req r) {
        String json = r.need("profile_data");
        JsonElement profile;
        try {
            profile = new JsonParser().parse(json);
        } catch (RuntimeException e) {
            throw badRequest("profile_data не JSON");
        }
        if (!profile.isJsonObject() || !profile.getAsJsonObject().has("id")) throw badRequest("В профиле нет id");
        r.user().socialProfile = json;
        return ok(null);
    }

    private Object location(Req r) {
        try {
            JsonObject o = new JsonParser().parse(r.body).getAsJsonObject();
            o.get("latitude").getAsDouble(); // the place is taken, and nothing here follows it
            o.get("longitude").getAsDouble();
            r.user();
        } catch (RuntimeException e) {
            throw badRequest("Ожидается {\"latitude\":…,\"longitude\":…}");
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- support

    private Object outages(Req r) {
        List<Object> l = new ArrayList<>();
        if (r.abon == null) return ok(l);
        int town = m.townId(r.abon);
        RestModel.Street street = m.street(r.abon);
        long now = System.currentTimeMillis();
        for (RestModel.Outage o : m.outages) {
            if (o.until.getTime() > now && (o.townId == 0 || o.townId == town)
                    && (o.streetId == 0 || street != null && o.streetId == street.id)) {
                l.add(obj("ELEMINATE_HOUR", new SimpleDateFormat("HH:mm", Locale.US).format(o.until), "isCrash", 1, "MSG", o.message));
            }
        }
        return ok(l);
    }

    /** Notices for everybody, the subscriber's town or the subscriber; newer than id_last_message or older than id_first_message, newest first. */
    private Object notices(Req r, boolean newer) {
        int town = r.abon == null ? -1 : m.townId(r.abon);
        int abon = r.abon == null ? -1 : r.abon.id;
        List<Notice> visible = new ArrayList<>();
        for (Notice n : m.notices) {
            if ((n.townId == 0 || n.townId == town) && (n.abonId == 0 || n.abonId == abon)) visible.add(n);
        }
        visible.sort(Comparator.comparingInt(n -> n.id));
        Integer edge = r.optInt(newer ? "id_last_message" : "id_first_message");
        List<Notice> page = new ArrayList<>();
        if (newer && (edge == null || edge <= 0)) {
            page.addAll(visible.subList(Math.max(0, visible.size() - NOTICE_PAGE), visible.size()));
        } else if (newer) {
            for (Notice n : visible) if (n.id > edge && page.size() < NOTICE_PAGE) page.add(n);
        } else {
            for (Notice n : visible) if (edge == null || n.id < edge) page.add(n);
            page = new ArrayList<>(page.subList(Math.max(0, page.size() - NOTICE_PAGE), page.size()));
        }
        List<Object> l = new ArrayList<>();
        for (int i = page.size() - 1; i >= 0; i--) {
            Notice n = page.get(i);
            l.add(obj("ID_MES_PHONE", n.id, "MESSAGE", n.text, "PLAN_DT", n.date));
        }
        return ok(l);
    }

    private Object subjects(Req r) {
        List<Object> l = new ArrayList<>();
        for (int id : m.listedSubjects) l.add(obj("ID_SUBJECT", id, "SUBJECT_TITLE", m.subjects.get(id)));
        return ok(l);
    }

    /** The subscriber asking: the signed-in one, or the guest of chats before sign-in. */
    private int asker(Req r) {
        return r.abon == null ? RestStubServer.GUEST_ABON : r.abon.id;
    }

    private ChatWorld.Problem problem(Req r, int id) {
        ChatWorld.Problem p = m.world.problem(id);
        if (p == null || p.getAbonId() != asker(r)) return null;
        return p;
    }

    Map<String, Object> session(ChatWorld.Problem p) {
        if (p == null) return null;
        RestModel.ProblemInfo info = m.info(p);
        List<ChatWorld.ChatLine> lines = p.messages();
        boolean closed = p.getStatus() == ChatWorld.STATUS_CLOSED;
        String title = m.subjects.get(p.getSubjectId());
        String label = closed ? "Закрыто" : p.getChatId().isEmpty() ? "В очереди" : "В работе";
        return obj("ID_PROBLEM", p.getId(), "SUBJECT_TITLE", title == null ? "Обращение" : title, "DT", info.date,
                "STATUS", p.getStatus(), "IS_ACCESS_ESTIMATION", closed && !info.rated ? 1 : 0, "ESTIMATION", info.rating,
                "STATUS_LABEL", label, "ID_SESSION", p.getChatId(),
                "LAST_MSG_TEXT", lines.isEmpty() ? "" : lines.get(lines.size() - 1).text, "ID_SUBJECT", p.getSubjectId());
    }

    private Object problems(Req r) {
        List<ChatWorld.Problem> list = m.world.problemsOf(r.user().id);
        list.sort(Comparator.comparing((ChatWorld.Problem p) -> m.info(p).date).reversed());
        List<Object> l = new ArrayList<>();
        for (ChatWorld.Problem p : list) l.add(session(p));
        return ok(l);
    }

    private Object problemItems(Req r) {
        ChatWorld.Problem p = problem(r, r.needInt("id_problem"));
        if (p == null) throw notFound("Обращение не найдено");
        String chat = r.param("id_session");
        List<Object> l = new ArrayList<>();
        for (ChatWorld.ChatLine line : chat == null || chat.isEmpty() ? p.messages() : p.messages(chat)) {
            l.add(obj("ID_ITEM", line.id, "MSG_OPERATOR_NAME", line.isFromOperator() ? line.nick : null, "DT", line.date,
                    "MSG_SESSION_ID", line.chatId, "MSG_OPERATOR_NIK", line.login, "TEXT", line.text, "TYPE", line.type()));
        }
        return ok(l);
    }

    /** The open appeal on the subject that already has a chat room, or null so the app joins the queue. */
    private Object problemBySubject(Req r) {
        if (!m.problemStateUp) throw new HttpError(503, "unavailable", "Сервис сессий чата недоступен");
        int abon = r.needInt("id_abon");
        if (abon != asker(r)) throw new HttpError(403, "access_denied", "Нет доступа к лицевому счёту " + abon);
        int subject = r.needInt("id_subject");
        ChatWorld.Problem found = null;
        for (ChatWorld.Problem p : m.world.problemsOf(abon)) {
            if (p.getSubjectId() == subject && p.getStatus() == ChatWorld.STATUS_OPEN && !p.getChatId().isEmpty()) found = p;
        }
        return ok(session(found));
    }

    private Object rating(Req r) {
        if (!m.ratingsUp) throw new HttpError(503, "unavailable", "Сервис оценок недоступен");
        ChatWorld.Problem p = problem(r, r.needInt("id_problem"));
        if (p == null) throw notFound("Обращение не найдено");
        if (p.getStatus() != ChatWorld.STATUS_CLOSED) throw badRequest("Обращение ещё не закрыто");
        int rating = r.needInt("rating");
        if (rating < 1 || rating > 10) throw badRequest("Оценка от 1 до 10");
        RestModel.ProblemInfo info = m.info(p);
        info.rating = rating;
        info.comment = r.param("comment");
        info.rated = true;
        return ok(null);
    }

    private Object visits(Req r) {
        Account a = own(r, "id_abon");
        List<Visit> list = new ArrayList<>();
        for (Visit v : m.visits.values()) {
            if (v.abonId == a.id && !v.refused && v.date.getTime() > System.currentTimeMillis()) list.add(v);
        }
        list.sort(Comparator.comparing(v -> v.date));
        List<Object> l = new ArrayList<>();
        for (Visit v : list) l.add(obj("id_service", v.id, "theme_service", v.theme, "comment", v.comment, "PLAN_DT", v.date));
        return ok(l);
    }

    private Visit visit(Req r) {
        Visit v = m.visits.get(r.needInt("id_service"));
        if (v == null || v.abonId != r.user().id || v.refused) throw notFound("Заявка не найдена");
        return v;
    }

    /** Free times of the technicians of the visit's town: the next 10 days but Sundays, five times a day, less the booked ones. */
    private List<String> free(Visit visit) {
        int town = m.townId(m.accounts.get(visit.abonId));
        List<String> taken = new ArrayList<>();
        for (Visit v : m.visits.values()) {
            if (!v.refused && m.townId(m.accounts.get(v.abonId)) == town) taken.add(RestModel.format(v.date));
        }
        List<String> free = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (int i = 1; i <= 10; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) continue;
            for (String time : VISIT_TIMES) {
                String slot = f.format(day.getTime()) + " " + time + ":00";
                if (!taken.contains(slot)) free.add(slot);
            }
        }
        return free;
    }

    private Object freeDates(Req r) {
        List<Object> l = new ArrayList<>();
        for (String slot : free(visit(r))) l.add(obj("DT", slot));
        return ok(l);
    }

    /** Retrofit sends a Date query as Date.toString(); the server format and milliseconds are taken too. */
    static Date parseDate(String v) {
        String[] formats = {"EEE MMM dd HH:mm:ss zzz yyyy", RestModel.DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss"};
        for (String f : formats) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(v);
            } catch (java.text.ParseException ignored) {
                // next format
            }
        }
        try {
            return new Date(Long.parseLong(v.trim()));
        } catch (NumberFormatException e) {
            throw badRequest("Не удалось разобрать дату " + v);
        }
    }

    private Object editVisit(Req r) {
        Visit v = visit(r);
        String slot = RestModel.format(parseDate(r.need("id_assignment_date")));
        if (!slot.equals(RestModel.format(v.date))) {
            if (!free(v).contains(slot)) throw badRequest("Время " + slot + " уже занято");
            v.date = parseDate(slot);
        }
        String comment = r.param("comment");
        if (comment != null) v.comment = comment;
        return ok(null);
    }

    // ---------------------------------------------------------------- news, banners, map

    private Map<String, Object> news(NewsItem n, boolean content) {
        Map<String, Object> o = obj("ID", n.id, "ID_RESOURCE", n.type, "TITLE", n.title,
                "IMAGE_LINK", server.baseUrl() + "img/news" + n.id + ".png", "DATE_PUB", n.date,
                "FULL_LINK", server.baseUrl() + "news/" + n.id, "NUM_COMMENTS", 0, "AUTHOR", n.author);
        if (content) o.put("CONTENT", n.content);
        return o;
    }

    /** direction 1 with no id: the newest page; 1 with an id: the next newer ones; -1: the page older than the id. Oldest first. */
    private Object newsList(Req r) {
        Integer last = r.optInt("id_last_news");
        Integer direction = r.optInt("direction");
        boolean forward = direction == null || direction >= 0;
        boolean first = forward && (last == null || last <= 0);
        int edge = last == null || last <= 0 ? (forward ? 0 : Integer.MAX_VALUE) : last;
        List<NewsItem> items = new ArrayList<>();
        List<Object> adv = new ArrayList<>();
        for (NewsItem n : m.news) {
            if (n.adv) {
                if (first) adv.add(news(n, false));
            } else if (first || forward && n.id > edge || !forward && n.id < edge) {
                items.add(n);
            }
        }
        items.sort(Comparator.comparingInt(n -> n.id));
        if (forward && !first) {
            items = items.subList(0, Math.min(PAGE, items.size()));
        } else {
            items = items.subList(Math.max(0, items.size() - PAGE), items.size());
        }
        List<Object> l = new ArrayList<>();
        for (NewsItem n : items) l.add(news(n, false));
        return ok(obj("news_list", l, "adv", adv));
    }

    private Object newsContent(Req r) {
        int id = r.needInt("id_news");
        for (NewsItem n : m.news) if (n.id == id) return ok(list(news(n, true)));
        throw notFound("Новость не найдена");
    }

    /** The seed banners by priority (1 first); the utility-bill one carries the subscriber's address and bill. */
    private Object banners(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : m.banners) {
            JsonObject copy = b.deepCopy();
            if (copy.has("type_id") && copy.get("type_id").getAsInt() == 1) {
                if (r.abon == null || r.abon.jkhMoney <= 0) continue;
                JsonObject params = new JsonObject();
                params.addProperty("address", m.address(r.abon));
                params.addProperty("jkh_money", r.abon.jkhMoney);
                params.addProperty("jkh_money_commission", RestModel.money(r.abon.jkhMoney * 0.01));
                copy.add("params", params);
            }
            l.add(copy);
        }
        l.sort(Comparator.comparingInt(b -> b.has("priority") ? b.get("priority").getAsInt() : 1));
        return ok(l);
    }

    private Object mapPoints(Req r) {
        int town = r.needInt("id_town");
        List<Object> l = new ArrayList<>();
        for (RestModel.MapPointRec p : m.mapPoints) {
            if (p.townId != town) continue;
            l.add(obj("ID", p.id, "PAGE_TITLE", p.title, "LATITUDE", p.lat, "LONGITUDE", p.lon, "COMMISSION", p.commission,
                    "TIME_WORK", p.timeWork, "IS_ONLINE", p.online, "TYPE_PAY", p.typePay, "TYPE_PAY_NAME", p.typePayName,
                    "townId", p.townId));
        }
        return ok(l);
    }

    // ---------------------------------------------------------------- payments

    private Object cards(Req r) {
        Account a = r.user();
        List<Object> l = new ArrayList<>();
        for (Card c : a.cards) {
            l.add(obj("ID_ABON", a.id, "ID_BINDING", c.binding, "CARD_PAN", c.pan, "CARD_EXPIRATION", c.expiration,
                    "STATUS", c.autopay ? 1 : 0));
        }
        return ok(l);
    }

    /** A payment; its card in the form the history row reads (CardTextView.ITEM_MEW_PAYMENT): 8 characters ending in the last four. */
    private static Map<String, Object> payItem(PaymentRec p) {
        return obj("ID_PAY", p.id, "DT", p.date, "MONEY", p.money, "CARD_PAN", p.cardPan == null ? null : p.cardPan.substring(8), "IS_AUTOPAY", p.autopay);
    }

    /** Payments credited to the account or made by it for another contract, newest first. */
    private List<PaymentRec> paysOf(Account a) {
        List<PaymentRec> l = new ArrayList<>(a.payments);
        for (Account other : m.accounts.values()) {
            if (other == a) continue;
            for (PaymentRec p : other.payments) if (p.payerId == a.id) l.add(p);
        }
        l.sort(Comparator.comparing((PaymentRec p) -> p.date).reversed());
        return l;
    }

    private Object payments(Req r) {
        List<Object> l = new ArrayList<>();
        for (PaymentRec p : paysOf(r.user())) l.add(payItem(p));
        return ok(l);
    }

    /** Auto-payments (of one card, when id_binding is given), PAGE a page, pages from 1. */
    private Object autopayments(Req r) {
        Account a = r.user();
        int page = Math.max(1, r.needInt("page"));
        Integer binding = r.optInt("id_binding");
        List<Object> l = new ArrayList<>();
        int skip = (page - 1) * PAGE;
        for (PaymentRec p : paysOf(a)) {
            if (!p.autopay || binding != null && p.binding != binding) continue;
            if (skip-- > 0) continue;
            if (l.size() < PAGE) l.add(payItem(p));
        }
        return ok(l);
    }

    private static Map<String, Object> payResult(int result, String message, int payId, String url) {
        return obj("result", result, "message", message, "id_pay", payId, "url", url);
    }

    private String pageUrl(Order o) {
        return server.baseUrl() + "pay/" + o.key;
    }

    /**
     * rbs_pay / new_rbs_pay: with id_binding the bound card is charged at once (no url); without it an order is
     * made and the hosted page's url returned. With id_abon_receiver and dog_num the money goes to that contract;
     * id_abon_receiver 0 (the app knows only the contract number) finds the receiver by dog_num.
     */
    private Object pay(Req r) {
        Account a = r.user();
        double money = r.needMoney("money");
        if (money < MIN_PAY || money >= MAX_PAY) return ok(payResult(0, "Сумма платежа должна быть от 1 до 15 000 руб.", 0, null));
        Integer receiverId = r.optInt("id_abon_receiver");
        if (receiverId != null) {
            Account receiver = m.accounts.get(receiverId);
            for (Account c : m.accounts.values()) if (receiverId == 0 && c.dogNum == r.needInt("dog_num")) receiver = c;
            if (receiver == null || receiver.dogNum != r.needInt("dog_num")) {
                return ok(payResult(0, "Договор не найден", 0, null));
            }
            Order o = m.newOrder(Order.Kind.OTHER, a.id, receiver.id, money);
            return ok(payResult(1, "Перейдите к оплате", 0, pageUrl(o)));
        }
        boolean autopay = "1".equals(r.param("autopay_agree"));
        Integer binding = r.optInt("id_binding");
        if (binding != null && binding > 0) {
            Card c = RestModel.card(a, binding);
            if (c == null) return ok(payResult(0, "Карта не найдена", 0, null));
            if (autopay) c.autopay = true;
            PaymentRec p = m.credit(a, a.id, money, c, false);
            return ok(payResult(1, "Платёж принят", p.id, null));
        }
        Order o = m.newOrder(Order.Kind.SELF, a.id, a.id, money);
        o.autopayAgree = autopay;
        return ok(payResult(1, "Перейдите к оплате", 0, pageUrl(o)));
    }

    /** The same sum again: from the same card at once while it is bound, otherwise through the hosted page. */
    private Object repeatPay(Req r) {
        Account a = r.user();
        PaymentRec old = null;
        for (PaymentRec p : paysOf(a)) if (p.id == r.needInt("id_pay")) old = p;
        if (old == null) return ok(payResult(0, "Платёж не найден", 0, null));
        Account receiver = m.creditedAccount(old);
        Card c = receiver == a ? RestModel.card(a, old.binding) : null;
        if (c != null) {
            if ("1".equals(r.param("autopay_agree"))) c.autopay = true;
            PaymentRec p = m.credit(a, a.id, old.money, c, false);
            return ok(payResult(1, "Платёж принят", p.id, null));
        }
        Order o = m.newOrder(receiver == a ? Order.Kind.SELF : Order.Kind.OTHER, a.id, receiver.id, old.money);
        o.autopayAgree = "1".equals(r.param("autopay_agree"));
        return ok(payResult(1, "Перейдите к оплате", 0, pageUrl(o)));
    }

    /** Auto-pay draws from one card: switching it on for a card switches it off for the others. */
    private Object bindingStatus(Req r) {
        Account a = r.user();
        Card c = RestModel.card(a, r.needInt("id_binding"));
        if (c == null) return ok(obj("code", 0, "message", "Карта не найдена"));
        boolean on = r.needInt("status") == 1;
        if (on) for (Card other : a.cards) other.autopay = false;
        c.autopay = on;
        return ok(obj("code", 1, "message", on ? "Автоплатёж включён" : "Автоплатёж отключён"));
    }

    private Object deleteCard(Req r) {
        Account a = r.user();
        Card c = RestModel.card(a, r.needInt("id_binding"));
        if (c != null) a.cards.remove(c);
        return ok(obj("status", c == null ? 0 : 1));
    }

    private Object paymentPage(Req r) {
        Account a = r.user();
        double money = r.needMoney("money");
        if (money < MIN_PAY || money >= MAX_PAY) throw badRequest("Сумма платежа должна быть от 1 до 15 000 руб.");
        Integer receiverId = r.optInt("id_abon_receiver");
        Account receiver = receiverId == null || receiverId == 0 ? a : m.accounts.get(receiverId);
        if (receiver == null) throw notFound("Лицевой счёт не найден");
        Order o = m.newOrder(receiver == a ? Order.Kind.SELF : Order.Kind.OTHER, a.id, receiver.id, money);
        return ok(pageUrl(o));
    }

    private Object abonPays(Req r) {
        Account a = own(r, "id_abon");
        int page = Math.max(1, r.needInt("page"));
        List<PaymentRec> all = paysOf(a);
        List<Object> l = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            PaymentRec p = all.get(i);
            Account receiver = m.creditedAccount(p);
            l.add(obj("CLIENT_NAME", receiver.name, "DT", p.date, "ID_PAY", p.id, "MONEY", p.money, "page", page, "ID_ABON", receiver.id));
        }
        return ok(l);
    }

    private PaymentRec ownPayment(Req r) {
        int id = r.needInt("id_pay");
        for (PaymentRec p : paysOf(r.user())) if (p.id == id) return p;
        throw notFound("Платёж " + id + " не найден");
    }

    private Object checkUrl(Req r) {
        PaymentRec p = ownPayment(r);
        return ok(obj("url", server.baseUrl() + "checks/" + p.checkKey + "/check_" + p.id + ".pdf"));
    }

    private static boolean email(String e) {
        return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private Object checkToEmail(Req r) {
        PaymentRec p = ownPayment(r);
        String to = r.need("email");
        if (!email(to)) throw badRequest("Неверный адрес почты");
        m.mails.add(new RestModel.Mail(to, "Чек по платежу №" + p.id,
                "Платёж №" + p.id + " от " + RestModel.format(p.date) + " на сумму " + p.money + " руб. Чек: "
                        + server.baseUrl() + "checks/" + p.checkKey + "/check_" + p.id + ".pdf"));
        return ok(1);
    }

    /** Utility bill (ЖКХ): an order paid on the hosted page; status 1 with its url. */
    private Object jkhPage(Req r) {
        String phone = RestModel.digits(r.need("phone"));
        double money = r.needMoney("money");
        if (!phone.matches("7\\d{10}")) return ok(obj("url", null, "status", 0, "message", "Неверный номер телефона"));
        if (money < MIN_PAY || money >= MAX_PAY) return ok(obj("url", null, "status", 0, "message", "Сумма должна быть от 1 до 15 000 руб."));
        Order o = m.newOrder(Order.Kind.JKH, r.abon == null ? 0 : r.abon.id, 0, money);
        o.phone = phone;
        o.email = r.param("email");
        return ok(obj("url", pageUrl(o), "status", 1, "message", "Заказ №" + o.number + " создан"));
    }

    private Order jkhOrder(Req r) {
        String phone = RestModel.digits(r.need("phone"));
        Order o;
        try {
            o = m.orderByNumber(Integer.parseInt(r.need("pay_code").trim()));
        } catch (NumberFormatException e) {
            o = null;
        }
        return o != null && o.kind == Order.Kind.JKH && phone.equals(o.phone) ? o : null;
    }

    private Object jkhStatus(Req r) {
        Order o = jkhOrder(r);
        if (o == null) return ok(obj("result", "0", "message", "Заказ не найден"));
        switch (o.state) {
            case PAID:
                return ok(obj("result", "1", "message", "Платёж на " + o.money + " руб. проведён"));
            case DECLINED:
                return ok(obj("result", "0", "message", "Банк отклонил платёж"));
            default:
                return ok(obj("result", "0", "message", "Платёж не завершён"));
        }
    }

    /** Sends the check of the phone's last paid utility bill. */
    private Object jkhEmail(Req r) {
        String phone = RestModel.digits(r.need("phone"));
        String to = r.need("email");
        if (!email(to)) throw badRequest("Неверный адрес почты");
        Order last = null;
        for (Order o : m.orders.values()) {
            if (o.kind == Order.Kind.JKH && o.state == Order.State.PAID && phone.equals(o.phone)) last = o;
        }
        if (last == null) throw notFound("Оплаченных счетов по номеру нет");
        last.email = to;
        m.mails.add(new RestModel.Mail(to, "Оплата ЖКХ, заказ №" + last.number,
                "Оплачено " + last.money + " руб. " + RestModel.format(last.paid) + ", телефон " + phone + ", карта " + last.payment.cardPan));
        return ok(null);
    }

    // ---------------------------------------------------------------- contest

    private Object isShared(Req r) {
        Account a = r.user();
        String social = r.param("social_id");
        boolean shared = !a.sharedSocialIds.isEmpty();
        for (Account other : m.accounts.values()) shared |= social != null && other.sharedSocialIds.contains(social);
        return ok(obj("status", shared, "end_date", m.contestEnd));
    }

    /** Counts a repost once per subscriber and social profile; false when already counted. */
    private Object sharedFinally(Req r) {
        Account a = r.user();
        if (System.currentTimeMillis() >= m.contestEnd.getTime()) throw badRequest("Конкурс завершён");
        String social = r.param("social_id");
        r.needInt("ticket_id");
        String id = social == null ? "" : social;
        for (Account other : m.accounts.values()) if (other.sharedSocialIds.contains(id)) return ok(false);
        if (!a.sharedSocialIds.isEmpty()) return ok(false);
        a.sharedSocialIds.add(id);
        return ok(true);
    }
}

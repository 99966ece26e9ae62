// Pages of the stand-in for the provider's REST API that are not JSON methods: the hosted card-payment page, news pages, check PDFs, pictures, and the Google Directions call, for tests and the start.
package stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubs.rest.RestModel.Order;
import stubs.rest.RestStubServer.Reply;
import stubs.rest.RestStubServer.Req;

class HostedPages {

    /** The app counts a payment done when the page URL contains "://payments.example/api/v1/pay_success" (PaymentWebFragment.BLANK_CARD_PAY). */
    static final String SUCCESS_MARK = "http://payments.example/api/v1/pay_success";
    /** A card number that passes the checks but which the bank declines. */
    static final String DECLINED_PAN = "4000000000000002";

    private final RestStubServer server;
    private final RestModel m;

    HostedPages(RestStubServer server) {
        this.server = server;
        this.m = server.model;
    }

    /** The page for the request, or null when the path is a JSON method. */
    Reply serve(Req r) {
        String p = r.path;
        if (p.startsWith("pay/")) return pay(r, m.orders.get(p.substring(4)));
        if (p.equals("pay_done")) return done(r);
        if (p.equals("pay_fail")) return failed(r);
        if (p.startsWith("news/")) return news(p.substring(5));
        if (p.startsWith("checks/")) return check(p.substring(7));
        if (p.startsWith("img/") && p.endsWith(".png")) return picture(p.substring(4));
        if (p.equals("maps/api/directions/json")) return directions(r);
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(int status, String title, String body) {
        return Reply.html(status, "<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    // ---------------------------------------------------------------- payment page

    private String purpose(Order o) {
        switch (o.kind) {
            case JKH:
                return "Оплата ЖКХ, телефон " + o.phone;
            case OTHER:
                return "Пополнение счёта по договору №" + m.accounts.get(o.receiverId).dogNum;
            default:
                return "Пополнение лицевого счёта №" + m.accounts.get(o.receiverId).dogNum;
        }
    }

    private Reply form(Order o, String error) {
        String save = o.kind == Order.Kind.SELF
                ? "<p><label><input type=\"checkbox\" name=\"save_card\" value=\"1\" checked> Запомнить карту</label></p>" : "";
        return page(200, "Оплата заказа №" + o.number,
                "<p>" + esc(purpose(o)) + "</p><p>Сумма: <b>" + String.format(Locale.US, "%.2f", o.money) + " руб.</b></p>"
                        + (error == null ? "" : "<p id=\"error\" style=\"color:red\">" + esc(error) + "</p>")
                        + "<form method=\"post\" action=\"/pay/" + o.key + "\">"
                        + "<p>Номер карты <input id=\"iPAN\" name=\"pan\" inputmode=\"numeric\" autocomplete=\"cc-number\"></p>"
                        + "<p>Срок действия (ММ/ГГ) <input id=\"iExp\" name=\"exp\" autocomplete=\"cc-exp\"></p>"
                        + "<p>CVC <input id=\"iCVC\" name=\"cvc\" inputmode=\"numeric\" maxlength=\"3\"></p>"
                        + save
                        + "<div class=\"bgButton\"><button id=\"buttonPayment\" type=\"submit\" name=\"action\" value=\"pay\">Оплатить</button></div>"
                        + "<p><button type=\"submit\" name=\"action\" value=\"cancel\">Отменить</button></p></form>");
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The card's expiry month "MM/YY" as the last moment it is good, or null when malformed. */
    static Date expiry(String exp) {
        if (exp == null || !exp.trim().matches("\\d{2}/\\d{2}")) return null;
        int month = Integer.parseInt(exp.trim().substring(0, 2));
        if (month < 1 || month > 12) return null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + Integer.parseInt(exp.trim().substring(3)), month, 1);
        return new Date(c.getTimeInMillis() - 1);
    }

    private String result(Order o, boolean paid) {
        return server.baseUrl() + (paid ? "pay_done?orderId=" + o.number + "&back=" + SUCCESS_MARK : "pay_fail?orderId=" + o.number);
    }

    /** GET shows the card form; POST checks the card and pays the order, then sends the browser to the result page. */
    private Reply pay(Req r, Order o) {
        if (o == null) return page(404, "Заказ не найден", "<p>Ссылка на оплату недействительна.</p>");
        if (o.state != Order.State.NEW) return Reply.redirect(result(o, o.state == Order.State.PAID));
        if (!"POST".equals(r.method)) return form(o, null);
        if ("cancel".equals(r.param("action"))) {
            o.state = Order.State.CANCELLED;
            return Reply.redirect(result(o, false));
        }
        String pan = RestModel.digits(r.param("pan"));
        Date exp = expiry(r.param("exp"));
        String cvc = r.param("cvc") == null ? "" : r.param("cvc").trim();
        if (pan.length() < 13 || pan.length() > 19 || !luhn(pan)) return form(o, "Неверный номер карты");
        if (exp == null || exp.getTime() < System.currentTimeMillis()) return form(o, "Неверный срок действия карты");
        if (!cvc.matches("\\d{3}")) return form(o, "Неверный CVC");
        if (pan.equals(DECLINED_PAN)) {
            o.state = Order.State.DECLINED;
            return Reply.redirect(result(o, false));
        }
        m.pay(o, pan, exp, "1".equals(r.param("save_card")));
        return Reply.redirect(result(o, true));
    }

    private Order order(Req r) {
        try {
            return m.orderByNumber(Integer.parseInt(r.param("orderId")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply done(Req r) {
        Order o = order(r);
        if (o == null || o.state != Order.State.PAID) return page(404, "Заказ не найден", "");
        return page(200, "Оплата прошла успешно", "<p>" + esc(purpose(o)) + "</p><p>Оплачено "
                + String.format(Locale.US, "%.2f", o.money) + " руб., карта " + esc(o.payment.cardPan) + ".</p>");
    }

    private Reply failed(Req r) {
        Order o = order(r);
        String why = o == null ? "Заказ не найден" : o.state == Order.State.DECLINED ? "Банк отклонил платёж" : "Платёж отменён";
        return page(200, "Оплата не выполнена", "<p>" + why + ".</p>");
    }

    // ---------------------------------------------------------------- news, checks, pictures

    private Reply news(String id) {
        for (RestModel.NewsItem n : m.news) {
            if (String.valueOf(n.id).equals(id)) {
                StringBuilder body = new StringBuilder("<p><i>" + RestModel.format(n.date) + ", " + esc(n.author) + "</i></p>");
                body.append("<img src=\"").append(server.baseUrl()).append("img/news").append(n.id).append(".png\" width=\"100%\">");
                for (String para : (n.content == null ? "" : n.content).split("\n")) body.append("<p>").append(esc(para)).append("</p>");
                return page(200, n.title, body.toString());
            }
        }
        return page(404, "Новость не найдена", "");
    }

    /** "KEY/check_ID.pdf": the check of payment ID, whose key only its owner was given. */
    private Reply check(String rest) {
        int slash = rest.indexOf('/');
        if (slash > 0 && rest.startsWith("check_", slash + 1) && rest.endsWith(".pdf")) {
            try {
                RestModel.PaymentRec p = m.payment(Integer.parseInt(rest.substring(slash + 7, rest.length() - 4)));
                if (p != null && p.checkKey.equals(rest.substring(0, slash))) {
                    RestModel.Account a = m.creditedAccount(p);
                    return new Reply(200, "application/pdf", pdf(
                            "Payment receipt No " + p.id,
                            "Date: " + RestModel.format(p.date),
                            "Contract: " + a.dogNum + ", account " + a.id,
                            "Amount: " + String.format(Locale.US, "%.2f", p.money) + " RUB",
                            "Card: " + (p.cardPan == null ? "-" : p.cardPan) + (p.autopay ? " (autopay)" : "")));
                }
            } catch (NumberFormatException ignored) {
                // not a payment id
            }
        }
        return new Reply(404, "text/plain; charset=utf-8", "Чек не найден".getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 40 220 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 260] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A picture in a colour of its own name, with diagonal stripes. */
    private Reply picture(String name) {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(0x404040 | (name.hashCode() & 0xBFBFBF));
        g.setColor(c);
        g.fillRect(0, 0, 320, 160);
        g.setColor(c.brighter());
        for (int x = -160; x < 320; x += 40) g.fillPolygon(new int[]{x, x + 20, x + 180, x + 160}, new int[]{0, 0, 160, 160}, 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- Google Directions

    private static double[] latLng(String v) {
        try {
            String[] p = v.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the points. */
    static String polyline(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject point(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /**
     * A walking route along the straight line at 5 km/h, shaped as Google's answer. The app reads the polyline
     * from routes[0].legs[0], so the leg carries overview_polyline too.
     */
    private Reply directions(Req r) {
        // Google's Directions service also takes place names and addresses, which it geocodes;
        // this stub takes origin and destination only as "lat,lng", and any other form gets
        // INVALID_REQUEST. It ignores mode, key and every other parameter, so the answer is always
        // a walking route.
        double[] from = latLng(String.valueOf(r.param("origin")));
        double[] to = latLng(String.valueOf(r.param("destination")));
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        if (from == null || to == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return server.json(200, answer);
        }
        // Google measures the route along streets; here the distance is the great-circle length
        // between the two points, and the duration assumes a fixed 5 km/h. For example, 1000 m
        // gives 1000 / 1.3889 ≈ 720 s, shown as "12 мин.".
        long meters = Math.round(meters(from, to));
        long seconds = Math.round(meters / (5000.0 / 3600));
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", polyline(from, to));
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(meters < 1000 ? meters + " м" : String.format(new Locale("ru"), "%.1f км", meters / 1000.0), meters));
        leg.add("duration", textValue(Math.max(1, Math.round(seconds / 60.0)) + " мин.", seconds));
        leg.add("start_location", point(from));
        leg.add("end_location", point(to));
        // Google lists each turn of the leg as a step; this stub always leaves the steps empty.
        leg.add("steps", new JsonArray());
        leg.add("overview_polyline", polyline);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        route.add("overview_polyline", polyline.deepCopy());
        // Google names the route's main roads in summary; here it is a fixed label. The answer
        // also leaves out fields Google sends, such as bounds, geocoded_waypoints and the leg's
        // start_address and end_address.
        route.addProperty("summary", "Пешком");
        routes.add(route);
        answer.addProperty("status", "OK");
        return server.json(200, answer);
    }
}

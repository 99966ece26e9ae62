package info.zalvirex.mobile.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.framework.Log;

import io.realm.Realm;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.util.XmppStringUtils;

/**
 * Helpers of the chat: room addresses and nicks, the links of a message as attachment json
 * ({"attachment":[{original_link, thumb_link, attachment_type, is_local_file}]}), previews.
 */
public class ChatUtils {

    private static final String TAG = "ChatUtils";

    private static final Pattern YOUTUBE_PATTERN = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([\\w-]{11})", Pattern.CASE_INSENSITIVE);

    private ChatUtils() {
    }

    public static boolean isInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Content type the server reports for the url (a HEAD request, so not on the UI thread), or
     * null when it cannot be reached.
     */
    public static String getMimeType(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.connect();
            return connection.getContentType();
        } catch (IOException | ClassCastException e) {
            Log.e(TAG, "getMimeType: " + url, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Room id of a room address: "abc_123@conference.host/nick" gives "abc_123".
     */
    public static String getChatId(String roomJid) {
        return XmppStringUtils.parseLocalpart(roomJid);
    }

    /**
     * Nick (resource) of an occupant address: "room@conference.host/nick" gives "nick"; "" when
     * there is none.
     */
    public static String getFromNick(String from) {
        return XmppStringUtils.parseResource(from);
    }

    /**
     * Login of a sender addressed by its own jid ("login@host/res" gives "login"); null for a room
     * occupant (its nick is not a login) or an address without a local part.
     */
    public static String getLogin(String from) {
        if (from == null) return null;
        String domain = XmppStringUtils.parseDomain(from);
        if (domain.startsWith("conference.")) return null;
        String login = XmppStringUtils.parseLocalpart(from);
        return login.length() == 0 ? null : login;
    }

    /**
     * 1 when the nick reads as a woman's name (Russian patronymic, surname or first name endings),
     * otherwise 0.
     */
    public static int getSex(String nick) {
        if (nick == null) return 0;
        String[] words = nick.trim().toLowerCase(Locale.getDefault()).split("[\\s_.]+");
        for (String word : words) {
            if (word.endsWith("вна") || word.endsWith("чна")) return 1;
            if (word.endsWith("ич")) return 0;
        }
        for (String word : words) {
            if (word.endsWith("ова") || word.endsWith("ева") || word.endsWith("ёва")
                    || word.endsWith("ина") || word.endsWith("ская") || word.endsWith("цкая")) return 1;
        }
        if (words.length > 0 && (words[0].endsWith("а") || words[0].endsWith("я"))) return 1;
        return 0;
    }

    /**
     * Marks the appeal of this room as having news the user has not seen (its list row shows the
     * new-message sign until the chat is opened).
     */
    public static void unreadMessages(String chatId) {
        if (chatId == null || chatId.length() == 0) return;
        Realm realm = Realm.getDefaultInstance();
        try {
            final SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
            if (sessionData != null) {
                realm.beginTransaction();
                sessionData.setChanged(true);
                realm.commitTransaction();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Every link of the text (Const.URL_PATTERN) once, typed by its address: youtube, gif, image,
     * video or unknown. Always holds the "attachment" array, empty when there are no links.
     */
    public static JSONObject getLinks(String text) {
        JSONObject result = new JSONObject();
        JSONArray attachments = new JSONArray();
        if (text != null) {
            LinkedHashSet<String> links = new LinkedHashSet<>();
            Matcher matcher = Const.URL_PATTERN.matcher(text);
            while (matcher.find()) {
                links.add(matcher.group());
            }
            for (String link : links) {
                try {
                    attachments.put(createAttachment(link));
                } catch (JSONException e) {
                    Log.e(TAG, "getLinks: " + link, e);
                }
            }
        }
        try {
            result.put("attachment", attachments);
        } catch (JSONException e) {
            Log.e(TAG, "getLinks", e);
        }
        return result;
    }

    private static JSONObject createAttachment(String link) throws JSONException {
        JSONObject attachment = new JSONObject();
        String type = "unknown";
        String thumb = link;
        Matcher youtube = YOUTUBE_PATTERN.matcher(link);
        if (youtube.find()) {
            type = "youtube";
            thumb = "https://img.youtube.com/vi/" + youtube.group(1) + "/0.jpg";
        } else {
            String path = link.toLowerCase(Locale.US);
            int query = path.indexOf('?');
            if (query >= 0) path = path.substring(0, query);
            if (path.endsWith(".gif")) {
                type = "gif";
            } else if (path.matches(".*\\.(jpe?g|png|bmp|webp)$")) {
                type = "image";
            } else if (path.matches(".*\\.(mp4|3gp|mov|avi|mkv|webm)$")) {
                type = "video";
            }
        }
        attachment.put("original_link", link);
        attachment.put("thumb_link", thumb);
        attachment.put("attachment_type", type);
        attachment.put("is_local_file", false);
        return attachment;
    }

    /**
     * The text without the links that are shown as attachment previews (every type but unknown;
     * unknown links stay clickable in the text). Whitespace left behind is collapsed.
     */
    public static String removeLinksFromFS(String text, JSONObject links) {
        if (text == null) return "";
        if (links == null) return text;
        JSONArray attachments = links.optJSONArray("attachment");
        if (attachments == null) return text;
        String result = text;
        for (int i = 0; i < attachments.length(); i++) {
            JSONObject attachment = attachments.optJSONObject(i);
            if (attachment == null || "unknown".equals(attachment.optString("attachment_type"))) continue;
            String link = attachment.optString("original_link");
            if (link.length() > 0) {
                result = result.replace(link, "");
            }
        }
        if (result.equals(text)) return text;
        return result.replaceAll("[ \\t]{2,}", " ").replaceAll("[ \\t]+([,.;:!?])", "$1").trim();
    }

    /**
     * Preview of a message for the appeal list: its text without the attachment's link, or, when
     * nothing else is left, a word for the attachment.
     */
    public static String getLastMess(String text, JSONObject attachment) {
        String link = attachment.optString("original_link");
        String rest = text == null ? "" : text;
        if (link.length() > 0) rest = rest.replace(link, "");
        rest = rest.trim();
        if (rest.length() > 0) return rest;
        switch (attachment.optString("attachment_type")) {
            case "image":
                return "Изображение";
            case "gif":
                return "GIF-анимация";
            case "video":
                return "Видео";
            case "youtube":
                return "Видео YouTube";
            default:
                return link;
        }
    }
}

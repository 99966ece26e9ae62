// Stand-in for the provider's file server's upload scripts (files.example/upload_log_new.php, where the feedback screen's LogsUploadTask sends the app's log and a screenshot; upload.php, where the chat's Uploader puts attachments, and the files it keeps): served by RestStubServer under the path prefix "files/".
package stubs.rest;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Takes multipart/form-data uploads as a PHP upload script would and keeps each one, parsed from the request's bytes. */
public final class FileServer {

    static final String PREFIX = "files/";

    /** One upload: its form fields, and its files by field name. */
    public static final class Upload {
        public final String script;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, UploadedFile> files = new LinkedHashMap<>();

        Upload(String script) {
            this.script = script;
        }

        @Override
        public String toString() {
            return script + " " + fields + " files " + files.keySet();
        }
    }

    /** A file part: the name the client gave, its content type and its bytes. */
    public static final class UploadedFile {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        UploadedFile(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    /** The chat attachments that upload.php kept, by their path under files/. */
    private final Map<String, UploadedFile> kept = Collections.synchronizedMap(new LinkedHashMap<>());

    List<Upload> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** The answer for a request under files/, or null for any other path. */
    RestStubServer.Reply serve(RestStubServer.Req req) {
        if (!req.path.startsWith(PREFIX)) return null;
        String script = req.path.substring(PREFIX.length());
        UploadedFile file = kept.get(script);
        if (file != null && "GET".equals(req.method)) return new RestStubServer.Reply(200, file.contentType, file.bytes);
        if (!script.equals("upload_log_new.php") && !script.equals("upload.php")) return text(404, "Not Found");
        if (!"POST".equals(req.method)) return text(405, "Method Not Allowed");
        if (script.equals("upload.php") && req.params.containsKey("url")) {
            // a link: the server fetches it itself and keeps it when it is a picture
            Upload upload = new Upload(script);
            upload.fields.put("url", req.param("url"));
            uploads.add(upload);
            return keep(req, fetch(req.param("url")), true);
        }
        String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null || !type.toLowerCase().startsWith("multipart/form-data") ? null : attribute(type, "boundary");
        if (boundary == null) return text(400, "error: no multipart/form-data");
        Upload upload = new Upload(script);
        if (!parse(req.raw, boundary, upload)) return text(400, "error: malformed multipart body");
        if (script.equals("upload.php")) {
            uploads.add(upload);
            return keep(req, upload.files.get("file"), false);
        }
        if (!upload.files.containsKey("log")) return text(400, "error: no log file");
        uploads.add(upload);
        return text(200, "ok");
    }

    /**
     * upload.php's json answer: the kept file's url, its thumbnail's (the file itself: the app scales it),
     * and its mime as the chat reads it (image, video or gif); or "Not image." for what the chat can't show
     * (a link only as a picture).
     */
    private RestStubServer.Reply keep(RestStubServer.Req req, UploadedFile file, boolean link) {
        String type = file == null || file.contentType == null ? "" : file.contentType;
        String mime = type.endsWith("gif") ? "gif" : type.startsWith("image/") ? "image" : type.startsWith("video/") && !link ? "video" : null;
        JsonObject answer = new JsonObject();
        if (mime == null) {
            answer.addProperty("error", "Not image.");
        } else {
            String name;
            synchronized (kept) {
                name = "chat/" + (kept.size() + 1) + "_" + file.fileName.replaceAll("[^\\w.-]", "_");
                kept.put(name, file);
            }
            String url = "http://" + req.exchange.getRequestHeaders().getFirst("Host") + "/" + PREFIX + name;
            answer.addProperty("url", url);
            answer.addProperty("thumb_url", url);
            answer.addProperty("mime", mime);
        }
        return new RestStubServer.Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file at the link, or null when it can't be had. */
    private static UploadedFile fetch(String link) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                String path = c.getURL().getPath();
                return new UploadedFile(path.substring(path.lastIndexOf('/') + 1), c.getContentType(), in.readAllBytes());
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static RestStubServer.Reply text(int status, String text) {
        return new RestStubServer.Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Splits the body at "--boundary" lines; false when it does not end with the closing delimiter. */
    private static boolean parse(byte[] body, String boundary, Upload into) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        if (at < 0) return false;
        int pos = at + delimiter.length;
        while (true) {
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') return true; // closing delimiter
            if (pos + 2 > body.length || body[pos] != '\r' || body[pos + 1] != '\n') return false;
            int headersStart = pos + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return false;
            int next = indexOf(body, crlfDelimiter, headersEnd + 4);
            if (next < 0) return false;
            byte[] content = new byte[next - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String disposition = null;
            String contentType = null;
            for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim();
                if (name.equalsIgnoreCase("Content-Disposition")) disposition = line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Content-Type")) contentType = line.substring(colon + 1).trim();
            }
            String field = disposition == null ? null : attribute(disposition, "name");
            if (field == null) return false;
            String fileName = attribute(disposition, "filename");
            if (fileName != null) {
                into.files.put(field, new UploadedFile(fileName, contentType, content));
            } else {
                into.fields.put(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + crlfDelimiter.length;
        }
    }

    /** The value of name=value or name="value" in a header such as Content-Type or Content-Disposition. */
    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(name)) continue;
            String v = p.substring(eq + 1).trim();
            return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

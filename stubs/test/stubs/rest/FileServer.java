// Stand-in for the provider's file server's upload scripts (files.example/upload_log_new.php, where the feedback screen's LogsUploadTask sends the app's log and a screenshot): served by RestStubServer under the path prefix "files/".
package stubs.rest;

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

    List<Upload> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** The answer for a request under files/, or null for any other path. */
    RestStubServer.Reply serve(RestStubServer.Req req) {
        if (!req.path.startsWith(PREFIX)) return null;
        String script = req.path.substring(PREFIX.length());
        if (!script.equals("upload_log_new.php")) return text(404, "Not Found");
        if (!"POST".equals(req.method)) return text(405, "Method Not Allowed");
        String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null || !type.toLowerCase().startsWith("multipart/form-data") ? null : attribute(type, "boundary");
        if (boundary == null) return text(400, "error: no multipart/form-data");
        Upload upload = new Upload(script);
        if (!parse(req.raw, boundary, upload)) return text(400, "error: malformed multipart body");
        if (!upload.files.containsKey("log")) return text(400, "error: no log file");
        uploads.add(upload);
        return text(200, "ok");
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

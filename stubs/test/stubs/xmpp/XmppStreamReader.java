// Hand-written reader of an incoming XMPP stream (stream header, then one top-level element at a time) for the stand-in Openfire chat server with its workgroup plug-in, for tests and the start.
package stubs.xmpp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class XmppStreamReader {
    private final Reader in;
    private int peeked = -2;
    /** Prefix → namespace in scope of the stream element. */
    private Map<String, String> streamScope = new HashMap<>();

    XmppStreamReader(InputStream stream) {
        in = new InputStreamReader(stream, StandardCharsets.UTF_8);
    }

    /** Reads up to and including the {@code <stream:stream ...>} start tag and returns its attributes. */
    Map<String, String> readStreamHeader() throws IOException {
        while (true) {
            skipWhitespace();
            expect('<');
            int c = peek();
            if (c == '?' || c == '!') {
                skipUntil(">");
                continue;
            }
            Map<String, String> scope = new HashMap<>();
            scope.put("xml", "http://www.w3.org/XML/1998/namespace");
            Tag tag = readStartTag(scope);
            if (!tag.local.equals("stream") || !XmppStubServer.NS_STREAM.equals(tag.ns)) {
                throw new IOException("expected a stream header, got <" + tag.qname + ">");
            }
            streamScope = tag.scope;
            return tag.attrs;
        }
    }

    /** The next top-level element of the stream, or null when the stream ends. */
    XmlElement readStanza() throws IOException {
        int c;
        do {
            c = read();
            if (c < 0) return null;
        } while (Character.isWhitespace(c));
        if (c != '<') throw new IOException("text at the top level of the stream");
        if (peek() == '/') {
            skipUntil(">");
            return null;
        }
        return readElement(readStartTag(streamScope));
    }

    private XmlElement readElement(Tag tag) throws IOException {
        XmlElement e = new XmlElement(tag.local, tag.ns);
        e.attrs.putAll(tag.attrs);
        if (tag.empty) return e;
        StringBuilder text = new StringBuilder();
        while (true) {
            int c = read();
            if (c < 0) throw new EOFException("stream ended inside <" + tag.qname + ">");
            if (c == '&') {
                text.append(readEntity());
            } else if (c != '<') {
                text.append((char) c);
            } else if (peek() == '/') {
                read();
                String endName = readName();
                skipUntil(">");
                if (!endName.equals(tag.qname)) throw new IOException("</" + endName + "> closes <" + tag.qname + ">");
                e.text(text.toString());
                return e;
            } else if (peek() == '!') {
                read();
                if (peek() == '[') {
                    // Any <! followed by '[' is read as CDATA without checking the rest of the
                    // marker, whereas an XML parser rejects any other markup there.
                    skipUntil("[CDATA[");
                    text.append(readUntil("]]>"));
                } else {
                    skipUntil("-->");
                }
            } else if (peek() == '?') {
                skipUntil("?>");
            } else {
                e.add(readElement(readStartTag(tag.scope)));
            }
        }
    }

    private static class Tag {
        String qname;
        String local;
        String ns;
        boolean empty;
        Map<String, String> attrs = new HashMap<>();
        Map<String, String> scope;
    }

    /** Reads a start tag after its '<', resolving namespaces against the parent scope. */
    private Tag readStartTag(Map<String, String> parentScope) throws IOException {
        Tag tag = new Tag();
        tag.qname = readName();
        tag.scope = new HashMap<>(parentScope);
        Map<String, String> raw = new HashMap<>();
        while (true) {
            skipWhitespace();
            int c = read();
            if (c == '>') break;
            if (c == '/') {
                expect('>');
                tag.empty = true;
                break;
            }
            if (c < 0) throw new EOFException();
            String attrName = (char) c + readName();
            skipWhitespace();
            expect('=');
            skipWhitespace();
            int quote = read();
            if (quote != '"' && quote != '\'') throw new IOException("unquoted attribute " + attrName);
            StringBuilder value = new StringBuilder();
            for (int v = read(); v != quote; v = read()) {
                if (v < 0) throw new EOFException();
                if (v == '&') value.append(readEntity());
                else value.append((char) v);
            }
            // A repeated attribute silently replaces the earlier value, whereas XML makes
            // duplicate attributes a well-formedness error.
            raw.put(attrName, value.toString());
        }
        for (Map.Entry<String, String> a : raw.entrySet()) {
            if (a.getKey().equals("xmlns")) tag.scope.put("", a.getValue());
            else if (a.getKey().startsWith("xmlns:")) tag.scope.put(a.getKey().substring(6), a.getValue());
            else tag.attrs.put(a.getKey(), a.getValue());
        }
        int colon = tag.qname.indexOf(':');
        tag.local = colon < 0 ? tag.qname : tag.qname.substring(colon + 1);
        // A prefix with no declaration in scope leaves the namespace null instead of failing as
        // the XML namespaces rules require.
        tag.ns = tag.scope.get(colon < 0 ? "" : tag.qname.substring(0, colon));
        return tag;
    }

    private String readName() throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = peek();
            // Names end only at whitespace, '>', '/', '=' or the end of input; characters are not
            // checked against XML's name rules, so a name such as a<b is accepted.
            if (c < 0 || Character.isWhitespace(c) || c == '>' || c == '/' || c == '=') return sb.toString();
            sb.append((char) read());
        }
    }

    private String readEntity() throws IOException {
        String ref = readUntil(";");
        switch (ref) {
            case "lt": return "<";
            case "gt": return ">";
            case "amp": return "&";
            case "quot": return "\"";
            case "apos": return "'";
            default:
                if (ref.startsWith("#x")) return new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
                if (ref.startsWith("#")) return new String(Character.toChars(Integer.parseInt(ref.substring(1))));
                throw new IOException("unknown entity &" + ref + ";");
        }
    }

    /** Reads up to the terminator, which is consumed, and returns what came before it. */
    private String readUntil(String end) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < end.length() || !sb.substring(sb.length() - end.length()).equals(end)) {
            int c = read();
            if (c < 0) throw new EOFException();
            sb.append((char) c);
        }
        return sb.substring(0, sb.length() - end.length());
    }

    private void skipUntil(String end) throws IOException {
        readUntil(end);
    }

    private void skipWhitespace() throws IOException {
        while (peek() >= 0 && Character.isWhitespace(peek())) read();
    }

    private void expect(char ch) throws IOException {
        int c = read();
        if (c != ch) throw new IOException("expected '" + ch + "', got " + (c < 0 ? "end of stream" : "'" + (char) c + "'"));
    }

    private int peek() throws IOException {
        if (peeked == -2) peeked = in.read();
        return peeked;
    }

    private int read() throws IOException {
        int c = peek();
        peeked = -2;
        return c;
    }
}

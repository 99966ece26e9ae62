// Tiny XML element (read from or written to an XMPP stream) of the stand-in Openfire chat server with its workgroup plug-in, for tests and the start.
package stubs.xmpp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlElement {
    public final String name;
    public final String ns;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<XmlElement> children = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    public XmlElement(String name, String ns) {
        this.name = name;
        this.ns = ns;
    }

    public XmlElement attr(String key, Object value) {
        if (value == null) attrs.remove(key);
        else attrs.put(key, String.valueOf(value));
        return this;
    }

    public String attr(String key) {
        return attrs.get(key);
    }

    /** Adds a child and returns this element. */
    public XmlElement add(XmlElement child) {
        children.add(child);
        return this;
    }

    /** Adds a child in this element's namespace and returns the child. */
    public XmlElement addChild(String childName) {
        XmlElement c = new XmlElement(childName, ns);
        children.add(c);
        return c;
    }

    /** Adds a child holding only text and returns this element. */
    public XmlElement addText(String childName, String value) {
        addChild(childName).text(value);
        return this;
    }

    public XmlElement text(String t) {
        text.append(t);
        return this;
    }

    public String text() {
        return text.toString();
    }

    public List<XmlElement> children() {
        return children;
    }

    /** The first child with this name (any namespace when ns is null), or null. */
    public XmlElement child(String childName, String childNs) {
        for (XmlElement c : children) {
            if (c.name.equals(childName) && (childNs == null || childNs.equals(c.ns))) return c;
        }
        return null;
    }

    public XmlElement child(String childName) {
        return child(childName, null);
    }

    /** The first child element in the given namespace, or null. */
    public XmlElement childNs(String childNs) {
        for (XmlElement c : children) if (childNs.equals(c.ns)) return c;
        return null;
    }

    public String childText(String childName) {
        XmlElement c = child(childName);
        return c == null ? null : c.text();
    }

    public XmlElement copy() {
        XmlElement e = new XmlElement(name, ns);
        e.attrs.putAll(attrs);
        for (XmlElement c : children) e.children.add(c.copy());
        e.text.append(text);
        return e;
    }

    /** Serializes as a child of the client stream (default namespace jabber:client). */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        write(sb, XmppStubServer.NS_CLIENT);
        return sb.toString();
    }

    private void write(StringBuilder sb, String parentNs) {
        sb.append('<').append(name);
        if (ns != null && !ns.equals(parentNs)) sb.append(" xmlns=\"").append(escape(ns)).append('"');
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty() && text.length() == 0) {
            sb.append("/>");
            return;
        }
        sb.append('>').append(escape(text.toString()));
        for (XmlElement c : children) c.write(sb, ns);
        sb.append("</").append(name).append('>');
    }

    public static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXml();
    }
}

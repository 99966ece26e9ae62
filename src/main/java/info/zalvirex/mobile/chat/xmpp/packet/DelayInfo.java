/*
 * Holds one delay stamp with its optional sender and reason, and writes them back as a delay
 * element; only getStamp reads a value back out.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jxmpp.util.XmppDateTime;

import java.util.Date;

/**
 * Delayed delivery (XEP-0203, <delay xmlns="urn:xmpp:delay" stamp="..."/>): the time the room
 * originally received a history message. Parsed by DelayInfoProvider.
 */
public class DelayInfo implements ExtensionElement {
    public static final String ELEMENT = "delay";
    public static final String NAMESPACE = "urn:xmpp:delay";

    private final Date stamp;
    private final String from;
    private final String reason;

    public DelayInfo(Date stamp, String from, String reason) {
        this.stamp = stamp;
        this.from = from;
        this.reason = reason;
    }

    public Date getStamp() {
        return stamp;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // The stamp attribute is always written, in XEP-0082 form, while from is added only when
        // it is non-null.
        xml.attribute("stamp", XmppDateTime.formatXEP0082Date(stamp));
        xml.optAttribute("from", from);
        xml.rightAngleBracket();
        // The reason becomes escaped element text; a null reason writes no text, so the element
        // closes with an empty body.
        xml.optAppend(reason == null ? null : new XmlStringBuilder().escape(reason));
        xml.closeElement(this);
        return xml;
    }
}

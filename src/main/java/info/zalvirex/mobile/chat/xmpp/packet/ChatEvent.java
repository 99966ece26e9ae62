package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Message events (XEP-0022, <x xmlns="jabber:x:event"/>): in a message with a body they request the
 * offline/delivered/displayed/composing events; in a bodiless message they report one of them for
 * the message whose id is packetID. Parsed by ChatEventProvider.
 */
public class ChatEvent implements ExtensionElement {
    public static final String ELEMENT = "x";
    public static final String NAMESPACE = "jabber:x:event";

    private boolean offline;
    private boolean delivered;
    private boolean displayed;
    private boolean composing;
    private String packetID;

    public boolean isComposing() {
        return composing;
    }

    public void setComposing(boolean composing) {
        this.composing = composing;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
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
        xml.rightAngleBracket();
        xml.condEmptyElement(offline, "offline");
        xml.condEmptyElement(delivered, "delivered");
        xml.condEmptyElement(displayed, "displayed");
        xml.condEmptyElement(composing, "composing");
        xml.optElement("id", packetID);
        xml.closeElement(this);
        return xml;
    }
}

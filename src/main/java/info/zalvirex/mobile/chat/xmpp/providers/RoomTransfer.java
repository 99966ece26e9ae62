/*
 * Models the workgroup transfer extension in both directions over the same six private fields.
 * toXML writes the type attribute and then any non-null children. The nested Provider fills a new
 * instance by stepping through the parser until the transfer element closes. A field left null on
 * one side is simply missing on the other.
 */
package info.zalvirex.mobile.chat.xmpp.providers;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The workgroup's <transfer xmlns="http://jabber.org/protocol/workgroup" type="..."/> extension: the
 * chat is handed to another agent, queue or workgroup. ChatManager reacts to the "transfer" message
 * subject; this only keeps the extension readable when such a message is logged.
 */
public class RoomTransfer implements ExtensionElement {
    public static final String ELEMENT = "transfer";
    public static final String NAMESPACE = "http://jabber.org/protocol/workgroup";

    private String type;
    private String sessionId;
    private String invitee;
    private String inviter;
    private String room;
    private String reason;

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
        // The builder opens the element with the name and namespace taken from getElementName and
        // getNamespace.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("type", type);
        // The start tag is always closed, so even with every field null the output is an open and
        // close pair rather than a self-closing element.
        xml.rightAngleBracket();
        if (sessionId != null) {
            // The session child carries its own namespace, and the id goes in an attribute. The
            // Provider matches it by name alone.
            xml.halfOpenElement("session").xmlnsAttribute("http://jivesoftware.com/protocol/workgroup")
                    .attribute("id", sessionId).closeEmptyElement();
        }
        // optElement skips null values, so the children always come out in this fixed order:
        // invitee, inviter, room, reason.
        xml.optElement("invitee", invitee);
        xml.optElement("inviter", inviter);
        xml.optElement("room", room);
        xml.optElement("reason", reason);
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<RoomTransfer> {

        @Override
        public RoomTransfer parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
            RoomTransfer transfer = new RoomTransfer();
            // This is read while the parser still sits on the transfer start tag. It is null when
            // the attribute is absent.
            transfer.type = parser.getAttributeValue("", "type");
            while (true) {
                // Start tags with other names fall through the switch and are passed over event by
                // event.
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "session":
                            // The parser stays on the session start tag, so its end tag shows up
                            // on a later pass at a deeper depth and does not end the loop.
                            transfer.sessionId = parser.getAttributeValue("", "id");
                            break;
                        case "invitee":
                            // nextText reads through the element's own end tag, so the loop never
                            // sees these end tags.
                            transfer.invitee = parser.nextText();
                            break;
                        case "inviter":
                            transfer.inviter = parser.nextText();
                            break;
                        case "room":
                            transfer.room = parser.nextText();
                            break;
                        case "reason":
                            transfer.reason = parser.nextText();
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    return transfer;
                }
            }
        }
    }
}

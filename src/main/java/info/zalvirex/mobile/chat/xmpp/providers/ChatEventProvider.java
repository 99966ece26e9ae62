/*
 * Walks the children of an event element and sets a flag on one ChatEvent for each known child,
 * taking the id child's text as packetID.
 */
package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.chat.xmpp.packet.ChatEvent;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Parses <x xmlns="jabber:x:event"/> (XEP-0022) into a ChatEvent.
 */
public class ChatEventProvider extends ExtensionElementProvider<ChatEvent> {

    @Override
    public ChatEvent parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        ChatEvent event = new ChatEvent();
        // The loop ends only on the end tag at initialDepth, which is the event element's own end
        // tag. Unknown children are ignored, and their end tags are deeper, so they never stop it.
        // For example, x holding delivered and an id of abc gives delivered true, packetID abc,
        // and the other flags false.
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "id":
                        // nextText leaves the parser on the id end tag, so the next call to next
                        // moves on to the following sibling.
                        event.setPacketID(parser.nextText());
                        break;
                    case "composing":
                        event.setComposing(true);
                        break;
                    case "delivered":
                        event.setDelivered(true);
                        break;
                    case "displayed":
                        event.setDisplayed(true);
                        break;
                    case "offline":
                        event.setOffline(true);
                        break;
                }
            } else if (type == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                return event;
            }
        }
    }
}

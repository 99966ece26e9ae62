package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Service discovery info IQ (XEP-0030): sent empty as a get to a room; the room's reply (or error)
 * comes back as this type through DiscoverInfoProvider.
 */
public class DiscoverInfo extends IQ {
    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#info";

    public DiscoverInfo() {
        super(ELEMENT, NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}

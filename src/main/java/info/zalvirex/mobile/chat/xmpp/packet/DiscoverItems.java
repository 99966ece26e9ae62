/*
 * An empty disco#items query that is written as an empty child element; a parsed reply is only a
 * marker, because the provider skips its items.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Service discovery items IQ (XEP-0030), parsed from the server by DiscoverItemsProvider.
 */
public class DiscoverItems extends IQ {
    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#items";

    public DiscoverItems() {
        super(ELEMENT, NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}

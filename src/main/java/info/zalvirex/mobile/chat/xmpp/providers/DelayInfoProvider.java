/*
 * Reads the stamp and from attributes, then the element text as the reason, and builds a
 * DelayInfo, failing with a SmackException when the stamp cannot be parsed.
 */
package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.chat.xmpp.packet.DelayInfo;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jxmpp.util.XmppDateTime;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * Parses <delay xmlns="urn:xmpp:delay" stamp="..." from="...">reason</delay> (XEP-0203).
 */
public class DelayInfoProvider extends ExtensionElementProvider<DelayInfo> {

    @Override
    public DelayInfo parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // The attributes must be read before nextText, because nextText moves the parser away from
        // the start tag.
        String stampString = parser.getAttributeValue("", "stamp");
        String from = parser.getAttributeValue("", "from");
        // nextText also moves past an empty element, to its end tag.
        String reason = parser.nextText();
        // An empty body becomes a null reason, so DelayInfo.toXML writes no text for it.
        if (reason.length() == 0) reason = null;
        Date stamp;
        try {
            stamp = XmppDateTime.parseDate(stampString);
        } catch (ParseException | NullPointerException e) {
            throw new SmackException("bad delay stamp: " + stampString, e);
        }
        return new DelayInfo(stamp, from, reason);
    }
}

package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.chat.xmpp.packet.DiscoverItems;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Turns a disco#items query into a DiscoverItems; its items are not used and are skipped.
 */
public class DiscoverItemsProvider extends IQProvider<DiscoverItems> {

    @Override
    public DiscoverItems parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        ParserUtils.forwardToEndTagOfDepth(parser, initialDepth);
        return new DiscoverItems();
    }
}

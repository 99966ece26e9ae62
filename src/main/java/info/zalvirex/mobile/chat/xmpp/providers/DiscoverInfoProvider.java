package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.chat.xmpp.packet.DiscoverInfo;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Turns a disco#info query into a DiscoverInfo. Only the fact of the (error) reply is used, so its
 * identities and features are skipped.
 */
public class DiscoverInfoProvider extends IQProvider<DiscoverInfo> {

    @Override
    public DiscoverInfo parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        ParserUtils.forwardToEndTagOfDepth(parser, initialDepth);
        return new DiscoverInfo();
    }
}

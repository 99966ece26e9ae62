/*
 * Walks the children of a muc#user element into one MUCUser, stopping at that element's own end
 * tag.
 */
package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.chat.xmpp.packet.MUCUser;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Parses <x xmlns="http://jabber.org/protocol/muc#user"/>: invite, item and status children; other
 * children (decline, destroy, password) are skipped.
 */
public class MUCProvider extends ExtensionElementProvider<MUCUser> {

    @Override
    public MUCUser parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        MUCUser mucUser = new MUCUser();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "invite":
                        String from = parser.getAttributeValue("", "from");
                        String to = parser.getAttributeValue("", "to");
                        // parseReason consumes the invite up to its end tag, so the loop continues
                        // with the invite's next sibling. The from and to attributes are read
                        // first, while the parser still sits on the invite start tag.
                        mucUser.setInvite(new MUCUser.Invite(from, to, parseReason(parser)));
                        break;
                    case "item":
                        // A second item child replaces the first through setItem.
                        mucUser.setItem(new MUCUser.Item(
                                parser.getAttributeValue("", "affiliation"),
                                parser.getAttributeValue("", "role"),
                                parser.getAttributeValue("", "jid"),
                                parser.getAttributeValue("", "nick")));
                        // At this point, getDepth is the item's own depth, so this skips any
                        // children of the item and stops on its end tag.
                        ParserUtils.forwardToEndTagOfDepth(parser, parser.getDepth());
                        break;
                    case "status":
                        // A missing code attribute gives a status of 0.
                        mucUser.addStatus(new MUCUser.Status(ParserUtils.getIntegerAttribute(parser, "code", 0)));
                        ParserUtils.forwardToEndTagOfDepth(parser, parser.getDepth());
                        break;
                    default:
                        // Unknown children are skipped whole, so tags inside them cannot be
                        // mistaken for invite, item or status.
                        ParserUtils.forwardToEndTagOfDepth(parser, parser.getDepth());
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                // The end tag at initialDepth is the muc#user element's own end tag; end tags of
                // children are deeper and are passed over.
                return mucUser;
            }
        }
    }

    /**
     * Reads up to the end of the current element (invite) and returns the text of its reason
     * child, or null.
     */
    private static String parseReason(XmlPullParser parser) throws XmlPullParserException, IOException {
        // This is the depth of the invite start tag, and its matching end tag ends the loop.
        int depth = parser.getDepth();
        String reason = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG && "reason".equals(parser.getName())) {
                // If the invite holds several reason children, the last one wins; other children
                // are passed over without being read.
                reason = parser.nextText();
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return reason;
            }
        }
    }
}

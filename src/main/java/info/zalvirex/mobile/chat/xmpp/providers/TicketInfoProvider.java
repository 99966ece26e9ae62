/*
 * Turns the ticket element into a TicketInfo that holds only its problemId attribute, skipping any
 * content inside.
 */
package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.chat.xmpp.packet.TicketInfo;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Parses the invitation's <ticket xmlns="http://zalvirex.info/protocol/workgroup" problemId="42"/>;
 * a missing or bad problemId gives 0.
 */
public class TicketInfoProvider extends ExtensionElementProvider<TicketInfo> {

    @Override
    public TicketInfo parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        int problemId;
        try {
            // The default 0 covers a missing attribute. A value that is not a number, such as
            // "abc", throws, and the catch below maps it to the same 0.
            problemId = ParserUtils.getIntegerAttribute(parser, "problemId", 0);
        } catch (NumberFormatException e) {
            problemId = 0;
        }
        // Moves the parser to the ticket's end tag, so the caller resumes after this element.
        ParserUtils.forwardToEndTagOfDepth(parser, initialDepth);
        return new TicketInfo(problemId);
    }
}

/*
 * IQ whose child is an empty database-error element. The protected constructor lets only this
 * package and subclasses create it.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.SimpleIQ;

/**
 * <iq><database-error xmlns="http://zalvirex.info/protocol/database"/></iq>
 */
public class DataBaseErrorIQ extends SimpleIQ {
    private static final String NAMESPACE = "http://zalvirex.info/protocol/database";
    private static final String NAME = "database-error";

    protected DataBaseErrorIQ() {
        super(NAME, NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the opening tag with no attributes or content, which leaves the child element
        // empty.
        xml.rightAngleBracket();
        return xml;
    }
}

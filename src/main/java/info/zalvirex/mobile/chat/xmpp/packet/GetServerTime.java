/*
 * IQ that asks the server address from Const for its time, with an empty time child element.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import info.zalvirex.mobile.Const;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.SimpleIQ;

public class GetServerTime extends SimpleIQ {
    public GetServerTime(String from) {
        super("time", "urn:xmpp:time");
        // The type is not set here, so the packet keeps the IQ default.
        setTo(Const.getOpenfireAddress());
        setFrom(from);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        return xml;
    }
}

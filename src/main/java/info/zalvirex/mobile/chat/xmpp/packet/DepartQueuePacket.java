/*
 * Set-type IQ that asks a workgroup queue to drop the sender, sent from one given address to
 * another.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

public class DepartQueuePacket extends IQ {
    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The depart-queue child element gets no content, so it is empty.
        xml.rightAngleBracket();
        return xml;
    }

    public DepartQueuePacket(String from, String to) {
        super("depart-queue", "http://jabber.org/protocol/workgroup");
        this.setTo(to);
        this.setFrom(from);
        this.setType(Type.set);
    }
}

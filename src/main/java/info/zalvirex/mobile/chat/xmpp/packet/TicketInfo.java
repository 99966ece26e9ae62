/*
 * Extension element "ticket" carrying one integer problemId attribute, serialized as an empty
 * element in the workgroup namespace.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TicketInfo implements ExtensionElement {
    public static final String NAMESPACE = "http://zalvirex.info/protocol/workgroup";
    public static final String ELLEMENT = "ticket";
    private int problemId;

    /**
     * Leaves problemId at 0, which is then written as problemId="0".
     */
    public TicketInfo() {
    }

    public TicketInfo(int ticketId) {
        problemId = ticketId;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // Written as decimal text, so new TicketInfo(42) gives problemId="42" before the tag
        // closes.
        xml.attribute("problemId", problemId);
        xml.rightAngleBracket();
        xml.closeElement(this);
        return xml;
    }

    @Override
    public String getElementName() {
        return ELLEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }
}

/*
 * Set-type IQ that asks to join a workgroup queue. It carries a queue notification request, a user
 * element with a fixed id and a submitted data form.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class JoinQueuePacket extends IQ {
    public static final String TEMP_USER_ID = "DUMMje54m";
    /**
     * The form is built in the constructor, so the caller's map is emptied when the packet is
     * created, not when it is sent.
     */
    private DataFormExtElement form;

    private boolean isAnonymous;

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // The children are written in this order: queue-notifications, user, then the form, each
        // as literal markup.
        xml.append("<queue-notifications/>");
        // <user xmlns="http://jivesoftware.com/protocol/workgroup" id="..."/>
        xml.append('<').append("user").append(" xmlns=\"").append("http://jivesoftware.com/protocol/workgroup").append("\" ");
        xml.append("id=\"").append(TEMP_USER_ID);
        xml.append("\"/>");
        // The form has no XML declaration, so its markup can be appended directly.
        xml.append(form.toXML());
        return xml;
    }

    public JoinQueuePacket(String to, Map<String, String> formData, String from, boolean isAnonymous) {
        super("join-queue", "http://jabber.org/protocol/workgroup");
        this.isAnonymous = isAnonymous;
        this.setTo(to);
        this.setFrom(from);
        this.setType(Type.set);
        form = new DataFormExtElement(formData);
    }
}

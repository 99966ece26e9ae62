/*
 * Holds up to one invite, one item and any number of status codes, filled in by the parser through
 * its setters and addStatus, and writes them back in that order. The nested types each write one
 * child element, and each returns its own builder so the outer toXML can append it.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The <x xmlns="http://jabber.org/protocol/muc#user"/> extension (XEP-0045): an invitation to a
 * room, the occupant's item (its real jid) and the status codes (307 = kicked). Parsed by
 * MUCProvider.
 */
public class MUCUser implements ExtensionElement {
    public static final String ELEMENT = "x";
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#user";

    /**
     * Null until an invite child is parsed; if two are parsed, only the later one is kept.
     */
    private Invite invite;
    /**
     * Null until an item child is parsed; if several are parsed, only the last one is kept.
     */
    private Item item;
    /**
     * Statuses are kept in arrival order, and duplicates are kept as well; the list is empty,
     * never null, when the element has no status children.
     */
    private final ArrayList<Status> status = new ArrayList<>();

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Returns the live list, so a caller that changes the collection also changes what toXML
     * writes.
     */
    public Collection<Status> getStatus() {
        return status;
    }

    public void addStatus(Status s) {
        status.add(s);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // optElement writes nothing for a null invite or item, so an extension with only statuses
        // comes out as just its status children.
        xml.optElement(invite);
        xml.optElement(item);
        // Each status is appended in list order; an empty list adds nothing between the open and
        // close tags.
        xml.append(status);
        xml.closeElement(this);
        return xml;
    }

    /**
     * <invite from="..." to="..."><reason>...</reason></invite>
     */
    public static class Invite implements NamedElement {
        private final String from;
        private final String to;
        private final String reason;

        public Invite(String from, String to, String reason) {
            this.from = from;
            this.to = to;
            this.reason = reason;
        }

        @Override
        public String getElementName() {
            return "invite";
        }

        @Override
        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.optAttribute("from", from);
            xml.optAttribute("to", to);
            xml.rightAngleBracket();
            // The reason is an optional child: with a null reason, the invite element holds no
            // children.
            xml.optElement("reason", reason);
            xml.closeElement(this);
            return xml;
        }
    }

    /**
     * <item affiliation="..." role="..." jid="..." nick="..."/>; jid is the occupant's real address.
     */
    public static class Item implements NamedElement {
        private final String affiliation;
        private final String role;
        private final String jid;
        private final String nick;

        public Item(String affiliation, String role, String jid, String nick) {
            this.affiliation = affiliation;
            this.role = role;
            this.jid = jid;
            this.nick = nick;
        }

        public String getJid() {
            return jid;
        }

        @Override
        public String getElementName() {
            return "item";
        }

        @Override
        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.optAttribute("affiliation", affiliation);
            xml.optAttribute("role", role);
            xml.optAttribute("jid", jid);
            xml.optAttribute("nick", nick);
            // The item has no children, so it closes as a self-closing tag after its attributes,
            // each of which is left out when null.
            xml.closeEmptyElement();
            return xml;
        }
    }

    /**
     * <status code="307"/>
     */
    public static class Status implements NamedElement {
        private final int code;

        public Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getElementName() {
            return "status";
        }

        @Override
        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            // The code is always written; a status parsed without a usable code attribute carries
            // 0 and is written as code="0".
            xml.attribute("code", code);
            xml.closeEmptyElement();
            return xml;
        }
    }
}

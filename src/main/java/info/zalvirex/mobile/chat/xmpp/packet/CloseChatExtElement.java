/*
 * Extension element that serializes to an empty "x" element in the workgroup namespace, with no
 * attributes or children.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class CloseChatExtElement implements ExtensionElement {
    private final String NAMESPACE = "http://zalvirex.info/protocol/workgroup";
    private final String ELEMENT = "x";

    @Override
    public CharSequence toXML() {

        // The builder opens the tag with the name and namespace from the two getters below, so
        // changing those changes the output.
        XmlStringBuilder sb = new XmlStringBuilder(this);
        sb.rightAngleBracket();
        sb.closeElement(this);
        return sb;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}

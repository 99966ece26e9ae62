/*
 * Turns a map of field names to text values into a DOM data form of type submit, then serializes
 * it to an XML string without a declaration. The document is built once in the constructor. toXML
 * can be called more than once and reads that same document each time.
 */
package info.zalvirex.mobile.chat.xmpp.packet;

import info.zalvirex.mobile.framework.Log;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataFormExtElement {
    private static final String TAG = DataFormExtElement.class.getSimpleName();
    /**
     * Stays null if the parser could not be configured.
     */
    private Document document;

    public DataFormExtElement(Map<String, String> map) {
        build(map);
    }

    private void build(Map<String, String> map) {
        try {
            // The default factory is not namespace-aware, so xmlns is set below as a plain
            // attribute.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = builder.newDocument();
            Element topElement = document.createElement("x");
            topElement.setAttribute("xmlns", "jabber:x:data");
            topElement.setAttribute("type", "submit");

            document.appendChild(topElement);
            // Each entry becomes one text-single field, in the map's iteration order. For example
            // {"name": "A"} gives a field var="name" holding a value element with the text A.
            Iterator<Map.Entry<String, String>> entryIter = map.entrySet().iterator();
            while (entryIter.hasNext()) {
                Map.Entry<String, String> entry = entryIter.next();
                Element field = document.createElement("field");
                field.setAttribute("var", entry.getKey());
                field.setAttribute("type", "text-single");
                topElement.appendChild(field);

                Element value = document.createElement("value");
                value.setTextContent(entry.getValue());

                field.appendChild(value);
                // Removes the entry from the caller's map, so the map passed in is empty after
                // construction. A map whose iterator does not support remove makes this throw.
                entryIter.remove();
            }
        } catch (ParserConfigurationException e) {
            // Only configuration errors are caught here, and in that case document is left null.
            Log.e(TAG, "ERROR: ", e);
        }
    }

    public CharSequence toXML() {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer;
        try {

            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            // Leaving out the declaration lets the output go straight inside another stanza.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(document), result);
            return writer.toString();
        } catch (TransformerConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (TransformerException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        // Reached only after a transformer error has been logged, so callers get null instead of
        // XML.
        return null;
    }
}

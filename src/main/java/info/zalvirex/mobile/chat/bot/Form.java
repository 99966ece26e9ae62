/*
 * Holds one bot form, with its message, hint, numeric id, input elements, phone list and button
 * captions, and turns the user's reply into an XML string. validateForms() asks each input element
 * to validate itself, and xml2Oracle() builds a DOM whose form root carries the id and an action
 * child. Depending on the action it then adds the phone number or the inputs' XML results, and
 * serializes the tree without an XML declaration.
 */
package info.zalvirex.mobile.chat.bot;

import info.zalvirex.mobile.framework.Log;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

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
import org.w3c.dom.Node;

public class Form {
    private static final String TAG           = "Form"; // Для логирования
    /**
     * xml2Oracle builds its output from FORM, ID, NUMBER and the three ACTION_ values below.
     */
    public static final  String FORM          = "form";
    public static final  String INPUTS        = "inputs";
    public static final  String INPUT         = "input";
    public static final  String NUMBERS       = "numbers";
    public static final  String NUMBER        = "number";
    public static final  String TEXT          = "text";
    public static final  String RADIO         = "radio";
    public static final  String CHECK         = "check";
    public static final  String COMBO         = "combo";
    public static final  String ID            = "id";
    public static final  String TYPE          = "type";
    public static final  String SEND_BUTTON   = "continue_button";
    public static final  String CALLBACK_BUTTON   = "callback_button";
    public static final  String TRANSFER_BUTTON   = "transfer_button";
    public static final  String ACTION_CALLBACK   = "callback";
    public static final  String ACTION_TRANSFER   = "transfer";
    public static final  String ACTION_RESULT     = "result";
    public static final  String TIP         = "tip";
    public static final  String TIMEOUT         = "timeout";
    public static final  String MESSAGE         = "message";
    public static final  String SLIDER          = "slider";
    public static final  String DATE          = "datetime";
    public static final  String RATING          = "rating";


    private String                   message;
    private String                   hint;
    /**
     * Written as decimal text into the root's id attribute, e.g. 42 gives id="42".
     */
    private int                      id;
    private ArrayList<BotForm> botForms        = new ArrayList<>();
    /**
     * Caption used until setSendButton replaces it.
     */
    private String                   sendButton         = "Продолжить";
    private String                   callbackButton;
    private String                   transferButton;

    private ArrayList<String>        phones        = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller reach validateForms() and
     * xml2Oracle().
     */
    public ArrayList<BotForm> getBotForms() {
        return botForms;
    }

    public void setBotForms(ArrayList<BotForm> botForms) {
        this.botForms = botForms;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public String getTransferButton() {
        return transferButton;
    }

    public void setTransferButton(String transferButton) {
        this.transferButton = transferButton;
    }

    public String getCallbackButton() {
        return callbackButton;
    }

    public void setCallbackButton(String callbackButton) {
        this.callbackButton = callbackButton;
    }

    public String getSendButton() {
        return sendButton;
    }

    public void setSendButton(String sendButton) {
        this.sendButton = sendButton;
    }

    /**
     * Проверить все поля формы
     */
    public boolean validateForms() {
        // Stops at the first element that fails; an empty list passes.
        for (BotForm botForm : botForms) {
            if (!botForm.validate())
                return false;
        }

        return true;
    }

    /**
     * Построить xml-разметку ответа формы
     */
    public String xml2Oracle(String actionType, String phoneNumber) {

        // Returns the XML string, or null when the parser or transformer cannot be configured or
        // the transform fails, so callers must check for null.
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc                    = documentBuilder.newDocument();

            Element form = doc.createElement(FORM);
            form.setAttribute(ID, String.valueOf(id));

            // Action is attached before the switch fills it, so it always comes first inside the
            // root, ahead of number or values.
            Element action = doc.createElement("action");
            form.appendChild(action);
            doc.appendChild(form);

            // An actionType matching none of the three cases leaves action empty, giving <form
            // id="3"><action/></form>; a null actionType throws NullPointerException from the
            // string switch, which is not caught here.
            switch (actionType) {
                case ACTION_CALLBACK:
                        action.setTextContent(ACTION_CALLBACK);

                        Element numberNode = doc.createElement(NUMBER);

                        // For a callback with id 42 and number 123 the output is <form
                        // id="42"><action>callback</action><number>123</number></form>.
                        numberNode.setTextContent(phoneNumber);
                        form.appendChild(numberNode);
                        break;
                case ACTION_TRANSFER:
                        // Transfer sends only the action text; phoneNumber and the inputs are
                        // ignored.
                        action.setTextContent(ACTION_TRANSFER);
                        break;
                case ACTION_RESULT:
                        action.setTextContent(ACTION_RESULT);
                        Element values = doc.createElement("values");

                        Iterator<BotForm> iterator = getBotForms().iterator();

                        while (iterator.hasNext()) {
                            BotForm form1 = iterator.next();

                            Element valueNode = form1.getResult();

                            // Inputs with nothing to report return null and are skipped.
                            if (valueNode == null) {
                                continue;
                            }

                            // Each result belongs to another document, so importNode deep-copies
                            // it into doc; appending the foreign node directly would throw a
                            // DOMException.
                            Node importedNode = doc.importNode(valueNode, true);

                            values.appendChild(importedNode);
                        }

                        // values is attached only when at least one result was copied, so a form
                        // whose inputs all return null sends just <action>result</action>.
                        if (values.getChildNodes().getLength() > 0) {
                            form.appendChild(values);
                        }
                        break;
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            // Without the declaration the string begins directly with the form element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(doc), result);
            return writer.toString();
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (TransformerConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (TransformerException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return null;
    }
}

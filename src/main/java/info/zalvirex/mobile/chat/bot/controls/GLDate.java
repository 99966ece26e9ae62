/*
 * Date, time or datetime answer field that reuses the group's id, label, hint, required and valid
 * fields but not its control list. The value is a string set from outside, and getResult wraps it
 * as the text of an input element. validate comes unchanged from the parent, so a required date
 * counts as valid only after setValid(true). The public string constants are keys and subtype
 * names for callers to use.
 */
package info.zalvirex.mobile.chat.bot.controls;

import info.zalvirex.mobile.chat.bot.BotForm;
import info.zalvirex.mobile.framework.Log;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GLDate extends GLControlGroup implements BotForm {


    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String DATETIME = "datetime";

    public static final String SUB_TYPE = "subtype";
    public static final String PAST_ALLOWED = "past_allowed";
    public static final String FROM_AVAILABLE = "from_available";
    public static final String AVAILABLE_VALUES = "available_values";
    public static final String AVAILABLE_VALUE = "available_value";
    private static final String TAG = GLDate.class.getSimpleName();
    /**
     * Stored as given; nothing in this class checks it against DATE, TIME or DATETIME.
     */
    private String subType;
    private boolean pastAllowed;
    private boolean fromAvailable;
    /**
     * Empty by default, which getResult treats as no answer; setValue(null) is treated the same
     * way.
     */
    private String value = "";



    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public boolean isPastAllowed() {
        return pastAllowed;
    }

    public void setPastAllowed(boolean pastAllowed) {
        this.pastAllowed = pastAllowed;
    }

    public boolean isFromAvailable() {
        return fromAvailable;
    }

    public void setFromAvailable(boolean fromAvailable) {
        this.fromAvailable = fromAvailable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public Element getResult() {
        // Replaces the parent's check on selected controls: only the value decides, so an empty or
        // null value returns null even if controls were set.
        if (value == null || value.length() == 0)
            return null;
        DocumentBuilderFactory builderFactory =
                DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        Element results = null;
        try {
            docBuilder = builderFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            results = doc.createElement("input");
            results.setAttribute("id", String.valueOf(idForm));
            results.setAttribute("label", nameForm == null ? "" : nameForm);
            // The value goes in unchanged as text content; its date or time format is not checked
            // here.
            results.setTextContent(value);

        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return results;
    }

    @Override
    public int getType() {
        // Fixed at 5 regardless of setType, so the inherited type field has no effect on this
        // form.
        return 5;
    }


}

/*
 * Free-text answer form. It stores the id, label, hint, subtype and pattern given by its setters,
 * along with the typed text and a valid flag. getResult turns non-empty text into an input element
 * carrying the id and label. validate only reports the flag, so whatever checks the text must call
 * setValid, and setRequired resets that flag, so it must come before any setValid call.
 */
package info.zalvirex.mobile.chat.bot.controls;

import info.zalvirex.mobile.chat.bot.BotForm;
import info.zalvirex.mobile.framework.Log;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GLTextField implements BotForm {

    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_INTEGER = "integer";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String SUB_TYPE = "subtype";
    public static final String REGEXP = "regexp";
    public static final String TIP = "tip";
    public static final String REQUIRED = "required";
    private static final String TAG = GLTextField.class.getSimpleName();
    private int idForm;
    private String nameForm;
    private String hintForm;
    private String subtype;
    private String regexp;
    private boolean required;
    private boolean valid = true;
    /**
     * Null until setText is called; null and empty both mean no answer in getResult.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public int getIdForm() {
        return idForm;
    }

    public void setIdForm(int idForm) {
        this.idForm = idForm;
    }

    public String getNameForm() {
        return nameForm;
    }

    public void setNameForm(String nameForm) {
        this.nameForm = nameForm;
    }

    public String getHintForm() {
        return hintForm;
    }

    public void setHintForm(String hintForm) {
        this.hintForm = hintForm;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getRegexp() {
        return regexp;
    }

    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
        // A required field starts invalid and an optional one valid; this overwrites any earlier
        // setValid result.
        valid = !required;
    }


    @Override
    public Element getResult() {
        // Text made only of spaces is not empty here, so it still produces an element.
        if (text == null || text.length() == 0)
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
            // The text is set as content exactly as typed; e.g. text "42" with id 3 and name "Age"
            // yields an input element with id="3", label="Age" and text 42.
            results.setTextContent(text);

        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        }

        return results;
    }

    @Override
    public boolean validate() {
        // Returns the stored flag without looking at the text; with required false and no setValid
        // call, an empty field is valid.
        return valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public int getType() {
        // Fixed type 0 for this form.
        return 0;
    }

}

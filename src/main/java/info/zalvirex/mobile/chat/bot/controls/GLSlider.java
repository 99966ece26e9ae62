/*
 * Holds a bot form's slider settings and its chosen value, filled through setters, and turns the
 * value into an <input> DOM element carrying the form id and label as attributes. validate()
 * accepts any state, so a blank value yields no result instead of blocking the answer.
 */
package info.zalvirex.mobile.chat.bot.controls;

import info.zalvirex.mobile.chat.bot.BotForm;
import info.zalvirex.mobile.framework.Log;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A number picked on a slider between min and max, in steps of step. The result is the value
 * string; an untouched slider without a default sends nothing.
 */
public class GLSlider implements BotForm {

    private static final String TAG = GLSlider.class.getSimpleName();

    private int idForm;
    private String nameForm;
    private String hintForm;
    private int minValue;
    private int maxValue;
    /**
     * 1 unless the form gives one, so the rounding to the step never divides by 0.
     */
    private int step = 1;
    private String value = "";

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

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        // A step of 0 or less is ignored and the previous step stays.
        if (step > 0) this.step = step;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Null becomes "" and surrounding spaces are cut, so " 15 " is stored as "15" and a blank
        // value counts as unset in getResult.
        this.value = value == null ? "" : value.trim();
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public int getType() {
        return GL_SLIDER;
    }

    @Override
    public Element getResult() {
        if (value == null || value.length() == 0)
            return null;
        // Stays null if no XML builder can be configured, so the caller then gets null just as for
        // an empty value.
        Element results = null;
        try {
            // A new Document per call; the element belongs to it and is never appended, so the
            // caller has to import or adopt it before adding it to another document.
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            results = doc.createElement("input");
            results.setAttribute("id", String.valueOf(idForm));
            // Keeps the label attribute present even when no name was set, sending it empty.
            results.setAttribute("label", nameForm == null ? "" : nameForm);
            results.setTextContent(value);
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return results;
    }
}

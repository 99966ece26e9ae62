/*
 * Holds a form made of a list of Control items and turns the user's selection into an XML answer.
 * Setters fill in the id, label, hint, required flag and controls. setRequired also resets the
 * valid flag that validate() reports, so a required group stays invalid until setValid(true) is
 * called. getResult builds a standalone DOM element from whichever controls are selected at call
 * time, and returns null when getCountSelectedControls finds none. GLDate extends this class,
 * reuses its fields and replaces the result and type.
 */
package info.zalvirex.mobile.chat.bot.controls;

import info.zalvirex.mobile.chat.bot.BotForm;
import info.zalvirex.mobile.framework.Log;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GLControlGroup implements BotForm {

    /* Как основной элемент хранит в себе контролы*/


    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String REQUIRED = "required";
    public static final String TIP = "tip";
    public static final String BUTTONS = "buttons";
    public static final String BUTTON = "button";

    private static final String TAG = GLControlGroup.class.getSimpleName();
    protected int idForm;
    protected String nameForm;
    private int type;
    protected boolean required;
    /**
     * Starts true, so an optional group passes validate() even with nothing selected; only
     * setRequired and setValid change it.
     */
    protected boolean valid = true;

    protected String hintForm;
    private ArrayList<Control> controls = new ArrayList<>();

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

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
        // setRequired(true) marks the group invalid and setRequired(false) marks it valid,
        // overwriting any earlier setValid, so set the required flag before recording a valid
        // selection.
        valid = !required;
    }

    public String getHintForm() {
        return hintForm;
    }

    public void setHintForm(String hintForm) {
        this.hintForm = hintForm;
    }


    public ArrayList<Control> getControls() {
        return controls;
    }

    public void setControls(ArrayList<Control> controls) {
        // Replaces the list by reference; getResult and the selection count read whatever this
        // list holds when they run.
        this.controls = controls;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public Element getResult() {
        // With no selected control there is no answer, and the caller gets null rather than an
        // empty list element.
        if (getCountSelectedControls() == 0)
            return null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        Element results = null;
        try {
            // If the parser cannot be configured, the exception is logged and results stays null,
            // so callers must handle null on this path too.
            docBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            results = doc.createElement("input");
            results.setAttribute("id", String.valueOf(idForm));
            // A null name becomes an empty label attribute rather than being left off.
            results.setAttribute("label", nameForm == null ? "" : nameForm);

            Element listEl = doc.createElement("list");
            results.appendChild(listEl);
            // Each selected control becomes an item element with its name as label and its id as
            // text, in list order; e.g. of three controls, if those with ids 3 and 7 are selected,
            // the list gets two items with text 3 and 7.
            for (Control control : getControls()) {
                if (control.isSelected()) {
                    Element listElItem = doc.createElement("item");
                    listElItem.setAttribute("label", control.getName());
                    listElItem.setTextContent(String.valueOf(control.getIdControl()));
                    listEl.appendChild(listElItem);
                }
            }
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        }


        return results;
    }

    @Override
    public boolean validate() {
        return valid;
    }


    @Override
    public int getType() {
        // Returns whatever setType stored, 0 by default; GLDate overrides this with a fixed value.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCountSelectedControls() {
        int count = 0;
        for (Control control : controls) {
            if (control.isSelected()) count++;
        }
        return count;
    }
}

/*
 * Rating answer form, kept separate from the control group. It stores an id, label, hint and
 * rating string, and emits the rating as the text of an input element. validate always returns
 * true, so a rating never blocks submission, and an empty rating yields no result.
 */
package info.zalvirex.mobile.chat.bot.controls;

import info.zalvirex.mobile.chat.bot.BotForm;
import info.zalvirex.mobile.framework.Log;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GLRating implements BotForm {

    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String TIP = "tip";
    private static final String TAG = GLRating.class.getSimpleName();

    private int idForm;
    private String nameForm;
    private String hintForm;
    /**
     * Empty by default; getResult returns null for an empty or null rating.
     */
    private String rating = "";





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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    @Override
    public int getType() {
        // Fixed type value 6; there is no setter.
        return 6;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public Element getResult() {
        if (rating == null || rating.length() == 0)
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
            // The rating string is copied as given; e.g. id 12, name "Service" and setRating("4")
            // give an input element with id="12", label="Service" and text 4.
            results.setTextContent(rating);

        } catch (ParserConfigurationException e) {
            // On parser setup failure the error is logged and null is returned, the same outcome
            // as an empty rating.
            Log.e(TAG, "ERROR: ", e);
        }

        return results;
    }


}

/*
 * Turns the XML exchanged with a chat bot into a Form model and Android views, and pulls display
 * text out of that XML. buildForm and getActionForm parse the string through createDocument;
 * buildForm walks the direct children of the form element and appends one BotForm per recognised
 * input, in document order. createView then maps each BotForm type code (0 text, 1 radio, 2 check,
 * 3 combo, 4 slider, 5 date, 6 rating, 7 progress) to a factory that inflates a layout and
 * attaches listeners. Those listeners write the user's choices back into the same BotForm objects
 * and recompute the shared send button's enabled state through form.validateForms, so the model
 * and the button stay in step. The message helpers parse the XML again on their own to get the
 * hint, the bot's text and a summary of the user's answer.
 */
package info.zalvirex.mobile.chat.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.BrowserActivity;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.chat.bot.ActionForm;
import info.zalvirex.mobile.chat.bot.BotForm;
import info.zalvirex.mobile.chat.bot.Form;
import info.zalvirex.mobile.chat.bot.controls.Control;
import info.zalvirex.mobile.chat.bot.controls.GLControlGroup;
import info.zalvirex.mobile.chat.bot.controls.GLDate;
import info.zalvirex.mobile.chat.bot.controls.GLProgressBar;
import info.zalvirex.mobile.chat.bot.controls.GLRating;
import info.zalvirex.mobile.chat.bot.controls.GLSlider;
import info.zalvirex.mobile.chat.bot.controls.GLTextField;
import info.zalvirex.mobile.chat.bot.controls.GLTimePickerDialog;
import info.zalvirex.mobile.data.model.dto.DTOChatMessage;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.PhoneTextWatcher;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every member is static and the class holds no mutable state of its own; the state that the
 * methods share lives in the Form and BotForm objects passed in and in the final locals captured
 * by the anonymous listeners.
 */
public class BotUtils {

    private static final String TAG = "BotUtils";
    /**
     * Id and display name of the placeholder entry that buildForm puts in front of the buttons of
     * every combo. createCombobox treats picking it as no selection, so a required combo stays
     * invalid until the user picks a different entry.
     */
    public static final String DEFAULT_COMBO = "--";


    /**
     * Returns the trimmed text of the first tip element under the first form element, but only
     * when that first tip, in document order, is a direct child of form. If the first tip sits
     * inside an input, null is returned even when form has its own tip further down. A blank tip,
     * a missing tip and a parse failure all give null, so callers only need a null test.
     */
    public static String getMessageHint(String me2BotMessage) {

        String hintMessage = null;
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(me2BotMessage));

        org.w3c.dom.Document doc;
        try {
            // A new DocumentBuilderFactory and builder are created on every call; nothing is
            // cached between calls, so concurrent calls share no parser.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            // The input must contain a form element: without one, form is null, the cast and call
            // on the next line throw a NullPointerException, and that exception is not among the
            // caught ones.
            Node form = doc.getElementsByTagName("form").item(0);
            Node tip = ((Element) form).getElementsByTagName("tip").item(0);
            if (tip != null) {
                Node parent = tip.getParentNode();
                // getElementsByTagName also returns tips nested deeper, for example inside an
                // input, so the parent name check is what keeps only a hint that belongs to the
                // form itself.
                if (parent.getNodeName().equals("form")) {
                    hintMessage = tip.getTextContent().trim();
                }
            }
            // A tip made only of whitespace trims to an empty string and is turned into null here,
            // so this method never returns an empty hint.
            if (hintMessage != null && hintMessage.length() == 0) {
                hintMessage = null;
            }
        } catch (SAXException e) {
            // Parse errors are logged and swallowed, so malformed XML gives the same null result
            // as a missing tip.
            Log.e(TAG, "ERROR: ", e);
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (IOException e) {
            Log.e(TAG, "ERROR: ", e);
        }

        return hintMessage;
    }

    /**
     * Returns the trimmed text of the first message element found anywhere below the first form
     * element, including one nested inside an input. Unlike getMessageHint the default is the
     * empty string, so a missing message and a parse error both yield "" rather than null.
     */
    public static String getBot2MeMessage(String bot2MeMessage) {

        String message = "";

        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(bot2MeMessage));

        org.w3c.dom.Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            Node form = doc.getElementsByTagName("form").item(0);
            Node mes = ((Element) form).getElementsByTagName("message").item(0);

            if (mes != null) {
                message = mes.getTextContent().trim();
            }

        } catch (SAXException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (IOException e) {
            Log.e(TAG, "ERROR: ", e);
        }

        return message;
    }

    /**
     * Inserts the attachment text just before the first closing input tag, after a space. The
     * string must contain "</input>", since otherwise indexOf returns -1 and substring throws.
     * Example: "<input>hi attachment</input>" with attachment "f.png" is cut to "<input>hi
     * attachment", the trailing word is removed to give "<input>hi ", and the result is "<input>hi
     * f.png</input>" with two spaces.
     */
    public static String addAttachmetLink(String me2BotMessage, String attachment) {
        String xmlWithoutInpuLastTag = me2BotMessage.substring(0, me2BotMessage.indexOf("</input>"));
        // The cut is made at the first occurrence of the word attachment in the head, which is the
        // trailing one only when the word appears nowhere earlier.
        if (xmlWithoutInpuLastTag.endsWith("attachment")) {
            xmlWithoutInpuLastTag = xmlWithoutInpuLastTag.substring(0, xmlWithoutInpuLastTag.indexOf("attachment"));
        }
        // The tail from the first closing input tag onward, including any later inputs, is
        // appended unchanged.
        return xmlWithoutInpuLastTag + " " + attachment + me2BotMessage.substring(me2BotMessage.indexOf("</input>"), me2BotMessage.length());
    }

    /**
     * Builds a readable summary of what the user sends to the bot: a fixed label for a transfer or
     * callback action, otherwise the text of every input joined with spaces. The fixed default
     * label below is returned when nothing was collected or the XML fails to parse.
     */
    public static String getMe2BotMessage(String me2BotMessage) {

        String message = "Продолжить";

        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(me2BotMessage));

        org.w3c.dom.Document doc;
        try {
            StringBuilder mes = new StringBuilder();
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            NodeList action = doc.getElementsByTagName("action");

            // Only the first action element decides the shortcut, and the XML must contain one,
            // since item(0) is otherwise null. A transfer or callback action returns its fixed
            // label without reading any input.
            if (action.item(0).getTextContent().equals("transfer")) {
                return "Перевод на оператора";
            } else if (action.item(0).getTextContent().equals("callback")) {
                return "Заказ звонка";
            }

            // Every input element in the document is visited, not only inputs that are direct
            // children of form.
            NodeList formlist = doc.getElementsByTagName("input");

            for (int i = 0; i < formlist.getLength(); i++) {
                Node node = formlist.item(i);
                for (int ii = 0; ii < node.getChildNodes().getLength(); ii++) {
                    Node nn = node.getChildNodes().item(ii);
                    // Direct text children are appended untrimmed, each followed by one space.
                    if (nn.getNodeName().equals("#text")) {
                        mes.append(nn.getTextContent());
                        mes.append(" ");
                    } else {
                        // Any other child is assumed to hold only elements that carry a label
                        // attribute; a text or comment grandchild has no attribute map, so
                        // getAttributes would return null there. Example: "<input>Yes<sel><o
                        // label=' A '/></sel></input>" appends "Yes " from the text node and then
                        // "A " from the trimmed label, giving "Yes A ".
                        NodeList ss = nn.getChildNodes();
                        for (int j = 0; j < ss.getLength(); j++) {
                            mes.append(ss.item(j).getAttributes().getNamedItem("label").getTextContent().trim());
                            mes.append(" ");
                        }
                    }
                }
            }
            // The trailing space after the last part is kept; the collected text replaces the
            // default only when at least one part was appended.
            if (mes.length() > 0) {
                message = mes.toString();
            }

        } catch (SAXException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (IOException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return message;
    }

    /**
     * Builds the view for a parsed form. Returns null when the form is a single unnamed text
     * field, returns a compact two-button layout for a qualifying two-choice radio, and otherwise
     * stacks one child view per BotForm in list order, followed by the send button when the form
     * has send-button text.
     */
    public static View createView(final ChatActivity chatActivity, final Form form, LayoutInflater inflater) {
        LinearLayout resultView = (LinearLayout) inflater.inflate(R.layout.chat_bot_form, null, false);

        if (isSingleTextField(form)) return null;

        // On success getDoubleRadio2Transform clears the form's send-button text and its buttons
        // send the answer themselves, which is why this path returns without creating a send
        // button.
        LinearLayout yesNo = getDoubleRadio2Transform(chatActivity, form, inflater);
        if (yesNo != null) {
            resultView.addView(yesNo);
            return resultView;
        }

        // One send button instance is shared by every control factory below; each listener changes
        // the model first and then sets this button's enabled state from form.validateForms.
        final Button sendButton = (Button) inflater.inflate(R.layout.chat_bot_send_button, null, false);

        // The starting state comes from the model as parsed, before any listener has run.
        sendButton.setEnabled(form.validateForms());
        // The form's own button text replaces the layout's label only when the form supplies one.
        if (form.getSendButton() != null) {
            sendButton.setText(form.getSendButton());
        }

        for (BotForm botForm : form.getBotForms()) {
            // The type code alone decides the factory; a code outside 0 to 7 matches no case and
            // adds no view for that entry.
            switch (botForm.getType()) {
                case 0:
                    resultView.addView(createTextField(chatActivity, form, sendButton, botForm, inflater));
                    break;
                case 1:
                    resultView.addView(createRadio(chatActivity, form, sendButton, botForm, inflater));
                    break;
                case 2:
                    resultView.addView(createCheckBoxes(chatActivity, form, sendButton, botForm, inflater));
                    break;
                case 3:
                    resultView.addView(createCombobox(chatActivity, form, sendButton, botForm, inflater));
                    break;
                case 4:
                    // Slider and rating receive neither the form nor the send button, so their
                    // changes store values but never affect validity or the button.
                    resultView.addView(createSlider(chatActivity, botForm, inflater));
                    break;
                case 5:
                    resultView.addView(createDatePickers(chatActivity, form, sendButton, botForm, inflater));
                    break;
                case 6:
                    resultView.addView(createRatingBar(chatActivity, botForm, inflater));
                    break;
                case 7:
                    // Type 7 gets an indeterminate horizontal progress bar built in code rather
                    // than inflated from a layout.
                    ProgressBar bar = new ProgressBar(chatActivity, null, android.R.attr.progressBarStyleHorizontal);
                    bar.setIndeterminate(true);
                    resultView.addView(bar);
                    break;
            }
        }

        // The button is attached only when the form has button text; a timeout element makes
        // buildForm set that text to null, so the waiting form shows no button even though one was
        // created and validated above.
        if (form.getSendButton() != null) {
            resultView.addView(sendButton);
        }
        return resultView;
    }

    /**
     * Returns a two-button layout only when the form holds exactly one BotForm, it is a radio
     * group (type 1) with exactly two choices, and both choices have no hint and a name of at most
     * 10 characters; every other case returns null and createView falls back to the normal layout.
     * Example: choices named Yes and No without hints qualify, while a choice named "Not at all
     * sure" (15 characters) does not.
     */
    private static LinearLayout getDoubleRadio2Transform(final ChatActivity chatActivity, Form form, LayoutInflater inflater) {
        GLControlGroup glControlGroup = null;
        if (form.getBotForms().size() == 1) {
            BotForm botForm = form.getBotForms().get(0);
            if (botForm.getType() == 1) {
                // The cast relies on every type 1 entry being a GLControlGroup, which is what
                // buildForm creates for radio inputs.
                glControlGroup = (GLControlGroup) botForm;
                // Exactly two controls are required; three or more short choices still use the
                // regular radio list.
                if (glControlGroup.getControls().size() == 2) {
                    final Control first = glControlGroup.getControls().get(0);
                    final Control second = glControlGroup.getControls().get(1);


                    /*условие действует для 2ух кнопочного радио Да/Нет*/
                    boolean firstSmall = false;
                    boolean secondSmall = false;
                    // A choice counts as short when its hint is null or empty and its name has 10
                    // characters or fewer; both choices must be short.
                    if ((first.getControlHint() == null || first.getControlHint().length() == 0) && first.getName().length() <= 10) {
                        firstSmall = true;
                    }
                    if ((second.getControlHint() == null || second.getControlHint().length() == 0) && second.getName().length() <= 10) {
                        secondSmall = true;
                    }

                    if (firstSmall && secondSmall) {

                        // The header row is kept only when the group has a name; otherwise it is
                        // emptied and its height set to 21, the same collapse every factory in
                        // this class applies to an unnamed header.
                        LinearLayout twoRadio = (LinearLayout) inflater.inflate(R.layout.chat_yes_no, null, false);
                        final LinearLayout twoRadioHeader = (LinearLayout) twoRadio.findViewById(R.id.chat_botform_header);


                        boolean isHintForm = false;
                        boolean isNameForm = false;

                        if (glControlGroup.getHintForm() != null && glControlGroup.getHintForm().length() > 0) {
                            isHintForm = true;
                        }
                        if (glControlGroup.getNameForm() != null && glControlGroup.getNameForm().length() > 0) {
                            isNameForm = true;
                        }

                        if (isNameForm) {

                            TextView name = (TextView) twoRadioHeader.findViewById(R.id.control_name);
                            name.setText(glControlGroup.getNameForm());

                            // The icon gets a listener only when a hint exists; it opens
                            // BrowserActivity.show with the hint text and the help string. Without
                            // a hint the icon is left as the layout defines it.
                            if (isHintForm) {
                                final GLControlGroup finalGlControlGroup = glControlGroup;
                                ImageView hint = (ImageView) twoRadioHeader.findViewById(R.id.control_hint);
                                hint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BrowserActivity.show(chatActivity, finalGlControlGroup.getHintForm(), chatActivity.getString(R.string.help));
                                    }
                                });
                            }

                        } else {
                            twoRadioHeader.removeAllViews();
                            twoRadioHeader.getLayoutParams().height = 21;
                        }


                        // The left button always carries the first parsed control and the right
                        // button the second, so document order decides their placement.
                        Button buttonFirst = (Button) twoRadio.findViewById(R.id.left_button);
                        buttonFirst.setText(first.getName());
                        // A final copy is needed because glControlGroup is assigned twice, and
                        // anonymous listeners can only capture effectively final locals.
                        final GLControlGroup finalGlControlGroup = glControlGroup;
                        buttonFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap marks the group valid and the chosen control selected,
                                // then builds the message from form.xml2Oracle with the tag result
                                // and sends it at once, with no separate confirmation step.
                                finalGlControlGroup.setValid(true);
                                first.setSelected(true);
                                DTOChatMessage answer = new DTOChatMessage(form.xml2Oracle("result", null));
                                chatActivity.sendMessage(answer);
                            }
                        });

                        Button buttonSecond = (Button) twoRadio.findViewById(R.id.right_button);
                        buttonSecond.setText(second.getName());
                        buttonSecond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalGlControlGroup.setValid(true);
                                second.setSelected(true);
                                DTOChatMessage answer = new DTOChatMessage(form.xml2Oracle("result", null));
                                chatActivity.sendMessage(answer);
                            }
                        });

                        // Clearing the send-button text is what keeps createView from adding a
                        // send button; it also changes the Form itself for any later reader.
                        form.setSendButton(null);

                        return twoRadio;

                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /*если на форме только одно поле для ввода текста без заголовка, значит билдить форму не нужно*/
    private static boolean isSingleTextField(Form form){
        // Exactly one entry is required: a form whose single text field has a name, or any form
        // with a second entry, is built normally. The cast relies on type 0 entries being
        // GLTextField instances.
        if (form.getBotForms().size() == 1) {
            BotForm botForm = form.getBotForms().get(0);
            if (botForm.getType() == 0) {
                GLTextField glTextField = (GLTextField) botForm;
                if (glTextField.getNameForm() == null || glTextField.getNameForm().length() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the star rating view and stores each change in the GLRating as the integer part of
     * the rating, written as a string, so a rating of 3.5 is stored as "3". It never changes
     * validity or the send button.
     */
    private static View createRatingBar(final Context context, BotForm botForm, LayoutInflater inflater) {
        boolean hasTip = false;
        boolean hasName = false;
        final GLRating glRating = (GLRating) botForm;
        if (glRating.getHintForm() != null && glRating.getHintForm().length() > 0) {
            hasTip = true;
        }
        if (glRating.getNameForm() != null && glRating.getNameForm().length() > 0) {
            hasName = true;
        }

        LinearLayout ratingView = (LinearLayout) inflater.inflate(R.layout.chat_rating, null, false);
        LinearLayout ratingHeader = (LinearLayout) ratingView.findViewById(R.id.chat_botform_header);

        if (hasName) {
            // The name and hint views are found by position, first and second child of the
            // layout's first child, so this depends on the child order in chat_rating rather than
            // on ids.
            TextView name = (TextView) ((LinearLayout) ratingView.getChildAt(0)).getChildAt(0);
            name.setText(glRating.getNameForm());
            ImageView hint = (ImageView) ((LinearLayout) ratingView.getChildAt(0)).getChildAt(1);
            if (hasTip) {
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, glRating.getHintForm(), context.getString(R.string.help));
                    }
                });
            } else {
                hint.setVisibility(View.GONE);
            }
        } else {
            ratingHeader.removeAllViews();
            ratingHeader.getLayoutParams().height = 21;
        }

        RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.chat_rating_bar);
        Drawable progressDrawable = ratingBar.getProgressDrawable();
        // Tints the bar's progress drawable with the mainorange colour resource, which colours the
        // stars.
        DrawableCompat.setTint(progressDrawable, context.getResources().getColor(R.color.mainorange));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast to int drops the fraction before conversion to text.
                glRating.setRating(String.valueOf((int) rating));
            }
        });

        return ratingView;
    }

    /**
     * Builds one of four date or time inputs. When the GLDate carries available values, a
     * list-driven date-then-time chooser is built and returned at once; otherwise the subtype
     * picks a free date picker ("date"), a time picker ("time") or both ("datetime"). Each path
     * writes the chosen text through glDate.setValue, and required inputs then recompute the send
     * button's state. A subtype matching none of the three leaves view null, so null is returned.
     */
    private static View createDatePickers(final Context context, final Form form, final Button sendButton, BotForm botForm, LayoutInflater inflater) {

        boolean hasHint = false;
        boolean hasName = false;
        final GLDate glDate = (GLDate) botForm;
        // One Calendar read at build time supplies the pickers' starting values and, after its
        // time fields are zeroed, the earliest selectable date; it is not refreshed while the view
        // lives.
        final Calendar calendar = Calendar.getInstance();

        if (glDate.getHintForm() != null && glDate.getHintForm().length() > 0) {
            hasHint = true;
        }
        if (glDate.getNameForm() != null && glDate.getNameForm().length() > 0) {
            hasName = true;
        }

        // A non-empty list of available values takes priority over the subtype.
        if (glDate.getControls().size() > 0) {
            LinearLayout dateAndTimeView = (LinearLayout) inflater.inflate(R.layout.chat_date_and_time, null, false);
            LinearLayout dateAndTimeHeader = (LinearLayout) dateAndTimeView.findViewById(R.id.chat_botform_header);
            if (hasName) {
                TextView name = (TextView) dateAndTimeHeader.findViewById(R.id.control_name);
                name.setText(glDate.getNameForm());
                ImageView hint = (ImageView) dateAndTimeHeader.findViewById(R.id.control_hint);
                if (hasHint) {
                    hint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserActivity.show(context, glDate.getHintForm(), context.getString(R.string.help));
                        }
                    });
                } else {
                    hint.setVisibility(View.GONE);
                }
            } else {
                dateAndTimeHeader.removeAllViews();
                dateAndTimeHeader.getLayoutParams().height = 21;
            }
            // Both labels start as prompt strings, and the listeners below compare the date label
            // with its prompt to tell whether a date has been chosen yet.
            final TextView tvDate = (TextView) dateAndTimeView.findViewById(R.id.tvDate);
            final TextView tvTime = (TextView) dateAndTimeView.findViewById(R.id.tvTime);
            tvDate.setText(context.getString(R.string.ma_select_date));
            tvTime.setText(context.getString(R.string.ma_select_time));
            // createDateTime sorts the values and groups them by day: each key is a formatted day
            // label and each value is the list of time parts for that day.
            final LinkedHashMap<String, List<String>> map = createDateTime(context, glDate.getControls());
            // dateList keeps the map's key order, so the dialog index numDate maps straight back
            // to its key.
            final String[] dateList = new String[map.keySet().size()];
            map.keySet().toArray(dateList);

            // Both builders are kept and reused; each show call creates a fresh dialog from the
            // builder's current items, which is how the time list can change after a date is
            // picked.
            final AlertDialog.Builder adbTime = new AlertDialog.Builder(context);
            adbTime.setTitle(context.getString(R.string.ma_select_time));

            final AlertDialog.Builder adbDate = new AlertDialog.Builder(context);
            adbDate.setTitle(context.getString(R.string.ma_select_date));
            // Choosing a date resets the time label and rebuilds the time dialog's items for that
            // day only. The time dialog is not opened automatically; the user taps the time label
            // next.
            adbDate.setItems(dateList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, final int numDate) {
                    tvDate.setText(dateList[numDate]);
                    tvTime.setText(context.getString(R.string.ma_select_time));
                    // The array is sized to the day's list, so toArray fills that same array and
                    // returns it; timeList and finalTimeList refer to one array.
                    final String[] timeList = new String[map.get(dateList[numDate]).size()];
                    final String[] finalTimeList = map.get(dateList[numDate]).toArray(timeList);
                    adbTime.setItems(timeList, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int numTime) {
                            // A time chosen while the date label still shows its prompt is
                            // ignored, and nothing is stored.
                            if (tvDate.getText().equals(context.getString(R.string.ma_select_date))) {
                                return;
                            }
                            // The date label holds the display form made by
                            // DateUtils.getDateFixed; DateUtils converts it back with "." as the
                            // separator, and the stored value is that date, a space, then the
                            // chosen time.
                            String oracleDate = DateUtils.getDateForOracle(context, tvDate.getText().toString(), ".");
                            tvTime.setText(finalTimeList[numTime]);
                            glDate.setValue(oracleDate + " " + finalTimeList[numTime]);
                            // The input is marked valid even when optional; only required inputs
                            // recompute the send button.
                            glDate.setValid(true);
                            if (glDate.isRequired()){
                                sendButton.setEnabled(form.validateForms());
                            }
                        }
                    });
                    // Cancelling the time dialog keeps the chosen date, resets the time label and
                    // marks the input invalid.
                    adbTime.setNegativeButton(context.getString(R.string.ma_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tvTime.setText(context.getString(R.string.ma_select_time));
                            glDate.setValid(false);
                            if (glDate.isRequired()){
                                sendButton.setEnabled(form.validateForms());
                            }
                        }
                    });
                }
            });

            // Cancelling the date dialog resets both labels, marks the input invalid and clears
            // the time dialog's items, so times from the previously chosen day are no longer
            // offered.
            adbDate.setNegativeButton(context.getString(R.string.ma_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tvDate.setText(context.getString(R.string.ma_select_date));
                    tvTime.setText(context.getString(R.string.ma_select_time));
                    glDate.setValid(false);
                    adbTime.setItems(null, null);
                    if (glDate.isRequired()){
                        sendButton.setEnabled(form.validateForms());
                    }
                }
            });

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adbDate.show();
                }
            });

            // The time dialog opens only after a date has been chosen, detected by comparing the
            // label with the prompt string.
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvDate.getText().equals(context.getString(R.string.ma_select_date))) {
                        return;
                    }
                    adbTime.show();
                }
            });
            return dateAndTimeView;
        }
        LinearLayout view = null;

        if (glDate.getSubType().equals("date")) {

            view = (LinearLayout) inflater.inflate(R.layout.chat_date, null, false);
            LinearLayout dateHeader = (LinearLayout) view.findViewById(R.id.chat_botform_header);

            if (hasName) {
                TextView name = (TextView) dateHeader.findViewById(R.id.control_name);
                name.setText(glDate.getNameForm());

                ImageView hint = (ImageView) dateHeader.findViewById(R.id.control_hint);

                if (hasHint) {
                    final GLDate finalGlDate = glDate;
                    hint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserActivity.show(context, finalGlDate.getHintForm(), context.getString(R.string.help));
                        }
                    });
                } else {
                    hint.setVisibility(View.GONE);
                }
            } else {
                dateHeader.removeAllViews();
                dateHeader.getLayoutParams().height = 21;
            }

            final TextView tvDate = (TextView) view.findViewById(R.id.tvDate);

            final GLDate finalGlDate1 = glDate;
            // Builds a dd.MM.yyyy string with zero padding; DatePicker reports the month from
            // zero, hence the increment. Example: dayOfMonth 5 and monthOfYear 2 give the prefix
            // 05.03, followed by a dot and the four-digit year.
            DatePickerDialog.OnDateSetListener myCallBackDate = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear++;
                    String dayOfMonthLocal = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                    String dateBot = monthOfYear < 10 ? dayOfMonthLocal + ".0" + monthOfYear : dayOfMonthLocal + "." + monthOfYear;
                    dateBot += "." + year;
                    tvDate.setText(dateBot);
                    finalGlDate1.setValue(dateBot);
                    // Required inputs become valid as soon as a date is set; optional ones store
                    // the value without touching validity or the button.
                    if (finalGlDate1.isRequired()) {
                        finalGlDate1.setValid(true);
                        sendButton.setEnabled(form.validateForms());
                    }
                }
            };

            // The dialog opens on the day held by the shared calendar, the day the view was built.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, myCallBackDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // When past dates are not allowed, the calendar's HOUR, MINUTE and SECOND fields are
            // zeroed and the resulting instant becomes the picker's minimum date, which blocks
            // earlier days while leaving that day selectable.
            if (!glDate.isPastAllowed()) {
                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            }

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.show();
                }
            });

        }

        if (glDate.getSubType().equals("time")) {
            view = (LinearLayout) inflater.inflate(R.layout.chat_time, null, false);
            LinearLayout timeHeader = (LinearLayout) view.findViewById(R.id.chat_botform_header);
            if (hasName) {
                TextView name = (TextView) timeHeader.findViewById(R.id.control_name);
                name.setText(glDate.getNameForm());

                ImageView hint = (ImageView) timeHeader.findViewById(R.id.control_hint);

                if (hasHint) {
                    final GLDate finalGlDate = glDate;
                    hint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserActivity.show(context, finalGlDate.getHintForm(), context.getString(R.string.help));
                        }
                    });
                } else {
                    hint.setVisibility(View.GONE);
                }
            } else {
                timeHeader.removeAllViews();
                timeHeader.getLayoutParams().height = 21;
            }

            // The whole card, not only the time label, opens the time dialog.
            CardView card = (CardView) view.findViewById(R.id.card_view_only_time);
            final TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvTime.setText(context.getText(R.string.ma_select_time));

            final GLDate finalGlDate2 = glDate;
            // The dialog runs in 24-hour mode and starts at the build-time hour and minute;
            // onTimeSet formats HH:mm with zero padding, so hour 9 and minute 5 give 09:05.
            final GLTimePickerDialog timePickerDialog = new GLTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String hour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
                    String min = minute < 10 ? hour + ":0" + minute : hour + ":" + minute;
                    tvTime.setText(min);
                    finalGlDate2.setValue(min);
                    if (finalGlDate2.isRequired()) {
                        finalGlDate2.setValid(true);
                        sendButton.setEnabled(form.validateForms());
                    }
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

            // When past times are not allowed, the build-time hour and minute are passed to
            // GLTimePickerDialog.setMin as the minimum.
            if (!glDate.isPastAllowed()) {
                timePickerDialog.setMin(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePickerDialog.show();
                }
            });


        }

        // Date and time come from separate dialogs and are combined: the stored value holds only
        // the date until a time is chosen, then becomes date, space, time.
        if (glDate.getSubType().equals("datetime")) {
            view = (LinearLayout) inflater.inflate(R.layout.chat_date_and_time, null, false);
            LinearLayout dateAndTimeHeader = (LinearLayout) view.findViewById(R.id.chat_botform_header);
            if (hasName) {
                TextView name = (TextView) dateAndTimeHeader.findViewById(R.id.control_name);
                name.setText(glDate.getNameForm());


                if (hasHint) {
                    ImageView hint = (ImageView) dateAndTimeHeader.findViewById(R.id.control_hint);
                    final GLDate finalGlDate1 = glDate;
                    hint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserActivity.show(context, finalGlDate1.getHintForm(), context.getString(R.string.help));
                        }
                    });

                }
            } else {
                dateAndTimeHeader.removeAllViews();
                dateAndTimeHeader.getLayoutParams().height = 21;
            }

            final TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
            final TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

            // currentTime stays 0 when past dates are allowed, and it is read only under the same
            // condition further down.
            long currentTime = 0;
            if (!glDate.isPastAllowed()) {
                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                currentTime = calendar.getTimeInMillis();
            }
            // A second, untouched Calendar supplies the time dialog's start and minimum, because
            // the shared calendar may have had its time fields zeroed just above.
            Calendar localCalendar = Calendar.getInstance();
            final GLDate finalGlDate2 = glDate;
            final GLTimePickerDialog timePickerDialog = new GLTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    String hour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
                    String min = minute < 10 ? hour + ":0" + minute : hour + ":" + minute;
                    tvTime.setText(min);
                    // The stored value changes only if a date was already picked; a time chosen
                    // first is shown in the label but not kept in glDate.
                    if (!tvDate.getText().equals(context.getResources().getText(R.string.ma_select_date))) {
                        finalGlDate2.setValue(tvDate.getText().toString() + " " + min);
                    }
                    if (finalGlDate2.isRequired()) {
                        if (!tvDate.getText().equals(context.getResources().getText(R.string.ma_select_date))) {
                            finalGlDate2.setValid(true);
                            sendButton.setEnabled(form.validateForms());
                        }
                    }
                }
            }, localCalendar.get(Calendar.HOUR_OF_DAY), localCalendar.get(Calendar.MINUTE), true);

            // Before any date is picked the minimum is the current time, matching the dialog's
            // starting day of today; onDateSet below adjusts it whenever another day is chosen.
            if (!glDate.isPastAllowed()) {
                timePickerDialog.setMin(localCalendar.get(Calendar.HOUR_OF_DAY), localCalendar.get(Calendar.MINUTE));
            }

            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePickerDialog.show();
                }
            });

            // Picking a date stores the date alone and resets the time label, so any earlier time
            // must be chosen again. When past values are allowed the minimum is left alone;
            // otherwise a day other than today removes it with -1, -1, and today sets it to the
            // current hour and minute.
            DatePickerDialog.OnDateSetListener myCallBackDate = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear++;
                    String dayOfMonthLocal = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                    String dateBot = monthOfYear < 10 ? dayOfMonthLocal + ".0" + monthOfYear : dayOfMonthLocal + "." + monthOfYear;
                    dateBot += "." + year;
                    tvDate.setText(dateBot);
                    finalGlDate2.setValue(dateBot);
                    tvTime.setText(context.getResources().getText(R.string.ma_select_time));
                    if (finalGlDate2.isPastAllowed()) {
                        return;
                    }
                    Calendar cur = Calendar.getInstance();
                    // monthOfYear was incremented above, so one is subtracted again before
                    // comparing with the zero-based Calendar.MONTH.
                    if (year != cur.get(Calendar.YEAR) || monthOfYear - 1 != cur.get(Calendar.MONTH) || dayOfMonth != cur.get(Calendar.DAY_OF_MONTH)) {
                        timePickerDialog.setMin(-1, -1);
                    } else {
                        timePickerDialog.setMin(cur.get(Calendar.HOUR_OF_DAY), cur.get(Calendar.MINUTE));
                    }
                }

            };

            // The year, month and day read here are unaffected by the zeroed time fields, so the
            // dialog still opens on the build day.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, myCallBackDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            if (!glDate.isPastAllowed()) {
                // currentTime is the zeroed instant computed above, so the build day itself stays
                // selectable.
                datePickerDialog.getDatePicker().setMinDate(currentTime);
            }

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.show();

                }
            });
        }
        return view;
    }

    /**
     * Builds a spinner over the group's controls, whose first entry is the DEFAULT_COMBO
     * placeholder added by buildForm. Each selection clears every control's selected flag and
     * renumbers the fake ids by position, then selects the picked control unless it is the
     * placeholder.
     */
    private static View createCombobox(final Context context, final Form form, final Button sendButton, BotForm botForm, LayoutInflater inflater) {
        boolean hasHint = false;
        boolean hasName;
        final GLControlGroup glComboGroup = (GLControlGroup) botForm;
        if (glComboGroup.getHintForm() != null && glComboGroup.getHintForm().length() > 0) {
            hasHint = true;
        }
        hasName = glComboGroup.getNameForm() != null && glComboGroup.getNameForm().length() > 0;

        LinearLayout comboView = (LinearLayout) inflater.inflate(R.layout.chat_combo, null, false);
        LinearLayout comboHeader = (LinearLayout) comboView.findViewById(R.id.chat_botform_header);
        if (hasName) {
            TextView name = (TextView) comboHeader.findViewById(R.id.control_name);
            name.setText(glComboGroup.getNameForm());
            ImageView hint = (ImageView) comboHeader.findViewById(R.id.control_hint);
            if (hasHint) {
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, glComboGroup.getHintForm(), context.getString(R.string.help));
                    }
                });
            } else {
                hint.setVisibility(View.GONE);
            }
        } else {
            comboHeader.removeAllViews();
            comboHeader.getLayoutParams().height = 21;
        }
        Spinner spinner = (Spinner) comboView.findViewById(R.id.chat_spinner);
        // ArrayAdapter uses the group's own list and renders each Control through its toString
        // into the chat_item_spinner layout.
        ArrayAdapter<Control> spinnerArrayAdapter = new ArrayAdapter<Control>(
                context, R.layout.chat_item_spinner, glComboGroup.getControls());
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The picked Control comes from the same list the group holds, so setting its flag
                // updates the model directly.
                Control control = (Control) parentView.getItemAtPosition(position);
                for (int i = 0; i < glComboGroup.getControls().size(); i++) {
                    glComboGroup.getControls().get(i).setSelected(false);
                    // Fake ids are reassigned from list positions on every selection, so they
                    // always match the current order.
                    glComboGroup.getControls().get(i).setFakeId(i);
                }
                if (!control.getIdControl().equals(BotUtils.DEFAULT_COMBO)) {
                    control.setSelected(true);
                }
                // если обязательное поле, то надо обработать
                // не отправлять бота, пока
                // значение в спинерн не поменялось по сравнению с дефолтным
                if (glComboGroup.isRequired()) {
                    // For a required group, picking the placeholder marks it invalid and disables
                    // the button without asking the form; any other pick marks it valid and
                    // recomputes the button from the whole form.
                    if (!control.getIdControl().equals(BotUtils.DEFAULT_COMBO)) {
                        glComboGroup.setValid(true);
                        sendButton.setEnabled(form.validateForms());

                    } else {
                        glComboGroup.setValid(false);
                        sendButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return comboView;
    }

    /**
     * Builds a seek bar ranging from 0 to the slider's max and starting at the stored value, or 0
     * when that value is empty. Min and max are only shown as labels. Each change is stored
     * rounded down to a multiple of the step, and validity and the send button are never touched.
     */
    private static View createSlider(final Context context, BotForm botForm, LayoutInflater inflater) {
        boolean hasHint = false;
        boolean hasName;
        final GLSlider glSlider = (GLSlider) botForm;
        if (glSlider.getHintForm() != null && glSlider.getHintForm().length() > 0) {
            hasHint = true;
        }
        hasName = glSlider.getNameForm() != null && glSlider.getNameForm().length() > 0;

        LinearLayout sliderView = (LinearLayout) inflater.inflate(R.layout.chat_slider, null, false);
        LinearLayout sliderHeader = (LinearLayout) sliderView.findViewById(R.id.chat_botform_header);

        if (hasName) {
            TextView name = (TextView) sliderHeader.findViewById(R.id.control_name);
            name.setText(glSlider.getNameForm());
            ImageView hint = (ImageView) sliderHeader.findViewById(R.id.control_hint);
            if (hasHint) {
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, glSlider.getHintForm(), context.getString(R.string.help));
                    }
                });
            } else {
                hint.setVisibility(View.GONE);
            }
        } else {
            sliderHeader.removeAllViews();
            sliderHeader.getLayoutParams().height = 21;
        }

        final TextView tvProgress = (TextView) sliderView.findViewById(R.id.tvProgress);
        tvProgress.setText(glSlider.getValue());

        TextView min = (TextView) sliderView.findViewById(R.id.min);
        min.setText(String.valueOf(glSlider.getMinValue()));

        TextView max = (TextView) sliderView.findViewById(R.id.max);
        max.setText(String.valueOf(glSlider.getMaxValue()));

        SeekBar seekBar = (SeekBar) sliderView.findViewById(R.id.chat_seekbar);
        seekBar.setMax(glSlider.getMaxValue());
        final String value = glSlider.getValue();
        // An empty or null default starts the bar at 0; otherwise the stored text must parse as an
        // integer.
        seekBar.setProgress(Integer.parseInt(TextUtils.isEmpty(value) ? "0" : value));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // округляем значение до шага слайдера
                int tempProgress = progress / glSlider.getStep() * glSlider.getStep();

                // Integer division truncates, so with step 5 a progress of 13 becomes 13 / 5 * 5 =
                // 10, and that rounded value is both shown and stored.
                tvProgress.setText(String.valueOf(tempProgress));
                glSlider.setValue(String.valueOf(tempProgress));

            }
        });

        return sliderView;
    }

    /**
     * Builds one RadioButton per control in its own row rather than inside a RadioGroup, so mutual
     * exclusion is done by hand in the listener. Each control's position is stored as its fake id
     * and reused as the button's view id, which links a checked button back to its control.
     */
    private static View createRadio(final Context context, final Form form, final Button sendButton, BotForm botForm, LayoutInflater inflater) {
        boolean hasHint = false;
        boolean hasName = false;
        final GLControlGroup glRadioGroup = (GLControlGroup) botForm;
        if (glRadioGroup.getHintForm() != null && glRadioGroup.getHintForm().length() > 0) {
            hasHint = true;
        }
        if (glRadioGroup.getNameForm() != null && glRadioGroup.getNameForm().length() > 0) {
            hasName = true;
        }

        LinearLayout radioView = (LinearLayout) inflater.inflate(R.layout.chat_control_group, null, false);
        LinearLayout radioHeader = (LinearLayout) radioView.findViewById(R.id.chat_botform_header);
        if (hasName) {
            TextView name = (TextView) radioHeader.findViewById(R.id.control_name);
            name.setText(glRadioGroup.getNameForm());
            ImageView hint = (ImageView) radioHeader.findViewById(R.id.control_hint);
            if (hasHint) {
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, glRadioGroup.getHintForm(), context.getString(R.string.help));
                    }
                });
            } else {
                hint.setVisibility(View.GONE);
            }
        } else {
            radioHeader.removeAllViews();
            radioHeader.getLayoutParams().height = 21;
        }


        // Holds every radio button of this group so the listener can uncheck the siblings of the
        // tapped one.
        final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
        LinearLayout radioChild = (LinearLayout) radioView.findViewById(R.id.control_group);
        for (int i = 0; i < glRadioGroup.getControls().size(); i++) {
            final Control control = glRadioGroup.getControls().get(i);
            control.setFakeId(i);
            // Each row is inflated with the group container as parent so it gets that container's
            // layout params, but it is attached only by the addView at the end of the loop.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.chat_radio, radioChild, false);
            RadioButton rb = (RadioButton) layout.findViewById(R.id.chat_radio_button);
            // View ids are the list positions, and the listener relies on them matching getFakeId.
            rb.setId(control.getFakeId());
            rb.setHint(control.getControlHint());
            rb.setText(control.getName());

            radioButtons.add(rb);

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any change, including the unchecking done below, marks the group valid and
                    // recomputes the button; nothing in this method ever sets the group invalid
                    // again.
                    glRadioGroup.setValid(true);
                    sendButton.setEnabled(form.validateForms());
                    if (isChecked) {
                        // Unchecking a sibling that was checked calls this listener again with
                        // isChecked false, which only repeats the validation step above.
                        for (RadioButton radio : radioButtons) {
                            if (!radio.equals(buttonView)) {
                                radio.setChecked(false);
                            }
                        }
                        // сюда всегда только одно значение попадет
                        // нужно отметить выбранную позицию и обнулить все остальное
                        for (Control c : glRadioGroup.getControls()) {
                            // The control whose fake id equals the tapped button's view id becomes
                            // selected and all others are cleared, so exactly one control ends
                            // selected.
                            if (buttonView.getId() == c.getFakeId()) {
                                c.setSelected(true);
                            } else {
                                c.setSelected(false);
                            }
                        }
                    }
                }
            });

            final String hint = control.getControlHint();
            ImageView hintView = (ImageView) layout.findViewById(R.id.radio_hint);
            if (hint != null && hint.length() > 0) {
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, hint, context.getString(R.string.help));
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows without a hint keep
                // the same layout as rows with one.
                hintView.setVisibility(View.INVISIBLE);
            }
            radioChild.addView(layout);
        }
        return radioView;
    }

    /**
     * Builds one CheckBox per control; each box toggles its own control's selected flag, and for
     * required groups the number of checked boxes decides validity: valid once at least one is
     * checked.
     */
    private static View createCheckBoxes(final Context context, final Form form, final Button sendButton, BotForm botForm, LayoutInflater inflater) {
        boolean hasHint = false;
        boolean hasName = false;
        final GLControlGroup glCheckGroup = (GLControlGroup) botForm;

        if (glCheckGroup.getHintForm() != null && glCheckGroup.getHintForm().length() > 0) {
            hasHint = true;
        }
        if (glCheckGroup.getNameForm() != null && glCheckGroup.getNameForm().length() > 0) {
            hasName = true;
        }
        LinearLayout checkView = (LinearLayout) inflater.inflate(R.layout.chat_control_group, null, false);
        LinearLayout checkHeader = (LinearLayout) checkView.findViewById(R.id.chat_botform_header);

        if (hasName) {
            TextView name = (TextView) checkHeader.findViewById(R.id.control_name);
            name.setText(glCheckGroup.getNameForm());
            ImageView hint = (ImageView) checkHeader.findViewById(R.id.control_hint);
            if (hasHint) {
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, glCheckGroup.getHintForm(), context.getString(R.string.help));
                    }
                });
            } else {
                hint.setVisibility(View.GONE);
            }
        } else {
            checkHeader.removeAllViews();
            checkHeader.getLayoutParams().height = 21;
        }

        // Only boxes checked through the listener are added, and no box is checked when the rows
        // are built, so the list size equals the number of checked boxes.
        final ArrayList<CheckBox> checkedBoxes = new ArrayList<CheckBox>();
        LinearLayout checkChild = (LinearLayout) checkView.findViewById(R.id.control_group);
        for (int i = 0; i < glCheckGroup.getControls().size(); i++) {
            final Control c = glCheckGroup.getControls().get(i);
            c.setFakeId(i);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.chat_check, checkChild, false);
            CheckBox cb = (CheckBox) layout.findViewById(R.id.chat_check_button);
            cb.setId(c.getFakeId());
            cb.setHint(c.getControlHint());
            cb.setText(c.getName());

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        checkedBoxes.add(((CheckBox) buttonView));
                        c.setSelected(true); // состояние в дажном обхекте
                    } else {
                        checkedBoxes.remove(buttonView);
                        c.setSelected(false);
                    }

                    if (glCheckGroup.isRequired()) {
                        // Example: checking two boxes and unchecking one leaves size 1, still
                        // valid; unchecking the last leaves 0 and the group becomes invalid.
                        glCheckGroup.setValid(checkedBoxes.size() > 0);
                        sendButton.setEnabled(form.validateForms());
                    }
                }
            });

            final String hint = c.getControlHint();
            ImageView hi = (ImageView) layout.findViewById(R.id.check_hint);
            if (hint != null && hint.length() > 0) {
                hi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, hint, context.getString(R.string.help));
                    }
                });
            } else {
                hi.setVisibility(View.INVISIBLE);
            }
            checkChild.addView(layout);
        }
        return checkView;
    }

    /**
     * Builds an EditText whose input type and listener depend on the subtype. Phone fields are
     * prefilled with a prefix and store their text only when PhoneTextWatcher reports a full
     * number, and an empty string otherwise; every other field stores what was typed.
     */
    private static View createTextField(final Context context, final Form form, final Button sendButton, final BotForm botForm, LayoutInflater inflater) {
        boolean hasHint = false;
        boolean hasName = false;
        final GLTextField glTextField = (GLTextField) botForm;
        if (glTextField.getHintForm() != null && glTextField.getHintForm().length() > 0) {
            hasHint = true;
        }
        if (glTextField.getNameForm() != null && glTextField.getNameForm().length() > 0) {
            hasName = true;
        }

        LinearLayout editTextView = (LinearLayout) inflater.inflate(R.layout.chat_edit_text, null, false);
        LinearLayout editTextHeader = (LinearLayout) editTextView.findViewById(R.id.chat_botform_header);

        if (hasName) {
            TextView name = (TextView) editTextHeader.findViewById(R.id.control_name);
            name.setText(glTextField.getNameForm());
            ImageView hint = (ImageView) editTextHeader.findViewById(R.id.control_hint);
            if (hasHint) {
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.show(context, glTextField.getHintForm(), context.getString(R.string.help));
                    }
                });
            } else {
                hint.setVisibility(View.GONE);
            }
        } else {
            editTextHeader.removeAllViews();
            editTextHeader.getLayoutParams().height = 21;
        }

        final EditText et = (EditText) editTextView.findViewById(R.id.chat_textfield);

        // A switch on a String throws NullPointerException when the value is null, so every text
        // field reaching this point needs a subtype; a subtype matching no case keeps the layout's
        // own input type.
        switch (glTextField.getSubtype()) {
            case "float":
                // Float fields accept a sign and a decimal point on the numeric keyboard.
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "integer":
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "phone":
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The prefix is set before the watcher is attached below, so writing it triggers
                // none of the phone callbacks.
                et.setText("+7 ");
                break;
        }

        // Phone fields get their validity from completeness of the number reported by
        // PhoneTextWatcher, not from the field being non-empty.
        if (glTextField.getSubtype().equals("phone")) {
            et.addTextChangedListener(new PhoneTextWatcher(new PhoneTextWatcher.OnStatusChangedListener(){
                @Override
                public void onFullPhone() {
                    // The stored text is the whole field content, prefix included.
                    glTextField.setText(et.getText().toString());
                    if (glTextField.isRequired()) {
                        glTextField.setValid(true);
                        sendButton.setEnabled(form.validateForms());
                    }
                }

                @Override
                public void onNotFullPhone() {
                    // An incomplete number is stored as an empty string, so a partial phone is
                    // never written to the model.
                    glTextField.setText("");
                    if (glTextField.isRequired()) {
                        glTextField.setValid(false);
                        sendButton.setEnabled(form.validateForms());
                    }
                }
            }));
        } else {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For required fields, emptiness alone decides validity: an empty field
                    // becomes invalid and returns early, and a non-empty one has any error marker
                    // cleared and becomes valid.
                    if (glTextField.isRequired()) {
                        if (s.length() == 0) {
                            glTextField.setValid(false);
                            sendButton.setEnabled(form.validateForms());
                            return;
                        } else {
                            et.setError(null);
                            glTextField.setValid(true);
                            sendButton.setEnabled(form.validateForms());
                        }
                    }
                    // Optional fields, and required ones that are not empty, store the current
                    // text, or an empty string when the field is empty.
                    if (s.length() != 0) {
                        glTextField.setText(s.toString());
                    } else {
                        glTextField.setText("");
                    }
                }
            });
        }
        return editTextView;
    }

    /**
     * Groups available date-time strings by day. The list is sorted by name in place, so the
     * GLDate's own control order changes too. For each name the part before the first space is the
     * day key, today's date when there is no space, and each name starting with that key adds its
     * part after the first space. Keys are then reformatted by DateUtils.getDateFixed. Example:
     * names "D1 10:00", "D1 11:00", "D2 09:00" give D1 mapped to [10:00, 11:00] and D2 to [09:00],
     * in that order.
     */
    private static LinkedHashMap<String, List<String>> createDateTime(Context context, ArrayList<Control> controls) {
        Collections.sort(controls, new Comparator<Control>() {
            @Override
            public int compare(Control order, Control o2) {
                return order.getName().compareTo(o2.getName());
            }
        });

        LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        // Keys are expected in the yyyy.MM.dd pattern; SimpleDateFormat built without a locale
        // uses the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        for (int i = 0; i < controls.size(); i++) {
            String temp = controls.get(i).getName();
            // Today's date in the same pattern serves as the key for a name that contains no
            // space.
            String curDate = simpleDateFormat.format(new Date());
            int position = temp.indexOf(" ");
            if (position > -1) {
                curDate = temp.substring(0, position);
            }
            ArrayList<String> list = new ArrayList<String>();
            for (int j = 0; j < controls.size(); j++) {
                String date = controls.get(j).getName();
                if (date.startsWith(curDate)) {
                    // A name without a space makes indexOf return -1, and adding 1 gives 0, so the
                    // whole name is used as the time.
                    list.add(date.substring(date.indexOf(" ") + 1, date.length()));
                }
            }
            try {
                // If the key does not parse, the error is logged and the raw key is used without
                // reformatting.
                curDate = DateUtils.getDateFixed(context, simpleDateFormat.parse(curDate).getTime());
            } catch (ParseException e) {
                Log.e(TAG, "ERROR: ", e);
            }
            // A day seen again overwrites its list with an identical one, and LinkedHashMap keeps
            // the key at its first position, so each day appears once in sorted order.
            map.put(curDate, list);
        }
        return map;
    }

    /**
     * Returns an ActionForm made of the form element's id attribute and the id and value
     * attributes of an app_action that is a direct child of form. Gives null when parsing fails or
     * no such child exists; when there are several, the loop keeps the last. The app_action must
     * carry both attributes, since getNamedItem returns null for a missing one.
     */
    @Nullable
    public static ActionForm getActionForm(@NonNull String frontendString){
        Document doc = createDocument(frontendString);
        if(doc == null) return null;

        ActionForm action = null;

        // A form element must exist; otherwise node is null and reading its children throws.
        Node node = doc.getElementsByTagName("form").item(0);
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            if (childNodes.item(i).getNodeName().equals("app_action")){
                NamedNodeMap map = childNodes.item(i).getAttributes();
                action = new ActionForm(((Element)node).getAttribute("id"), map.getNamedItem("id").getNodeValue(), map.getNamedItem("value").getNodeValue());
            }
        }

        return action;
    }

    /**
     * Parses the whole string into a DOM document and returns null after printing the stack trace
     * when any of the three checked parser exceptions occurs, whereas the other parsers in this
     * class log through Log.e.
     */
    private static Document createDocument(String frontendString) {
        org.w3c.dom.Document doc = null;
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(frontendString));
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /*Собираем форму из XML*/
    public static Form buildForm(String frontEndString) {
        // Returns null only when the XML does not parse; a missing form element or a non-numeric
        // id attribute throws instead. The Form first gets its top-level texts, then the direct
        // children of form are scanned in order: numbers becomes the phone list, timeout adds a
        // progress entry, and inputs yields one BotForm per recognised input.
        Form form = new Form();

        org.w3c.dom.Document doc = createDocument(frontEndString);
        if (doc == null) {
            return null;
        }

        Node formNode = doc.getElementsByTagName("form").item(0);
        NodeList formsChildNodes = formNode.getChildNodes();
        Element e = (Element)formNode;
        // Integer.parseInt throws NumberFormatException when the id attribute is missing, because
        // getAttribute then returns an empty string.
        form.setId(Integer.parseInt(e.getAttribute("id")));

        Node tip = e.getElementsByTagName("tip").item(0);
        // Comparing parents by identity with formNode applies the same rule as getMessageHint: a
        // tip inside an input is never taken as the form's hint.
        if (tip != null && tip.getParentNode() == formNode) {
            form.setHint(tip.getTextContent().trim());
        }

        // message, transfer_button, continue_button and callback_button are each taken from the
        // first match anywhere under form, not only from direct children.
        Node mes = e.getElementsByTagName("message").item(0);
        if (mes != null) {
            form.setMessage(mes.getTextContent().trim());
        }

        Node transferBtnText = e.getElementsByTagName("transfer_button").item(0);
        if (transferBtnText != null) {
            form.setTransferButton(transferBtnText.getTextContent().trim());
        }

        Node sendBtnText = e.getElementsByTagName("continue_button").item(0);
        if (sendBtnText != null) {
            // The form gets send-button text only when continue_button exists; without it
            // createView adds no send button.
            form.setSendButton(sendBtnText.getTextContent().trim());
        }

        Node callbackBtnText = e.getElementsByTagName("callback_button").item(0);
        if (callbackBtnText != null) {
            form.setCallbackButton(callbackBtnText.getTextContent().trim());
        }

        for (int i = 0; i < formsChildNodes.getLength(); i++) {
            // A later numbers element replaces the phone list built from an earlier one.
            if (formsChildNodes.item(i).getNodeName().equals("numbers")) {
                NodeList childNodes = formsChildNodes.item(i).getChildNodes();
                ArrayList<String> phones = new ArrayList<>();
                for (int n = 0; n < childNodes.getLength(); n++) {
                    if (childNodes.item(n).getNodeName().equals("number")) {
                        phones.add(childNodes.item(n).getTextContent().trim());
                    }
                }
                form.setPhones(phones);
            }
            // Clearing the send button here also overrides any continue_button text read above,
            // whatever their order in the XML.
            if (formsChildNodes.item(i).getNodeName().equals("timeout")) {
                //отображаем экран ожидания
                form.setSendButton(null);
                GLProgressBar progressBar = new GLProgressBar();
                // The progress entry is appended at the timeout's position among form's children,
                // after the inputs of any earlier inputs element and before those of later ones.
                form.getBotForms().add(progressBar);
            }

            if (formsChildNodes.item(i).getNodeName().equals("inputs")) {
                NodeList inpurChildNodes = formsChildNodes.item(i).getChildNodes();
                for (int n = 0; n < inpurChildNodes.getLength(); n++) {

                    // Each input is checked against every supported type by its type attribute; an
                    // input whose type matches none adds nothing.
                    if (inpurChildNodes.item(n).getNodeName().equals("input")) {

                        // Child elements are matched by name in any order; a repeated child
                        // overwrites the earlier value, id must be a plain integer or parseInt
                        // throws, and required is true only for the exact text true after
                        // trimming.
                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("text")) {
                            NodeList inpurTypeChildNodes = inpurChildNodes.item(n).getChildNodes();
                            GLTextField textField = new GLTextField();
                            for (int z = 0; z < inpurTypeChildNodes.getLength(); z++) {
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("id")) {
                                    textField.setIdForm(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("name")) {
                                    textField.setNameForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("tip")) {
                                    textField.setHintForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("subtype")) {
                                    textField.setSubtype(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("regexp")) {
                                    textField.setRegexp(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("required")) {
                                    textField.setRequired(inpurTypeChildNodes.item(z).getTextContent().trim().equals("true"));
                                }
                            }
                            // The field is added only after all its children are read, so list
                            // order follows the input order in the document.
                            form.getBotForms().add(textField);
                        }


                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("radio")) {

                            NodeList inpurTypeChildNodes = inpurChildNodes.item(n).getChildNodes();
                            GLControlGroup controlGroup = new GLControlGroup();
                            // Type 1 marks a radio group; createView and getDoubleRadio2Transform
                            // both dispatch on it.
                            controlGroup.setType(1);

                            for (int z = 0; z < inpurTypeChildNodes.getLength(); z++) {
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("id")) {
                                    controlGroup.setIdForm(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("name")) {
                                    controlGroup.setNameForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("tip")) {
                                    controlGroup.setHintForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("buttons")) {
                                    NodeList button = inpurTypeChildNodes.item(z).getChildNodes();

                                    // Each button element becomes a Control in document order, and
                                    // that order later becomes the fake ids and the on-screen
                                    // order.
                                    for (int query = 0; query < button.getLength(); query++) {
                                        if (button.item(query).getNodeName().equals("button")) {

                                            Control control = new Control();

                                            NodeList nodeList = button.item(query).getChildNodes();
                                            for (int pos = 0; pos < nodeList.getLength(); pos++) {
                                                if (nodeList.item(pos).getNodeName().equals("id")) {
                                                    control.setIdControl(nodeList.item(pos).getTextContent().trim());
                                                }

                                                if (nodeList.item(pos).getNodeName().equals("name")) {
                                                    control.setName(nodeList.item(pos).getTextContent().trim());
                                                }

                                                if (nodeList.item(pos).getNodeName().equals("tip")) {
                                                    control.setControlHint(nodeList.item(pos).getTextContent().trim());

                                                }

                                            }
                                            controlGroup.getControls().add(control);
                                        }
                                    }
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("required")) {
                                    controlGroup.setRequired(inpurTypeChildNodes.item(z).getTextContent().trim().equals("true"));
                                }
                            }
                            form.getBotForms().add(controlGroup);
                        }

                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("check")) {
                            NodeList inpurTypeChildNodes = inpurChildNodes.item(n).getChildNodes();
                            GLControlGroup controlsGroup = new GLControlGroup();
                            // Check groups are parsed the same way as radio groups but get type 2,
                            // which sends them to createCheckBoxes.
                            controlsGroup.setType(2);
                            for (int z = 0; z < inpurTypeChildNodes.getLength(); z++) {
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("id")) {
                                    controlsGroup.setIdForm(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));

                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("name")) {
                                    controlsGroup.setNameForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("tip")) {
                                    controlsGroup.setHintForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("buttons")) {
                                    NodeList button = inpurTypeChildNodes.item(z).getChildNodes();
                                    for (int query = 0; query < button.getLength(); query++) {
                                        if (button.item(query).getNodeName().equals("button")) {
                                            Control control = new Control();
                                            NodeList nodeList = button.item(query).getChildNodes();
                                            for (int pos = 0; pos < nodeList.getLength(); pos++) {
                                                if (nodeList.item(pos).getNodeName().equals("id")) {
                                                    control.setIdControl(nodeList.item(pos).getTextContent().trim());
                                                }
                                                if (nodeList.item(pos).getNodeName().equals("name")) {
                                                    control.setName(nodeList.item(pos).getTextContent().trim());
                                                }
                                                if (nodeList.item(pos).getNodeName().equals("tip")) {
                                                    control.setControlHint(nodeList.item(pos).getTextContent().trim());
                                                }
                                            }
                                            controlsGroup.getControls().add(control);
                                        }
                                    }
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("required")) {
                                    controlsGroup.setRequired(inpurTypeChildNodes.item(z).getTextContent().trim().equals("true"));
                                }
                            }
                            form.getBotForms().add(controlsGroup);
                        }

                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("combo")) {
                            NodeList inpurTypeChildNodes = inpurChildNodes.item(n).getChildNodes();
                            GLControlGroup controlsGroup = new GLControlGroup();
                            // Type 3 sends this group to createCombobox.
                            controlsGroup.setType(3);
                            for (int z = 0; z < inpurTypeChildNodes.getLength(); z++) {
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("id")) {
                                    controlsGroup.setIdForm(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }

                                if (inpurTypeChildNodes.item(z).getNodeName().equals("name")) {
                                    controlsGroup.setNameForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }

                                if (inpurTypeChildNodes.item(z).getNodeName().equals("tip")) {
                                    controlsGroup.setHintForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }

                                if (inpurTypeChildNodes.item(z).getNodeName().equals("buttons")) {
                                    NodeList button = inpurTypeChildNodes.item(z).getChildNodes();
                                    // добавить дефолтное значение в лист.
                                    // При валидации если именно это значение пришло -
                                    // то мы не валиден.
                                    Control control = new Control();
                                    // The placeholder is added once per buttons element, ahead of
                                    // its buttons, so with a single buttons element it sits at
                                    // index 0. Combo buttons read only id and name; a tip on a
                                    // combo button is not read.
                                    control.setIdControl(BotUtils.DEFAULT_COMBO);
                                    control.setName(BotUtils.DEFAULT_COMBO);
                                    controlsGroup.getControls().add(control);
                                    for (int query = 0; query < button.getLength(); query++) {
                                        Control control1;
                                        if (button.item(query).getNodeName().equals("button")) {
                                            control1 = new Control();
                                            NodeList nodeList = button.item(query).getChildNodes();
                                            for (int pos = 0; pos < nodeList.getLength(); pos++) {
                                                if (nodeList.item(pos).getNodeName().equals("id")) {
                                                    control1.setIdControl(nodeList.item(pos).getTextContent().trim());
                                                }
                                                if (nodeList.item(pos).getNodeName().equals("name")) {
                                                    control1.setName(nodeList.item(pos).getTextContent().trim());
                                                }
                                            }
                                            controlsGroup.getControls().add(control1);
                                        }
                                    }
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("required")) {
                                    controlsGroup.setRequired(inpurTypeChildNodes.item(z).getTextContent().trim().equals("true"));
                                }
                            }
                            form.getBotForms().add(controlsGroup);
                        }




                        // min, max and step must be integers or parseInt throws; default is stored
                        // without trimming, unlike the other fields, and createSlider later parses
                        // it.
                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("slider")) {
                            NodeList inpurTypeChildNodes = inpurChildNodes.item(n).getChildNodes();
                            GLSlider slider = new GLSlider();
                            for (int z = 0; z < inpurTypeChildNodes.getLength(); z++) {
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("id")) {
                                    slider.setIdForm(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("name")) {
                                    slider.setNameForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("tip")) {
                                    slider.setHintForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("min")) {
                                    slider.setMinValue(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("max")) {
                                    slider.setMaxValue(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("step")) {
                                    slider.setStep(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("default")) {
                                    slider.setValue(inpurTypeChildNodes.item(z).getTextContent());
                                }
                            }
                            form.getBotForms().add(slider);
                        }

                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("datetime")) {
                            NodeList inpurTypeChildNodes = inpurChildNodes.item(n).getChildNodes();
                            // The GLDate's subtype later picks the date, time or datetime layout
                            // in createDatePickers, and available_value entries become Controls
                            // holding only an untrimmed name. from_available is compared without
                            // trimming, unlike past_allowed.
                            GLDate glDate = new GLDate();

                            for (int z = 0; z < inpurTypeChildNodes.getLength(); z++) {
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("id")) {
                                    glDate.setIdForm(Integer.parseInt(inpurTypeChildNodes.item(z).getTextContent().trim()));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("name")) {
                                    glDate.setNameForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("tip")) {
                                    glDate.setHintForm(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("subtype")) {
                                    glDate.setSubType(inpurTypeChildNodes.item(z).getTextContent().trim());
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("past_allowed")) {
                                    glDate.setPastAllowed(inpurTypeChildNodes.item(z).getTextContent().trim().equals("true"));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("from_available")) {
                                    glDate.setFromAvailable(inpurTypeChildNodes.item(z).getTextContent().equals("true"));
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("available_values")) {
                                    NodeList nodeList = inpurTypeChildNodes.item(z).getChildNodes();
                                    for (int h = 0; h < nodeList.getLength(); h++) {
                                        // A Control is created for every child node, whitespace
                                        // text included, but only available_value elements are
                                        // added to the list.
                                        Control control = new Control();
                                        if (nodeList.item(h).getNodeName().equals("available_value")) {
                                            String text = nodeList.item(h).getTextContent();
                                            control.setName(text);
                                            glDate.getControls().add(control);
                                        }
                                    }
                                }
                                if (inpurTypeChildNodes.item(z).getNodeName().equals("required")) {
                                    glDate.setRequired(inpurTypeChildNodes.item(z).getTextContent().trim().equals("true"));
                                }
                            }
                            form.getBotForms().add(glDate);
                        }

                        if (((Element)inpurChildNodes.item(n)).getAttribute("type").equals("rating")) {
                            NodeList inputTypeChildeNodes = inpurChildNodes.item(n).getChildNodes();
                            // Rating inputs read only id, name and tip; there is no required flag,
                            // which fits createRatingBar never changing validity.
                            GLRating glRating = new GLRating();
                            for (int h = 0; h < inputTypeChildeNodes.getLength(); h++) {
                                if (inputTypeChildeNodes.item(h).getNodeName().equals("id")) {
                                    glRating.setIdForm(Integer.parseInt(inputTypeChildeNodes.item(h).getTextContent().trim()));
                                }
                                if (inputTypeChildeNodes.item(h).getNodeName().equals("name")) {
                                    glRating.setNameForm(inputTypeChildeNodes.item(h).getTextContent().trim());
                                }
                                if (inputTypeChildeNodes.item(h).getNodeName().equals("tip")) {
                                    glRating.setHintForm(inputTypeChildeNodes.item(h).getTextContent().trim());
                                }
                            }
                            form.getBotForms().add(glRating);
                        }

                    }
                }
            }

        }


        // The BotForms list order built here is the order in which createView lays out the views.
        return form;
    }
}

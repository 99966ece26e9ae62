package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;

import io.realm.Realm;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Bot forms: in the support chat the bot (login openfire) enters the room and sends a form; the
 * user sees that the bot joined, the form's message with its tip, and the form's controls instead of
 * the input. The answer can't be sent until the required radio is picked; the picked option goes to
 * the room as the form's result, and the bot's next form with app_action 1 opens the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BotChatTest {

    private static final int ABON = 200101;

    private static final String FORM = "<form id=\"42\">"
            + "<message>Что случилось с интернетом?</message>"
            + "<tip>https://help.example/router</tip>"
            + "<inputs><input type=\"radio\"><id>7</id><name>Что видите на роутере?</name>"
            + "<buttons>"
            + "<button><id>1</id><name>Все индикаторы горят</name></button>"
            + "<button><id>2</id><name>Роутер не горит</name></button>"
            + "<button><id>3</id><name>Мигает индикатор WAN</name></button>"
            + "</buttons><required>true</required></input></inputs>"
            + "<continue_button>Отправить</continue_button>"
            + "<transfer_button>Позвать оператора</transfer_button>"
            + "</form>";

    private static final String PAY_FORM = "<form id=\"43\"><message>Похоже, закончились деньги на счёте.</message>"
            + "<app_action id=\"1\" value=\"\"/></form>";

    private static final String PHONE_FORM = "<form id=\"44\"><message>Оставьте номер для связи</message>"
            + "<inputs><input type=\"text\"><id>8</id><name>Контактный телефон</name>"
            + "<subtype>phone</subtype><required>false</required></input></inputs>"
            + "<continue_button>Отправить</continue_button></form>";

    @Test
    public void botFormIsAnsweredInTheRoom() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        // the room, as in ChatJobTest: subject → queue → an operator takes it → the chat opens
        SubjectsActivityJoin subjects = Robolectric.buildActivity(SubjectsActivityJoin.class).setup().get();
        String room = ChatJobTest.pickSubjectAndOperatorTakesIt(subjects, "Не работает интернет").getChatId();
        ChatActivity chat = ChatJobTest.chatOpenedFrom(subjects, room);
        ListView rows = chat.findViewById(R.id.list_messages);

        // the bot enters: a row tells so, and the appeal is marked as one with a bot in the chat
        AppHost.XMPP.join(room, "openfire");
        AppHost.waitWithServices(() -> AppHost.rowTexts(rows).stream().anyMatch(t -> t.startsWith("Оператор openfire ")), 20000);
        AppHost.waitWithServices(() -> botInChat(room), 20000);

        // the bot's form: its message shows as a row with the tip's icon, its controls replace the input
        AppHost.XMPP.sendBotForm(room, FORM);
        ViewGroup formBox = chat.findViewById(R.id.chat_bot_form_container);
        AppHost.waitWithServices(() -> find(formBox, "Роутер не горит") != null, 20000);
        assertTrue(AppHost.rowTexts(rows).contains("Что случилось с интернетом?"));
        assertFalse(AppHost.rowTexts(rows).stream().anyMatch(t -> t.contains("<form")));
        View botRow = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals(View.VISIBLE, botRow.findViewById(R.id.bot_mess_hint).getVisibility());
        List<String> shown = AppHost.texts(formBox);
        assertTrue(shown.toString(), shown.containsAll(List.of("Что видите на роутере?", "Все индикаторы горят",
                "Роутер не горит", "Мигает индикатор WAN", "Отправить", "Позвать оператора")));
        assertEquals(View.GONE, chat.findViewById(R.id.chat_input_panel).getVisibility());

        // required radio: nothing picked, nothing to send; the user picks an option and presses the button
        Button send = (Button) find(formBox, "Отправить");
        assertFalse(send.isEnabled());
        RadioButton option = (RadioButton) find(formBox, "Роутер не горит");
        option.performClick();
        assertTrue(option.isChecked());
        assertTrue(send.isEnabled());
        send.performClick();

        // the room gets the form's result: the picked option's id under the input's id
        AppHost.waitWithServices(() -> AppHost.XMPP.messages(room).stream()
                .anyMatch(l -> !l.isFromOperator() && l.text.startsWith("<form")), 20000);
        String answer = AppHost.XMPP.messages(room).stream()
                .filter(l -> !l.isFromOperator() && l.text.startsWith("<form")).findFirst().get().text;
        Element form = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        assertEquals("42", form.getAttribute("id"));
        assertEquals("result", form.getElementsByTagName("action").item(0).getTextContent());
        Element input = (Element) form.getElementsByTagName("input").item(0);
        assertEquals("7", input.getAttribute("id"));
        assertEquals(1, form.getElementsByTagName("item").getLength());
        Element item = (Element) form.getElementsByTagName("item").item(0);
        assertEquals("2", item.getTextContent());
        assertEquals("Роутер не горит", item.getAttribute("label"));

        // the user sees the answer as the chosen option, and the input instead of the form
        AppHost.waitWithServices(() -> AppHost.rowTexts(rows).stream().anyMatch(t -> t.trim().equals("Роутер не горит")), 20000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input_panel).getVisibility());
        assertEquals(0, formBox.getChildCount());

        // a form with an optional phone field: the number the user types goes with the answer
        AppHost.XMPP.sendBotForm(room, PHONE_FORM);
        AppHost.waitWithServices(() -> find(formBox, "Контактный телефон") != null, 20000);
        EditText phone = formBox.findViewById(R.id.chat_textfield);
        for (char digit : "9137654321".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        send = (Button) find(formBox, "Отправить");
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.waitWithServices(() -> AppHost.XMPP.messages(room).stream()
                .filter(l -> !l.isFromOperator() && l.text.startsWith("<form")).count() == 2, 20000);
        String phoneAnswer = AppHost.XMPP.messages(room).stream()
                .filter(l -> !l.isFromOperator() && l.text.startsWith("<form")).reduce((a, b) -> b).get().text;
        Element phoneInput = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(phoneAnswer.getBytes(StandardCharsets.UTF_8))).getDocumentElement()
                .getElementsByTagName("input").item(0);
        assertNotNull(phoneAnswer, phoneInput);
        assertEquals("8", phoneInput.getAttribute("id"));
        assertEquals("79137654321", phoneInput.getTextContent().replaceAll("\\D", ""));

        // the bot's next form carries app_action 1: the chat opens the payment screen
        AppHost.XMPP.sendBotForm(room, PAY_FORM);
        final Intent[] opened = new Intent[1];
        AppHost.waitWithServices(() -> {
            Intent i;
            while ((i = shadowOf(chat).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && PaymentActivity.class.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        }, 20000);
        assertTrue(AppHost.rowTexts(rows).contains("Похоже, закончились деньги на счёте."));
    }

    private static boolean botInChat(String chatId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            SessionDataRealm s = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
            return s != null && s.isBotInChat();
        } finally {
            realm.close();
        }
    }

    /** The shown view whose text is exactly this, or null. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

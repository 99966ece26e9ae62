/*
 * Carries one chat message (ids, sender, timestamps, status, raw and text content, attachment data
 * and an optional ActionForm) between storage, UI and Android components. It can be built empty,
 * from raw content, from a ChatMessageRealm record or as a copy of another message, and it crosses
 * process boundaries through the Parcel constructor, writeToParcel and CREATOR, which must keep
 * one field order. Most string getters return an empty string in place of null, while equality and
 * hashing depend on xmppId alone. Whether a message is a bot form is derived from the content
 * prefix in setSourceContent, and that flag changes how toString renders the text.
 */
package info.zalvirex.mobile.data.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import info.zalvirex.mobile.chat.bot.ActionForm;
import info.zalvirex.mobile.chat.utils.BotUtils;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;

public class DTOChatMessage implements Parcelable {

    private int oracleId;
    private int abonId;
    // Message type, 3 - blank form
    private int type;

    private String from;

    private String hint;

    // Message xmpp id
    private String xmppId;

    // Message time
    private long date;

    private long currentDate;

    private int problemId;

    private int status;

    // Chat id
    private String chatId;

    private String login;

    /**
     * Printed as the attachment part of toString.
     */
    private String json;

    private String sourceContent;

    private String textContent;

    /**
     * Set when the source content is a bot form
     */
    private boolean botForm;

    /**
     * Set only through its setter or a parcel; the Realm and copy constructors leave it null, and
     * its getter returns null as is, unlike the other string getters.
     */
    private String localAttachmentJson;

    private ActionForm actionForm;

    public DTOChatMessage() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, ending with localAttachmentJson
     * and then actionForm; a change to one method must be mirrored in the other.
     */
    protected DTOChatMessage(Parcel in) {
        oracleId = in.readInt();
        abonId = in.readInt();
        type = in.readInt();
        from = in.readString();
        hint = in.readString();
        xmppId = in.readString();
        date = in.readLong();
        currentDate = in.readLong();
        problemId = in.readInt();
        status = in.readInt();
        chatId = in.readString();
        login = in.readString();
        json = in.readString();
        sourceContent = in.readString();
        textContent = in.readString();
        botForm = in.readByte() != 0;
        localAttachmentJson = in.readString();
        actionForm = in.readParcelable(ActionForm.class.getClassLoader());
    }

    /**
     * Goes through setSourceContent rather than assigning the field, so content starting with
     * "<form" marks the message as a bot form; every other field keeps its default.
     */
    public DTOChatMessage(String sourceContent) {
        setSourceContent(sourceContent);
    }

    /**
     * Copies the stored record field by field; sourceContent is assigned directly, so botForm
     * comes from the record's own flag and not from the "<form" check, and localAttachmentJson and
     * actionForm stay null.
     */
    public DTOChatMessage(ChatMessageRealm chatMessageRealm) {
        oracleId = chatMessageRealm.getOracleId();
        abonId = chatMessageRealm.getAbonId();
        type = chatMessageRealm.getType();
        from = chatMessageRealm.getChatId();
        from = chatMessageRealm.getFrom();
        hint = chatMessageRealm.getHint();
        xmppId = chatMessageRealm.getXmppId();
        date = chatMessageRealm.getDate();
        currentDate = chatMessageRealm.getCurrentDate();
        problemId = chatMessageRealm.getProblemId();
        status = chatMessageRealm.getStatus();
        chatId = chatMessageRealm.getChatId();
        login = chatMessageRealm.getLogin();
        json = chatMessageRealm.getJson();
        sourceContent = chatMessageRealm.getSourceContent();
        textContent = chatMessageRealm.getTextContent();
        textContent = chatMessageRealm.getTextContent();
        botForm = chatMessageRealm.isBotForm();
    }

    /**
     * Copies through the getters, so null strings in the source become empty strings in the copy;
     * localAttachmentJson and actionForm are not copied and stay null.
     */
    public DTOChatMessage(DTOChatMessage dtoChatMessage) {
        oracleId = dtoChatMessage.getOracleId();
        abonId = dtoChatMessage.getAbonId();
        type = dtoChatMessage.getType();
        from = dtoChatMessage.getChatId();
        from = dtoChatMessage.getFrom();
        hint = dtoChatMessage.getHint();
        xmppId = dtoChatMessage.getXmppId();
        date = dtoChatMessage.getDate();
        currentDate = dtoChatMessage.getCurrentDate();
        problemId = dtoChatMessage.getProblemId();
        status = dtoChatMessage.getStatus();
        chatId = dtoChatMessage.getChatId();
        login = dtoChatMessage.getLogin();
        json = dtoChatMessage.getJson();
        sourceContent = dtoChatMessage.getSourceContent();
        textContent = dtoChatMessage.getTextContent();
        textContent = dtoChatMessage.getTextContent();
        botForm = dtoChatMessage.isBotForm();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(oracleId);
        dest.writeInt(abonId);
        dest.writeInt(type);
        dest.writeString(from);
        dest.writeString(hint);
        dest.writeString(xmppId);
        dest.writeLong(date);
        dest.writeLong(currentDate);
        dest.writeInt(problemId);
        dest.writeInt(status);
        dest.writeString(chatId);
        dest.writeString(login);
        dest.writeString(json);
        dest.writeString(sourceContent);
        dest.writeString(textContent);
        dest.writeByte((byte) (botForm ? 1 : 0));
        dest.writeString(localAttachmentJson);
        dest.writeParcelable(actionForm, 0);
    }

    public static final Creator<DTOChatMessage> CREATOR = new Creator<DTOChatMessage>() {
        @Override
        public DTOChatMessage createFromParcel(Parcel in) {
            return new DTOChatMessage(in);
        }

        @Override
        public DTOChatMessage[] newArray(int size) {
            return new DTOChatMessage[size];
        }
    };

    public int getOracleId() {
        return oracleId;
    }

    public void setOracleId(int oracleId) {
        this.oracleId = oracleId;
    }

    public int getAbonId() {
        return abonId;
    }

    public void setAbonId(int abonId) {
        this.abonId = abonId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This and the other string getters below return "" for a null field, so callers can
     * concatenate or compare without a null check; the raw field can still be null, which matters
     * for equals.
     */
    public String getFrom() {
        if (from == null) return "";
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHint() {
        if (hint == null) return "";
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getXmppId() {
        if (xmppId == null) return "";
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChatId() {
        if (chatId == null) return "";
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getLogin() {
        if (login == null) return "";
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getJson() {
        if (json == null) return "";
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getSourceContent() {
        if (sourceContent == null) return "";
        return sourceContent;
    }

    /**
     * Can only switch botForm on: content starting with "<form" sets it true, while any other
     * content, null included, leaves the previous value. For example, setting "<form id=1>" and
     * then "hello" leaves botForm true.
     */
    public void setSourceContent(String sourceContent) {
        if (sourceContent != null) {
            if (sourceContent.startsWith("<form"))
                setBotForm(true);
        }
        this.sourceContent = sourceContent;
    }

    public String getTextContent() {
        if (textContent == null) return "";
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public boolean isBotForm() {
        return botForm;
    }

    public void setBotForm(boolean botForm) {
        this.botForm = botForm;
    }

    public String getLocalAttachmentJson() {
        return localAttachmentJson;
    }

    public void setLocalAttachmentJson(String localAttachmentJson) {
        this.localAttachmentJson = localAttachmentJson;
    }

    /**
     * Two messages are equal when their raw xmppId fields are equal or both null; a null xmppId
     * and "" differ here even though getXmppId returns "" for both. Content, status and every
     * other field are ignored, so a set or map keeps one entry per xmppId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DTOChatMessage that = (DTOChatMessage) o;

        return !(xmppId != null ? !xmppId.equals(that.xmppId) : that.xmppId != null);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing xmppId alone, with 0 for a null id.
        return xmppId != null ? xmppId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Only bot-form messages have their text rewritten: system messages keep the raw content,
        // right and left messages pass through BotUtils.getBot2MeMessage, blank forms get the
        // "BLANK FORM: " prefix, and any other type keeps the raw content from the initial
        // assignment.
        if (isBotForm()) {
            String text = getSourceContent();
            switch (type) {
                case ChatMessageRealm.TYPE_SYSTEM:
                    text = getSourceContent();
                    break;
                case ChatMessageRealm.TYPE_RIGHT:
                    text = BotUtils.getBot2MeMessage(getSourceContent());
                    break;
                case ChatMessageRealm.TYPE_LEFT:
                    text = BotUtils.getBot2MeMessage(getSourceContent());
                    break;
                case ChatMessageRealm.TYPE_BLANK:
                    text = "BLANK FORM: " + getSourceContent();
                    break;
            }

            // xmppId is printed from the field, so a missing id shows as "null", while chat id and
            // attachment come from getters and show as empty.
            return "[xmppId: " + xmppId + "] [pid: " + getProblemId() + "] [cid: " + getChatId() + " ] [text: " + text + "] [attachment:" + getJson() + "] [bot: " + isBotForm() + "]";
        } else {
            return "[xmppId: " + xmppId + "] [pid: " + getProblemId() + "] [cid: " + getChatId() + " ] [text: " + getSourceContent() + "] [attachment:" + getJson() + "] [bot: " + isBotForm() + "]";
        }
    }

    /**
     * Same identifying fields as toString without the text and attachment parts.
     */
    public String shortString() {
        return "[xmppId: " + xmppId + "] [pid: " + getProblemId() + "] [cid: " + getChatId() + " ] bot: " + isBotForm() + "]";
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public ActionForm getActionForm() {
        return actionForm;
    }

    public void setActionForm(ActionForm actionForm) {
        this.actionForm = actionForm;
    }
}

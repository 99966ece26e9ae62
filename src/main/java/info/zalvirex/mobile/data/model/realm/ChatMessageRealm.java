package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Required;

/**
 * Realm-stored chat message: the int fields type and status hold the TYPE_ and STATUS_ codes
 * declared here, the required strings carry the identifiers and content, and two long timestamps
 * record times. Nothing in the class checks that type or status stay within the declared codes.
 */
public class ChatMessageRealm extends RealmObject {

    @Ignore
    public static final int TYPE_SYSTEM = 0;
    @Ignore
    public static final int TYPE_RIGHT = 1;
    @Ignore
    public static final int TYPE_LEFT = 2;
    @Ignore
    public static final int TYPE_BLANK = 3;

    /**
     * status takes one of these seven codes, 0 to 6; stored rows keep the raw int, so renumbering
     * a code changes the meaning of messages already saved.
     */
    @Ignore
    public static final int STATUS_IN_QUEUE = 0;
    @Ignore
    public static final int STATUS_PREPARE = 1;
    @Ignore
    public static final int STATUS_READY = 2;
    @Ignore
    public static final int STATUS_SENDED = 3;
    @Ignore
    public static final int STATUS_DELIVERED = 4;
    @Ignore
    public static final int STATUS_DISPLAYED = 5;
    @Ignore
    public static final int STATUS_READY_FOR_UPLOAD = 6;

    private int oracleId;
    @Required private String sourceContent;
    @Required private String hint;
    @Required private String from;
    @Required private String xmppId;
    /**
     * date and currentDate are separate fields, each with its own getter and setter, and each is
     * set independently of the other.
     */
    private long date;
    private long currentDate;
    private int status;
    private int abonId;
    private int type;
    private int problemId;
    @Required private String chatId;
    @Required private String login;
    @Required private String json;
    private boolean botForm;
    @Required private String textContent;


    public int getOracleId() {
        return oracleId;
    }

    public void setOracleId(int oracleId) {
        this.oracleId = oracleId;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTextContent() {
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

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public String toString() {
        // Prints the identifiers, type, status, both timestamps and sourceContent, but leaves out
        // hint, login, json, textContent and botForm.
        return "ChatMessage{" +
                "oracleId=" + oracleId +
                ", abonId=" + abonId +
                ", type=" + type +
                ", from='" + from + '\'' +
                ", xmppId='" + xmppId + '\'' +
                ", date=" + date +
                ", currentDate=" + currentDate +
                ", problemId=" + problemId +
                ", status=" + status +
                ", chatId='" + chatId + '\'' +
                ", sourceContent='" + sourceContent + '\'' +
                '}';
    }
}

/*
 * Realm row for one support request and its chat, keyed by problem id. Besides the request's
 * theme, status, date and last message, it carries flags about the chat: whether the row changed,
 * whether a bot is present, whether history is loaded and whether the rating can still be updated.
 * It also holds the rating and queue type. Every field has a plain getter and setter, so callers
 * keep any consistency between the flags.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Обращение (проблема) абонента и его чат. id is the problem id and the primary key; date is in
 * epoch milliseconds.
 */
public class SessionDataRealm extends RealmObject {

    /**
     * Primary key, so storing a request with an existing id updates that row instead of
     * duplicating it.
     */
    @PrimaryKey
    private int id;
    @Required private String themeRoom;
    private int abonId;
    private long date;
    /**
     * An int code set separately from statusLabel. Nothing here keeps the two in agreement.
     */
    private int status;
    @Required private String statusLabel;
    /**
     * The chat's identifier as text, kept apart from the numeric problem id.
     */
    @Required private String chatId;
    /**
     * A plain flag. No other setter touches it, so calling setLastMessage, for example, does not
     * mark the row as changed.
     */
    private boolean changed;
    private int subjectId;
    @Required private String lastMessage;
    /**
     * On a new object this flag and the two after it default to false: no bot in the chat, history
     * not loaded, rating update unavailable.
     */
    private boolean botInChat;
    private boolean historyLoaded;
    private boolean updateRatingAvailable;
    /**
     * Defaults to 0 until set. No range is checked here.
     */
    private int rating;
    /**
     * An int code whose values are not defined in this class.
     */
    private int queueType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeRoom() {
        return themeRoom;
    }

    public void setThemeRoom(String themeRoom) {
        this.themeRoom = themeRoom;
    }

    public int getAbonId() {
        return abonId;
    }

    public void setAbonId(int abonId) {
        this.abonId = abonId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isBotInChat() {
        return botInChat;
    }

    public void setBotInChat(boolean botInChat) {
        this.botInChat = botInChat;
    }

    public boolean isHistoryLoaded() {
        return historyLoaded;
    }

    public void setHistoryLoaded(boolean historyLoaded) {
        this.historyLoaded = historyLoaded;
    }

    public boolean isUpdateRatingAvailable() {
        return updateRatingAvailable;
    }

    public void setUpdateRatingAvailable(boolean updateRatingAvailable) {
        this.updateRatingAvailable = updateRatingAvailable;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }
}

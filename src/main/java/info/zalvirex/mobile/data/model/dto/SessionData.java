/*
 * Represents one chat session record: problem id, subject title, date, status and label, rating
 * data, chat id, last message text and local flags. It is filled by Gson from JSON, built from a
 * SessionDataRealm record, or passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel share one field order, and the date travels as epoch milliseconds.
 * updateRatingAvailable is stored as an int but exposed as a boolean, with only 1 counting as
 * true.
 */
package info.zalvirex.mobile.data.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.realm.SessionDataRealm;

import java.util.Date;

public class SessionData implements Parcelable {
    @SerializedName("ID_PROBLEM")
    private int id;
    @SerializedName("SUBJECT_TITLE")
    private String themeRoom;
    @SerializedName("DT")
    private Date date;
    @SerializedName("STATUS")
    private int status;
    @SerializedName("IS_ACCESS_ESTIMATION")
    private int updateRatingAvailable;// {0,1}
    @SerializedName("ESTIMATION")
    private int rating;
    @SerializedName("STATUS_LABEL")
    private String statusLabel;
    @SerializedName("ID_SESSION")
    private String chatId = "";
    @SerializedName("LAST_MSG_TEXT")
    private String lastMessage = "";

    /**
     * abonId and the flags below carry no SerializedName, so Gson looks for their plain field
     * names; the Realm and Parcel constructors fill them directly.
     */
    private int abonId;
    @SerializedName("ID_SUBJECT")
    private int subjectId;
    private boolean changed;
    private boolean botInChat;
    private int queueType;
    private boolean historyLoaded;

    /**
     * Sets only id and chatId; date stays null until set, and writeToParcel then replaces it with
     * the current time.
     */
    public SessionData(int id, String chatId) {
        this.id = id;
        this.chatId = chatId;
    }

    /**
     * Reads in writeToParcel's order; the date comes back from a long of milliseconds, and
     * updateRatingAvailable from a single byte, so after a round trip it holds 0 or 1.
     */
    protected SessionData(Parcel in) {
        id = in.readInt();
        themeRoom = in.readString();
        abonId = in.readInt();
        date = new Date(in.readLong());
        status = in.readInt();
        statusLabel = in.readString();
        chatId = in.readString();
        changed = in.readByte() != 0;
        subjectId = in.readInt();
        lastMessage = in.readString();
        botInChat = in.readByte() != 0;
        historyLoaded = in.readByte() != 0;
        updateRatingAvailable = in.readByte();
        rating = in.readInt();
        queueType = in.readInt();
    }

    /**
     * Converts a stored record that keeps the date as a long and the rating flag as a boolean,
     * turning them into a Date and 0 or 1. lastMessage is not taken from the record and keeps its
     * "" default.
     */
    public SessionData(SessionDataRealm sessionDataRealm) {
        id = sessionDataRealm.getId();
        abonId = sessionDataRealm.getAbonId();
        themeRoom = sessionDataRealm.getThemeRoom();
        date = new Date(sessionDataRealm.getDate());
        status = sessionDataRealm.getStatus();
        statusLabel = sessionDataRealm.getStatusLabel();
        chatId = sessionDataRealm.getChatId();
        changed = sessionDataRealm.isChanged();
        subjectId = sessionDataRealm.getSubjectId();
        botInChat = sessionDataRealm.isBotInChat();
        historyLoaded = sessionDataRealm.isHistoryLoaded();
        updateRatingAvailable = sessionDataRealm.isUpdateRatingAvailable() ? 1 : 0;
        rating = sessionDataRealm.getRating();
        queueType = sessionDataRealm.getQueueType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date would fail on getTime, so it is replaced by the current time before writing;
        // this changes the object itself, and getDate returns that time afterwards.
        if (date == null) date = new Date();
        dest.writeInt(id);
        dest.writeString(themeRoom);
        dest.writeInt(abonId);
        dest.writeLong(date.getTime());
        dest.writeInt(status);
        dest.writeString(statusLabel);
        dest.writeString(chatId);
        dest.writeByte((byte) (changed ? 1 : 0));
        dest.writeInt(subjectId);
        dest.writeString(lastMessage);
        dest.writeByte((byte) (botInChat ? 1 : 0));
        dest.writeByte((byte) (historyLoaded ? 1 : 0));
        // Any value other than 1 is written as 0, so a 2 read from JSON comes back from the parcel
        // as 0, and isUpdateRatingAvailable gives false either way.
        dest.writeByte((byte) (updateRatingAvailable == 1 ? 1 : 0));
        dest.writeInt(rating);
        dest.writeInt(queueType);
    }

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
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
        // Only the value 1 counts as available.
        return updateRatingAvailable == 1;
    }

    public void setUpdateRatingAvailable(boolean updateRatingAvailable) {
        this.updateRatingAvailable = updateRatingAvailable ? 1 : 0;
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

    public static final Creator<SessionData> CREATOR = new Creator<SessionData>() {
        @Override
        public SessionData createFromParcel(Parcel in) {
            return new SessionData(in);
        }

        @Override
        public SessionData[] newArray(int size) {
            return new SessionData[size];
        }
    };
}

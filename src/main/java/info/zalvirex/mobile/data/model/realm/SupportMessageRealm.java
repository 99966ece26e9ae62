/*
 * Realm row holding one support notification for a subscriber: its type code, its text and when it
 * was sent.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Уведомление от поддержки абоненту idAbon. idMessage is the server id and the primary key;
 * date is in epoch milliseconds, 0 when unknown.
 */
public class SupportMessageRealm extends RealmObject {

    private int idAbon;
    /**
     * As the primary key, idMessage stops the same server message from being stored as two rows.
     */
    @PrimaryKey
    private int idMessage;
    private int messageType;
    /**
     * Realm refuses a null message, so the text must be set to a non-null value before the row is
     * saved.
     */
    @Required private String message;
    /**
     * Because 0 marks an unknown date, code that formats it should test for 0 before treating it
     * as a real instant in 1970.
     */
    private long date;

    public int getIdAbon() {
        return idAbon;
    }

    public void setIdAbon(int idAbon) {
        this.idAbon = idAbon;
    }

    public int getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(int idMessage) {
        this.idMessage = idMessage;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}

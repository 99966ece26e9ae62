/*
 * Realm row describing one planned service visit: its id, the subscriber it belongs to, its time,
 * theme and a free comment.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;

/**
 * Service visit scheduled for subscriber abonId. date is the planned time in epoch milliseconds.
 */
public class SupportServiceRealm extends RealmObject {

    private int id;
    private int abonId;
    private long date;
    private String comment;
    private String theme;

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public String getTheme() {
        return theme;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAbonId(int abonId) {
        this.abonId = abonId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}

/*
 * Realm row for one news item or advertisement: texts, author, link, comment count and a type
 * code. Each field has a plain getter and setter. Every String field is @Required, so each must be
 * non-null before the object is stored.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Новость или реклама (isAdv). id is the server ID and the primary key; date is in epoch
 * milliseconds.
 */
public class NewsRealm extends RealmObject {

    /**
     * Primary key, so saving an item whose id already exists updates that row instead of adding a
     * duplicate.
     */
    @PrimaryKey
    private int id;
    @Required private String title;
    @Required private String preview;
    @Required private String bigPreview;
    /**
     * Epoch milliseconds, so sorting on date in descending order gives the newest items first.
     */
    private long date;
    @Required private String content;
    @Required private String author;
    @Required private String url;
    /**
     * Starts at 0 on a new object until the setter is called.
     */
    private int numComments;
    private boolean isAdv;
    /**
     * An int code whose values are not defined in this class.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBigPreview() {
        return bigPreview;
    }

    public void setBigPreview(String bigPreview) {
        this.bigPreview = bigPreview;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNumComments() {
        return numComments;
    }

    public void setNumComments(int numComments) {
        this.numComments = numComments;
    }

    public boolean isAdv() {
        return isAdv;
    }

    /**
     * The accessor pair is setAdv and isAdv, while the field keeps the name isAdv for Realm
     * queries.
     */
    public void setAdv(boolean adv) {
        isAdv = adv;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

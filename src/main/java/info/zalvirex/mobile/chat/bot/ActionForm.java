/*
 * Carries one action tied to a bot form, namely the owning form id, an action code and its value,
 * and lets it pass between Android components as a Parcelable made of three strings.
 */
package info.zalvirex.mobile.chat.bot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Класс, описывающий действия формы бота
 */
public class ActionForm implements Parcelable{
    public static final String ACTION_OPEN_PAYMENT = "1";
    public static final String ACTION_OPEN_SOCICAL = "2";
    public static final String TAG_NAME   = "app_action";

    private String parentFormId; // id формы, к которой привязано действие
    private String action;
    private String value;

    public ActionForm(String parentFormId, String action, String value) {
        this.parentFormId = parentFormId;
        this.action = action;
        this.value = value;
    }

    /**
     * Must read the strings in exactly the order writeToParcel writes them; swapping two lines on
     * either side silently swaps fields after unparcelling.
     */
    protected ActionForm(Parcel in) {
        parentFormId = in.readString();
        action = in.readString();
        value = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ActionForm> CREATOR = new Creator<ActionForm>() {
        @Override
        public ActionForm createFromParcel(Parcel in) {
            return new ActionForm(in);
        }

        @Override
        public ActionForm[] newArray(int size) {
            return new ActionForm[size];
        }
    };

    public String getParentFormId() {
        return parentFormId;
    }

    public void setParentFormId(String parentFormId) {
        this.parentFormId = parentFormId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentFormId);
        dest.writeString(action);
        dest.writeString(value);
    }
}

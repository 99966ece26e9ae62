/*
 * Describes one alert dialog button: its kind (positive or negative), its caption and the click
 * listener to attach. The caption is given either as a literal string or as a string resource id,
 * depending on which constructor is used.
 */
package info.zalvirex.mobile.common;

import android.content.DialogInterface;
import android.support.annotation.StringRes;

public class AlertDialogButton {

    public enum Type {POSITIVE, NEGATIVE}

    private Type                           type;
    private String                         title;
    /**
     * Set only by the resource constructor and left at 0 by the string constructor, while title
     * stays null in the opposite case, so a reader must check which of the two is filled.
     */
    @StringRes
    private int                            titleId;
    private DialogInterface.OnClickListener listener;

    public AlertDialogButton(Type type, String title, DialogInterface.OnClickListener listener) {
        this.type = type;
        this.title = title;
        this.listener = listener;
    }

    public AlertDialogButton(Type type, @StringRes int titleId, DialogInterface.OnClickListener listener) {
        this.type = type;
        this.titleId = titleId;
        this.listener = listener;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @StringRes
    public int getTitleId() {
        return titleId;
    }

    public DialogInterface.OnClickListener getListener() {
        return listener;
    }
}

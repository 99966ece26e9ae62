/*
 * Builds an AlertDialog from a title, a cancelable flag and an optional list of AlertDialogButton
 * entries, which may be null.
 */
package info.zalvirex.mobile.common;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

public interface IAlertDialogBuilder {

    AlertDialog buildAlertDialog(String title, boolean cancelable, @Nullable ArrayList<AlertDialogButton> buttons);
}

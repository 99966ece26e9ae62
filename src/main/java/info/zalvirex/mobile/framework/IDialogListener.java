/*
 * Single callback that lets a caller trigger showJoinDialog on its implementer.
 */
package info.zalvirex.mobile.framework;

public interface IDialogListener {
    void showJoinDialog();
}

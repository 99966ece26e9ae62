/*
 * Shows a dialog where the user types a phone number and, once the number is complete, hands it to
 * the host activity as a call request. A PhoneTextWatcher keeps isFullPhone current, and both the
 * positive button and dismiss() read that flag. The host becomes the listener in onAttach and is
 * dropped in onDetach, so requestCall is reached only while attached.
 */
package info.zalvirex.mobile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.IRequestCallListener;
import info.zalvirex.mobile.framework.KeyboardUtils;
import info.zalvirex.mobile.framework.PhoneTextWatcher;

/**
 * Анонимное диалог для ввода номера телефона
 */

public class AnonPhoneDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private EditText etPhone;
    private AlertDialog mDialog;
    private IRequestCallListener mRequestCallListener;
    /**
     * Set only by the watcher callbacks, and false until the watcher first reports a full number.
     */
    private boolean isFullPhone;

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_anon_phone, null, false);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        PhoneTextWatcher watcher = new PhoneTextWatcher(new PhoneTextWatcher.OnStatusChangedListener() {
            @Override public void onFullPhone() {
                isFullPhone = true;
            }

            @Override public void onNotFullPhone() {
                isFullPhone = false;
            }
        });
        etPhone.addTextChangedListener(watcher);
        builder.setView(view);
        builder.setPositiveButton(R.string.request, null);
        builder.setNegativeButton(R.string.ma_cancel, null);
        mDialog = builder.create();
        // The dialog is shown here because AlertDialog creates its buttons on show, and getButton
        // below would otherwise return null.
        mDialog.show();

        Button btn = mDialog.getButton(Dialog.BUTTON_POSITIVE);
        // Replacing the button's own listener keeps the dialog open while the number is
        // incomplete, since the default handler closes it on any tap.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isFullPhone && mRequestCallListener != null) {
                    // Spaces are removed first, then +7 becomes 8: "+7 900 000 00 00" turns into
                    // "+79000000000" and then into "89000000000".
                    mRequestCallListener.requestCall(etPhone.getText().toString().replaceAll(" ", "").replace("+7", "8"));
                    dismiss();
                }
            }
        });

        return mDialog;
    }

    @Override public void onResume() {
        super.onResume();
        // Each resume resets the field to the start value, and the watcher sees this change and
        // updates isFullPhone.
        etPhone.setText(getString(R.string.start_phone_valuer));
        KeyboardUtils.showKeyboard(getContext(), etPhone);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IRequestCallListener, and any other host fails here at
        // once.
        if (!(context instanceof IRequestCallListener)) {
            throw new IllegalStateException();
        }
        mRequestCallListener = (IRequestCallListener) context;
    }

    @Override public void onDetach() {
        super.onDetach();
        mRequestCallListener = null;
    }

    @Override public void dismiss() {
        // Calls made while the number is incomplete are ignored, so the dialog stays open.
        if (isFullPhone) {
            super.dismiss();
        }
    }

    @Override public void onClick(DialogInterface dialog, int which) {

    }
}

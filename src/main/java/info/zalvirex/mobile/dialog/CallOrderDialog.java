/*
 * Shows the phone number that will get the call back, between two string resources, and closes the
 * host activity when the user confirms, cancels or dismisses the dialog. The number comes from the
 * arguments that newInstance sets.
 */
package info.zalvirex.mobile.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.zalvirex.mobile.R;

/**
 * Диалог с номером телефона, на который будет произведен обратный звонок
 * ... обычно по результатам подачи заявки
 */

public class CallOrderDialog extends DialogFragment implements View.OnClickListener{

    private static String ARG_AUTH_PHONE = "ARG_AUTH_PHONE";

    /**
     * Keeps the phone in the arguments bundle, so it is restored when the fragment is recreated.
     */
    public static CallOrderDialog newInstance(String authPhone) {

        CallOrderDialog callOrderDialog = new CallOrderDialog();

        Bundle args = new Bundle();
        args.putString(ARG_AUTH_PHONE, authPhone);
        callOrderDialog.setArguments(args);

        return callOrderDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, a fixed placeholder text is shown instead of the number.
        String authPhone = (args == null) ? "Phone undefined :(" : args.getString(ARG_AUTH_PHONE);

        String phoneOrderCall1Res = this.getResources().getString(R.string.phone_order_call1);
        String phoneOrderCall2Res = this.getResources().getString(R.string.phone_order_call2);

        View dialog = inflater.inflate(R.layout.dialog_call_order, null);
        View btnYes         = dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        TextView txtPhone   = (TextView)dialog.findViewById(R.id.txt_phone);
        // The message is the first resource, the phone and the second resource, joined by single
        // spaces.
        txtPhone.setText(phoneOrderCall1Res + " " + authPhone + " " + phoneOrderCall2Res);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog also finishes the activity that showed it, except on a configuration change.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            getActivity().finish();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling with back or an outside tap finishes the activity before the base handling
        // runs.
        getActivity().finish();
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        // The Yes button finishes the activity and then closes the dialog.
        getActivity().finish();
        this.dismiss();
    }
}

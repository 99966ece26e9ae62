/*
 * Builds a modal waiting dialog: an AlertDialog whose content is a RelativeLayout holding a large
 * indeterminate spinner, with the window background made transparent.
 */
package info.zalvirex.mobile.viper.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Диалоговое окно ожидания, когда идет процесс
 *
 */
public class DialogProcessWaiting {

    /**
     * Static factory only; instances are never created.
     */
    private DialogProcessWaiting() {

    }

    public static AlertDialog getInstanse(Context context) {
        // Because it is not cancelable, back presses and outside taps do not dismiss it, so the
        // caller must dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(getView(context))
                .setCancelable(false)
                .create();

        // getWindow can return null; in that case the default window background is kept.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    private static View getView(Context context) {
        RelativeLayout mainLay = new RelativeLayout(context);
        mainLay.setBackgroundColor(Color.parseColor("#00000000"));

        ProgressBar progressBar =
                new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        mainLay.addView(progressBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        return mainLay;
    }

}

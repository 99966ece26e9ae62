/*
 * Hosts the feedback screen. startActivity packs a screenshot URL into the intent, and onCreate
 * sets a black window background and places a FeedbackFragment built from that URL into the
 * container. The activity also offers an upload progress dialog, which onDestroy dismisses.
 */
package info.zalvirex.mobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.FeedbackFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;

/**
 * Карточка обратной связи
 */
public class FeedBackActivity extends KT_ZalviRexActivity {

    /**
     * Intent extra key that carries the screenshot URL from startActivity to onCreate.
     */
    private static final String ARG_SCREEN_SHOT_URL = "ARG_SCREEN_SHOT_URL";

    /**
     * Stays null until showProgressDialog runs, and each call overwrites it.
     */
    private ProgressDialog mProgressDialog;

    public static void startActivity(Context context, String screenShotUrl) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(ARG_SCREEN_SHOT_URL, screenShotUrl);
        // With SINGLE_TOP, a launch while this activity is already at the top of the task reuses
        // that instance instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the slide-in from the top applies to this launch.
        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
        super.onCreate(savedInstanceState);

        ColorDrawable cd = new ColorDrawable();
        //noinspection ResourceType
        cd.setColor(ContextCompat.getColor(this, R.color.rate_ek_black));
        getWindow().setBackgroundDrawable(cd);
        // If the intent has no URL extra, newInstance receives null.
        sfmReplace(R.id.container, FeedbackFragment.newInstance(getIntent().getStringExtra(ARG_SCREEN_SHOT_URL)));
    }

    @Override protected void onDestroy() {
        dismissProgressDialog();

        super.onDestroy();
    }

    public void showProgressDialog() {
        // Arguments are not indeterminate and are cancelable, so the user can close the dialog
        // with back.
        mProgressDialog = ProgressDialog.show(this, getString(R.string.upload), getString(R.string.uploading), false, true);
    }

    private void dismissProgressDialog() {
        // The isShowing check covers a dialog that was never shown or that the user already
        // cancelled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

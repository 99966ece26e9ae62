/*
 * Feedback screen hosted by FeedBackActivity. The address field is prefilled from the current
 * profile, and the shaker switch writes straight to AppSettings on every toggle. Send trims and
 * checks the input, then hands the address, comment and the screenshot path taken from the
 * arguments to LogsUploadTask. Cancel just finishes the host activity.
 */
package info.zalvirex.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.FeedBackActivity;
import info.zalvirex.mobile.chat.tasks.LogsUploadTask;
import info.zalvirex.mobile.common.AppSettings;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.common.Layout;

/**
 * Форма обратной связи: почта, комментарий и переключатель "отзыв при встряхивании".
 * Отправляет журнал приложения и снимок экрана через LogsUploadTask.
 */
@Layout(R.layout.fragment_feedback)
public class FeedbackFragment extends KT_ZalviRexFragment {

    /**
     * Bundle key for the screenshot path; arguments survive fragment recreation, while plain
     * fields do not.
     */
    private static final String ARG_SCREEN_SHOT_URL = "ARG_SCREEN_SHOT_URL";

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.swBugShaker)
    SwitchCompat swBugShaker;

    /**
     * screenShotUrl may be null when the screenshot could not be saved; the logs are sent alone.
     */
    public static FeedbackFragment newInstance(String screenShotUrl) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_SHOT_URL, screenShotUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        User user = ProfileHelper.getCurrentUser();
        // Prefill only on first creation: after recreation the EditText restores what the user
        // typed, and overwriting it would lose those edits.
        if (savedInstanceState == null && user != null && !TextUtils.isEmpty(user.getEmail())) {
            etEmail.setText(user.getEmail());
        }

        // The saved state is applied before the listener is attached, so loading it does not write
        // the same value back to AppSettings.
        swBugShaker.setChecked(AppSettings.getBugShakerActive());
        swBugShaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setBugShakerActive(isChecked);
            }
        });
    }

    @OnClick(R.id.btnSend)
    void onClickFinishBtn(View view) {
        String email = etEmail.getText().toString().trim();
        String comment = etComment.getText().toString().trim();
        // An address is optional, but a given one must be valid to be answered.
        if (!email.isEmpty() && !Utils.isValidEmail(email)) {
            etEmail.setError(getString(R.string.ma_email_not_valid));
            return;
        }
        FragmentActivity activity = getActivity();
        // The upload task needs a FeedBackActivity. With any other host, or once detached so that
        // getActivity is null, Send does nothing.
        if (!(activity instanceof FeedBackActivity)) {
            return;
        }
        // Disabled before the task starts so a second tap cannot launch another upload; nothing in
        // this class re-enables it.
        btnSend.setEnabled(false);
        // A fragment created without newInstance has no arguments, so null is passed to the task
        // as the screenshot path.
        String screenShotUrl = getArguments() != null ? getArguments().getString(ARG_SCREEN_SHOT_URL) : null;
        // The task shows the activity's progress dialog and finishes the activity when done.
        new LogsUploadTask((FeedBackActivity) activity, email, comment, screenShotUrl).execute();
    }

    @OnClick(R.id.btnCancel)
    void onClickTopCloseBtn() {
        // getActivity is null once the fragment is detached, so a late click is ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}

/*
 * Screen where the user enters an SMS code for a phone. It reads a Phone and an optional auth
 * phone from its arguments, fills the code automatically from an "incoming_sms" broadcast, and
 * sends the code to the injected VerifyPhonePresenter. A CircleTimer counts down from the send
 * time stored in PreferenceManager. When it runs out, the field is cleared and a resend button
 * appears. The receiver is registered in onStart, after a RECEIVE_SMS permission request if
 * needed, and removed in onStop or on the first SMS. The public methods verifySuccess,
 * verifyPhoneSuccess and onError let outside code restart the countdown, finish with analytics and
 * a user-info request, or leave the screen.
 */
package info.zalvirex.mobile.fragment.auth;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.StatUserManager;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.framework.view.CircleTimer;

import java.util.Arrays;

import javax.inject.Inject;

public class VerifyPhoneFragment extends PreloaderZalviRexFragment<VerifyPhonePresenter> implements View.OnClickListener {

    /**
     * Code lifetime in milliseconds: 600000 ms is ten minutes.
     */
    private static final long SMS_LIFE_TIME = 600000;
    /**
     * Minimum trimmed length that enables the verify button. The keyboard Done action needs
     * exactly this length.
     */
    private static final int PIN_NUMBER_COUNT = 4;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_SMS_PERMIT = 10;
    @Inject
    VerifyPhonePresenter presenter;
    @BindView(R.id.etCode)
    protected EditText etCode;
    @BindView(R.id.ctTimeElapse)
    protected CircleTimer ctTimeElapse;
    @BindView(R.id.ibVerify)
    protected ImageButton ibVerify;
    @BindView(R.id.btnResend)
    protected Button btnResend;

    /**
     * Lets unregisterSmsReceiver run from both onReceive and onStop without calling
     * unregisterReceiver twice.
     */
    private boolean isBrSmsRegistered = false;
    private Phone mDTOPhone;
    private Intent smsBrodcastIntent;
    /**
     * When null, the Phone's own full number is verified and resend uses the two-argument
     * verifyPhone overload.
     */
    private String mAuthPhone;

    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The activity check comes before any view access, since the fragment may be detached
            // when the broadcast arrives. The receiver is removed before verifying, so one SMS
            // triggers one verification.
            if ("incoming_sms".equals(intent.getAction())) {
                if (getActivity() == null) return;
                smsBrodcastIntent = intent;
                ctTimeElapse.stopElapseTimer();
                String smsNumber = intent.getStringExtra("incoming_sms");
                etCode.setText(smsNumber);
                unregisterSmsReceiver();
                requestVerifyCode();
            }
        }
    };


    private static final String AUTH_PHONE_KEY = "auth_phone";

    /**
     * The Phone goes in under its class's canonical name and authPhone under AUTH_PHONE_KEY.
     * onCreate reads both back with the same keys.
     */
    public static VerifyPhoneFragment newInstance(Phone phone, String authPhone) {
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(Phone.class.getCanonicalName(), phone);
        arguments.putString(AUTH_PHONE_KEY, authPhone);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public VerifyPhonePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        // Fills the @Inject presenter field. getPresenter returns null until this has run.
        App.getAppComponent()
                .getMiscComponent()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance. mAuthPhone may be null.
        mDTOPhone = getArguments().getParcelable(Phone.class.getCanonicalName());
        mAuthPhone = getArguments().getString(AUTH_PHONE_KEY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for REQUEST_SMS_PERMIT registers the receiver. On a denial or an empty
        // result, the code has to be typed by hand.
        if (requestCode == REQUEST_SMS_PERMIT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerSmsReceiver();
        }
    }

    @Nullable
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.enter_code);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();

        // Starts disabled. The watcher below enables it once enough characters are typed.
        ibVerify.setEnabled(false);

        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enabled only when the trimmed text has at least four characters and resend is
                // hidden, meaning the code has not expired. For example, "123" disables the button
                // and "1234" enables it. After a timeout, any input keeps it disabled.
                if (etCode.getText().toString().trim().length() >= PIN_NUMBER_COUNT &&
                        btnResend.getVisibility() != View.VISIBLE) {
                    ibVerify.setEnabled(true);
                } else {
                    ibVerify.setEnabled(false);
                }
            }
        });

        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits only on exactly four characters, while the button accepts four or
                // more. Returning false lets the default Done handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        && etCode.getText().toString().trim().length() == PIN_NUMBER_COUNT) {
                    hideKeyboard();
                    requestVerifyCode();

                    return true;
                }
                return false;
            }
        });

        btnResend.setOnClickListener(this);
        // One listener serves both buttons, and onClick dispatches on the view id.
        view.findViewById(R.id.ibVerify).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the receiver is registered again after each onStop. If
        // permission is missing, the permission result callback does the registering instead.
        if (isPermissionSmsDenied()) {
            requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_SMS_PERMIT);
        } else {
            registerSmsReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown is rebuilt from the stored send time on each resume, so it keeps running
        // correctly across pauses.
        startElapseTimer();
        showKeyboard();
        // Resubmits a code already in the field, for example one filled in before a pause. After
        // expiry the field was cleared, so nothing is sent.
        if (etCode.getText().length() != 0) {
            requestVerifyCode();
        }
    }

    private boolean isPermissionSmsDenied() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onPause() {
        // Stopped here because onResume restarts it from the stored time.
        ctTimeElapse.stopElapseTimer();
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterSmsReceiver();
    }


    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter("incoming_sms");
        getActivity().registerReceiver(smsBroadcastReceiver, intentFilter);
        isBrSmsRegistered = true;
    }

    private void unregisterSmsReceiver() {
        // The flag is cleared before unregistering, so it stays false even if the call below
        // throws.
        if (!isBrSmsRegistered) {
            return;
        }
        isBrSmsRegistered = false;
        try {
            getActivity().unregisterReceiver(smsBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error when unregister receiver", e);
        }
    }

    private void startElapseTimer() {
        // Remaining time is SMS_LIFE_TIME minus the time since the stored send time. For example,
        // a send 60000 ms ago leaves 540000 ms. A send more than ten minutes ago gives zero or a
        // negative value.
        long firstTime = PreferenceManager.getInstance(getActivity())
                .getVerifySmsReceiveTime();
        // time left until the sent code expires
        long elapsedTime = SMS_LIFE_TIME - (System.currentTimeMillis() - firstTime);
        ctTimeElapse.setValue(elapsedTime);
        // On expiry, clearing the field fires the text watcher. Since resend is then visible, the
        // watcher keeps the verify button disabled.
        ctTimeElapse.startElapseTimer(new CircleTimer.OnCircleTimerListener() {
            @Override
            public void onTimeElapsed() {
                ctTimeElapse.setVisibility(View.GONE);
                etCode.setText("");
                btnResend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Restarts a full ten-minute window: it stores now as the send time, fills the timer to its
     * maximum, swaps resend back for the timer, and starts the countdown.
     */
    public void verifySuccess() {
        PreferenceManager.getInstance(getActivity())
                .setVerifySmsReceiveTime(System.currentTimeMillis());
        ctTimeElapse.setMax(SMS_LIFE_TIME);
        ctTimeElapse.setValue(SMS_LIFE_TIME);
        btnResend.setVisibility(View.GONE);
        ctTimeElapse.setVisibility(View.VISIBLE);
        startElapseTimer();
    }

    private void requestResendVerify() {
        // With an auth phone set, it is passed to verifyPhone as a third argument.
        if (null == mAuthPhone) {
            presenter.verifyPhone(mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber());
        } else
            presenter.verifyPhone(mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), mAuthPhone);
    }

    private void requestVerifyCode() {
        // Reports the attempt to Mixpanel and AppMetrica with the getIdAbon value, the full number
        // and the IP address, then submits the trimmed code. The number verified is the auth phone
        // when it is set, and otherwise the Phone's full number.
        hideKeyboard();
        StatUserManager.setProfilePhone(mDTOPhone.getFullNumber());
        MixpanelUtils.sendEvent(R.string.appmetrica_authorization_try_sms,
                Arrays.asList(R.string.mixpanel_property_id_abon, R.string.mix_phone_abon, R.string.metrica_event_attribute_ip_address),
                Arrays.asList(String.valueOf(mDTOPhone.getIdAbon()),
                        mDTOPhone.getFullNumber(), Utils.getIPAddress()));

        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_try_sms,
                Arrays.asList(R.string.appmetrica_event_attribute_id_abon, R.string.appmetrica_event_attribute_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList(String.valueOf(mDTOPhone.getIdAbon()), mDTOPhone.getFullNumber(), Utils.getIPAddress()));

        presenter.verifyPhoneCode(getContext(), mDTOPhone.getIdAbon(),
                null == mAuthPhone ? mDTOPhone.getFullNumber() : mAuthPhone,
                etCode.getText().toString().trim());
    }

    private void requestAbonInfo() {
        presenter.requestUserInfo(getContext(), mDTOPhone.getIdAbon());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResend:
                requestResendVerify();
                break;
            case R.id.ibVerify:
                requestVerifyCode();
        }
    }


    private void showKeyboard() {
        etCode.requestFocus();
        InputMethodManager softKeyBoard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than only showing it.
        softKeyBoard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        InputMethodManager softKeyBoard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyBoard.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
    }

    /**
     * Leaves the screen through the activity's back handling. Does nothing when the fragment is
     * detached.
     */
    public void onError() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void verifyPhoneSuccess(int screenNumber) {
        // Only screenNumber 1 sends the auth-success stat record. The Mixpanel and AppMetrica
        // events go out for every value.
        if(screenNumber == 1){
            StatContainerRealm realm = StatContainerRealm.authSuccessStat();
            App.getStatManager().send(realm);
        }
        MixpanelUtils.sendEvent(R.string.mix_auth_success,
                Arrays.asList(R.string.appmetrica_event_attribute_id_abon, R.string.metrica_event_attribute_entered_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList("" + mDTOPhone.getIdAbon(),
                        mAuthPhone, Utils.getIPAddress()));
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_authorization_success,
                Arrays.asList(R.string.appmetrica_event_attribute_id_abon, R.string.metrica_event_attribute_entered_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList(String.valueOf(mDTOPhone.getIdAbon()),
                        mAuthPhone, Utils.getIPAddress()));
        // User info is requested only after both events are sent.
        requestAbonInfo();
    }
}

/*
 * Confirms a phone number by incoming call. After a 4-second pause it asks the presenter to start
 * a call to the number in the argument Phone, then waits up to one minute for a broadcast carrying
 * the calling number, which it passes to the presenter for confirmation. The receiver is
 * registered in onStart and removed in onStop or on its first matching delivery; that delivery
 * stops the circular countdown and starts verification. If the countdown ends first, or no calling
 * number is known, a non-cancellable dialog moves the user to SMS verification. Outcomes arrive
 * through the public methods: verifySuccess, three retry snackbars and showVerifyPhoneFragment.
 */
package info.zalvirex.mobile.fragment.auth;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthPhoneActivity;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.framework.view.CircleTimer;
import info.zalvirex.mobile.framework.view.CircleTimerOneMin;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PhoneAuthFragment extends PreloaderZalviRexFragment<PhoneAuthPresenter> {

    private static final String TAG = "PHONE_DEBUG " + PhoneAuthFragment.class.getSimpleName();
    private static final String DTO_PHONE = "phone_dto";
    /**
     * The action and the extra key are the same string: the receiver matches on the action and
     * reads the calling number from the extra of that name.
     */
    private static final String INTENT_ACTION = "incoming_call_number";
    private static final String INTENT_KEY = "incoming_call_number";

    /**
     * 60000 ms is both the countdown's maximum and the budget from which startElapseTimer
     * subtracts the time already spent.
     */
    private static final long CALL_WAIT_TIME = TimeUnit.MINUTES.toMillis(1);
    private static final long WAIT_TIME_BEFORE_CALL = 4000;

    private Phone mDTOPhone;
    private String phone;

    @BindView(R.id.ctTimeElapse)
    protected CircleTimerOneMin ctTimeElapse;
    /**
     * True while the times-up dialog is open; the delayed start skips the countdown then, and the
     * OK button clears it.
     */
    private boolean isDialogShow;

    /**
     * Lets unregisterCallReceiver act only once after each registration.
     */
    private boolean isCallBrRegistred = false;
    private boolean isCallReceived;
    /**
     * Set when a confirmation request goes out, and blocks any further request; only the retry
     * action in showErrorVerifyCall resets it.
     */
    private boolean isCallVeryfiing;

    @Inject
    PhoneAuthPresenter presenter;

    /**
     * Receiver ждет вызов номера
     */

    private BroadcastReceiver phoneCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stops the countdown, keeps the calling number and unregisters at once, so later
            // broadcasts are ignored; verifyCall(true) then shows the dialog if the extra was
            // empty and nothing is stored either.
            if (INTENT_ACTION.equals(action)) {
                ctTimeElapse.stopElapseTimer();
                isCallReceived = true;
                phone = intent.getStringExtra(INTENT_KEY);
                unregisterCallReceiver();
                Log.d(TAG, "incoming call received: " + phone);
                verifyCall(true);
            }
        }
    };

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(PhoneAuthFragment.this);
    }

    @Override
    public PhoneAuthPresenter getPresenter() {
        return presenter;
    }

    /**
     * onCreate reads the Phone back under DTO_PHONE, so a fragment built without these arguments
     * has no number to work with.
     */
    public static PhoneAuthFragment newInstance(Phone dto) {
        PhoneAuthFragment fragment = new PhoneAuthFragment();
        Bundle args = new Bundle();
        args.putParcelable(DTO_PHONE, dto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDTOPhone = getArguments().getParcelable(DTO_PHONE);
        // Clears any called number stored before this fragment was created, so the fallback in
        // verifyCall cannot pick up a stale one.
        PreferenceManager.getInstance(getActivity()).removeCalledPhone();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBackToolbar();

        // The countdown is measured from this moment, so it includes the 4000 ms pause before the
        // call is requested.
        PreferenceManager.getInstance(getActivity()).setVerifySmsReceiveTime(System.currentTimeMillis());

        ctTimeElapse.setMax(CALL_WAIT_TIME);
        ctTimeElapse.setValue(CALL_WAIT_TIME);

        // The call is asked for after the pause, posted so that the screen isn't frozen meanwhile.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed during the pause; in that case nothing is
                // started.
                if (getView() == null) return;
                initCall();
                // With false, a missing number just returns quietly, because the call has only
                // just been requested.
                verifyCall(false);

                // The countdown does not start if the dialog is already open, or if the timer was
                // already stopped, for example by the receiver firing during the pause.
                if (!isDialogShow && !ctTimeElapse.isStopped()) {
                    startElapseTimer();
                }
            }
        }, WAIT_TIME_BEFORE_CALL);

    }

    @Nullable
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_phone_auth, parent, false);
    }


    /**
     * Reached when the countdown ends, or from verifyCall(true) when no number is known. OK is the
     * only way out, and it starts SMS verification.
     */
    public void showTimesUpDialog() {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        isDialogShow = true;

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(getString(R.string.sms_dialog_title));
        alert.setMessage(getString(R.string.sms_dialog_message1));

        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                initSmsAuth();
                isDialogShow = false;
            }
        });
        alert.show();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.phone_call_title);
    }

    public void showVerifyPhoneFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Returns silently when detached, but fails loudly if the host is not AuthPhoneActivity.
        if (!(activity instanceof AuthPhoneActivity)) {
            throw new IllegalStateException();
        }
        ((AuthPhoneActivity) activity).showVerifyPhoneFragment();
    }

    private void startElapseTimer() {
        long verifySmsReceiveTime = PreferenceManager.getInstance(getActivity()).getVerifySmsReceiveTime();
        long currentTime = System.currentTimeMillis();
        // remain = CALL_WAIT_TIME − (now − start). For example, starting 4000 ms after the view
        // was created gives 60000 − 4000 = 56000 ms.
        long remainTime = CALL_WAIT_TIME - currentTime + verifySmsReceiveTime;
        ctTimeElapse.setValue(remainTime);
        ctTimeElapse.startElapseTimer(new CircleTimer.OnCircleTimerListener() {
            @Override
            public void onTimeElapsed() {
                // The field is null once the view bindings are cleared, and the timer can still
                // fire after that.
                if (ctTimeElapse != null) {
                    ctTimeElapse.setVisibility(View.GONE);
                }
                showTimesUpDialog();
            }
        });
    }


    /**
     * Reports the attempt to both analytics helpers with idAbon, the full number and the device
     * IP, then asks the presenter to start the call. The retry action in showErrorInitCall comes
     * back here.
     */
    private void initCall() {
        MixpanelUtils.sendEvent(R.string.appmetrica_authorization_try_call,
                Arrays.asList(R.string.mixpanel_property_id_abon, R.string.mix_phone_abon, R.string.metrica_event_attribute_ip_address),
                Arrays.asList("" + mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), Utils.getIPAddress()));
        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_try_call, Arrays.asList(R.string.appmetrica_event_attribute_id_abon,
                R.string.appmetrica_event_attribute_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList("" + mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), Utils.getIPAddress()));
        presenter.authCallInit(mDTOPhone.getFullNumber());
    }

    /**
     * Uses the number from the receiver or, failing that, the one stored in preferences. With no
     * number, isShowFinal decides between showing the dialog and returning quietly. Once a request
     * has been sent, repeats are blocked until a retry.
     */
    private void verifyCall(boolean isShowFinal) {

        Log.d(TAG, "verifi call Called : " + phone);

        if (isCallVeryfiing) {
            Log.d(TAG, "verify: 1");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Log.d(TAG, "verify: 3");
            phone = PreferenceManager.getInstance(getActivity()).getCalledPhoneAuth();
            if (TextUtils.isEmpty(phone)) {
                if (isShowFinal) {
                    showTimesUpDialog();
                }
                return;
            } else {
                Log.d(TAG, "verify: 4");
                isCallReceived = true;
            }
        }

        isCallVeryfiing = true;
        presenter.confirmAuthCall(mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), phone);
    }


    private void requestAbonInfo() {
        // Called only from verifySuccess, once the call has been confirmed.
        presenter.requestUserInfo(getContext(), mDTOPhone.getIdAbon());
    }

    /**
     * Asks for SMS verification of the same idAbon and number. Does nothing when detached, and is
     * the target of the showInitSmsAuthError retry.
     */
    private void initSmsAuth() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        presenter.verifyPhone(mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber());
    }

    /**
     * Stops the countdown and clears the stored called number so it cannot be reused. It then
     * requests the user's info and sends two stat records plus a success event to each analytics
     * helper.
     */
    public void verifySuccess() {

        if (ctTimeElapse != null) {
            ctTimeElapse.stopElapseTimer();
        }

        PreferenceManager.getInstance(getActivity()).removeCalledPhone();


        requestAbonInfo();

        StatContainerRealm statPhoneAuth =  StatContainerRealm.authSuccessPhoneStat();
        App.getStatManager().send(statPhoneAuth);
        StatContainerRealm statAuth =  StatContainerRealm.authSuccessStat();
        App.getStatManager().send(statAuth);

        MixpanelUtils.sendEvent(R.string.mix_auth_success, Arrays.asList(R.string.appmetrica_event_attribute_id_abon,
                R.string.metrica_event_attribute_entered_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList("" + mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), Utils.getIPAddress()));
        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_success,
                Arrays.asList(R.string.appmetrica_event_attribute_id_abon, R.string.metrica_event_attribute_entered_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList("" + mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), Utils.getIPAddress()));
    }

    public void showErrorInitCall() {
        View view = getView();
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, R.string.error_while_loading, Snackbar.LENGTH_SHORT);
        // The snackbar is created as LENGTH_SHORT, then its duration is overridden to 10 × 1000 =
        // 10000 ms so there is time to tap retry. The other two error snackbars do the same.
        snackbar.setDuration(10 * 1000)
                .setAction(R.string.retry_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initCall();
                    }
                })
                .show();
    }

    public void showErrorVerifyCall() {
        View view = getView();
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, R.string.error_while_loading, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(10 * 1000)
                .setAction(R.string.retry_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // the failed verification is over, allow a new attempt
                        isCallVeryfiing = false;
                        // Passing true means that if no number is available, the user gets the
                        // dialog rather than nothing.
                        verifyCall(true);
                    }
                })
                .show();
    }

    public void showInitSmsAuthError() {
        View view = getView();
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, R.string.error_while_loading, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(10 * 1000)
                .setAction(R.string.retry_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initSmsAuth();
                    }
                })
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start, so a call that arrives while the screen is visible is caught
        // even if the receiver had removed itself earlier.
        registerCallReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterCallReceiver();
    }

    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter(INTENT_ACTION);
        getActivity().registerReceiver(phoneCallReceiver, intentFilter);
        isCallBrRegistred = true;
    }

    private void unregisterCallReceiver() {
        // Skips unregistering when the receiver already removed itself, for example on onStop
        // after a call was received.
        if (!isCallBrRegistred) {
            return;
        }

        isCallBrRegistred = false;

        try {
            getActivity().unregisterReceiver(phoneCallReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error when unregister receiver", e);
        }
    }

}

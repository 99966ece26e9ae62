/*
 * Asks the user to type the digits missing from the middle part of a stored phone number, then
 * runs a chain of checks that ends in either a phone-based auth activity or an SMS code screen.
 * The Phone given to newInstance lives in the arguments. fillPhone splits its number into a shown
 * prefix, an input field and a shown suffix. checkPhoneAuth and initSmsAuth merge the typed digits
 * back into a full number before calling the presenter. The public methods checkPhoneSuccess,
 * checkPhoneAuthSuccess and verifySuccess take status codes and choose the next step, while
 * mLostNumbersCount gates both the Verify button and the keyboard Done action.
 */
package info.zalvirex.mobile.fragment.auth;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthPhoneActivity;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class PhoneFillFragment extends PreloaderZalviRexFragment<PhoneFillPresenter> implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the Phone and getDTOPhoneFromArgs reads it back.
     */
    private static final String DTO_PHONE_ARGUMENTS = "dto_phone_args";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSIONS_REQUEST_PHONE = 10;
    @BindView(R.id.etLostNumbers)
    protected EditText etLostNumbers;
    @Inject
    PhoneFillPresenter presenter;
    @BindView(R.id.tvPhoneStart)
    protected TextView tvPhoneStart;
    @BindView(R.id.tvPhoneEnd)
    protected TextView tvPhoneEnd;
    @BindView(R.id.ibVerify)
    protected ImageButton ibVerify;
    /**
     * Number of characters the user must type, set in fillPhone from the length of the middle
     * phone part; it stays 0 until fillPhone runs.
     */
    private int mLostNumbersCount;

    @Override
    public PhoneFillPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        // getPresenter returns the injected field as is, so it stays null until this has run.
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * Only factory shown that supplies the Phone; every later step reads it back from these
     * arguments.
     */
    public static PhoneFillFragment newInstance(Phone phone) {
        PhoneFillFragment phoneFillFragment = new PhoneFillFragment();
        Bundle args = new Bundle();
        args.putParcelable(DTO_PHONE_ARGUMENTS, phone);
        phoneFillFragment.setArguments(args);
        return phoneFillFragment;
    }

    /**
     * True only when both READ_PHONE_STATE and READ_CALL_LOG are granted, since 0 is
     * PackageManager.PERMISSION_GRANTED; returns false when there is no activity.
     */
    private boolean checkPhonePermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        int permissionPhoneState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int permissionCallLog = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG);
        return permissionPhoneState == 0 && permissionCallLog == 0;
    }

    /**
     * Asks for both permissions in one request; the answer comes back in
     * onRequestPermissionsResult with PERMISSIONS_REQUEST_PHONE. Does nothing when there is no
     * activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhonePermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG},
                PERMISSIONS_REQUEST_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_PHONE) {
            // Only the first result is checked, which is READ_PHONE_STATE given the order used in
            // requestPhonePermission; an empty array, as Android delivers when the request is
            // interrupted, counts as denied.
            boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                Log.d("PHONE_DEBUG", ": onRequestPermissionsResult PERMISSION GRANTED");
                // Granted: opens the phone auth activity after a 500 ms delay posted to this
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void run() {
                        showPhoneAuthFragment();
                    }
                }, 500);
            } else {
                // Denied: whichever way the rationale check comes out, SMS auth starts after 500
                // ms; the branches differ only in the log text.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)) {
                    Log.d("PHONE_DEBUG", ": onRequestPermissionsResult PERMISSION DENIED");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initSmsAuth();
                        }
                    }, 500);
                } else {
                    Log.d("PHONE_DEBUG", ":onRequestPermissionsResult PERMISSION DENIED");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initSmsAuth();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Chooses between phone auth and SMS auth from a status code. On API 28 and above SMS auth is
     * always used, whatever the status. Below that, status 1 leads to the phone auth activity, and
     * on API 23 and above permissions are requested first if missing; any other status, for
     * example 0, goes to SMS auth.
     */
    public void checkPhoneAuthSuccess(int status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initSmsAuth();
            return;
        }
        if (status == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPhonePermission()) {
                    Log.d("PHONE_DEBUG", ": CHECK PERMISSION GRANTED");
                    showPhoneAuthFragment();
                } else {
                    Log.d("PHONE_DEBUG", ": CHECK PERMISSION DENIED REQUEST PERMISSION");
                    requestPhonePermission();
                }
            } else {
                Log.d("PHONE_DEBUG", ": SDK < 23 GO TO PhoneAUTH");
                showPhoneAuthFragment();
            }
        } else {
            initSmsAuth();
        }
    }

    /**
     * Maps the SMS result: -1 shows the retry snackbar, 0 shows the wrong number toast, and 1
     * opens the code entry screen; any other value does nothing.
     */
    public void verifySuccess(int phoneAddStatus) {
        switch (phoneAddStatus) {
            case -1:
                showInitSmsAuthError();
                break;
            case 0:
                showInvalidNumberError();
                break;
            case 1:
                showVerifyPhoneFragment();
                break;
        }
    }

    @Nullable
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_phone_fill, container, false);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.confirm_phone);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
        // Must run before the listeners below are attached, since they compare against
        // mLostNumbersCount, which fillPhone sets.
        fillPhone();
        // Starts disabled because the field is empty here; the watcher and onResume keep the
        // button in step with the input length.
        ibVerify.setEnabled(false);
        etLostNumbers.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button once the trimmed input reaches mLostNumbersCount. The length
                // filter from fillPhone stops it going past that, so in practice exactly that many
                // characters are needed.
                if (etLostNumbers.getText().toString().trim().length() < mLostNumbersCount) {
                    ibVerify.setEnabled(false);
                } else {
                    ibVerify.setEnabled(true);
                }
            }
        });
        etLostNumbers.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action starts the check only with exactly mLostNumbersCount characters;
                // otherwise returning false lets the default Done handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (etLostNumbers.getText().toString().trim().length() == mLostNumbersCount) {
                        checkPhoneAuth();
                        return true;
                    }
                }
                return false;
            }
        });
        showKeyboard();
        ibVerify.setOnClickListener(this);
    }

    /**
     * Splits the stored number with Utils.getPhoneParts. Part 0 goes before the field, part 2
     * (when present) goes after it, and part 1's length becomes the digit count. For example, a
     * 4-character middle part gives mLostNumbersCount 4, setMinEms(3) and a 4-character length
     * filter, while a 2-character part gives setMinEms(2). At least two parts are needed, or
     * get(1) throws.
     */
    private void fillPhone() {
        ArrayList<String> phoneParts = Utils.getPhoneParts(getDTOPhoneFromArgs().getNumber());
        tvPhoneStart.setText(phoneParts.get(0));
        if (phoneParts.size() > 2) {
            tvPhoneEnd.setText(phoneParts.get(2));
        }
        mLostNumbersCount = phoneParts.get(1).length();
        etLostNumbers.setMinEms(mLostNumbersCount > 3 ? 3 : 2);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(mLostNumbersCount);
        // Replaces any filters already on the field with this single length cap.
        etLostNumbers.setFilters(filterArray);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibVerify) {
            // Disabled while the check runs; the error snackbars, a text change or onResume turn
            // it back on.
            ibVerify.setEnabled(false);
            checkPhoneAuth();
        }
    }

    private void showVerifyPhoneFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Phone dtoPhoneFromArgs = getDTOPhoneFromArgs();
        // Stores the current time through setVerifySmsReceiveTime before moving to the code entry
        // screen.
        PreferenceManager.getInstance(activity).setVerifySmsReceiveTime(System.currentTimeMillis());
        replaceFragment(VerifyPhoneFragment.newInstance(dtoPhoneFromArgs, dtoPhoneFromArgs.getFullNumber()), "VerifyPhoneFragment");
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showPhoneAuthFragment() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Passes the Phone to AuthPhoneActivity under the canonical name of the Phone class as the
        // extra key.
        startActivity(new Intent(context, AuthPhoneActivity.class)
                .putExtra(Phone.class.getCanonicalName(), getDTOPhoneFromArgs()));
    }

    private void showKeyboard() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        etLostNumbers.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard
            // does in onPause.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the button state on return, because onClick left it disabled before the flow
        // may have moved to another screen.
        if (etLostNumbers.getText().toString().trim().length() < mLostNumbersCount) {
            ibVerify.setEnabled(false);
        } else {
            ibVerify.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        // Hidden before super.onPause so the keyboard forced open by showKeyboard does not stay up
        // over the next screen.
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etLostNumbers.getWindowToken(), 0);
        }
    }

    /**
     * Merges the typed digits into the stored number with Utils.replaceXInPhone and saves the
     * result as the Phone's full number. It then asks the presenter to check that number against
     * getIdAbon().
     */
    private void checkPhoneAuth() {
        Phone dtoPhoneFromArgs = getDTOPhoneFromArgs();
        dtoPhoneFromArgs.setFullNumber(Utils.replaceXInPhone(dtoPhoneFromArgs.getNumber(), etLostNumbers.getText().toString().trim()));
        presenter.checkPhoneByUserId(dtoPhoneFromArgs.getIdAbon(), dtoPhoneFromArgs.getFullNumber());
    }

    /**
     * A check of 1 means the number matched: the keyboard is hidden and the presenter is asked
     * whether phone auth is available. Any other value shows the wrong number toast.
     */
    public void checkPhoneSuccess(String phone, int check) {
        if (check == 1) {
            hideKeyboard();
            presenter.checkPhoneAuthAvailable(phone);
        } else {
            showInvalidNumberError();
        }
    }

    /**
     * Redoes the merge from the current field text, then calls presenter.verifyPhone. Reached from
     * checkPhoneAuthSuccess, from the permission denial path and from the snackbar retry.
     */
    private void initSmsAuth() {
        Phone dtoPhoneFromArgs = getDTOPhoneFromArgs();
        dtoPhoneFromArgs.setFullNumber(Utils.replaceXInPhone(dtoPhoneFromArgs.getNumber(), etLostNumbers.getText().toString().trim()));
        presenter.verifyPhone(dtoPhoneFromArgs.getIdAbon(), dtoPhoneFromArgs.getFullNumber());
    }

    private void showInvalidNumberError() {
        Toast.makeText(getActivity(), R.string.wrong_phone, Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-enables Verify and shows a snackbar for 10 seconds, since setDuration overrides
     * LENGTH_SHORT; its retry action reruns initSmsAuth. Does nothing when the view is gone.
     */
    public void showInitSmsAuthError() {
        View view = getView();
        if (view == null) {
            return;
        }
        ibVerify.setEnabled(true);
        Snackbar.make(view, "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0421\u041c\u0421", Snackbar.LENGTH_SHORT).setDuration(10000).setAction(R.string.retry_error, new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                initSmsAuth();
            }
        }).show();
    }

    /**
     * Same pattern as showInitSmsAuthError, but the retry action reruns checkPhoneAuth from the
     * start.
     */
    public void showCheckPhoneAuthError() {
        View view = getView();
        if (view == null) {
            return;
        }
        ibVerify.setEnabled(true);
        Snackbar.make(view, R.string.error_while_loading, Snackbar.LENGTH_SHORT).setDuration(10000).setAction(R.string.retry_error, new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                checkPhoneAuth();
            }
        }).show();
    }

    /**
     * Reads the Phone from the arguments on every call, so it relies on newInstance having set
     * them.
     */
    private Phone getDTOPhoneFromArgs() {
        return getArguments().getParcelable(DTO_PHONE_ARGUMENTS);
    }


}

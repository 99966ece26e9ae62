/*
 * Hosts the two phone sign-in steps, number entry and then code entry, and passes both the Phone
 * object taken from the launching intent. disallowBack is false on the entry step and true on the
 * verify step, and it is saved across recreation. On the entry step Back is blocked with a toast
 * twice before it leaves the screen.
 */
package info.zalvirex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.fragment.auth.PhoneAuthFragment;
import info.zalvirex.mobile.fragment.auth.VerifyPhoneFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;

/**
 * Данная Activity предоставляет 2 Фрагмента:
 *
 * 1. PhoneAuthFragment - фрагмент с вводом номера телефона
 * 2. VerifyPhoneFragment - фрагмент с вводом верификационного кода
 */

public class AuthPhoneActivity extends KT_ZalviRexActivity {

    /**
     * Not saved in the instance state, so recreation resets the count of Back presses to zero.
     */
    private int countPressed;
    private Phone mDTOPhone;
    private boolean disallowBack;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_zalvirex);
        Intent intent = getIntent();
        mDTOPhone = intent.getParcelableExtra(Phone.class.getCanonicalName());
        // The fragment is created only on first launch; after recreation the restored fragment
        // stays and only disallowBack is read back.
        if (instance == null) {
            showPhoneAuthFragment();
        } else {
            disallowBack = instance.getBoolean("disallowBack");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("disallowBack", disallowBack);
    }

    private void showPhoneAuthFragment() {
        disallowBack = false;
        PhoneAuthFragment fragment = PhoneAuthFragment.newInstance(mDTOPhone);
        replaceFragment(fragment);
    }

    public void showVerifyPhoneFragment() {
        disallowBack = true;
        // Stores the moment the SMS is expected, so a later message can be compared against it.
        PreferenceManager.getInstance(AuthPhoneActivity.this).setVerifySmsReceiveTime(System.currentTimeMillis()); //Позже сравним с получаемым из SMSService

        VerifyPhoneFragment verifyFragment = VerifyPhoneFragment.newInstance(
                mDTOPhone,
                mDTOPhone.getFullNumber());
        replaceFragment(verifyFragment);
    }

    @Override
    public void onBackPressed() {
        // Post-increment: the 1st and 2nd presses see 0 and 1 and show the toast; the 3rd press
        // sees 2 and leaves.
        if (disallowBack || countPressed++ >= 2) {
            super.onBackPressed();
        }
        else {
            Toast.makeText(AuthPhoneActivity.this, R.string.weight_phone, Toast.LENGTH_SHORT).show();
        }
    }
}

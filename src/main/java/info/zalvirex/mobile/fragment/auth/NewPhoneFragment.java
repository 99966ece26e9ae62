/*
 * Lets the user enter a new phone number for a subscriber whose Phone record arrives in the
 * fragment arguments, and starts its verification. A PhoneTextWatcher enables the verify button
 * only while the input forms a full number. Verify strips spaces and plus signs from the input,
 * logs analytics events, and passes the subscriber id, the completed old number and the new number
 * to PhonePresenter.verifyPhone. showVerifyPhoneFragment records the current time as the SMS
 * receive time and then replaces this screen with VerifyPhoneFragment.
 */
package info.zalvirex.mobile.fragment.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.framework.KeyboardUtils;
import info.zalvirex.mobile.framework.PhoneTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Arrays;

import javax.inject.Inject;

@Layout(R.layout.fragment_new_phone)
public class NewPhoneFragment extends KT_ZalviRexFragment<PhonePresenter> implements View.OnClickListener {

    @BindView(R.id.etNewPhone) protected EditText etNewPhone;
    @BindView(R.id.ibVerify) protected ImageButton ibVerify;

    /**
     * The cleaned new number, kept so showVerifyPhoneFragment can pass it on after the presenter's
     * request.
     */
    private String mAuthPhone;
    private Phone mDTOPhone;

    @Inject
    PhonePresenter presenter;

    /**
     * Stores the Phone as a parcelable under its class's canonical name; onCreate reads it back
     * with the same key.
     */
    public static NewPhoneFragment newInstance(Phone dto) {
        NewPhoneFragment myFragment = new NewPhoneFragment();

        Bundle args = new Bundle();
        args.putParcelable(Phone.class.getCanonicalName(), dto);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public PhonePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDTOPhone  = getArguments().getParcelable(Phone.class.getCanonicalName());
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.new_phone);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
        // Starts disabled, because the field is empty until the watcher reports a full phone.
        ibVerify.setEnabled(false);
        etNewPhone.addTextChangedListener(new PhoneTextWatcher(new PhoneTextWatcher.OnStatusChangedListener() {
            @Override
            public void onFullPhone() {
                ibVerify.setEnabled(true);
            }

            @Override
            public void onNotFullPhone() {
                ibVerify.setEnabled(false);
            }
        }));
        ibVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibVerify:
                requestVerify();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is shown on every resume and hidden in onPause, before the superclass call.
        KeyboardUtils.showKeyboard(getActivity(), etNewPhone);
    }

    @Override
    public void onPause() {
        KeyboardUtils.hideKeyboard(getActivity(), etNewPhone);
        super.onPause();
    }

    private void requestVerify() {
        // Removes every space and plus sign, so "+7 900 123 45 67" becomes "79001234567".
        mAuthPhone = etNewPhone.getText().toString().trim().replaceAll("[ \\+]", "");

        MixpanelUtils.sendEvent(R.string.mix_adding_number_while_auth,
                Arrays.asList(R.string.appmetrica_event_attribute_id_abon, R.string.metrica_event_attribute_entered_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList("" + mDTOPhone.getIdAbon(), mAuthPhone, Utils.getIPAddress()));

        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_added_phone,
                Arrays.asList(R.string.appmetrica_event_attribute_id_abon, R.string.metrica_event_attribute_entered_phone, R.string.metrica_event_attribute_ip_address),
                Arrays.asList(String.valueOf(mDTOPhone.getIdAbon()), mAuthPhone, Utils.getIPAddress()));

        // The old number sent is getFullNumber, which OldPhonesFragment fills with the digits the
        // user supplied before opening this screen.
        presenter.verifyPhone(mDTOPhone.getIdAbon(), mDTOPhone.getFullNumber(), mAuthPhone);
    }

    public void showVerifyPhoneFragment() {
        // The timestamp is saved before the fragment swap, so the verification screen can read it
        // when it starts.
        PreferenceManager.getInstance(getActivity()).setVerifySmsReceiveTime(System.currentTimeMillis());
        replaceFragment(VerifyPhoneFragment.newInstance(mDTOPhone, mAuthPhone), "VerifyPhoneFragment");
    }
}

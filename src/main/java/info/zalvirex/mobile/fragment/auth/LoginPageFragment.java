/*
 * Collects a login and password for the authorization flow and hands them to AuthActivityJoin.
 * Both fields write their trimmed text into a static DTOAuthorize on every change, and onResume
 * writes the DTO's values back into the fields, so the typed values outlive view recreation.
 * Pressing Done on the password field checks that both values are non-empty, marks the DTO as
 * login/password authorization, sends analytics events and asks the activity to show the phone
 * selection step.
 */
package info.zalvirex.mobile.fragment.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;

import java.util.Arrays;

public class LoginPageFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; newInstance replaces it, and getDtoAuth creates
     * an empty one when it is null.
     */
    public static DTOAuthorize dtoAuth;

    private EditText etLogin;
    private EditText etPassword;

    /**
     * The DTO is not put into fragment arguments; it lives only in the static field.
     */
    public static LoginPageFragment newInstance(DTOAuthorize dtoData) {
        dtoAuth = dtoData;
        return new LoginPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_page, container, false);

        etLogin = (EditText) rootView.findViewById(R.id.etLogin);
        etPassword = (EditText) rootView.findViewById(R.id.etPassword);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etLogin.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field text rather than the callback's sequence and trims it, so
                // surrounding spaces never reach the DTO.
                getDtoAuth().setLogin(Utils.getText(etLogin).trim());
            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getDtoAuth().setPassword(Utils.getText(etPassword).trim());
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Any IME action other than Done, or Done with an empty login or password, returns
                // false and leaves the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Идем дальше
                    if (!getDtoAuth().getLogin().isEmpty() && !getDtoAuth().getPassword().isEmpty()) {
                        hideKeyboard();
                        getDtoAuth().setAuthByLoginPassword(true);

                        // mixpanel
                        MixpanelUtils.sendEvent(R.string.mix_initialised_auth_by_login,
                                Arrays.asList(R.string.metrica_event_attribute_user_login, R.string.metrica_event_attribute_ip_address),
                                Arrays.asList(Utils.getText(etLogin).trim(), Utils.getIPAddress()));

                        // appmetrica
                        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_by_login,
                                Arrays.asList(R.string.metrica_event_attribute_user_login, R.string.metrica_event_attribute_ip_address),
                                Arrays.asList(Utils.getText(etLogin).trim(), Utils.getIPAddress()));

                        // The host must be AuthActivityJoin; any other host throws
                        // IllegalStateException. The string "login" tells the next step which way
                        // the user authorized.
                        if (getActivity() instanceof AuthActivityJoin)
                            ((AuthActivityJoin) getActivity()).showPhoneSelectFragment(getDtoAuth(), "login");
                        else
                            throw new IllegalStateException("Activity not instance of AuthActivityJoin");

                        // Returning true marks the Done action as consumed.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fillData();
    }

    /**
     * setText fires the text watchers, which write the same trimmed values back into the DTO.
     */
    private void fillData() {
        etLogin.setText(getDtoAuth().getLogin());
        etPassword.setText(getDtoAuth().getPassword());
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    }

    /**
     * Lazily creates the DTO so the watchers and fillData never act on a null field.
     */
    private DTOAuthorize getDtoAuth() {
        if (dtoAuth == null)
            dtoAuth = new DTOAuthorize();

        return dtoAuth;
    }
}

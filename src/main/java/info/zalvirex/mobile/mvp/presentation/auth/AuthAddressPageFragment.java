/*
 * Address page of the authorization flow, with fields for town, street, house and flat. Tapping
 * town, street or house asks the presenter to open a picker. The presenter writes values back
 * through the fill methods. Flat text goes to the presenter as it changes. Pressing Done with a
 * non-empty flat sends analytics events holding the four field values and the device IP, then
 * calls doneAuth. Dagger injects the presenter in onCreate, and providePresenter hands that same
 * instance to Moxy.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.presentation.common.ABaseFragment;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Arrays;

import javax.inject.Inject;

@Layout(R.layout.fragment_address_page_without_header)
public class AuthAddressPageFragment extends ABaseFragment implements IAuthAddressView,
        View.OnClickListener {

    /**
     * Set twice: Dagger injects it in onCreate, and Moxy's binder assigns the instance that
     * providePresenter returns, which is this same field.
     */
    @InjectPresenter
    @Inject
    AuthAddressPresenter presenter;

    @BindView(R.id.etTown)
    EditText etTown;

    @BindView(R.id.etStreet)
    EditText etStreet;

    @BindView(R.id.etHouse)
    EditText etHouse;

    @BindView(R.id.etFlat)
    EditText etFlat;

    /**
     * Returns the injected field, so it only gives Moxy a presenter once onCreate has run the
     * injection.
     */
    @ProvidePresenter
    AuthAddressPresenter providePresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is injected and given the activity before super.onCreate runs, so the
        // field already holds a presenter with a context during the rest of creation.
        App.getAuthComponent().inject(this);
        presenter.setContext(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Address detection by IP starts on every view creation; any result arrives later through
        // the fill methods.
        presenter.tryDetectAddressByIp();
        initFields();
    }

    private void initFields() {
        etTown.setOnClickListener(this);
        etStreet.setOnClickListener(this);
        etHouse.setOnClickListener(this);

        // textWatcher is a single field reused across view creations. Removing it first stops
        // duplicate copies on the same EditText, which would forward each change more than once.
        etFlat.removeTextChangedListener(textWatcher);
        etFlat.addTextChangedListener(textWatcher);
        etFlat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. It returns true even when the flat is blank, so
                // a blank flat swallows Done without effect. Other actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final String flat = v.getText().toString().trim();
                    if (!flat.isEmpty()) {
                        // tracking mixpanel
                        MixpanelUtils.sendEvent(R.string.mix_initialised_auth_by_address,
                                Arrays.asList(R.string.metrica_event_attribute_user_city, R.string
                                        .metrica_event_attribute_user_street, R.string
                                        .metrica_event_attribute_user_building, R.string
                                        .metrica_event_attribute_user_flat, R.string
                                        .metrica_event_attribute_ip_address),
                                Arrays.asList(etTown.getText().toString().trim(), etStreet
                                        .getText().toString().trim(), etHouse.getText()
                                        .toString().trim(), etFlat.getText().toString().trim(),
                                        Utils.getIPAddress()));
                        // tracking AppMetrica
                        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_by_address,
                                Arrays.asList(R.string.metrica_event_attribute_user_city,
                                        R.string.metrica_event_attribute_user_street,
                                        R.string.metrica_event_attribute_user_building,
                                        R.string.metrica_event_attribute_user_flat,
                                        R.string.metrica_event_attribute_ip_address),
                                Arrays.asList(etTown.getText().toString().trim(),
                                        etStreet.getText().toString().trim(),
                                        etHouse.getText().toString().trim(),
                                        etFlat.getText().toString().trim(),
                                        Utils.getIPAddress()));
                        // doneAuth runs after both analytics events and receives the trimmed flat
                        // value.
                        presenter.doneAuth(flat);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; a click from any other view is ignored.
        switch (v.getId()) {
            case R.id.etTown:
                presenter.onTownSelectClick();
                break;
            case R.id.etStreet:
                presenter.onStreetSelectClick();
                break;
            case R.id.etHouse:
                presenter.onHouseSelectClick();
                break;
        }
    }

    @Override
    protected String getScreenName() {
        // No screen name is reported for this page.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refills every field from the stored address on resume, so choices made in
        // the picker screens appear when this page is shown again.
        presenter.onResume();
    }

    @Override
    public void fillTown(String town) {
        etTown.setText(town);
    }

    @Override
    public void fillStreet(String street) {
        etStreet.setText(street);
    }

    @Override
    public void fillHouse(String house) {
        etHouse.setText(house);
    }

    @Override
    public void fillFlat(String flat) {
        etFlat.setText(flat);
    }

    @Override
    public void hideKeyboard() {
        // Uses etFlat's window token, so the flat field must still be attached for the keyboard to
        // close.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etFlat.getWindowToken(), 0);
    }

    /**
     * Blank text is never forwarded, so clearing the field keeps the last stored flat. For
     * example, typing "12" sends "1" and then "12". One backspace sends "1". The next leaves "",
     * which is not sent, so the stored flat stays "1".
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String flat = s.toString().trim();
            if (!flat.isEmpty()) {
                presenter.flatTextChanged(flat);
            }
        }
    };
}

/*
 * Address step of the joining flow: four fields show the town, street, house and flat of the first
 * saved AddressRealm, and tapping the first three opens picker activities that edit that record.
 * onResume refills the fields from Realm, so choices made in the pickers appear on return. Inside
 * AuthActivityJoin the fragment asks the presenter to detect the address by IP; onDetectedAddress
 * then asks for towns, and onLoadedTowns writes the matching town into the saved address. Typing a
 * flat saves it as it changes, and the Done key moves to the phone step once street, house and
 * flat are all set.
 */
package info.zalvirex.mobile.fragment.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class AddressPageFragment extends KT_ZalviRexFragment<AddressPagePresenter> implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName(); //не удалять

    @Inject
    AddressPagePresenter presenter;
    private EditText etTown, etStreet, etHouse, etFlat;
    /**
     * Last value passed to onDetectedAddress, null included; onLoadedTowns reads it, so towns
     * arriving with no detected address are ignored.
     */
    private AutoDetectAddress detectAddress;

    @Override
    public AddressPagePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_page_without_header, container, false);
        etTown = (EditText) view.findViewById(R.id.etTown);
        etStreet = (EditText) view.findViewById(R.id.etStreet);
        etHouse = (EditText) view.findViewById(R.id.etHouse);
        etFlat = (EditText) view.findViewById(R.id.etFlat);

        // Only when Const.isTestBackActive() is true, a long press on the flat field replaces all
        // saved addresses with a fixed one (town id 1, street id 152, house 39, flat 8) and sets
        // the town and street text directly; returning false leaves the long press unconsumed.
        if (Const.isTestBackActive()) {
            etFlat.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Utils.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(AddressRealm.class).findAll().deleteAllFromRealm();

                            TownRealm town = realm.createObject(TownRealm.class);
                            town.setId(1);

                            StreetRealm street = realm.createObject(StreetRealm.class);
                            street.setId(152);
                            street.setTownId(1);

                            AddressRealm address = realm.createObject(AddressRealm.class);
                            address.setTown(town);
                            address.setStreet(street);
                            address.setHomeNumber("39");
                            address.setFlat("8");

                            realm.copyToRealm(address);

                            etTown.setText("Кемерово");
                            etStreet.setText("Улица");
                        }
                    });
                    return false;
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etTown.setOnClickListener(this);
        etStreet.setOnClickListener(this);
        etHouse.setOnClickListener(this);
        etFlat.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-blank change is stored at once in its own transaction; clearing the
                // field writes nothing, so the saved flat stays. Text set by fillData also fires
                // this listener.
                final String flat = s.toString().trim();
                if(!flat.isEmpty()){
                    Utils.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Without a saved address the typed flat is not kept anywhere.
                            AddressRealm address = realm.where(AddressRealm.class).findFirst();
                            if (address != null) {
                                address.setFlat(flat);
                            }
                        }
                    });
                }
            }
        });
        etFlat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean res = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Moving on needs a saved street plus non-blank house and flat text; the house
                    // and flat come from the fields, which fillData keeps in step with the saved
                    // address.
                    Realm realm = Realm.getDefaultInstance();
                    AddressRealm addressRealm = realm.where(AddressRealm.class).findFirst();
                    StreetRealm street = addressRealm != null ? addressRealm.getStreet() : null;
                    String house = etHouse.getText().toString().trim();
                    String flat = etFlat.getText().toString().trim();
                    realm.close();
                    if (street != null && !house.isEmpty() && !flat.isEmpty()) {
                        hideKeyboard();
                        // If the conditions are not met, res stays false and the key is not
                        // consumed; if they are met in a host other than AuthActivityJoin,
                        // IllegalStateException is thrown.
                        if (getActivity() instanceof AuthActivityJoin) {
                            ((AuthActivityJoin)getActivity()).showPhoneSelectFragment(new DTOAuthorize(), "address");
                            res = true;
                        } else {
                            throw new IllegalStateException("Activity not instance of AuthActivityJoin");
                        }
                    }

                }
                return res;
            }
        });

        // IP detection starts only inside AuthActivityJoin, and again each time the view is
        // created.
        if (getActivity() instanceof AuthActivityJoin) {
            requestGetAddressByIp();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the three fields given this listener reach this switch; the flat is typed in
        // directly.
        switch (v.getId()) {
            case R.id.etTown:
                showTownSelect();
                break;
            case R.id.etStreet:
                showStreetSelect();
                break;
            case R.id.etHouse:
                showHouseSelect();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling on every resume is how values saved by the picker activities reach the fields
        // after those activities finish.
        fillData();
    }

    private void requestGetAddressByIp() {
        presenter.getAddressByIp();
    }

    void onDetectedAddress(AutoDetectAddress detectedAddress) {
        this.detectAddress = detectedAddress;
        // Stops when nothing was detected or the client type is 0; any other type goes on to load
        // towns, and only type 1 later copies the street, house and flat.
        if (detectedAddress == null || detectedAddress.getClientType() == 0) {
            return;
        }
        presenter.loadTowns();
    }

    void onLoadedTowns(List<Town> list) {
        if (detectAddress == null) return;
        // The detected city id is matched against town ids in list order, and the first equal id
        // wins; with no match Realm is left unchanged. For example, city id 5 in a list with ids
        // 3, 5 and 7 stops on the second town.
        final int townId = detectAddress.getCityId();
        Town _foundTown = null;
        for (Town town : list) {
            if (town.getId() == townId) {
                _foundTown = town;
                break;
            }
        }
        if (_foundTown == null) {
            return;
        }
        final Town town = _foundTown;
        // A separate default Realm is opened for this write and closed right after it.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StreetRealm street = realm.createObject(StreetRealm.class);
                street.setId(detectAddress.getStreetId());
                street.setName(detectAddress.getStreetName());
                // Reuses the first saved address, or creates one if none exists, so repeated
                // detections update a single record.
                AddressRealm address = realm.where(AddressRealm.class).findFirst();
                if (address == null) {
                    address = realm.createObject(AddressRealm.class);
                }
                address.setTown(MappersKt.toRealm(town));
                // For type 1 a flat equal to the text "null" in any letter case is stored as
                // empty; other types keep only the town and clear street, house and flat.
                if (detectAddress.getClientType() == 1) {
                    address.setStreet(street);
                    address.setHomeNumber(detectAddress.getHouse());
                    address.setFlat(detectAddress.getFlat().equalsIgnoreCase("null") ? "" : detectAddress.getFlat());
                } else {
                    address.setStreet(null);
                    address.setHomeNumber("");
                    address.setFlat("");
                }
            }
        });
        realm.close();

        // Shows the written values at once instead of waiting for the next onResume.
        fillData();
    }

    /**
     * Does nothing once the view is gone; setDuration overrides the LENGTH_SHORT passed to make,
     * so the bar stays 10000 ms, and its action repeats IP detection.
     */
    void showErrorDialog() {
        View view = getView();
        if (view == null) return;
        Snackbar.make(view, R.string.error_while_loading, BaseTransientBottomBar.LENGTH_SHORT)
                .setDuration(10000)
                .setAction(R.string.retry_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGetAddressByIp();
                    }
                })
                .show();
    }

    private void showTownSelect() {
        Intent i = new Intent(getActivity(), SelectTownActivity.class);
        startActivity(i);
    }

    private void showStreetSelect() {
        Intent i = new Intent(getActivity(), SelectStreetActivity.class);
        startActivity(i);
    }

    private void showHouseSelect() {
        Intent i = new Intent(getActivity(), SelectHouseNumberActivity.class);
        startActivity(i);
    }


    /**
     * With no saved address the fields keep their current text; otherwise each field gets its
     * stored value, or an empty string where that value is null.
     */
    private void fillData() {
        AddressRealm address = Utils.realmFindFirst(AddressRealm.class);
        if (address == null) return;

        if (address.getTown() != null) {
            etTown.setText(address.getTown().getName());
        } else {
            etTown.setText("");
        }

        if (address.getStreet() != null) {
            etStreet.setText(address.getStreet().getName());
        } else {
            etStreet.setText("");
        }

        if (address.getHomeNumber() != null) {
            etHouse.setText(address.getHomeNumber());
        } else {
            etHouse.setText("");
        }

        if (address.getFlat() != null) {
            etFlat.setText(address.getFlat());
        } else {
            etFlat.setText("");
        }
    }

    private void hideKeyboard() {
        // Must run while attached to an activity, since getActivity() is dereferenced here.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etFlat.getWindowToken(), 0);
    }

    @Override
    public void inject() {

    }

    @Override
    protected String getScreenName() {
        return "";
    }
}

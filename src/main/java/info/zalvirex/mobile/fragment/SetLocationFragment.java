/*
 * Edits the stored address: town, street and house number from the first AddressRealm in the
 * default Realm. Fields are filled in onViewCreated and again on each onResume, so choices made in
 * SelectActivity appear on return. Tapping a field opens SelectActivity for it, each step after
 * town needing the previous field non-empty; Done saves only the trimmed house number and finishes
 * the activity.
 */
package info.zalvirex.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.SelectActivity;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;

import io.realm.Realm;

public class SetLocationFragment extends KT_ZalviRexFragment implements View.OnClickListener {

    private EditText etTown;
    private EditText etStreet;
    private EditText etHouse;

    @Override
    protected String getScreenName() {
        return getString(R.string.location);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three fields are bound here, before onViewCreated uses them to attach listeners and
        // fill text.
        View root = inflater.inflate(R.layout.fragment_set_location, container, false);
        etTown = root.findViewById(R.id.etTown);
        etStreet = root.findViewById(R.id.etStreet);
        etHouse = root.findViewById(R.id.etHouse);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        fillData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();

        view.findViewById(R.id.rlFlat).setVisibility(View.GONE);
        etHouse.setImeOptions(EditorInfo.IME_ACTION_DONE);

        view.findViewById(R.id.btnDone).setOnClickListener(this);
        etTown.setOnClickListener(this);
        etStreet.setOnClickListener(this);
        etHouse.setOnClickListener(this);

        fillData();
    }

    /**
     * Town and street are read through their linked objects, falling back to empty text when
     * either link is null; the Realm instance is closed once the text is copied.
     */
    private void fillData() {
        Realm realm = Realm.getDefaultInstance();
        AddressRealm address = realm.where(AddressRealm.class).findFirst();
        etTown.setText(address.getTown() != null ? address.getTown().getName() : "");
        etStreet.setText(address.getStreet() != null ? address.getStreet().getName() : "");
        etHouse.setText(address.getHomeNumber());

        realm.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                actionDone();
                break;
            case R.id.etTown:
                actionSelectTown();
                break;
            case R.id.etStreet:
                actionSelectStreet();
                break;
            case R.id.etHouse:
                actionSelectHouse();
                break;
        }
    }

    private void actionDone() {
        // The house number is written in a Realm transaction to the first AddressRealm, the same
        // row fillData reads; town and street are not written here.
        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                AddressRealm realmObj = realm.where(AddressRealm.class).findFirst();
                realmObj.setHomeNumber(etHouse.getText().toString().trim());
            }
        });
        // Closes the host activity once the transaction call returns.
        getActivity().finish();
    }

    private void actionSelectTown() {
        SelectActivity.selectTown(getActivity());
    }

    private void actionSelectStreet() {
        // A street can be picked only after a town is filled in; otherwise the tap is ignored.
        if (etTown.getText().toString().isEmpty()) return;
        SelectActivity.selectStreet(getActivity());
    }

    private void actionSelectHouse() {
        if (etStreet.getText().toString().isEmpty()) return;
        SelectActivity.selectHouse(getActivity());
    }

}

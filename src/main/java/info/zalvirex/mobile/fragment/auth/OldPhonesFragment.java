/*
 * Lets the user pick one of a subscriber's known phone numbers whose middle digits are hidden,
 * type those missing digits, and move on to NewPhoneFragment. The adapter comes from newInstance
 * and is kept only in a field, so every use checks it for null. While attached, the adapter's
 * provider data is switched off, and it is switched back on at detach. fillPhone splits the chosen
 * number into a visible start, a hidden middle and a visible end, limits the input to the middle's
 * length, and enables verify once that many characters have been typed.
 */
package info.zalvirex.mobile.fragment.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.PhoneAdapterNew;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.framework.KeyboardUtils;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.ArrayList;

@Layout(R.layout.fragment_old_phones)
public class OldPhonesFragment extends KT_ZalviRexFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Length of the hidden middle part; it stays 0 until fillPhone gets at least three parts, and
     * while it is 0 verify stays disabled.
     */
    private int mLostNumbersCount;
    @Nullable
    private PhoneAdapterNew adapter;
    /**
     * The selected phone, replaced by fillPhone; onVerify writes its full number.
     */
    private Phone mDTOPhone;
    @BindView(R.id.tvPhoneStart) TextView tvPhoneStart;
    @BindView(R.id.tvPhoneEnd) TextView tvPhoneEnd;
    @BindView(R.id.etLostNumbers) EditText etLostNumbers;
    @BindView(R.id.ibVerify) ImageButton ibVerify;
    @BindView(R.id.rvList) RecyclerView rvList;

    public static OldPhonesFragment newInstance(PhoneAdapterNew adapter) {
        OldPhonesFragment fragment = new OldPhonesFragment();
        fragment.setAdapter(adapter);
        return fragment;
    }

    private void setAdapter(@Nullable PhoneAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(adapter != null) {
            adapter.setShowProviderData(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(adapter != null) {
            adapter.setShowProviderData(true);
        }
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.add_phone);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();

        etLostNumbers.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etLostNumbers.getText().toString().trim();

                // With a hidden part of 4, the button becomes enabled at 4 characters; the length
                // filter stops input from going past that.
                if(mLostNumbersCount != 0 && text.length() >= mLostNumbersCount) {
                    ibVerify.setEnabled(true);
                } else {
                    ibVerify.setEnabled(false);
                }
            }
        });

        ibVerify.setOnClickListener(this);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        // The first item is chosen up front, so the field is ready without a tap.
        if(adapter != null && adapter.getItemCount() > 0) {
            fillPhone(adapter.getItem(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibVerify:
                onVerify();
                break;
        }
    }

    private void onVerify() {
        if (mDTOPhone == null) {
            // With no phone chosen, verify has nothing to complete, so the button is disabled and
            // the method stops.
            ibVerify.setEnabled(false);
            return;
        }
        // Utils.replaceXInPhone merges the typed digits into the stored number, and the result
        // becomes the full number NewPhoneFragment sends for verification.
        mDTOPhone.setFullNumber(Utils.replaceXInPhone(mDTOPhone.getNumber(), etLostNumbers.getText().toString().trim()));

        showNewPhoneFragment();
    }

    private void showNewPhoneFragment() {
        // Added to the back stack, so Back returns to this list.
        getFragmentManager().beginTransaction().replace(R.id.container, NewPhoneFragment.newInstance(mDTOPhone)).addToBackStack(null).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter != null) {
            fillPhone(adapter.getItem(position));
        }
    }

    private void fillPhone(@Nullable Phone DTOPhone) {
        if(DTOPhone == null)
            return;

        mDTOPhone = DTOPhone;
        // Clearing the field first also disables verify through the watcher, since an empty field
        // is shorter than any nonzero count.
        etLostNumbers.setText("");
        ArrayList<String> parts = Utils.getPhoneParts(DTOPhone.getNumber());

        // If the number splits into fewer than three parts, the labels, filter and count keep
        // their previous values.
        if (parts.size() > 2) {
            tvPhoneStart.setText(parts.get(0));
            tvPhoneEnd.setText(parts.get(2));
            mLostNumbersCount = parts.get(1).length();
            // A middle of 4 digits gives a minimum width of 3 ems, and a middle of 2 or 3 digits
            // gives 2 ems.
            etLostNumbers.setMinEms(mLostNumbersCount > 3 ? 3 : 2);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(mLostNumbersCount);
            // This replaces all earlier filters on the field with a single length limit.
            etLostNumbers.setFilters(filterArray);
        }
    }

    @Override
    public void onPause() {
        KeyboardUtils.hideKeyboard(getActivity(), etLostNumbers);
        super.onPause();
    }
}

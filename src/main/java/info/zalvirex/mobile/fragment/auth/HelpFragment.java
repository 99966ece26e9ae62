/*
 * Shows a help screen whose single button starts a phone call to the support line of a town the
 * user picks. A click logs analytics events and opens SelectTownActivity for a result; the
 * returned town id is looked up in Realm to find that town's support phone, and a confirmation
 * dialog shows the number. Confirming registers a permission listener on the host
 * AActivityForResult and asks for CALL_PHONE. Only when that permission arrives is the call
 * started, using the number kept in supportPhone between the request and the result.
 */
package info.zalvirex.mobile.fragment.auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity;
import info.zalvirex.mobile.viper.common.AActivityForResult;
import info.zalvirex.mobile.viper.common.IOnRequestPermissionsResultListener;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

@Layout(R.layout.fragment_help)
public class HelpFragment extends KT_ZalviRexFragment implements View.OnClickListener {
    /**
     * Set to true while the town picker is open and reset once a town with a support phone has
     * been found.
     */
    private boolean mIsNeedCall;
    /**
     * Created once in onCreate and registered with the activity only for the length of a single
     * permission request.
     */
    private IOnRequestPermissionsResultListener callingListener;
    /**
     * Digits of the number to dial, stored by callOperator so the asynchronous permission result
     * can still reach them.
     */
    private String supportPhone;

    public HelpFragment() {
        mIsNeedCall = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermissionListener();
    }

    private void initPermissionListener() {
        callingListener = new IOnRequestPermissionsResultListener() {
            @SuppressLint("MissingPermission")
            @Override
            public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
                // Only the first result is checked, because callOperator requests exactly one
                // permission; an empty results array counts as denied.
                boolean isCallGranted = (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED);

                switch (requestCode) {
                    case Const.REQUEST_CALL_PERMISSION:
                        AActivityForResult activity = (AActivityForResult) getActivity();
                        // The listener removes itself before acting, so each registration serves
                        // one request; it is only added in callOperator after an instanceof check
                        // on the activity.
                        activity.removeOnRequestPermissionsResultListener(callingListener);

                        if (isCallGranted) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            // The stored digits carry no plus sign, so one is added here, giving a
                            // URI of the form tel:+<digits>.
                            callIntent.setData(Uri.parse("tel:+" + supportPhone));
                            activity.startActivity(callIntent);
                        } else {
                            showToast("Не удалось получить права доступа");
                        }
                        break;
                    default:
                        // Request codes other than the call permission return true, and the
                        // handled case returns false; the host activity decides what these values
                        // mean.
                        return true;
                }

                return false;
            }
        };
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCloseToolbar();
        view.findViewById(R.id.btnCallOperator).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCallOperator:
                checkCanCall();
                break;
        }
    }

    private void checkCanCall() {
        // mixpanel
        MixpanelUtils.sendEvent(R.string.mix_make_order_call,
                R.string.metrica_event_attribute_ip_address, Utils.getIPAddress());

        // appmetrica
        AppMetricaUtils.sendEvent(false, R.string.appmetrica_authorization_order_call,
                R.string.metrica_event_attribute_ip_address, Utils.getIPAddress());
        showTownSelectFragment();
    }

    /**
     * The same plus-prefixed number is shown in the message, and only the positive button goes on
     * to the permission request.
     */
    private void showCallDialog(final String phone) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setMessage(String.format(getString(R.string.call_to_operator), "+" + phone))
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callOperator(phone);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * If the host is not an AActivityForResult, nothing happens: no permission request and no
     * call.
     */
    private void callOperator(String phone) {
        supportPhone = phone;
        if(getActivity() instanceof AActivityForResult) {
            AActivityForResult activity = (AActivityForResult) getActivity();
            activity.addOnRequestPermissionsResultListener(callingListener);
            activity.runRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Const.REQUEST_CALL_PERMISSION);
        }
    }

    /**
     * Opens its own default Realm instance and closes it before returning, so the looked-up
     * objects are used only inside this method. If no address matches the town id, or the address
     * has no town, no dialog appears and mIsNeedCall stays true.
     */
    private void onTonwSelected(int townId) {
        Realm realm = Realm.getDefaultInstance();

        AddressRealm address = realm.where(AddressRealm.class).equalTo("town.id", townId).findFirst();
        if(address != null) {
            TownRealm town = address.getTown();
            if (town != null) {
                mIsNeedCall = false;
                showCallDialog(town.getSupportPhone());
            }
        }
        realm.close();
    }

    private void showTownSelectFragment() {
        mIsNeedCall = true;
        startActivityForResult(new Intent(getActivity(), SelectTownActivity.class), Const.REQUEST_TOWN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Const.REQUEST_TOWN:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra yields town id 0, which then simply finds no matching
                    // address.
                    int townId = data.getIntExtra("townId", 0);
                    onTonwSelected(townId);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

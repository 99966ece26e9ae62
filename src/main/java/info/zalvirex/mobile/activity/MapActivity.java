package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.MapFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.profile.ProfileHelper;

/**
 * Активити карты точек оплаты
 */
public class MapActivity extends KT_ZalviRexActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map centres on the current user's town, so it needs a signed-in user.
        if (ProfileHelper.getCurrentUser() == null) {
            AuthActivityJoin.reautorize(this);
            finish();
            return;
        }

        initBackToolbar();
        if (savedInstanceState == null) {
            replaceFragment(new MapFragment());
        }
    }

    /**
     * MapFragment asks for the location settings with this activity; a refusal turns the map's
     * geolocation off, as MainActivity does for a map tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MapFragment.GEOLOCATION_RESOLUTION_REQUEST && resultCode != RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof MapFragment) {
                ((MapFragment) fragment).setGeolocationOff();
            }
        }
    }
}

/*
 * Opens a screen with a background image that hosts the filters fragment; show() starts it from
 * any Context.
 */
package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import info.zalvirex.mobile.fragment.FiltersFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;

/**
 * Активити выбора фильтров точек оплаты на карте
 */
public class FiltersActivity extends KT_ZalviRexActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, FiltersActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackgroundImage();
        // A recreated activity gets its fragment back from the saved state, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            replaceFragment(new FiltersFragment());
        }
    }
}

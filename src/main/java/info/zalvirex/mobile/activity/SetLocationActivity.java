/*
 * Opens the screen for choosing a location by hand, showing a background image behind the fragment
 * that does the choosing; show() starts it from any Context.
 */
package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import info.zalvirex.mobile.fragment.SetLocationFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;

/**
 * Активити ручного выбора местоположения (город, улица, дом) для карты
 */
public class SetLocationActivity extends KT_ZalviRexActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, SetLocationActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackgroundImage();
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            replaceFragment(new SetLocationFragment());
        }
    }
}

/*
 * Shows the settings screen for one subscriber ID passed through the intent, opening and closing
 * without transition animations. The Back button is routed to the settings fragment's save step
 * instead of the default handling.
 */
package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.SettingsFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;

/**
 * Активити для раздела настроек
 */
public class SettingsActivity extends KT_ZalviRexActivity {

    private static final String ID_ABON = "id_abon";

    /**
     * Открытие активити и передача ей ID абонента
     * @param context - контекст
     * @param idAbon - ID абонента
     */
    public static void show(Context context, int idAbon) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(ID_ABON, idAbon);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackgroundImage();

        if (savedInstanceState != null)
            return;

        // If the extra is missing, -1 is passed to the settings fragment as the subscriber ID.
        int idAbon = getIntent().getIntExtra(ID_ABON, -1);
        sfmReplace(R.id.container, SettingsFragment.getInstance(idAbon));
    }

    /**
     * Закрываем активити без анимации
     */
    @Override
    public void finish() {
        super.finish();
        // A transition of (0, 0) right after finish suppresses the exit animation, matching the
        // no-animation flag set at launch.
        overridePendingTransition(0, 0);
    }

    /**
     * При нажатии "назад" сохраняет настройки в фрагменте настроек
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method never closes the activity by itself.
        // If the container holds anything other than a SettingsFragment, Back does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof SettingsFragment)
            ((SettingsFragment) fragment).saveSettings();
    }
}

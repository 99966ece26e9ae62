/*
 * Opens one of three selection screens (town, street or house) inside a single activity. Each
 * static launcher puts an integer type code into the intent, and onCreate reads it back and places
 * the matching fragment into the container. The fragment is added only when the activity is first
 * created, not when it is recreated.
 */
package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.HouseSelectFragment;
import info.zalvirex.mobile.fragment.StreetSelectFragment;
import info.zalvirex.mobile.fragment.TownSelectFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Log;

/**
 * Активити для выбора города, улицы и дома
 */
public class SelectActivity extends KT_ZalviRexActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * The three codes are distinct and non-zero, so the default of 0 used in onCreate for a
     * missing extra cannot match a screen and falls into the error branch.
     */
    private static final int TYPE_TOWN = 1;
    private static final int TYPE_STREET = 2;
    private static final int TYPE_HOUSE = 3;

    private static final String TYPE = "type";

    /**
     * Открытие фрагмента для выбора города
     * @param contex - контекст пользователя
     */
    public static void selectTown(Context contex) {
        Intent intent = new Intent(contex, SelectActivity.class);
        intent.putExtra(TYPE, TYPE_TOWN);
        contex.startActivity(intent);
    }

    /**
     * Открытие фрагмента для выбора улицы
     * @param contex - контекст пользователя
     */
    public static void selectStreet(Context contex) {
        Intent intent = new Intent(contex, SelectActivity.class);
        intent.putExtra(TYPE, TYPE_STREET);
        contex.startActivity(intent);
    }

    /**
     * Открытие фрагмента для выбора дома
     * @param contex - контекст пользователя
     */
    public static void selectHouse(Context contex) {
        Intent intent = new Intent(contex, SelectActivity.class);
        intent.putExtra(TYPE, TYPE_HOUSE);
        contex.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackgroundImage();

        // On recreation, for example after rotation, the fragment manager has already restored the
        // container's fragment, and replacing it again would throw away that fragment's state.
        if (savedInstanceState != null)
            return;

        // A missing extra reads as 0; the switch below handles that value.
        int selectType = getIntent().getIntExtra(TYPE, 0);

        switch (selectType) {
            case TYPE_TOWN:
                sfmReplace(R.id.container, new TownSelectFragment());
                break;
            case TYPE_STREET:
                sfmReplace(R.id.container, new StreetSelectFragment());
                break;
            case TYPE_HOUSE:
                sfmReplace(R.id.container, new HouseSelectFragment());
                break;
            // An intent with no type, or with an unknown code, only logs an error. The container
            // stays empty and the activity stays open.
            default:
                Log.e(TAG, "selectType is incorrect");
                break;
        }
    }
}

package info.zalvirex.mobile.mvp.presentation.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import io.realm.Realm;

/**
 * Town, street and house pickers list what the server has for the chosen address, houses by their number; the
 * sign-in form begins with the town found by IP.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectionTest {

    @Test
    public void picksTownStreetAndHouse() {
        AppHost.start();
        Activity towns = open(SelectTownActivity.class);
        assertEquals(Arrays.asList("Зареченск", "Озёрск", "Светлогорск"), rows(towns));
        click(towns, "Зареченск");
        assertEquals(Activity.RESULT_OK, shadowOf(towns).getResultCode());
        assertEquals(1, shadowOf(towns).getResultIntent().getIntExtra("townId", 0));

        Activity streets = open(SelectStreetActivity.class);
        List<String> names = rows(streets);
        names.sort(null);
        assertEquals(Arrays.asList("пр. Мира", "ул. Ленина", "ул. Садовая"), names);
        click(streets, "ул. Ленина");

        // sorted by the number a house starts with, not as text
        assertEquals(Arrays.asList("1", "3а", "10", "12/1"), rows(open(SelectHouseNumberActivity.class)));
    }

    /** A house the server lists with no number ("б/н") comes first, and the street's other houses still show. */
    @Test
    public void listsHousesWithoutANumber() {
        AppHost.start();
        click(open(SelectTownActivity.class), "Зареченск");
        click(open(SelectStreetActivity.class), "ул. Садовая");
        assertEquals(Arrays.asList("б/н", "2", "4"), rows(open(SelectHouseNumberActivity.class)));
    }

    /**
     * The sign-in form asks for the address by IP; the server knows only the town of this one, which the form shows
     * and keeps, also once the town list has been fetched.
     */
    @Test
    public void signInFormTakesTownDetectedByIp() {
        AppHost.start();
        Activity auth = Robolectric.buildActivity(AuthActivityJoin.class).setup().get();
        AppHost.waitFor(() -> auth.findViewById(R.id.etTown) != null
                && "Зареченск".equals(((EditText) auth.findViewById(R.id.etTown)).getText().toString()), 15000);
        try (Realm realm = Realm.getDefaultInstance()) {
            // the address begun, as the later screens (the map's set-location) read it
            assertEquals("Зареченск", realm.where(AddressRealm.class).findFirst().getTown().getName());
        }
        // the town list, opened and left without a choice, leaves that town in the address
        open(SelectTownActivity.class).finish();
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Зареченск", realm.where(AddressRealm.class).findFirst().getTown().getName());
        }
    }

    private static Activity open(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return activity;
    }

    private static List<TextView> rowViews(Activity activity) {
        List<TextView> out = new ArrayList<>();
        collect(activity.findViewById(R.id.rvList), out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> rows(Activity activity) {
        List<String> out = new ArrayList<>();
        for (TextView row : rowViews(activity)) {
            out.add(row.getText().toString());
        }
        return out;
    }

    private static void click(Activity activity, String row) {
        for (TextView view : rowViews(activity)) {
            if (view.getText().toString().equals(row)) {
                view.performClick();
                AppHost.waitFor(activity::isFinishing, 5000);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }
}

package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Address;
import android.location.ILocationManager;
import android.location.provider.ForwardGeocodeRequest;
import android.location.provider.IGeocodeCallback;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.activity.MapActivity;
import info.zalvirex.mobile.activity.SelectActivity;
import info.zalvirex.mobile.activity.SetLocationActivity;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;

/**
 * The account tab's map button opens the payment-points map, which loads the points of the user's
 * town from the server and puts them on the map; tapping a point opens its details; filters hide points.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

    /** The seed's points of town 1 (the user's town): title, position, hours. */
    private static final Object[][] TOWN_POINTS = {
            {"Офис обслуживания абонентов", 55.3558, 86.0871, "Пн-Пт 9:00-19:00, Сб 10:00-16:00"},
            {"Мультикасса в ТЦ «Сибирь»", 55.3512, 86.0925, "Ежедневно 10:00-22:00"},
            {"Отделение банка на ул. Садовой", 55.3486, 86.0807, "Пн-Пт 9:00-18:00"},
            {"Магазин «Продукты у дома»", 55.3566, 86.0893, "Круглосуточно"},
    };

    /** The seed's points of town 2 (Светлогорск): title, position, hours. */
    private static final Object[][] OTHER_TOWN_POINTS = {
            {"Пункт оплаты на ул. Гагарина", 53.7601, 87.1375, "Ежедневно 9:00-20:00"},
            {"Терминал в салоне связи", 53.7562, 87.1322, "Ежедневно 9:00-21:00"},
    };

    @Test
    public void showsTownPointsAndTheirDetails() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        // The phone's geocoder knows the user's town.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, geocoder("Зареченск", 55.3541, 86.0873));
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());
        AppHost.tab(main, MainPageAdapter.Page.LK).performClick();
        RecyclerView list = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);

        // First opening: no Play services on this phone, so the map turns geolocation off and offers to pick a place.
        Activity first = openMap(main, list);
        AppHost.waitFor(() -> first.findViewById(R.id.ibSelectLocation).getVisibility() == View.VISIBLE, 15000);
        // It looks at the user's town, as the geocoder places it.
        assertEquals(new LatLng(55.3541, 86.0873), googleMap(first).getCameraPosition().target);
        first.onBackPressed();

        // Opened again, the map loads the points of the user's town at once.
        Activity map = openMap(main, list);
        AppHost.waitFor(() -> AppHost.REST.requests().stream().anyMatch(r -> r.contains("list_map_points?id_town=1")), 15000);
        // The user looks at each point of the town up close and taps it: the details of that point appear.
        showsDetailsOf(map, TOWN_POINTS);
        // A point of another town (Светлогорск) is not on this map.
        assertFalse(tapAt(map, 53.7601, 87.1375).contains("Пункт оплаты на ул. Гагарина"));

        // "Without commission": the points that charge one leave the map, the free ones stay; off again, all are back.
        map.findViewById(R.id.fabFilterWithoutPercent).performClick();
        settle();
        assertFalse(tapAt(map, (double) TOWN_POINTS[1][1], (double) TOWN_POINTS[1][2]).contains(TOWN_POINTS[1][0]));
        assertTrue(tapAt(map, (double) TOWN_POINTS[0][1], (double) TOWN_POINTS[0][2]).contains(TOWN_POINTS[0][0]));
        map.findViewById(R.id.fabFilterWithoutPercent).performClick();
        settle();
        assertTrue(tapAt(map, (double) TOWN_POINTS[1][1], (double) TOWN_POINTS[1][2]).contains(TOWN_POINTS[1][0]));
    }

    /**
     * "Set location": with geolocation off, the user picks another town, street and house in the old pickers
     * (town list, then the town's streets, then the street's houses from the server); back on the map, the
     * points of the picked town load and open their details.
     */
    @Test
    public void setLocationShowsThePickedTownsPoints() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        // Sign-in leaves an address record (AuthActivityJoin.clearAuthorizeData's placeholder), which the screen reads.
        Utils.executeTransaction(realm -> realm.createObject(AddressRealm.class));
        // The phone's geocoder (a platform service, which this host lacks): it knows one address of Светлогорск.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, geocoder("Светлогорск ул. Школьная, 1", 53.7550, 87.1301));
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        AppHost.tab(main, MainPageAdapter.Page.LK).performClick();
        RecyclerView list = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);

        // No Play services: the map turns geolocation off and offers to pick a place.
        Activity map = openMap(main, list);
        AppHost.waitFor(() -> map.findViewById(R.id.ibSelectLocation).getVisibility() == View.VISIBLE, 15000);
        int asked = AppHost.REST.requests().size();
        map.findViewById(R.id.ibSelectLocation).performClick();
        system.callActivityOnPause(map);
        Activity location = AppHost.follow(map, 10000);
        assertEquals(SetLocationActivity.class, location.getClass());

        pick(system, location, R.id.etTown, "Светлогорск");
        pick(system, location, R.id.etStreet, "ул. Школьная");
        pick(system, location, R.id.etHouse, "1");
        location.findViewById(R.id.btnDone).performClick();
        assertTrue(location.isFinishing());
        system.callActivityOnResume(map);

        // The map asks the server for the points of the picked town.
        AppHost.waitFor(() -> AppHost.REST.requests().subList(asked, AppHost.REST.requests().size()).stream()
                .anyMatch(r -> r.contains("list_map_points?id_town=2")), 15000);
        assertTrue(AppHost.REST.requests().subList(asked, AppHost.REST.requests().size()).stream()
                .anyMatch(r -> r.contains("list_streets?id_town=2")));
        showsDetailsOf(map, OTHER_TOWN_POINTS);

        // From the picked place, the walking route to the nearest point (the terminal) is on the map.
        List<?> lines = ReflectionHelpers.<List<?>>getField(googleMap(map), "mPolylines");
        assertEquals(1, lines.size());
        List<LatLng> route = ((Polyline) lines.get(0)).getPoints();
        assertEquals(new LatLng(53.7550, 87.1301), route.get(0));
        assertEquals(new LatLng(53.7562, 87.1322), route.get(route.size() - 1));
    }

    /** The user centres the map on each point up close and taps it: that point's title and hours show. */
    private static void showsDetailsOf(Activity map, Object[][] points) {
        for (Object[] point : points) {
            List<String> shown = tapAt(map, (double) point[1], (double) point[2]);
            assertTrue(shown.toString(), shown.contains(point[0]));
            assertTrue(shown.toString(), shown.contains(point[3]));
        }
    }

    /** Centres the map on the place up close, taps it, and gives what the screen shows then. */
    private static List<String> tapAt(Activity map, double latitude, double longitude) {
        googleMap(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
        settle();
        tap(mapFragment(map).getView());
        settle();
        return AppHost.texts(map);
    }

    private static GoogleMap googleMap(Activity map) {
        GoogleMap[] google = new GoogleMap[1];
        mapFragment(map).getMapAsync(m -> google[0] = m);
        AppHost.waitFor(() -> google[0] != null, 5000);
        return google[0];
    }

    /** Taps the field, picks the row with that text in the list that opens, and is back with the field filled. */
    private static void pick(Instrumentation system, Activity location, int field, String choice) {
        location.findViewById(field).performClick();
        system.callActivityOnPause(location);
        Activity select = AppHost.follow(location, 10000);
        assertEquals(SelectActivity.class, select.getClass());
        RecyclerView rows = AppHost.fragmentView(select, ABaseSelectFragment.class, R.id.rvList);
        View[] row = new View[1];
        AppHost.waitFor(() -> {
            AppHost.layout(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppHost.texts(rows.getChildAt(i)).contains(choice)) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 15000);
        row[0].performClick();
        assertTrue(select.isFinishing());
        system.callActivityOnResume(location);
        AppHost.waitFor(() -> ((EditText) location.findViewById(field)).getText().toString().equals(choice), 5000);
    }

    /** A location service whose geocoder finds the one address (by its end) at that place, and nothing else. */
    private static ILocationManager geocoder(String address, double lat, double lon) {
        return (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(), new Class<?>[]{ILocationManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("isGeocodeAvailable")) {
                        return true;
                    }
                    if (method.getName().equals("forwardGeocode")) {
                        List<Address> found = new ArrayList<>();
                        if (((ForwardGeocodeRequest) args[0]).getLocationName().endsWith(address)) {
                            Address a = new Address(Locale.getDefault());
                            a.setLatitude(lat);
                            a.setLongitude(lon);
                            found.add(a);
                        }
                        ((IGeocodeCallback) args[1]).onResults(found);
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? false : type == int.class ? 0 : type == long.class ? 0L
                            : type == float.class ? 0f : type == double.class ? 0d : null;
                });
    }

    private static Activity openMap(Activity main, RecyclerView list) {
        AppHost.waitFor(() -> {
            AppHost.layout(list);
            View b = list.findViewById(R.id.ibMap);
            return b != null && b.getVisibility() == View.VISIBLE;
        }, 15000);
        list.findViewById(R.id.ibMap).performClick();
        Activity map = AppHost.follow(main, 10000);
        assertEquals(MapActivity.class, map.getClass());
        return map;
    }

    private static SupportMapFragment mapFragment(Activity map) {
        SupportMapFragment[] found = new SupportMapFragment[1];
        AppHost.waitFor(() -> {
            for (android.support.v4.app.Fragment f : ((MapActivity) map).getSupportFragmentManager().getFragments()) {
                if (f instanceof MapFragment && f.getView() != null) {
                    found[0] = (SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map);
                }
            }
            return found[0] != null && found[0].getView() != null && found[0].getView().getWidth() > 0;
        }, 10000);
        return found[0];
    }

    /** Lets the clustering run in the background and the markers' animations play out. */
    private static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A finger tap in the middle of the map, where the camera looks. */
    private static void tap(View mapView) {
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        mapView.dispatchTouchEvent(down);
        mapView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}

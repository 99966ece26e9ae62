/*
 * Shows stored pay points as clustered markers on a Google Map, lets the user narrow them with
 * filter buttons, and opens a sliding details panel when a point or a small cluster is tapped.
 * Start-up runs from onViewCreated through init() and initGoogleMap() to onMapReady, which creates
 * the ClusterManager and positions the camera. It then either loads points for a manually chosen
 * address or connects a GoogleApiClient, whose settings check starts fused updates. The first fix
 * centers the map and loads points. Every filter action recomputes the isNeedToShow flag of each
 * MapPointRealm inside one Realm transaction and then calls presenter.updateMapPoints(). The
 * static mCurrentPosition and mLastCameraPosition outlive the view.
 */
package info.zalvirex.mobile.fragment;

import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.FiltersActivity;
import info.zalvirex.mobile.activity.SetLocationActivity;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.adapter.ItemAboutPageAdapter;
import info.zalvirex.mobile.data.model.PayPointItem;
import info.zalvirex.mobile.data.model.dto.MapPoint;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.FilterRealm;
import info.zalvirex.mobile.data.model.realm.MainFilterRealm;
import info.zalvirex.mobile.data.model.realm.MapPointRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.framework.IMainFragmentSelect;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.MapsUtils;
import info.zalvirex.mobile.framework.PointsRenderer;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Handles clicks for every button through onClick. It implements IMainFragmentSelect so that
 * init() runs again when the screen is selected. It also implements the platform LocationListener,
 * so that showNearestPoints can pass this fragment to LocationManager. Those platform callbacks
 * are empty, so only the fused locationListener ever changes the user's position.
 */
@Layout(R.layout.fragment_map)
public class MapFragment extends KT_ZalviRexFragment implements View.OnClickListener, IMainFragmentSelect, LocationListener {

    public static final int CODE = 10;
    /**
     * Takes its text from MapPresenter, so log lines from this fragment carry the presenter's
     * class name.
     */
    private static final String TAG = MapPresenter.class.getSimpleName();
    /**
     * Filled by inject() from the application component and returned by getPresenter(); it loads
     * points, filters and routes for this view.
     */
    @Inject
    MapPresenter presenter;
    /**
     * Created in initClusterManager once the map is ready and null before that; onResume checks it
     * before asking the presenter to refresh points.
     */
    private ClusterManager<PayPointItem> mClusterManager;

    /**
     * Assigned in onMapReady; each camera, marker and route call below assumes the map has already
     * been delivered.
     */
    private GoogleMap mGoogleMap;
    /**
     * At most one user marker exists: addUserMarker removes the previous one before adding the
     * next.
     */
    private Marker mUserMarker;

    /**
     * Replaced by a new adapter on every point or cluster tap, so each page in vpAbout belongs to
     * the latest tap.
     */
    private ItemAboutPageAdapter itemAboutPageAdapter;
    /**
     * Static, so the last known user position is shared by every instance and survives view
     * recreation. It is set by the fused listener or by geocoding the chosen address, and stays
     * null until one of them succeeds.
     */
    public static LatLng mCurrentPosition;

    /**
     * Built only when geolocation is not switched off; null checks on it guard each use of fused
     * updates.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in initLocationRequest after the client connects, and then handed to the settings
     * check and to requestLocationUpdates.
     */
    private LocationRequest mLocationRequest;

    /**
     * Passed as minTime to LocationManager.requestLocationUpdates, which counts milliseconds, so
     * 10 means ten milliseconds.
     */
    private static final long MIN_TIME_BW_UPDATES = 10;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    /**
     * Set to true when showNearestPoints reaches the device-location branch.
     */
    private boolean canGetLocation;

    /**
     * Request code passed to startResolutionForResult when location settings need the user's
     * consent.
     */
    public static final int GEOLOCATION_RESOLUTION_REQUEST = 1000;
    /**
     * Assigned near the end of onViewCreated, after init(). The first init() only starts the
     * asynchronous map load, and the map-ready callback reads this field later.
     */
    private PreferenceManager mPreferenceManager;

    /**
     * Stays true until the first fused fix. While it is true, town lookups may move the camera,
     * and the first fix also centers the map, shows the focus button and loads points.
     */
    private boolean mFirstLocation = true;
    /**
     * Tracks whether the details panel is slid up. Slides move the panel by its own measured
     * height, so each show must be matched by exactly one hide, or the panel drifts.
     */
    private boolean mIsAboutOpen = false;
    /**
     * Set just before the location picker opens; onResume clears it and geocodes the chosen
     * address instead of restarting fused updates.
     */
    private boolean mIsSelectingLocation = false;

    @BindView(R.id.rlAbout)
    protected RelativeLayout rlAbout;

    @BindView(R.id.ibSelectLocation)
    protected ImageButton ibSelectLocation;

    @BindView(R.id.ibFocusOnUser)
    protected ImageButton ibFocusOnUser;

    @BindView(R.id.fabShowActivityFilters)
    protected FloatingActionButton fabShowActivityFilters;

    @BindView(R.id.fabFilterWithoutPercent)
    protected FloatingActionButton fabFilterWithoutPercent;

    @BindView(R.id.fabFilterOpen)
    protected FloatingActionButton fabFilterOpen;

    @BindView(R.id.fabShowAll)
    protected FloatingActionButton fabShowAll;

    @BindView(R.id.vpAbout)
    protected ViewPager vpAbout;

    @BindView(R.id.ivNextPoint)
    protected ImageView ivNextPoint;

    @BindView(R.id.ivPrevPoint)
    protected ImageView ivPrevPoint;

    /**
     * The presenter returned here is the injected one, so inject() must have run before this is
     * read.
     */
    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Fills the presenter field from the application's component graph.
     */
    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.map);
    }


    /**
     * Steps run in this order: pager and arrow listeners, presenter filter setup, init() to start
     * the map load, hiding the panel below the screen, button listeners, then preferences and main
     * filters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpAbout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the arrow visibility in step with the page the user swiped to.
                updateAboutWindow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On the first page the index is 0, and the guard stops the pager from being asked for
        // page -1.
        ivPrevPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = vpAbout.getCurrentItem();
                if (index > 0) {
                    vpAbout.setCurrentItem(index - 1, true);
                }
            }
        });

        // Moves forward one page; the count is that of the adapter built by the latest tap.
        ivNextPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = vpAbout.getCurrentItem();
                Log.d(TAG, "Current item index: " + index);
                Log.d(TAG, "Item count: " + vpAbout.getAdapter().getCount());
                if (index < vpAbout.getAdapter().getCount()) {
                    vpAbout.setCurrentItem(index + 1, true);
                }
            }
        });
        presenter.resetMainFilters();
        presenter.createFilters();
        init();


        // Queues a one-shot layout listener that parks the panel just below the visible area, so
        // later slides by its own height reveal it exactly.
        translateAboutToBottom();
        view.findViewById(R.id.ibCloseAbout).setOnClickListener(this);
        ibSelectLocation.setOnClickListener(this);

        ibFocusOnUser.setOnClickListener(this);

        fabShowActivityFilters.setOnClickListener(this);

        fabFilterWithoutPercent.setOnClickListener(this);
        fabFilterOpen.setOnClickListener(this);
        fabShowAll.setOnClickListener(this);

        mPreferenceManager = PreferenceManager.getInstance(getActivity());

        presenter.createMainFilters();
    }

    /**
     * Stops both location sources: the fused updates and the platform updates registered on this
     * fragment by showNearestPoints.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        locationManager.removeUpdates(this);
    }

    /**
     * If the user is returning from the location picker, geocodes the chosen address; otherwise it
     * resumes fused updates when allowed. It then recomputes visibility flags in the same order
     * the filter buttons use: type filters, main filter 1, main filter 2, then nearest points.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mIsSelectingLocation) {
            mIsSelectingLocation = false;
            checkSelectedLocation();
        } else {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && !mPreferenceManager.isGeolocationOff()) {
                startLocationUpdates();
            }
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MainFilterRealm> mainFilters = realm.where(MainFilterRealm.class).findAll();
                final RealmResults<MapPointRealm> pointsToShow;
                RealmResults<MapPointRealm> allPayPoints = realm.where(MapPointRealm.class).findAll();
                int pointsCount = allPayPoints.size();
                // With no stored points, the flags are left as they are and only the presenter
                // refresh below can run.
                if (pointsCount > 0) {
                    setIsShowedFilters(realm);
                    pointsToShow = realm.where(MapPointRealm.class).equalTo("isNeedToShow", true).findAll();
                    if (mainFilters.size() > 0) {
                        // Each step works on an array copy of pointsToShow taken just before it,
                        // so the loop walks a fixed set of objects while it changes their
                        // isNeedToShow flag.
                        MapPointRealm[] pointArray = pointsToShow.toArray(new MapPointRealm[pointsToShow.size()]);
                        // Main filter id 1 is the one toggled by fabFilterWithoutPercent; id 2
                        // below is toggled by fabFilterOpen.
                        MainFilterRealm percentFilter = realm.where(MainFilterRealm.class).equalTo("id", 1).findFirst();
                        setIsShowedPercent(pointArray, percentFilter);

                        pointArray = pointsToShow.toArray(new MapPointRealm[pointsToShow.size()]);
                        MainFilterRealm openFilter = realm.where(MainFilterRealm.class).equalTo("id", 2).findFirst();

                        setIsShowedOpened(pointArray, openFilter);
                    }
                    // The nearest-points step runs whenever points exist, even when no main filter
                    // rows are stored.
                    setIsShowedNearestPoints(pointsToShow, realm);
                }
                // Before the map is ready there is no cluster manager to receive points, so the
                // refresh is skipped.
                if (mClusterManager != null) {
                    presenter.updateMapPoints();
                }
            }
        });
        realm.close();
    }


    /**
     * Nothing changes when the stored address is incomplete. When the first geocoding fails, the
     * method logs and returns, and mCurrentPosition keeps its old value.
     */
    private void checkSelectedLocation() {
        Realm realm = Realm.getDefaultInstance();
        AddressRealm addressRealm = realm.where(AddressRealm.class).findFirst();

        // The address row and its house number may be missing, so both are checked before isEmpty.
        if (addressRealm != null && addressRealm.getTown() != null && addressRealm.getStreet() != null && addressRealm.getHomeNumber() != null && !addressRealm.getHomeNumber().isEmpty()) {
            String address = String.format("Кемеровская обл. %s %s, %s", addressRealm.getTown().getName(), addressRealm.getStreet().getName(), addressRealm.getHomeNumber());
            // The address with the fixed prefix is geocoded first to check that it resolves. The
            // position used comes from the second lookup, made without the prefix, or from the
            // first one if the second finds nothing.
            LatLng location = MapsUtils.getGeoCodeLocation(getActivity(), address);
            if (location == null) {
                Log.e(TAG, String.format("Location not found be address: %s", address));
                realm.close();
                return;
            }

            mCurrentPosition = MapsUtils.getGeoCodeLocation(getActivity(), String.format("%s %s, %s", addressRealm.getTown().getName(), addressRealm.getStreet().getName(), addressRealm.getHomeNumber()));
            if (mCurrentPosition == null) {
                mCurrentPosition = location;
            }
            realm.close();

            // Uses zoom 16, the same level the first fused fix uses.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentPosition, 16));

            // The town id comes from getCurrentIdTown, which takes the address's town only while
            // geolocation is off and the user's town otherwise.
            requestMapPoints();

            updateCurrentPosition();
        } else {
            realm.close();
        }
    }

    /**
     * A Realm is opened here only to resolve the current town id for the presenter request.
     */
    private void requestMapPoints() {
        Realm realm = Realm.getDefaultInstance();
        presenter.loadMapPoints(getCurrentIdTown(realm));
        realm.close();
    }

    /**
     * Rebuilds the markers from scratch: clearItems, addItem for each point, then cluster() to
     * re-render. When the user position is known, it also asks for a route to the nearest visible
     * point in the current town, and it slides the details panel down if it is open.
     */
    public void updatePoints(List<MapPoint> objects) {
        CheckFilters checkFilters = new CheckFilters().invoke();
        changeColorOfMapButtons();
        boolean isAnyFiltersChecked = checkFilters.isAnyFiltersChecked();
        mClusterManager.clearItems();
        for (MapPoint point : objects) {
            // Each item keeps the point id, which lets the tap handlers look up the full
            // MapPointRealm later.
            PayPointItem item = new PayPointItem(new LatLng(point.getLatitude(), point.getLongitude()),
                    point.getId(), point.getTypePay(), point.isEnabled());
            mClusterManager.addItem(item);
        }
        mClusterManager.cluster();

        LatLng nearestPoint;
        // getNearestPoint may return null when the town has no visible points; requestRoute then
        // does nothing.
        if (mCurrentPosition != null) {
            nearestPoint = getNearestPoint();
            requestRoute(mCurrentPosition, nearestPoint);
        }

        if (mIsAboutOpen) {
            mIsAboutOpen = false;
            // The panel's measured height is the slide distance, matching the distance used when
            // it was opened.
            final int caloryTotalsHeight = rlAbout.getMeasuredHeight();
            moveDownAnimation(rlAbout, caloryTotalsHeight);
        }
    }

    /**
     * Each loop stops at the first checked row, so both counters end at 0 or 1 and act as flags.
     * For example, type filters [false, true, true] give countFilters = 1.
     */
    private void changeColorOfMapButtons() {
        int countFilters = 0;
        int countMainFilters = 0;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FilterRealm> filters = realm.where(FilterRealm.class).findAll();
        if (filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).isChecked()) {
                    countFilters++;
                    break;
                }
            }
        }
        RealmResults<MainFilterRealm> mainFilters = realm.where(MainFilterRealm.class).findAll();
        if (mainFilters.size() > 0) {
            for (int i = 0; i < mainFilters.size(); i++) {
                if (mainFilters.get(i).isChecked()) {
                    countMainFilters++;
                    break;
                }
            }
        }
        realm.close();

        if (countFilters != 0) {
            // The filters button turns orange as soon as any type filter is checked, whatever the
            // main filters are.
            fabShowActivityFilters.setColorNormal(getResources().getColor(R.color.mainorange));
        } else {
            fabShowActivityFilters.setColorNormal(getResources().getColor(R.color.background_grey));
        }
        // "Show all" is highlighted only while no filter of any kind is active
        if (countFilters == 0 && countMainFilters == 0) {
            fabShowAll.setColorNormal(getResources().getColor(R.color.mainorange));
        } else {
            fabShowAll.setColorNormal(getResources().getColor(R.color.background_grey));
        }
    }

    /**
     * Callers must have set mCurrentPosition first; updateCurrentPosition is the guarded entry
     * point.
     */
    public void addUserMarker() {
        if (mUserMarker != null) {
            mUserMarker.remove();
        }
        mUserMarker = mGoogleMap.addMarker(
                new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.geo_pin_user))
                        .position(mCurrentPosition));
    }

    /**
     * Without a position there is nothing to mark, so the existing marker stays where it was.
     */
    private void updateCurrentPosition() {
        if (mCurrentPosition == null) {
            return;
        }
        addUserMarker();
    }

    /**
     * Dispatches by view id for every control registered in onViewCreated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibCloseAbout:
                hideAboutWindow();
                break;

            case R.id.ibSelectLocation:
                actionSelectLocation();
                break;

            case R.id.ibFocusOnUser:
                moveToCurrentPosition();
                break;

            case R.id.fabShowActivityFilters:
                FiltersActivity.show(getActivity());
                break;

            case R.id.fabFilterWithoutPercent:
                makeFilterPercent();
                break;

            case R.id.fabFilterOpen:
                makeFilterOpen();
                break;

            case R.id.fabShowAll:
                clearAllFilters();
                break;
        }
    }

    /**
     * Toggles main filter 1 and rebuilds every flag from scratch: setIsShowedFilters first resets
     * each point from the type filters, so turning the filter off brings hidden points back. For
     * example, a point with commission "1.5" is hidden while the filter is on and shown again
     * after the next toggle, unless another step hides it. The presenter refresh runs after the
     * transaction commits.
     */
    private void makeFilterPercent() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                setIsShowedFilters(realm);
                RealmResults<MapPointRealm> pointsToShow = realm.where(MapPointRealm.class).equalTo("isNeedToShow", true).findAll();

                MapPointRealm[] pointArray = pointsToShow.toArray(new MapPointRealm[pointsToShow.size()]);
                MainFilterRealm percentFilter = realm.where(MainFilterRealm.class).equalTo("id", 1).findFirst();
                // The flag is flipped before setIsShowedPercent, so the new state decides which
                // points are hidden.
                percentFilter.setIsChecked(!percentFilter.isChecked());
                setIsShowedPercent(pointArray, percentFilter);

                pointArray = pointsToShow.toArray(new MapPointRealm[pointsToShow.size()]);
                MainFilterRealm openFilter = realm.where(MainFilterRealm.class).equalTo("id", 2).findFirst();
                setIsShowedOpened(pointArray, openFilter);

                setIsShowedNearestPoints(pointsToShow, realm);

                showAllPointsIfNeed(percentFilter, openFilter, realm);

                // The button color follows the new state; executeTransaction runs this block on
                // the calling thread, so the view can be touched here.
                if (percentFilter.isChecked()) {
                    fabFilterWithoutPercent.setColorNormal(getResources().getColor(R.color.mainorange));
                } else {
                    fabFilterWithoutPercent.setColorNormal(getResources().getColor(R.color.gray));
                }
            }
        });
        realm.close();
        presenter.updateMapPoints();
    }

    /**
     * Mirrors makeFilterPercent but toggles main filter 2; main filter 1 is only re-applied with
     * its current state.
     */
    private void makeFilterOpen() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                setIsShowedFilters(realm);

                RealmResults<MapPointRealm> pointsToShow = realm.where(MapPointRealm.class).equalTo("isNeedToShow", true).findAll();

                MapPointRealm[] pointArray = pointsToShow.toArray(new MapPointRealm[pointsToShow.size()]);
                MainFilterRealm percentFilter = realm.where(MainFilterRealm.class).equalTo("id", 1).findFirst();
                setIsShowedPercent(pointArray, percentFilter);

                pointArray = pointsToShow.toArray(new MapPointRealm[pointsToShow.size()]);
                MainFilterRealm openFilter = realm.where(MainFilterRealm.class).equalTo("id", 2).findFirst();
                // Flipped before setIsShowedOpened, so disabled points are hidden only when the
                // filter is now on.
                openFilter.setIsChecked(!openFilter.isChecked());
                setIsShowedOpened(pointArray, openFilter);

                setIsShowedNearestPoints(pointsToShow, realm);

                showAllPointsIfNeed(percentFilter, openFilter, realm);

                if (openFilter.isChecked()) {
                    fabFilterOpen.setColorNormal(getResources().getColor(R.color.mainorange));
                } else {
                    fabFilterOpen.setColorNormal(getResources().getColor(R.color.gray));
                }
            }
        });
        realm.close();
        presenter.updateMapPoints();
    }

    // Leaves visible only those of the filtered points that are among the five closest to the user
    private void showNearestPoints(RealmResults<MapPointRealm> filteredPoints) {
        // nearestCoordinate is filled from the geocoded address; latitude and longitude hold a
        // device fix and stay 0 when no fix is found.
        LatLng nearestCoordinate = null;
        double latitude = 0, longitude = 0;

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Realm realm = Realm.getDefaultInstance();
        AddressRealm addressRealm = realm.where(AddressRealm.class).findFirst();
        // With GPS off and no usable address there is no reference point, so the flags are left as
        // the earlier steps set them.
        if (isGPSEnabled == false && (addressRealm == null || addressRealm.getTown() == null || addressRealm.getStreet() == null)) {
            Log.d(TAG, "don't have location");
            realm.close();
            return;
        } else if (isGPSEnabled == false && addressRealm.getTown() != null) {
            nearestCoordinate = MapsUtils.getGeoCodeLocation(getActivity(), String.format("%s %s, %s", addressRealm.getTown().getName(), addressRealm.getStreet().getName(), addressRealm.getHomeNumber()));
        } else {
            // GPS is on. A network fix is read first when that provider is enabled, and GPS is
            // read only if no network fix was found. Without either location permission the method
            // returns and leaves the flags unchanged.
            this.canGetLocation = true;
            Location location = null;
            if (isNetworkEnabled) {
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    realm.close();
                    return;
                }
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.d("activity", "LOC Network Enabled");
                if (locationManager != null) {
                    location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        Log.d("activity", "LOC by Network");
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            }
            if (isGPSEnabled) {
                if (location == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("activity", "RLOC: GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            Log.d("activity", "RLOC: loc by GPS");
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
            }
        }
        // If geocoding failed or no last known location existed, the reference point becomes
        // (latitude, longitude), which is (0, 0) in that case.
        if (nearestCoordinate == null) {
            nearestCoordinate = new LatLng(latitude, longitude);
        }
        if (nearestCoordinate != null) {
            // Candidates are all points currently flagged visible, read again from Realm rather
            // than taken from filteredPoints.
            RealmResults<MapPointRealm> arrayToSearch = realm.where(MapPointRealm.class).equalTo("isNeedToShow", true).findAll();
            MapPointRealm[] pointsToSearch = arrayToSearch.toArray(new MapPointRealm[arrayToSearch.size()]);

            List<MapPointRealm> pointsToFind = new ArrayList<>();
            for(int i = 0; i < pointsToSearch.length; i++) {
                pointsToFind.add(pointsToSearch[i]);
            }
            // Five passes, each taking the closest remaining candidate and removing it. For
            // candidates at 100 m, 50 m and 200 m, the passes pick 50 m, then 100 m, then 200 m. A
            // pass that finds the list empty keeps the freshly constructed MapPointRealm as its
            // entry.
            MapPointRealm[] points = new MapPointRealm[5];
            float[] result = new float[1];

            for (int i = 0; i < 5; i++) {
                MapPointRealm minObject = new MapPointRealm();
                // -1 marks that no distance has been seen yet in this pass, since real distances
                // are never negative.
                float miniDIstance = -1;
                for (MapPointRealm object : pointsToFind) {
                    // Location.distanceBetween writes the distance in meters into result[0].
                    Location.distanceBetween(nearestCoordinate.latitude, nearestCoordinate.longitude, object.getLatitude(), object.getLongitude(), result);
                    if (miniDIstance != -1) {
                        if (miniDIstance > result[0]) {
                            miniDIstance = result[0];
                            minObject = object;
                        }
                    } else {
                        miniDIstance = result[0];
                        minObject = object;
                    }
                }
                points[i] = minObject;
                pointsToFind.remove(minObject);
            }
            // Every filtered point is hidden first, and then only those whose id matches one of
            // the five picks are shown again.
            MapPointRealm[] pointsToShow = filteredPoints.toArray(new MapPointRealm[filteredPoints.size()]);
            for (MapPointRealm point : pointsToShow) {
                point.setIsNeedToShow(false);
            }

            for (MapPointRealm point : pointsToShow) {
                for (int j = 0; j < 5; j++) {
                    if (point.getId() == points[j].getId()) {
                        point.setIsNeedToShow(true);
                        break;
                    }
                }

            }
        }

        realm.close();
    }

    /**
     * While filter 19 (the one that triggers showNearestPoints) is checked, the nearest-points
     * result is kept as it is. Otherwise, when neither main filter nor any type filter is checked,
     * every stored point is made visible.
     */
    private void showAllPointsIfNeed(MainFilterRealm percentFilter, MainFilterRealm openFilter, Realm realm) {
        FilterRealm nearestFilter = realm.where(FilterRealm.class).equalTo("id", 19).findFirst();
        if (nearestFilter.isChecked()) {
            return;
        }
        CheckFilters checkFilters = new CheckFilters().invoke();

        if (!percentFilter.isChecked() && !openFilter.isChecked() && !checkFilters.isAnyFiltersChecked()) {
            RealmResults<MapPointRealm> results = realm.where(MapPointRealm.class).findAll();
            MapPointRealm[] pointArray = results.toArray(new MapPointRealm[results.size()]);

            for (MapPointRealm point : pointArray) {
                point.setIsNeedToShow(true);
            }
        }
    }

    /**
     * Base step of every recomputation. When any type filter is checked, a point stays visible
     * only if a FilterRealm with id equal to its typePay exists, is not 19, and is checked. For
     * example, typePay 3 with filter 3 checked is shown, and typePay 19 is hidden. With no type
     * filter checked, every point is shown.
     */
    private void setIsShowedFilters(Realm realm) {
        CheckFilters checkFilters = new CheckFilters().invoke();
        boolean isAnyFiltersChecked = checkFilters.isAnyFiltersChecked();

        RealmResults<MapPointRealm> resultsPointArray = realm.where(MapPointRealm.class).findAll();
        MapPointRealm[] pointArray = resultsPointArray.toArray(new MapPointRealm[resultsPointArray.size()]);
        if (isAnyFiltersChecked) {
            for (MapPointRealm point : pointArray) {
                FilterRealm tempFilter = realm.where(FilterRealm.class).equalTo("id", point.getTypePay()).findFirst();
                // Filter 19 drives the nearest-points step, so it never selects points by type
                // here.
                if (tempFilter != null && tempFilter.getId() != 19) {
                    point.setIsNeedToShow(tempFilter.isChecked());
                } else {
                    point.setIsNeedToShow(false);
                }
            }
        } else {
            for (MapPointRealm point : pointArray) {
                point.setIsNeedToShow(true);
            }
        }
    }

    /**
     * Runs the nearest-points selection only when filter 19 exists and is checked.
     */
    private void setIsShowedNearestPoints(RealmResults<MapPointRealm> pointsToShow, Realm realm) {
        FilterRealm filterNearestPoints = realm.where(FilterRealm.class).equalTo("id", 19).findFirst();
        if (filterNearestPoints != null && filterNearestPoints.isChecked()) {
            showNearestPoints(pointsToShow);
        }
    }

    /**
     * Only ever hides points: disabled points are hidden while the filter is on. Showing points
     * again depends on setIsShowedFilters having reset the flags earlier in the same transaction.
     */
    private void setIsShowedOpened(MapPointRealm[] pointArray, MainFilterRealm openFilter) {

        if (openFilter.isChecked()) {
            for (MapPointRealm point : pointArray) {
                if (!point.isEnabled()) {
                    point.setIsNeedToShow(false);
                }
            }
        }
    }

    /**
     * Hides every point whose commission string is not exactly "0". For example, "0.0" and null
     * both count as having a commission and are hidden.
     */
    private void setIsShowedPercent(MapPointRealm[] pointArray, MainFilterRealm percentFilter) {
        if (percentFilter.isChecked()) {
            for (MapPointRealm point : pointArray) {
                if (!"0".equals(point.getCommission())) {
                    point.setIsNeedToShow(false);
                }
            }
        }
    }

    /**
     * Makes every point visible, unchecks every type filter and the first two main filter rows,
     * and grays both main filter buttons. Rows are chosen by position, so at least two
     * MainFilterRealm rows must exist. initClusterManager also calls this, so each map
     * initialization starts unfiltered.
     */
    private void clearAllFilters() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MapPointRealm> results = realm.where(MapPointRealm.class).findAll();
                int countResults = results.size();
                if (countResults != 0) {
                    for (int i = 0; i < countResults; i++) {
                        results.get(i).setIsNeedToShow(true);
                    }
                }
                RealmResults<FilterRealm> filters = realm.where(FilterRealm.class).findAll();
                int countFilters = filters.size();
                if (countFilters != 0) {
                    for (int i = 0; i < countFilters; i++) {
                        filters.get(i).setIsChecked(false);
                    }
                }
                RealmResults<MainFilterRealm> mainFilters = realm.where(MainFilterRealm.class).findAll();
                mainFilters.get(0).setIsChecked(false);
                mainFilters.get(1).setIsChecked(false);
                fabFilterWithoutPercent.setColorNormal(getResources().getColor(R.color.gray));
                fabFilterOpen.setColorNormal(getResources().getColor(R.color.gray));
            }
        });
        realm.close();
        presenter.updateMapPoints();
    }

    /**
     * The flag is raised before the picker opens, so the next onResume knows to geocode the chosen
     * address.
     */
    private void actionSelectLocation() {
        mIsSelectingLocation = true;
        SetLocationActivity.show(getActivity());
    }

    /**
     * Keeps the current zoom. The focus button is made visible in the fused listener once
     * mCurrentPosition has been set.
     */
    private void moveToCurrentPosition() {
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrentPosition));
    }

    /**
     * Public entry that hands the route points string and its two ends to MapsUtils to draw on
     * this map.
     */
    public void drawRoute(String points, LatLng origin, LatLng destination) {
        MapsUtils.drawRoute(mGoogleMap, points, origin, destination);
    }

    /**
     * Both ends are required; a missing position or nearest point means no directions request is
     * sent.
     */
    private void requestRoute(LatLng lastKnownLocation, LatLng nearestPoint) {
        if (lastKnownLocation == null || nearestPoint == null) {
            return;
        }
        presenter.sendDirections(lastKnownLocation, nearestPoint);
    }

    /**
     * Linear scan over the visible points of the current town, using SphericalUtil distances in
     * meters. For example, distances of 300, 120 and 500 m select the 120 m point. Its coordinates
     * are copied into doubles before the Realm is closed, because managed objects cannot be read
     * after close.
     */
    private LatLng getNearestPoint() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MapPointRealm> points = realm.where(MapPointRealm.class).equalTo("townId", getCurrentIdTown(realm)).equalTo("isNeedToShow", true).findAll();
        if (points.size() == 0) {
            realm.close();
            return null;
        }

        MapPointRealm mapPointRealm = null;
        double currentDistanceFromMe = Double.MAX_VALUE;

        for (MapPointRealm point : points) {
            double latitude = point.getLatitude();
            double longitude = point.getLongitude();
            if (mapPointRealm == null) {
                // The first point seeds the running minimum; each later point replaces it only
                // when strictly closer.
                currentDistanceFromMe = SphericalUtil.computeDistanceBetween(mCurrentPosition, new LatLng(latitude, longitude));
                mapPointRealm = point;
            } else if (SphericalUtil.computeDistanceBetween(mCurrentPosition, new LatLng(latitude, longitude)) < currentDistanceFromMe) {
                currentDistanceFromMe = SphericalUtil.computeDistanceBetween(mCurrentPosition, new LatLng(latitude, longitude));
                mapPointRealm = point;
            }
        }

        if (mapPointRealm == null) {
            realm.close();
            return null;
        }

        double latitude = mapPointRealm.getLatitude();
        double longitude = mapPointRealm.getLongitude();

        realm.close();
        return new LatLng(latitude, longitude);
    }

    /**
     * Ensures a TownRealm row exists for the user's town and moves the camera there when its
     * coordinates are known and no fix has arrived yet. Without a signed-in user the method does
     * nothing.
     */
    private void findUserTown() {
        Realm realm = Realm.getDefaultInstance();
        // The coordinates are looked up after this transaction: the lookup opens its own.
        final boolean[] needCoordinates = {false};
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User user = ProfileHelper.getCurrentUser();
                if (user == null) {
                    return;
                }

                TownRealm townRealm = realm.where(TownRealm.class).equalTo("id", user.getIdTown()).findFirst();
                if (townRealm == null) {
                    // A new row gets -1 for both coordinates, which this method reads as a sign
                    // that the coordinates still have to be geocoded.
                    townRealm = realm.createObject(TownRealm.class);
                    townRealm.setId(user.getIdTown());
                    townRealm.setName(user.getTownName());
                    townRealm.setLongitude(-1);
                    townRealm.setLatitude(-1);
                }

                if (townRealm.getLatitude() == -1 || townRealm.getLongitude() == -1) {
                    needCoordinates[0] = true;
                } else {
                    if (mFirstLocation) {
                        moveToUserTown();
                    }
                }
            }
        });
        realm.close();
        if (needCoordinates[0]) {
            findUserTownCoordinates();
        }
    }

    /**
     * Expects a signed-in user and a stored TownRealm row for that user's town; findUserTown
     * creates the row first.
     */
    private void moveToUserTown() {
        Realm realm = Realm.getDefaultInstance();
        TownRealm townRealm = realm.where(TownRealm.class).equalTo("id", ProfileHelper.getCurrentUser().getIdTown()).findFirst();

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(townRealm.getLatitude(), townRealm.getLongitude()), 16));
        realm.close();
    }

    /**
     * Geocodes the user's town name and stores the result. If geocoding fails, the row keeps -1,
     * so the next findUserTown tries again.
     */
    private void findUserTownCoordinates() {
        Realm realm = Realm.getDefaultInstance();

        final LatLng userLocation = MapsUtils.getGeoCodeLocation(getActivity(), ProfileHelper.getCurrentUser(realm).getTownName());
        if (userLocation == null) {
            realm.close();
            return;
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TownRealm townRealm = realm.where(TownRealm.class).equalTo("id", ProfileHelper.getCurrentUser(realm).getIdTown()).findFirst();
                townRealm.setLatitude(userLocation.latitude);
                townRealm.setLongitude(userLocation.longitude);
            }
        });

        realm.close();

        // The camera moves to the town only until the first fused fix, which has priority.
        if (mFirstLocation) {
            moveToUserTown();
        }
    }

    /**
     * Builds the clustering layer. A cluster tap with fewer than 11 items (at most 10) fills the
     * panel with one page per point; larger clusters are not handled here. For example, a cluster
     * of 7 gives 7 pages, and one of 15 returns false.
     */
    private void initClusterManager() {

        mClusterManager = new ClusterManager<>(getActivity(), mGoogleMap);

        mClusterManager.setRenderer(new PointsRenderer(getActivity(), mGoogleMap, mClusterManager));

        mClusterManager
                .setOnClusterClickListener(new ClusterManager.OnClusterClickListener<PayPointItem>() {
                    @Override
                    public boolean onClusterClick(Cluster<PayPointItem> cluster) {
                        if (cluster.getSize() < 11) {
                            itemAboutPageAdapter = new ItemAboutPageAdapter();
                            vpAbout.setAdapter(itemAboutPageAdapter);

                            Realm realm = Realm.getDefaultInstance();

                            for (PayPointItem pointItem : cluster.getItems()) {
                                final MapPointRealm mapPointRealm = realm.where(MapPointRealm.class).equalTo("id", pointItem.getMapPointId()).findFirst();
                                // A point missing from Realm aborts the tap and leaves the adapter
                                // filled only up to that point.
                                if (mapPointRealm == null) {
                                    realm.close();
                                    return false;
                                }
                                addItemAbout(mapPointRealm);
                                itemAboutPageAdapter.notifyDataSetChanged();
                            }
                            if (!mIsAboutOpen) {
                                showAboutWindow();
                            } else {
                                updateAboutWindow(vpAbout.getCurrentItem());
                            }
                            realm.close();
                            return true;
                        }
                        return false;
                    }
                });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<PayPointItem>() {
            @Override
            public boolean onClusterItemClick(PayPointItem mapPoint) {
                return onPointClick(mapPoint);
            }

        });

        // The ClusterManager re-clusters on camera changes. Registering it as the marker listener
        // replaces the consume-all listener that onMapReady set just before this method ran.
        mGoogleMap.setOnCameraChangeListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        clearAllFilters();
    }

    /**
     * Opens or refreshes the panel with a single page for the tapped point; returns false when
     * that point is not in Realm.
     */
    private boolean onPointClick(PayPointItem mapPoint) {
        Realm realm = Realm.getDefaultInstance();
        final MapPointRealm mapPointRealm = realm.where(MapPointRealm.class).equalTo("id", mapPoint.getMapPointId()).findFirst();
        if (mapPointRealm == null) {
            realm.close();
            return false;
        }
        itemAboutPageAdapter = new ItemAboutPageAdapter();
        vpAbout.setAdapter(itemAboutPageAdapter);
        addItemAbout(mapPointRealm);
        itemAboutPageAdapter.notifyDataSetChanged();
        if (!mIsAboutOpen) {
            showAboutWindow();
        } else {
            updateAboutWindow(vpAbout.getCurrentItem());
        }
        realm.close();
        return true;
    }

    /**
     * The page tap reads the point shown on the pager's current page through the adapter, not the
     * captured mapPointRealm, and zooms there at level 18. Commission "0" shows the no-commission
     * text; any other value shows as "<label>: <value>%", where %% in the format produces a
     * literal percent sign.
     */
    private void addItemAbout(final MapPointRealm mapPointRealm) {
        View histroyItemView = getActivity().getLayoutInflater().inflate(R.layout.map_item_about, null);
        histroyItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapPointRealm point = (MapPointRealm) itemAboutPageAdapter.getObject(vpAbout.getCurrentItem());
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(point.getLatitude(), point.getLongitude()), 18));
            }
        });
        TextView tvTitle = (TextView) histroyItemView.findViewById(R.id.tvTitle);
        TextView tvAbout = (TextView) histroyItemView.findViewById(R.id.tvAbout);
        TextView tvTimeWork = (TextView) histroyItemView.findViewById(R.id.tvTimeWork);
        TextView tvCommision = (TextView) histroyItemView.findViewById(R.id.tvCommision);

        tvTitle.setText(mapPointRealm.getPageTitle());
        tvAbout.setText(mapPointRealm.getTypePayName());
        tvTimeWork.setText(mapPointRealm.getTimeWork());
        if (mapPointRealm.getCommission().equals("0")) {
            tvCommision.setText(R.string.no_commission);
        } else {
            tvCommision.setText(String.format("%s: %s%%", getString(R.string.commission), mapPointRealm.getCommission()));
        }

        itemAboutPageAdapter.addView(histroyItemView, mapPointRealm);
    }

    /**
     * Map loading is asynchronous; all map-dependent setup waits for onMapReady.
     */
    private void initGoogleMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(onMapReadyCallback);
    }

    /**
     * Disables the built-in UI controls, then stores the map and builds the cluster manager. If a
     * camera was saved from a previous view, that camera is restored; otherwise the user's town is
     * looked up. Manual mode then loads points at once, and geolocation mode starts the client,
     * whose connection leads to the settings check.
     */
    private OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setTiltGesturesEnabled(false);
            googleMap.setOnMapClickListener(onMapClickListener);
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });

            mGoogleMap = googleMap;
            initClusterManager();

            if (mLastCameraPosition == null) {
                findUserTown();
            } else {
                moveToLastPosition();
            }

            if (mPreferenceManager.isGeolocationOff()) {
                ibSelectLocation.setVisibility(View.VISIBLE);
                requestMapPoints();
            } else {
                initGoogleApiClient();
            }
        }
    };

    /**
     * Tapping empty map closes the details panel if it is open.
     */
    private GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (mIsAboutOpen) {
                hideAboutWindow();
            }
        }
    };


    /**
     * connect() is asynchronous; results arrive through gacConnectionCallbacks or
     * gacOnConnectionFailedListener.
     */
    protected synchronized void initGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(gacConnectionCallbacks)
                .addOnConnectionFailedListener(gacOnConnectionFailedListener)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * A failed connection switches the app to manual location mode through the stored preference.
     */
    private GoogleApiClient.OnConnectionFailedListener gacOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            setGeolocationOff();
        }
    };

    /**
     * On connect, the request is built and the settings check starts; a suspension is treated like
     * a failure.
     */
    private GoogleApiClient.ConnectionCallbacks gacConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            initLocationRequest();
        }

        @Override
        public void onConnectionSuspended(int i) {
            setGeolocationOff();
        }
    };

    /**
     * Requests updates every 10 seconds, accepts them as often as every 5 seconds, and uses
     * high-accuracy priority, then checks whether device settings allow this.
     */
    private void initLocationRequest() {
        if (mGoogleApiClient == null) {
            return;
        }

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        checkLocationSettings();
    }

    /**
     * Updates the shared position on every fix and moves the user marker. Only the first fix
     * centers the camera at zoom 16, clears mFirstLocation, shows the focus button and loads
     * points.
     */
    private com.google.android.gms.location.LocationListener locationListener = new com.google.android.gms.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mCurrentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            if (mFirstLocation) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentPosition, 16));
                mFirstLocation = false;
                ibFocusOnUser.setVisibility(View.VISIBLE);
                requestMapPoints();
            }

            updateCurrentPosition();
        }
    };

    /**
     * Returns silently when neither location permission is granted, so no updates and no position
     * arrive until permission exists.
     */
    public void startLocationUpdates() {
        Log.d(TAG, "startLocationUpdates");
        if (mGoogleApiClient != null) {
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener);
        }

    }

    /**
     * Only a connected client can remove updates, so nothing happens otherwise.
     */
    public void stopLocationUpdates() {
        Log.d(TAG, "stopLocationUpdates");
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
        }
    }

    /**
     * Builds a settings request from mLocationRequest and delivers the answer to
     * locationSettingResultCallback.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(locationSettingResultCallback);
    }

    /**
     * SUCCESS starts updates. RESOLUTION_REQUIRED shows the system dialog only the first time
     * ever, through a stored preference, and later switches geolocation off.
     * SETTINGS_CHANGE_UNAVAILABLE switches it off at once. Other codes change nothing.
     */
    private ResultCallback<LocationSettingsResult> locationSettingResultCallback = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
            final Status status = locationSettingsResult.getStatus();
            final LocationSettingsStates states = locationSettingsResult.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    startLocationUpdates();
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    if (mPreferenceManager.isFirstShowMapRequest()) {
                        mPreferenceManager.setIsFirstShowMapRequest(false);
                        try {
                            // A SendIntentException leaves geolocation on but starts no updates.
                            status.startResolutionForResult(getActivity(), GEOLOCATION_RESOLUTION_REQUEST);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    } else {
                        setGeolocationOff();
                    }
                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    setGeolocationOff();
                    break;
            }
        }
    };


    /**
     * Static, so a camera saved when one view is destroyed is restored by the next view's
     * onMapReady, which then skips the town lookup.
     */
    private static CameraPosition mLastCameraPosition;

    private void moveToLastPosition() {
        if (mLastCameraPosition == null) {
            return;
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(mLastCameraPosition));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGoogleMap != null) {
            // Stores the camera only if the map was ever delivered.
            mLastCameraPosition = mGoogleMap.getCameraPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The listener removes itself first, so it runs once. Setting Y to the root's measured height
     * puts the panel's top edge at the bottom of the screen.
     */
    private void translateAboutToBottom() {
        if (getView() == null) {
            return;
        }

        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rlAbout.setY(getView().getMeasuredHeight());
            }
        });
    }

    /**
     * Slides the panel up by its own height. For example, with the root height H and a 300 px
     * panel, the top moves from H to H - 300.
     */
    private void showAboutWindow() {
        mIsAboutOpen = true;
        final int caloryTotalsHeight = rlAbout.getMeasuredHeight();
        updateAboutWindow(vpAbout.getCurrentItem());
        moveUpAnimation(rlAbout, caloryTotalsHeight);
    }

    /**
     * Shows arrows according to the position. With 3 pages: page 0 hides Prev, page 1 shows both,
     * page 2 hides Next. With one page or none, both arrows are hidden.
     */
    private void updateAboutWindow(int position) {
        int maxCount = vpAbout.getAdapter().getCount();
        if (maxCount > 1) {
            if (position == 0) {
                ivPrevPoint.setVisibility(View.INVISIBLE);
                ivNextPoint.setVisibility(View.VISIBLE);
            } else if (position == maxCount - 1) {
                ivPrevPoint.setVisibility(View.VISIBLE);
                ivNextPoint.setVisibility(View.INVISIBLE);
            } else {
                ivPrevPoint.setVisibility(View.VISIBLE);
                ivNextPoint.setVisibility(View.VISIBLE);
            }
        } else {
            ivPrevPoint.setVisibility(View.INVISIBLE);
            ivNextPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides down by the same measured height used for the slide up, returning the panel below the
     * screen.
     */
    private void hideAboutWindow() {
        mIsAboutOpen = false;
        final int caloryTotalsHeight = rlAbout.getMeasuredHeight();
        moveDownAnimation(rlAbout, caloryTotalsHeight);
    }

    /**
     * Stored persistently, so later onResume and init() calls skip fused updates and the next map
     * load goes straight to manual mode.
     */
    public void setGeolocationOff() {
        mPreferenceManager.setIsGeolocationOff(true);
        ibSelectLocation.setVisibility(View.VISIBLE);
    }

    /**
     * A TranslateAnimation only moves the view's drawing. When it ends, the real Y is shifted by
     * the same amount and the animation is cleared, so the view stays in place instead of jumping
     * back or shifting twice.
     */
    private void moveUpAnimation(final View view, final int value) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -value);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setY(view.getY() - value);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Same as moveUpAnimation but in the downward direction, committing +value to the view's Y
     * when the animation ends.
     */
    private void moveDownAnimation(final View view, final int value) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, value);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setY(view.getY() + value);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }


        });
        view.startAnimation(translateAnimation);

    }

    @Override
    public void onSelect() {
        init();
    }

    /**
     * The first call starts the map load. Later calls only resume fused updates when the client is
     * connected and geolocation is on.
     */
    private void init() {
        if (mIsInit) {
            mIsInit = false;
            initGoogleMap();
        } else {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && !mPreferenceManager.isGeolocationOff()) {
                startLocationUpdates();
            }
        }
    }

    /**
     * True until the first init(), which then clears it so the map is initialized only once per
     * instance.
     */
    private boolean mIsInit = true;

    @Override
    public void onDeselect() {
    }

    /**
     * Left empty, so platform updates registered in showNearestPoints never change
     * mCurrentPosition.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * In manual mode, a stored address with a town supplies the town id; otherwise, and whenever
     * geolocation is on, the signed-in user's town is used.
     */
    private int getCurrentIdTown(Realm realm) {
        int id;
        if (mPreferenceManager.isGeolocationOff()) {
            AddressRealm realmRealm = realm.where(AddressRealm.class).findFirst();
            if (realmRealm != null && realmRealm.getTown() != null) {
                AddressRealm townRealm = realm.where(AddressRealm.class).findFirst();
                id = townRealm.getTown().getId();
            } else {
                id = ProfileHelper.getCurrentUser().getIdTown();
            }
        } else {
            id = ProfileHelper.getCurrentUser().getIdTown();
        }
        return id;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }
}

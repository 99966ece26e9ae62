package info.zalvirex.mobile.mvp.domain.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.domain.interactors.location.ILocationInteractor;
import info.zalvirex.mobile.mvp.domain.models.rest.LocationRequestRest;

import javax.inject.Inject;

/**
 * Фоновая отправка местоположения устройства на сервер: подписывается на обновления
 * FusedLocationApi, пока запущен, и отправляет каждую новую позицию через LocationInteractor.
 * Requires a granted location permission; without it no updates are requested.
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();

    @Inject
    ILocationInteractor interactor;
    @Inject
    GoogleApiClient googleApiClient;
    @Inject
    LocationRequest locationRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        // The component builds the GoogleApiClient with this service as its callbacks.
        App.getLocationComponent(this, this, this).inject(this);
        googleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
        interactor.unsubscribe();
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission", e);
            stopSelf();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Google API client connection suspended: " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "Google API client connection failed: " + connectionResult);
        stopSelf();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        interactor.setCurrentLocation(new SubRX<>(new SubRX.IFinally<Void>() {
            @Override
            public void onFinally(Void data, Throwable error) {
                if (error != null) {
                    Log.e(TAG, "Error when sending location", error);
                }
            }
        }), new LocationRequestRest(location.getLatitude(), location.getLongitude()));
    }
}

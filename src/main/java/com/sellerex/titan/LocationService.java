package com.sellerex.titan;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The game's location updates: start() seeds the best last known fix and subscribes on the UI thread
 * (LocationUpdateRunnable); each better fix goes to the engine through locationChanged.
 */
public class LocationService implements LocationListener {
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    public static Location lastLocation;
    public static LocationService instance;

    public final LocationManager locationManager;
    public String provider;

    public static native void locationChanged(double latitude, double longitude, float accuracy);

    public LocationService(GameApp app) {
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void start() {
        GameApp app = GameApp.getInstance();
        if (instance == null) {
            instance = new LocationService(app);
        }
        app.runOnUiThread(new LocationUpdateRunnable(instance, instance));
    }

    public static void stop() {
        if (instance != null) {
            instance.locationManager.removeUpdates(instance);
            instance = null;
        }
    }

    /**
     * A fix is better when there is none yet, when it is more than two minutes newer, or when it is newer and
     * not less accurate, or newer, at most 200 m less accurate and from the same provider. A null fix never is.
     */
    public boolean isBetterLocation(Location location, Location current) {
        if (location == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        long timeDelta = location.getTime() - current.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        boolean newer = timeDelta > 0;
        float accuracyDelta = location.getAccuracy() - current.getAccuracy();
        if (accuracyDelta < 0) {
            return true;
        }
        if (newer && accuracyDelta == 0) {
            return true;
        }
        String fromProvider = location.getProvider();
        boolean sameProvider = fromProvider == null ? current.getProvider() == null : fromProvider.equals(current.getProvider());
        return newer && accuracyDelta <= 200 && sameProvider;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != lastLocation && !isBetterLocation(location, lastLocation)) {
            return;
        }
        lastLocation = location;
        locationChanged(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

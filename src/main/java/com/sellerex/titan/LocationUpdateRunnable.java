/*
 * Seeds LocationService's shared lastLocation from the last known GPS and network fixes, reports
 * it to the service, then subscribes the listener to updates from the best enabled fine-accuracy
 * provider.
 */
package com.sellerex.titan;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUpdateRunnable implements Runnable
{
    public final LocationService listener;
    public final LocationService service;

    public final void run()
    {
        try {
            Location networkFix = service.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location bestFix = service.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // GPS is compared first and the network fix second, against whichever is current, so
            // the network fix replaces the GPS one only if isBetterLocation prefers it.
            if (service.isBetterLocation(bestFix, LocationService.lastLocation)) {
                LocationService.lastLocation = bestFix;
            }

            if (service.isBetterLocation(networkFix, LocationService.lastLocation)) {
                LocationService.lastLocation = networkFix;
            }

            Location lastLocation = LocationService.lastLocation;
            if (lastLocation != null) {
                lastLocation.toString();
                service.onLocationChanged(lastLocation);
            }

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            // With enabledOnly true, getBestProvider returns null when no enabled provider fits,
            // and then no updates are requested.
            service.provider = service.locationManager.getBestProvider(criteria, true);
            if (service.provider != null) {
                LocationService onLocationChanged = listener;
                // Updates are requested no more often than every 1000 ms and only after a move of
                // at least 10 meters.
                service.locationManager.requestLocationUpdates(service.provider, 1000L, 10.0f, onLocationChanged);
            }
        } catch (SecurityException ignored) {
        }
    }

    public LocationUpdateRunnable(LocationService owner, LocationService provider)
    {
        this.service = owner;
        this.listener = provider;
    }
}

// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi: the
// fixes come from Android's LocationManager (GPS for high accuracy, else the network provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    /**
     * Play services fuses GPS, Wi-Fi and cell signals; here a single platform provider is picked
     * per request.
     */
    static String providerFor(LocationManager manager, LocationRequest request) {
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return LocationManager.GPS_PROVIDER;
        return LocationManager.NETWORK_PROVIDER;
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = manager(client.getContext());
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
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
        };
        listeners.put(listener, platformListener);
        // Only the fastest interval reaches LocationManager, as minimum time; Play services also
        // honours the request's regular interval.
        manager.requestLocationUpdates(providerFor(manager, request), request.getFastestInterval(), 0f,
                platformListener, Looper.getMainLooper());
        return new PendingResult<Status>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null)
            manager(client.getContext()).removeUpdates(platformListener);
        return new PendingResult<Status>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client.getContext());
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A GPS fix is preferred even when the network one is newer.
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}

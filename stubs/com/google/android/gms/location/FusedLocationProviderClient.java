// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient: the
// fixes come from Android's LocationManager, as in the FusedLocationProviderApi stand-in.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, android.location.LocationListener> listeners =
            new HashMap<LocationCallback, android.location.LocationListener>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager manager = FusedLocationProviderApi.manager(context);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
        listeners.put(callback, platformListener);
        // Only the fastest interval reaches LocationManager here, as its minimum time with no
        // minimum distance, and the request's own interval is not used.
        manager.requestLocationUpdates(FusedLocationProviderApi.providerFor(manager, request), request.getFastestInterval(), 0f,
                platformListener, looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener platformListener = listeners.remove(callback);
        if (platformListener != null)
            FusedLocationProviderApi.manager(context).removeUpdates(platformListener);
        return Tasks.forResult(null);
    }
}

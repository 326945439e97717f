/*
 * Runs as a started, unbound service that requests high-accuracy fused location updates in
 * onCreate and removes them in onDestroy. Each location delivered is stored as lastLocation and
 * stamped with a formatted time. It is then copied into the static latitudeText and longitudeText
 * fields and broadcast within the app package, with the coordinates as string extras. Only the
 * first fix of an instance is written to the audit log, guarded by firstFixLogged. The static
 * fields let other code read the latest coordinates without receiving the broadcast.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.util.Date;

import aadhaar.AuditLogger;

public class LocationService extends Service {

    /**
     * Shared across the process and overwritten on every fix; onDestroy does not reset them, so
     * they keep the last coordinates after the service stops.
     */
    public static String latitudeText="";
    public static String longitudeText="";

    private LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;

    /**
     * Represents a geographical location.
     */
    protected Location lastLocation;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String lastUpdateTime;

    /**
     * A receiver must filter on this action and read these two extra keys to get the coordinates.
     */
    String locationAction= "com.ixvofen.geolocation.LOCATION_ACTION";
    String latitudeKey = "com.ixvofen.geolocation.LATITUDE";
    String longitudeKey = "com.ixvofen.geolocation.LONGITUDE";
    /**
     * Per instance, so a recreated service logs its first fix again.
     */
    boolean firstFixLogged = false;
    private Double latitudeValue=0.0,longitudeValue=0.0;

    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    private void broadcastLocation(String latitudeValue, String longitudeValue) {
        Intent i = new Intent("com.ixvofen.geolocation.LOCATION_ACTION");
        i.setAction(locationAction);
        // Setting the package limits delivery to receivers inside this app.
        i.setPackage(getPackageName());
        i.putExtra(latitudeKey, latitudeValue);
        i.putExtra(longitudeKey, longitudeValue);
        sendBroadcast(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        locationRequest = LocationRequest.create();
        // Updates are asked for every 10000 ms but may arrive as often as every 5000 ms.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        // high accuracy priority
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // A result can hold several locations; each is handled in order, so one broadcast
                // is sent per location and the last one is left in lastLocation.
                for (Location location : locationResult.getLocations()) {
                    Log.d("LocationService", "Location: " + location.getLatitude() + ", " + location.getLongitude());
                    if (!firstFixLogged) {
                        AuditLogger.writeLog("onLocationResult", "LocationService", "onLocationChanged", "location updated");
                        firstFixLogged = true;
                    }
                    lastLocation = location;
                    lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocation();
                }
            }
        };

        lastUpdateTime = "";
        AuditLogger.writeLog("onCreate", "LocationService", "", "started...");
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // Without location permission the request throws SecurityException; it is only logged, and
        // the service stays alive with no updates.
        try {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null );
        } catch (SecurityException e) {
            Log.e("LocationService", "Location permission not granted", e);
        }
    }

    private void updateLocation() {
        if (lastLocation != null) {
            latitudeValue=lastLocation.getLatitude();
            longitudeValue=lastLocation.getLongitude();
            latitudeText=""+lastLocation.getLatitude();
            longitudeText=""+lastLocation.getLongitude();
            // The coordinates go out as strings built by concatenation, so a latitude of 12.5 is
            // sent as "12.5".
            broadcastLocation(""+latitudeValue,""+longitudeValue);
        } else {
            AuditLogger.writeLog("updateUI  ~else", "LocationService", "updateUI", "unable to find location");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops deliveries to a service that has been destroyed.
        locationClient.removeLocationUpdates(locationCallback);
    }

}

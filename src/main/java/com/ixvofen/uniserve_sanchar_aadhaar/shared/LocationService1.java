/*
 * An Android started service that tracks the device location through the Google Play services
 * fused provider and broadcasts each fix inside the app. onCreate builds a GoogleApiClient and
 * connects it. onConnected publishes the last known location once, if there is no fix yet, and
 * then requests periodic updates. Each onLocationChanged stores the fix in instance fields and in
 * the static Cust_Latitude and Cust_Longitude, then sends a package-scoped broadcast. onCreate
 * stores the running instance statically so other code can read getLatitude and getLongitude, and
 * onDestroy removes updates and disconnects.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.util.Date;

public class LocationService1 extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected Location mCurrentLocation;
    protected String mLastUpdateTime;


    long UPDATE_INTERVAL_IN_MILLISECONDS = 60000; //1min
    int ACCURACY_THRESHOLD = 100;
    /**
     * 60000 / 6 gives 10000 ms as the fastest rate the service accepts updates.
     */
    long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 6; // ~10s


    /**
     * The action receivers must filter on; the latitude and longitude extras are keyed by the two
     * strings below it.
     */
    String LOACTION_ACTION = "com.ixvofen.geolocation.LOCATION_ACTION";
    String LOCATION_MESSAGE = "com.ixvofen.geolocation.LOCATION_DATA";
    String LOCATION_LATITUDE = "com.ixvofen.geolocation.LATITUDE";
    String LOCATION_LONGITUDE = "com.ixvofen.geolocation.LONGITUDE";
    /**
     * Starts at 0.0, so the getters return "0.0" until the first fix arrives.
     */
    private Double mLatitude = 0.0;
    private Double mLongitude = 0.0;
    private AppSettings m_appSettings;
    /**
     * onCreate overwrites this with the system-created instance.
     */
    static private LocationService1 locationService = null;
    int PERMISSION_ACCESS_LOCATION_CODE = 99;
    /**
     * Static so any code can read the latest fix without holding the service; each is "" until the
     * first fix.
     */
    public static String Cust_Latitude = "";
    public static String Cust_Longitude = "";
    /**
     * Limits the "location updated" audit entry to the first fix per instance.
     */
    boolean m_ISprint_done = false;

    public LocationService1() {
    }

    /**
     * Returns the stored instance. If none exists yet, it constructs one directly; the system
     * never calls onCreate on that object, so its coordinates stay at 0.0.
     */
    public static LocationService1 getInstance() {

        if (locationService == null) {
            locationService = new LocationService1();
        }
        return locationService;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Must come first, because every audit call reads the user name from m_appSettings.
        m_appSettings = new AppSettings(this);
        locationService = this;
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onCreate", "connecting to google client...");
        mLastUpdateTime = "";
        buildGoogleApiClient();
        // buildGoogleApiClient swallows exceptions, so the client can be null here.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onStartCommand", "started...");

        // Updates start here only if the client is already connected; otherwise onConnected starts
        // them.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }

        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    protected synchronized void buildGoogleApiClient() {
        try {


            mGoogleApiClient = new GoogleApiClient.Builder(this)

                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            createLocationRequest();
        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "buildGoogleApiClient", "Error "+e.getLocalizedMessage());
        }
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // The interval is 60000 / 6 = 10000 ms, equal to the fastest interval, so updates are
        // requested about every 10 seconds.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS / 6);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }


    protected void startLocationUpdates() {

        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "startLocationUpdates", "started...");
        try {
            // Throws SecurityException when location permission is not granted; it is logged and
            // no updates arrive.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException SE) {
            SE.printStackTrace();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "startLocationUpdates", "SecurityException..." + SE.toString());
        } catch (Exception e) {
            e.printStackTrace();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "startLocationUpdates", "Exception..." + e.toString());
        }

    }

    /**
     * A null location only writes an audit entry; no broadcast is sent and the previous values
     * remain.
     */
    private void updateUI() {
        if (mCurrentLocation != null) {

            mLatitude = mCurrentLocation.getLatitude();
            mLongitude = mCurrentLocation.getLongitude();
            Cust_Latitude = mCurrentLocation.getLatitude() + "";
            Cust_Longitude = mCurrentLocation.getLongitude() + "";
            sendLocationBroadcast(mLatitude + "", mLongitude + "");
        } else {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "updateUI", "unable to find location");
        }
    }

    private void sendLocationBroadcast(String latitude, String longitude) {
        Intent intent = new Intent(LOACTION_ACTION);
        intent.setAction(LOACTION_ACTION);
        // Restricting the broadcast to this package keeps other apps from receiving the
        // coordinates.
        intent.setPackage(getPackageName());
        intent.putExtra(LOCATION_LATITUDE, latitude);
        intent.putExtra(LOCATION_LONGITUDE, longitude);
        sendBroadcast(intent);
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            // Updates are removed only while connected, because removeLocationUpdates needs a
            // connected client.
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onConnected(Bundle bundle) throws SecurityException {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onConnected", "connected to google client");
        // The last known location is read only when there is no fix yet. It can be null, in which
        // case updateUI just logs.
        if (mCurrentLocation == null) {

            try {
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } catch (SecurityException SE) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onConnected", "SecurityException..." + SE.toString());
            }
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

            updateUI();
        }

        // Runs on every connect, including reconnects triggered by onConnectionSuspended.
        startLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        if(!m_ISprint_done)
        {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onLocationChanged", "location updated");
            m_ISprint_done=true;
        }

        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

        updateUI();
    }


    @Override
    public void onConnectionSuspended(int i) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onConnectionSuspended", "" + i);
        // Reconnecting leads back to onConnected, which requests updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LocationService", "onConnectionFailed", connectionResult.getErrorMessage());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this class works only as a started service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public String getLatitude() {
        return String.valueOf(mLatitude);
    }

    public String getLongitude() {
        return String.valueOf(mLongitude);
    }


}

/*
 * Runs as a started service that listens for GPS fixes and republishes each one. onCreate gets the
 * location manager and builds the listener. onStartCommand registers that listener, asking for a
 * fix every 5 seconds or 1 metre, but only when both fine and coarse location permissions are
 * granted. onDestroy removes the listener. Each fix goes from the listener into mCurrentLocation,
 * and then updateUI copies it into the instance fields and the static Cust_Latitude/Cust_Longitude
 * strings. updateUI also sends a broadcast, limited to this app's package, that carries both
 * coordinates as strings.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;

import java.text.DateFormat;
import java.util.Date;

public class LocationService3 extends Service{
    private static final String TAG = "LocationService";
    private LocationManager locationManager;
    private LocationListener locationListener;
    protected String mLastUpdateTime;
    protected Location mCurrentLocation;
    /**
     * Starts at 0.0, so the getters return "0.0" until the first fix arrives.
     */
    private Double mLongitude = 0.0, mLatitude = 0.0;
    private AppSettings m_appSettings;
    /**
     * Static, so other classes can read the latest fix without binding to the service; both stay
     * empty until the first fix.
     */
    public static String Cust_Latitude = "", Cust_Longitude = "";
    /**
     * Action of the location broadcast. Receivers must filter on this exact string and read the
     * extras named by LOCATION_LATITUDE and LOCATION_LONGITUDE.
     */
    String LOACTION_ACTION = "com.ixvofen.geolocation.LOCATION_ACTION";
    String LOCATION_MESSAGE = "com.ixvofen.geolocation.LOCATION_DATA";
    String LOCATION_LATITUDE = "com.ixvofen.geolocation.LATITUDE";
    String LOCATION_LONGITUDE = "com.ixvofen.geolocation.LONGITUDE";
    /**
     * Set after the first fix, so only the first update is written to the audit log and the
     * updates that follow every 5 seconds are not.
     */
    boolean m_ISprint_done = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers of bindService get no binder; the service is driven only
        // through start commands.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        m_appSettings = new AppSettings(this);
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), TAG, "onCreate", "connecting to google client...");

        mLastUpdateTime = "";
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d(TAG, "Location: " + location.getLatitude() + ", " + location.getLongitude());
                // With a fix every 5 seconds, the first call writes the audit entry and sets the
                // flag, and every later call skips it.
                if(!m_ISprint_done) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), TAG, "onLocationChanged", "location updated");
                    m_ISprint_done = true;
                }
                mCurrentLocation = location;
                // Formats the wall-clock time in the device locale's time style; the value is only
                // kept in mLastUpdateTime.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateUI();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestLocationUpdates();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and registers for updates again.
        return START_STICKY;
    }
    private void requestLocationUpdates() {
        // If either permission is missing, nothing is registered and no fixes ever arrive. Nothing
        // retries until the next start command.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Uses the GPS provider only: 5000 ms minimum time and 1 m minimum distance between
            // updates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 1, locationListener);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the location manager from calling into a destroyed service.
        locationManager.removeUpdates(locationListener);
    }
    private void updateUI() {
        // The else branch writes an audit entry instead of broadcasting, so receivers hear nothing
        // when no location is held.
        if (mCurrentLocation!=null) {
            mLatitude = mCurrentLocation.getLatitude();
            mLongitude = mCurrentLocation.getLongitude();
            Cust_Latitude = "" + mCurrentLocation.getLatitude();
            Cust_Longitude = "" + mCurrentLocation.getLongitude();
            // Coordinates travel as decimal strings, for example 12.5 becomes "12.5".
            sendLocationBroadcast("" + mLatitude, "" + mLongitude);
        }else{
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), TAG, "updateUI", "unable to find location");
        }
    }
    // Getter methods for the coordinates
    public String getLatitude() {
        // String.valueOf on the Double gives "0.0" before any fix has been received.
        return String.valueOf(mLatitude);
    }

    public String getLongitude() {
        return String.valueOf(mLongitude);
    }
    private void sendLocationBroadcast(String latitude, String longitude) {
        Intent intent = new Intent(LOACTION_ACTION);
        intent.setAction(LOACTION_ACTION);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra(LOCATION_LATITUDE, latitude);
        intent.putExtra(LOCATION_LONGITUDE, longitude);

        sendBroadcast(intent);
    }
}

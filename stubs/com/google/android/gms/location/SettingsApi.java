// Stand-in for Google Play services' com.google.android.gms.location.SettingsApi: checks the
// location providers of Android's LocationManager. When the provider a request needs is off, the
// status carries a resolution that opens the system location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean satisfied = manager != null;
        if (manager != null) {
            for (LocationRequest r : request.requests)
                if (!manager.isProviderEnabled(FusedLocationProviderApi.providerFor(manager, r)))
                    satisfied = false;
        }
        Status status;
        if (satisfied) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else if (manager == null) {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        } else {
            // The resolution opens the system location settings page, whereas Play services
            // resolves with its own in-app dialog that turns location on.
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, resolution);
        }
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status));
    }
}

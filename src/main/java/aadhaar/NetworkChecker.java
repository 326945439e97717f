package aadhaar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. The screens that start the app construct it
 * once with the application context; every other call is static and falls back to
 * ResourceHolder's context. shared.NetWorkStatus is the same class under its other name.
 */
public class NetworkChecker {
    static Context appContext;

    public NetworkChecker(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isConnected() {
        Context context = appContext != null ? appContext : ResourceHolder.getContext();
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isOnline() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isConnectingToInternet() {
        return isConnected();
    }
}

/*
 * Adds getNetWorkStatus as a static name for NetworkChecker.isConnected; the constructor only
 * passes the context up.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import aadhaar.NetworkChecker;

/**
 * The forms' name for aadhaar.NetworkChecker.
 */
public class NetWorkStatus extends NetworkChecker {
    public NetWorkStatus(Context context) {
        super(context);
    }

    public static boolean getNetWorkStatus() {
        return isConnected();
    }
}

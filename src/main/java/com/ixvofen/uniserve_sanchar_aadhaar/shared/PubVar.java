package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.content.SharedPreferences;

import aadhaar.ResourceHolder;

/**
 * Values shared by the forms' MFS100 fingerprint code: the preference that remembers the
 * scanner's key mode ("public" or "protected") under strSpDeviceKey. It is opened from the
 * application context that the start screens put into ResourceHolder.
 */
public class PubVar {
    public static String strSpDeviceKey = "DeviceMode";
    public static SharedPreferences sharedPrefernceDeviceMode = open(ResourceHolder.getContext());

    static SharedPreferences open(Context context) {
        return context == null ? null : context.getSharedPreferences("MFS100DeviceMode", Context.MODE_PRIVATE);
    }
}

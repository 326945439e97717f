/*
 * Keeps one URLMapping built on the application context and adds older method names. Each forwards
 * to the UrlMapper method it wraps.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import aadhaar.UrlMapper;

/**
 * The forms' name for aadhaar.UrlMapper (the URLs live in the same AppSettings keys).
 */
public class URLMapping extends UrlMapper {
    private static URLMapping mapping;

    private URLMapping(Context context) {
        super(context);
    }

    /**
     * The first call needs a non-null context. Later calls ignore the argument and return the
     * existing instance.
     */
    public static URLMapping getInstance(Context context) {
        if (mapping == null) {
            if (context == null)
                throw new IllegalStateException("URLMapping is not initialized, call getInstance(Context) with a VALID Context first.");
            // The application context is stored so the single instance never keeps an activity
            // alive.
            mapping = new URLMapping(context.getApplicationContext());
        }
        return mapping;
    }

    public boolean Is_PrmaryUrl(String currentUrl) {
        return containsBaseUrl(currentUrl);
    }

    public String getSwithedURL(String oldUrl, boolean setThresholdTime) {
        return getSwitchedUrl(oldUrl, setThresholdTime);
    }

    public void makePrimaryUrl(String primaryUrl) {
        setPrimaryUrl(primaryUrl);
    }

    public String getBaseURL() {
        return getBaseUrl();
    }

    public boolean checkThresholdTime() {
        return isThresholdTimeReached();
    }

    public void setURL() {
        initDefaults();
    }
}

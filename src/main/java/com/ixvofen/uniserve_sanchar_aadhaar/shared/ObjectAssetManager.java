package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.content.res.AssetManager;

import aadhaar.ResourceHolder;

/**
 * The forms' name for aadhaar.ResourceHolder (same static slots, older setter names).
 */
public class ObjectAssetManager extends ResourceHolder {
    public void put(AssetManager assetManager) {
        setAssetManager(assetManager);
    }

    public void putWebServiceTimeout(int timeout) {
        setDisplayDensity(timeout);
    }

    public void putContext(Context context) {
        setContext(context);
    }
}

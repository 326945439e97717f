package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import java.io.File;

import aadhaar.MediaDirFinder;

/**
 * The forms' name for aadhaar.MediaDirFinder: the app's external media folder.
 */
public class NewFileUtils extends MediaDirFinder {
    public static File getRootDir(Context context) {
        return new MediaDirFinder().getExternalMediaDir(context);
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import aadhaar.DirectoryChecker;

/**
 * The forms' name for aadhaar.DirectoryChecker: zip() packs the folder's images into
 * "<folder>.zip" and returns 0, or 1 when zipping fails.
 */
public class Compress extends DirectoryChecker {
    public Compress(String path) {
        super(path);
    }

    public int zip() {
        return compressImages();
    }
}

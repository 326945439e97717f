package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import java.io.File;

import aadhaar.FileHasher;

/**
 * The forms' name for aadhaar.FileHasher: hex digest of a file with the named algorithm.
 */
public class CRSMDH5 extends FileHasher {
    public String getHashKey(File file, String algorithm) {
        return computeFileDigest(file, algorithm);
    }
}

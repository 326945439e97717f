package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import java.io.File;

import aadhaar.FileHasher;

/**
 * The forms' name for aadhaar.FileHasher with MD5: hex digest of a file, "" if it is missing.
 */
public class ChecksumMD5 extends FileHasher {
    public String Filechecksum(File file) {
        return computeFileDigest(file, "MD5");
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.util.Base64;

import aadhaar.ApiClient;

/**
 * File helpers of KYCWSClient.
 */
public class FileManager {
    /** Base64 of the file's bytes, or null when the file can't be read. */
    public static String GetFileData_Base64(String filePath) {
        try {
            return Base64.encodeToString(ApiClient.readFileBytes(filePath), Base64.NO_WRAP);
        } catch (Exception e) {
            AuditLog.AuditLogWriter("", "FileManager", "GetFileData_Base64", "Exception " + e.getMessage());
            return null;
        }
    }
}

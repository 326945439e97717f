package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import aadhaar.StringHolder;

/**
 * KYCWSClient's name for aadhaar.StringHolder: the session cookie the server last set.
 */
public abstract class SessionID extends StringHolder {
    public static String GetSessionID() {
        return getValue();
    }

    public static void purSessionID(String setCookie) {
        setValue(setCookie);
    }
}

/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500), as EIKONTouch500
 * uses it: the exception carrying the PTAPI error code.
 */
package com.digitalpersona.android.ptapi;

public class PtException extends Exception {

    private final int code;

    public PtException(int code) {
        super("PTAPI error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

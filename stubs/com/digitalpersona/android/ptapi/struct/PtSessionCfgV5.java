/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500): the session configuration
 * struct, with the fields EIKONTouch500 uses.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtSessionCfgV5 {

    public int callbackLevel;
}

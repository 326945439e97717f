/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500): the reader information
 * struct, with the fields EIKONTouch500 uses.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtInfo {

    public int imageWidth;
    public int imageHeight;
}

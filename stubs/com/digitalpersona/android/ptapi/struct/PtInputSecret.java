/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500): the secret for a secure application block
 * struct, with the fields EIKONTouch500 uses.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtInputSecret {

    public int form;
    public byte[] secret;
}

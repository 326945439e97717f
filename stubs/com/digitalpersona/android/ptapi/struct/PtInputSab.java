/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500): the secure application block slot
 * struct, with the fields EIKONTouch500 uses.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtInputSab {

    public int form;
    public int slotNr;
}

/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500): the reader
 * connection, with the calls EIKONTouch500 makes.
 */
package com.digitalpersona.android.ptapi;

import com.digitalpersona.android.ptapi.struct.PtExtendedInfo;
import com.digitalpersona.android.ptapi.struct.PtInfo;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;

/**
 * Declares the reader-connection calls for info, session configuration, image grab, secure-block
 * access and close. Each of them may fail with a PtException that carries an error code.
 */
public interface PtConnectionAdvancedI {

    PtInfo info() throws PtException;

    PtExtendedInfo extendedInfo() throws PtException;

    PtSessionCfgV5 getSessionCfgEx(short version) throws PtException;

    void setSessionCfgEx(short version, PtSessionCfgV5 config) throws PtException;

    byte[] grab(byte type, int timeout, boolean wait, Object callback, Object context) throws PtException;

    byte[] getSabData(PtInputSab sab, PtInputSecret secret, int tag) throws PtException;

    byte[] useSabData(PtInputSab sab, PtInputSecret secret, int tag, int operation, byte[] data) throws PtException;

    void close() throws PtException;
}

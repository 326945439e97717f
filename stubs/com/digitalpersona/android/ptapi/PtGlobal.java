/*
 * Stand-in for the DigitalPersona PTAPI fingerprint SDK (EIKON Touch 500), as EIKONTouch500
 * uses it. Opening "USB" gives a connection to a stand-in reader that grabs the sample image of
 * devicestub.SampleCapture while SampleCapture.deviceAttached is set; otherwise it fails with
 * PTAPI's "no device" code (-1077).
 */
package com.digitalpersona.android.ptapi;

import android.content.Context;

import com.digitalpersona.android.ptapi.struct.PtExtendedInfo;
import com.digitalpersona.android.ptapi.struct.PtInfo;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;

import devicestub.SampleCapture;

/**
 * Opens a reader only after initialize has run and while SampleCapture.deviceAttached is set;
 * otherwise it throws PtException with NOT_INITIALIZED or NO_DEVICE. The returned Reader checks
 * attachment again on every call, so a detach makes later calls fail with NO_DEVICE, and after
 * close they always fail. grab returns a copy of the sample image, getSabData returns an empty
 * array, and useSabData always throws.
 */
public class PtGlobal {

    static final int NO_DEVICE = -1077;
    static final int NOT_INITIALIZED = -1002;

    private boolean initialised;

    public PtGlobal(Context context) {
    }

    public void initialize() throws PtException {
        initialised = true;
    }

    public void terminate() throws PtException {
        initialised = false;
    }

    public PtConnectionAdvancedI open(String dsn) throws PtException {
        if (!initialised) {
            throw new PtException(NOT_INITIALIZED);
        }
        if (!SampleCapture.deviceAttached) {
            throw new PtException(NO_DEVICE);
        }
        return new Reader();
    }

    /** The stand-in reader. */
    static class Reader implements PtConnectionAdvancedI {
        private PtSessionCfgV5 config = new PtSessionCfgV5();
        private boolean open = true;

        private void check() throws PtException {
            if (!open || !SampleCapture.deviceAttached) {
                throw new PtException(NO_DEVICE);
            }
        }

        public PtInfo info() throws PtException {
            check();
            PtInfo info = new PtInfo();
            info.imageWidth = SampleCapture.get().width;
            info.imageHeight = SampleCapture.get().height;
            return info;
        }

        public PtExtendedInfo extendedInfo() throws PtException {
            check();
            PtExtendedInfo info = new PtExtendedInfo();
            info.guid = SampleCapture.get().srno.getBytes();
            return info;
        }

        public PtSessionCfgV5 getSessionCfgEx(short version) throws PtException {
            check();
            return config;
        }

        public void setSessionCfgEx(short version, PtSessionCfgV5 config) throws PtException {
            check();
            this.config = config;
        }

        public byte[] grab(byte type, int timeout, boolean wait, Object callback, Object context) throws PtException {
            check();
            return SampleCapture.get().image.clone();
        }

        /** No secure application block is stored on the stand-in reader. */
        public byte[] getSabData(PtInputSab sab, PtInputSecret secret, int tag) throws PtException {
            check();
            return new byte[0];
        }

        public byte[] useSabData(PtInputSab sab, PtInputSecret secret, int tag, int operation, byte[] data) throws PtException {
            check();
            throw new PtException(-1050);
        }

        public void close() throws PtException {
            open = false;
        }
    }
}

/*
 * Stand-in for Setup, the licence and link object of the Evolute (Cynevio) Bluetooth SDK that
 * the in-tree Printer, and FPS / BaudChange, are built on. The vendor licence check stays in
 * force: the stand-in holds no licence, so it reports the library unlicensed, invalid and its
 * peripheral inactive, and every device call made through it is refused (Printer answers -51,
 * "demo version").
 */
package com.cynevio.api;

import java.io.InputStream;
import java.io.OutputStream;

public class Setup {

    /** Enables the SDK's detailed logging. */
    public static boolean help = false;

    private InputStream inputStream;
    private OutputStream outputStream;
    private boolean streamsChanged;
    private int mode;

    public boolean isLicensed() {
        return false;
    }

    public boolean isLibraryValid() {
        return false;
    }

    public boolean isPeripheralActive() {
        return false;
    }

    public boolean isDeviceVerified() {
        return false;
    }

    public boolean isRfcomm() {
        return false;
    }

    public boolean isPairingDone() {
        return false;
    }

    /** Checks the licence held on the device: there is none, so the state stays unlicensed. */
    public void checkLicense(OutputStream out, InputStream in) {
    }

    /** 0: none of DEVICE_LIST, FULL_VERSION, DEMO_MODE. */
    public int getDeviceState() {
        return 0;
    }

    /** Refused (not 10). */
    public int verifyDevice(Object licence, OutputStream out, InputStream in) {
        return -53;
    }

    public int getMode() {
        return mode;
    }

    /** Refused (not 10): the peripheral is not active without a licence. */
    public int setMode(int mode, OutputStream out, InputStream in) {
        return -52;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setStreamsChanged(boolean changed) {
        streamsChanged = changed;
    }
}

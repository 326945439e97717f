/*
 * Stand-in for the USB OTG fingerprint-key SDK of the Precision PB510, as PrecisionPB510 calls
 * it. The stand-in key opens only while devicestub.SampleCapture.deviceAttached is set; its
 * user serial is the sample device's serial, which PrecisionPB510 refuses as not compatible (it
 * wants a "TELECO" serial), so the native image-processing path is never reached from here.
 * Image calls hand out the sample image. Return 0 = success, as the caller reads it.
 */
package com.example.sdk;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import devicestub.SampleCapture;

public class OTG_KEY {

    private boolean open;

    public OTG_KEY(UsbManager manager, UsbDevice device) {
    }

    public int UsbOpen() {
        open = SampleCapture.deviceAttached;
        return open ? 0 : -1;
    }

    public int PSword() {
        return open ? 0 : -1;
    }

    public int PSGetImage(int address) {
        return open ? 0 : -1;
    }

    public int PSUpImage(int address, byte[] buffer) {
        if (!open) {
            return -1;
        }
        byte[] image = SampleCapture.get().image;
        System.arraycopy(image, 0, buffer, 0, Math.min(image.length, buffer.length));
        return 0;
    }

    public int PSReadFlashPage(int address, byte[] buffer) {
        return copy(SampleCapture.get().srno, buffer);
    }

    public int PSGetSN(int address, int which, byte[] buffer) {
        return copy(SampleCapture.get().srno, buffer);
    }

    public int PSPcbaGetSN(int address, byte[] buffer) {
        return copy(SampleCapture.get().srno, buffer);
    }

    public void PSReadUserSN(int address, byte page, byte[] buffer) {
        copy(SampleCapture.get().srno, buffer);
    }

    public void CloseCard(int handle) {
        open = false;
    }

    private int copy(String text, byte[] buffer) {
        if (!open) {
            return -1;
        }
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length));
        return 0;
    }
}

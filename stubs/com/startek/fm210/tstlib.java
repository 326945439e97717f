/*
 * Stand-in for tstlib, the Startek FM220 capture driver (static natives in the vendor SDK), as
 * the forms call it. The stand-in driver connects only while devicestub.SampleCapture
 * .deviceAttached is set; a capture takes the sample of SampleCapture (no biometrics).
 * Return 0 = success.
 */
package com.startek.fm210;

import devicestub.SampleCapture;

public class tstlib {

    private static boolean connected;
    private static boolean captured;

    public static int FP_ConnectCaptureDriver(int fileDescriptor) {
        connected = SampleCapture.deviceAttached;
        return connected ? 0 : -1;
    }

    public static void FP_DisconnectCaptureDriver() {
        connected = false;
        captured = false;
    }

    public static int FP_Capture() {
        if (!connected) {
            return -2;
        }
        captured = true;
        return 0;
    }

    public static int FP_GetTemplate(byte[] template) {
        if (!captured) {
            return -1;
        }
        byte[] sample = SampleCapture.get().template;
        System.arraycopy(sample, 0, template, 0, Math.min(sample.length, template.length));
        return 0;
    }

    public static void FP_GetImageBuffer(byte[] buffer) {
        if (captured) {
            byte[] image = SampleCapture.get().image;
            System.arraycopy(image, 0, buffer, 0, Math.min(image.length, buffer.length));
        }
    }

    public static int FP_GetNFIQ() {
        return captured ? SampleCapture.get().nfiq : 0;
    }

    public static void FP_GetSerialNumber(byte[] buffer) {
        byte[] serial = SampleCapture.get().srno.getBytes();
        System.arraycopy(serial, 0, buffer, 0, Math.min(serial.length, buffer.length));
    }
}

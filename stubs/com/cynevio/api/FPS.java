/*
 * Stand-in for FPS, the fingerprint scanner of the Evolute (Cynevio) Bluetooth device, as the
 * forms call it. It works through Setup, whose licence check stays in force: without a licence
 * (the Setup stand-in never has one) a capture is refused with -51, as the SDK's other calls
 * answer. Were a licensed Setup given, the capture would be the sample image of
 * devicestub.SampleCapture.
 */
package com.cynevio.api;

import java.io.InputStream;
import java.io.OutputStream;

import devicestub.SampleCapture;

public class FPS {

    private final Setup setup;
    private byte[] imageData;
    private byte[] minutiaeData;

    public FPS(Setup setup, OutputStream out, InputStream in) {
        this.setup = setup;
    }

    /** Size of the image copied into image (&gt; 0), or a negative SDK error code. */
    public int iGetFingerImageCompressed(byte[] image, FpsConfig config) {
        if (setup == null || !setup.isLicensed()) {
            return -51;
        }
        if (!setup.isPeripheralActive()) {
            return -52;
        }
        SampleCapture sample = SampleCapture.get();
        imageData = sample.image.clone();
        minutiaeData = sample.template.clone();
        int n = Math.min(image.length, imageData.length);
        System.arraycopy(imageData, 0, image, 0, n);
        return n;
    }

    public byte[] bGetImageData() {
        return imageData;
    }

    public byte[] bGetMinutiaeData() {
        return minutiaeData;
    }
}

/*
 * Stand-in for the Evolute (Cynevio) SDK's fingerprint image helpers: the stand-in FPS hands out
 * uncompressed 8-bit grey pixels of the sample size (devicestub.SampleCapture), so
 * "uncompressing" returns them as they are and the BMP is an 8-bit grey bitmap file of them.
 */
package com.cynevio.api;

import devicestub.SampleCapture;

public class FpsImageAPI {

    public static byte[] bGetUncompressedRawData(byte[] compressed) {
        return compressed == null ? null : compressed.clone();
    }

    public static byte[] ConvertRaw2bmp(byte[] raw) {
        if (raw == null) {
            return null;
        }
        SampleCapture sample = SampleCapture.get();
        return SampleCapture.greyToBmp(raw, sample.width, sample.height);
    }
}

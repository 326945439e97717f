/*
 * Stand-in for the Crossmatch NFIQ / WSQ library, as BiometricComponent and EIKONTouch500 call
 * it. Plain: the NFIQ of any non-empty image is the sample's (devicestub.SampleCapture), and
 * WSQ compression is not available (it throws, which the callers turn into "no WSQ image").
 */
package com.crossmatch.bc.qualityandwsqcompress;

import devicestub.SampleCapture;

public class NfiqAndWsqCompression {

    public int GetNfiqOfImage(byte[] image) {
        return image == null || image.length == 0 ? 0 : SampleCapture.get().nfiq;
    }

    public byte[] GetWSQCompressedISOImage(byte[] image) {
        throw new UnsupportedOperationException("WSQ compression is not part of the stand-in");
    }
}

/*
 * Stand-in for the FIR (finger image record) library of the biometric vendor: the enums
 * PrecisionWrapperSDK.ConvertRawToJpegISOImage passes (UNKOWN spelt as the code spells it).
 */
package com.Pelderex.Component.FIR;

public class GeneralData {

    public enum FingerPrintCompressionAlgo {
        UNCOMPRESSED(0), COMPRESSED_WSQ(2), COMPRESSED_JPEG(3), COMPRESSED_JPEG2000(4), PNG(5);

        final int code;

        FingerPrintCompressionAlgo(int code) {
            this.code = code;
        }
    }

    public enum FingerPrintImpressionType {
        LIVE_SCAN_PLAIN(0), LIVE_SCAN_ROLLED(1);

        final int code;

        FingerPrintImpressionType(int code) {
            this.code = code;
        }
    }

    public enum FingerPrintPosition {
        UNKOWN(0);

        final int code;

        FingerPrintPosition(int code) {
            this.code = code;
        }
    }
}

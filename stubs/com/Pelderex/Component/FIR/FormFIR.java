/*
 * Stand-in for the FIR (finger image record) library of the biometric vendor: wraps already
 * compressed finger images into one ISO/IEC 19794-4 finger image record ("FIR\0" " 010"
 * general header, then one record per image with its header and the image bytes), as
 * PrecisionWrapperSDK.ConvertRawToJpegISOImage asks for it.
 */
package com.Pelderex.Component.FIR;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class FormFIR {

    private byte[] firData;

    public void ConstructFIRImage(List<FIRInputData> images, int resolution, boolean certified,
                                  int depth, GeneralData.FingerPrintCompressionAlgo algo, int device) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            for (FIRInputData in : images) {
                out.writeInt(14 + in.image.length);                 // record length
                out.writeByte(in.fpposition.code);                  // finger position
                out.writeByte(images.size());                       // count of views
                out.writeByte(1);                                   // view number
                out.writeByte(in.imageQuality);                     // quality
                out.writeByte(in.imageType.code);                   // impression type
                out.writeShort(in.width);
                out.writeShort(in.height);
                out.writeByte(0);                                   // reserved
                out.write(in.image);
            }
            out.flush();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(all);
            head.writeBytes("FIR\0");
            head.writeBytes("010\0");
            head.writeInt(32 + body.size());                        // record length (4 of 6 bytes)
            head.writeShort(0);
            head.writeShort(device);                                // device id
            head.writeShort(certified ? 1 : 0);
            head.writeByte(images.size());                          // number of fingers
            head.writeByte(1);                                      // scale units: pixels per inch
            head.writeShort(resolution);
            head.writeShort(resolution);
            head.writeShort(resolution);
            head.writeShort(resolution);
            head.writeByte(depth);
            head.writeByte(algo.code);
            head.writeShort(0);                                     // reserved
            head.write(body.toByteArray());
            head.flush();
            firData = all.toByteArray();
        } catch (IOException e) {
            firData = null;
        }
    }

    public byte[] getFIRData() {
        return firData;
    }
}

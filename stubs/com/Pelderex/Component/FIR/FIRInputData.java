/*
 * Stand-in for the FIR (finger image record) library of the biometric vendor: one finger image
 * handed to FormFIR, with the setters PrecisionWrapperSDK calls.
 */
package com.Pelderex.Component.FIR;

public class FIRInputData {

    int width;
    int height;
    int depth;
    int imageQuality;
    byte[] image;
    GeneralData.FingerPrintCompressionAlgo fingercompressionalgo;
    GeneralData.FingerPrintPosition fpposition;
    GeneralData.FingerPrintImpressionType imageType;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setFingercompressionalgo(GeneralData.FingerPrintCompressionAlgo fingercompressionalgo) {
        this.fingercompressionalgo = fingercompressionalgo;
    }

    public void setFpposition(GeneralData.FingerPrintPosition fpposition) {
        this.fpposition = fpposition;
    }

    public void setImageType(GeneralData.FingerPrintImpressionType imageType) {
        this.imageType = imageType;
    }
}

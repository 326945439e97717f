/*
 * Stand-in for the Mantra MFS100 SDK: one captured finger (image and ISO template).
 */
package com.mantra.mfs100;

public class FingerData {

    private final byte[] image;
    private final byte[] isoTemplate;

    FingerData(byte[] image, byte[] isoTemplate) {
        this.image = image;
        this.isoTemplate = isoTemplate;
    }

    public byte[] FingerImage() {
        return image;
    }

    public byte[] ISOTemplate() {
        return isoTemplate;
    }
}

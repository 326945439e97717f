/*
 * Stand-in for the Mobile Vision Barcode of Google Play services (play-services-vision, not
 * served here), with what QrBoxGraphic reads: the raw value and where it lies in the frame.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    public String rawValue;
    Rect boundingBox = new Rect();

    public Rect getBoundingBox() {
        return boundingBox;
    }
}

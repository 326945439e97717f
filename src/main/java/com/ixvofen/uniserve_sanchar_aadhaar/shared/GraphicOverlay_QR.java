/*
 * Adds no behaviour; its two-argument constructor passes context and attributes to GraphicOverlay,
 * so it can be inflated from layout XML.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The barcode trackers' name for GraphicOverlay.
 */
public class GraphicOverlay_QR extends GraphicOverlay {
    public GraphicOverlay_QR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

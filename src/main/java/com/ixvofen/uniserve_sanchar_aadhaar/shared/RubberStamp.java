/*
 * Stamps a watermark on a bitmap by passing the WatermarkConfig wrapped in a RubberStampConfig to
 * applyWatermark and returning its bitmap.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.graphics.Bitmap;

import aadhaar.WatermarkRenderer;

/**
 * WaterMark's name for aadhaar.WatermarkRenderer.
 */
public class RubberStamp extends WatermarkRenderer {
    public RubberStamp(Context context) {
        super(context);
    }

    public Bitmap addStamp(RubberStampConfig config) {
        return applyWatermark(config.config);
    }
}

/*
 * Collects watermark settings through a fluent builder that passes each call straight to a
 * WatermarkConfig.Builder. That builder therefore decides defaults and what repeated calls do.
 * build() wraps its result, and only build() can create an instance. RubberStamp reads the wrapped
 * config and hands it to the renderer.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.graphics.Bitmap;

import aadhaar.Anchor;
import aadhaar.WatermarkConfig;

/**
 * WaterMark's name for aadhaar.WatermarkConfig: the builder hands every value to
 * WatermarkConfig.Builder under its name there.
 */
public class RubberStampConfig {
    /**
     * Package-private so that RubberStamp, in the same package, can read it.
     */
    final WatermarkConfig config;

    private RubberStampConfig(WatermarkConfig config) {
        this.config = config;
    }

    public static class RubberStampConfigBuilder {
        /**
         * Each RubberStampConfigBuilder owns one WatermarkConfig.Builder, and every setter writes
         * into it.
         */
        private final WatermarkConfig.Builder builder = new WatermarkConfig.Builder();

        public RubberStampConfigBuilder base(Bitmap bitmap) {
            builder.setBitmap(bitmap);
            return this;
        }

        public RubberStampConfigBuilder rubberStamp(String text) {
            builder.setText(text);
            return this;
        }

        public RubberStampConfigBuilder rubberStampPosition(RubberStampPosition position) {
            // Both enums hold the same eleven positions in the same order.
            builder.setGravity(Anchor.values()[position.ordinal()]);
            return this;
        }

        public RubberStampConfigBuilder alpha(int alpha) {
            builder.setAlpha(alpha);
            return this;
        }

        public RubberStampConfigBuilder margin(int x, int y) {
            // The two margins become the watermark offset, x first and then y.
            builder.setOffset(x, y);
            return this;
        }

        public RubberStampConfigBuilder rotation(float rotation) {
            builder.setRotation(rotation);
            return this;
        }

        public RubberStampConfigBuilder textColor(int color) {
            builder.setTextColor(color);
            return this;
        }

        public RubberStampConfigBuilder textBackgroundColor(int color) {
            builder.setBackgroundColor(color);
            return this;
        }

        public RubberStampConfigBuilder textShadow(float radius, float dx, float dy, int color) {
            builder.setShadow(radius, dx, dy, color);
            return this;
        }

        public RubberStampConfigBuilder textSize(int textSize) {
            builder.setTextSize(textSize);
            return this;
        }

        public RubberStampConfigBuilder textFont(String fontPath) {
            builder.setFontPath(fontPath);
            return this;
        }

        public RubberStampConfig build() {
            // Each call builds from the settings made so far and wraps the result in a new
            // RubberStampConfig.
            return new RubberStampConfig(builder.build());
        }
    }
}

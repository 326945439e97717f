/*
 * Stand-in for the Mobile Vision Frame of Google Play services (play-services-vision, not served
 * here): one picture handed to a Detector, either a bitmap or a grey camera frame (image data
 * whose first width x height bytes are luminance, as in NV21).
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {

    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;

    final Bitmap bitmap;
    final byte[] grey;
    final int width;
    final int height;

    Frame(Bitmap bitmap, byte[] grey, int width, int height) {
        this.bitmap = bitmap;
        this.grey = grey;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public static class Builder {
        private Bitmap bitmap;
        private byte[] grey;
        private int width;
        private int height;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Image data in NV21 / YV12 / NV16 layout: the leading width x height bytes are the luminance. */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            if (data == null || data.remaining() < width * height) {
                throw new IllegalArgumentException("image data too small for " + width + "x" + height);
            }
            grey = new byte[width * height];
            data.duplicate().get(grey);
            this.width = width;
            this.height = height;
            return this;
        }

        /** The stand-in detectors do not look at the orientation. */
        public Builder setRotation(int rotation) {
            return this;
        }

        public Frame build() {
            if (bitmap == null && grey != null) {
                return new Frame(null, grey, width, height);
            }
            return new Frame(bitmap, null, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        }
    }
}

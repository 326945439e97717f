/*
 * Stand-in for the Mobile Vision Frame of Google Play services (play-services-vision, not served
 * here): one picture handed to a Detector, either a bitmap or a grey camera frame.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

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

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            return new Frame(bitmap, null, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        }
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

public class WhiteBackgroundDetector {

    private ImageReader imageReader;

    public WhiteBackgroundDetector(ImageReader imageReader) {
        this.imageReader = imageReader;
    }

    /**
     * Returns false at the first byte below 250. Only the first plane is read, taking width ×
     * height bytes at the plane's row and pixel strides from the buffer's current position.
     */
    public boolean isWhiteBackground(Image image) {
        // Check each byte of the first plane against a brightness threshold
        Image.Plane[] planes = image.getPlanes();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        ByteBuffer buffer = planes[0].getBuffer();
        int base = buffer.position();
        for (int row = 0; row < image.getHeight(); row++) {
            for (int col = 0; col < image.getWidth(); col++) {
                // The mask treats the byte as unsigned, so values 128 to 255 are not read as
                // negative.
                int pixel = buffer.get(base + row * rowStride + col * pixelStride) & 0xff;
                if (pixel < 250) {
                    return false;
                }
            }
        }
        return true;
    }
}

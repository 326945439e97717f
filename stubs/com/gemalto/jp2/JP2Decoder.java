/*
 * Stand-in for Gemalto's JP2Decoder (JPEG 2000 decoder for Android), as AadhaarParser decodes
 * the resident's photo of the secure QR code with it. It decodes through jai-imageio-jpeg2000's
 * J2KImageReader (pure Java, java.awt.image) and copies the pixels into a Bitmap; null when the
 * bytes are no JPEG 2000 image.
 */
package com.gemalto.jp2;

import android.graphics.Bitmap;

import com.github.jaiimageio.jpeg2000.impl.J2KImageReader;
import com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

public class JP2Decoder {

    private final byte[] data;

    public JP2Decoder(byte[] data) {
        this.data = data;
    }

    public Bitmap decode() {
        if (data == null) {
            return null;
        }
        J2KImageReader reader = new J2KImageReader(new J2KImageReaderSpi());
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            try {
                reader.setInput(in);
                BufferedImage image = reader.read(0);
                int w = image.getWidth();
                int h = image.getHeight();
                int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
                return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            reader.dispose();
        }
    }
}

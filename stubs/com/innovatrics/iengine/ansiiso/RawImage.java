/*
 * Stand-in for the Innovatrics IDKit ANSI/ISO library: a raw grey image as EIKONTouch500 builds it.
 */
package com.innovatrics.iengine.ansiiso;

public class RawImage {

    final int width;
    final int height;
    final byte[] data;

    public RawImage(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}

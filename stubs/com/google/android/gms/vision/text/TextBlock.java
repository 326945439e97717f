/*
 * Stand-in for the Mobile Vision TextBlock of Google Play services (play-services-vision, not
 * served here): one block of text read.
 */
package com.google.android.gms.vision.text;

public class TextBlock {

    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

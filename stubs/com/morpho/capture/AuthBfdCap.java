/*
 * Stand-in for the Morpho tablet fingerprint SDK: the callback the capturing activity implements.
 */
package com.morpho.capture;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface AuthBfdCap {

    void updateImageView(ImageView view, Bitmap bitmap, String message, boolean flag, int value);

    void setQlyFinger(int quality);
}

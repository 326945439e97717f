/*
 * Stand-in for the camera-fragment library's CameraSettingsView (com.github.florent37
 * .camerafragment, not served here): the settings button of PhotoCapture's layout.
 */
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CameraSettingsView extends ImageButton {

    public CameraSettingsView(Context context) {
        super(context);
    }

    public CameraSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

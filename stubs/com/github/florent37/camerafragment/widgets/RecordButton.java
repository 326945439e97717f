/*
 * Stand-in for the camera-fragment library's RecordButton (com.github.florent37.camerafragment,
 * not served here): the shutter button of PhotoCapture's layout, whose look follows the camera
 * state (photo, video ready, video recording).
 */
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RecordButton extends ImageButton {

    public static final int STATE_PHOTO = 0;
    public static final int STATE_VIDEO_READY = 1;
    public static final int STATE_VIDEO_IN_PROGRESS = 2;

    private int state = STATE_PHOTO;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayPhotoState() {
        state = STATE_PHOTO;
        setImageLevel(state);
    }

    public void displayVideoRecordStateReady() {
        state = STATE_VIDEO_READY;
        setImageLevel(state);
    }

    public void displayVideoRecordStateInProgress() {
        state = STATE_VIDEO_IN_PROGRESS;
        setImageLevel(state);
    }

    public int getState() {
        return state;
    }
}

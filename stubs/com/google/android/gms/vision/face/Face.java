/*
 * Stand-in for the Mobile Vision Face of Google Play services (play-services-vision, not served
 * here): a face the FaceDetector stand-in reports from devicestub.CameraScene, placed in the
 * middle half of the frame.
 */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {

    private final int id;
    private final PointF position;
    private final float width;
    private final float height;
    private final float eulerY;
    private final float leftEyeOpen;
    private final float rightEyeOpen;

    Face(int id, PointF position, float width, float height, float eulerY, float leftEyeOpen, float rightEyeOpen) {
        this.id = id;
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerY = eulerY;
        this.leftEyeOpen = leftEyeOpen;
        this.rightEyeOpen = rightEyeOpen;
    }

    public int getId() {
        return id;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEulerY() {
        return eulerY;
    }

    public float getIsLeftEyeOpenProbability() {
        return leftEyeOpen;
    }

    public float getIsRightEyeOpenProbability() {
        return rightEyeOpen;
    }
}

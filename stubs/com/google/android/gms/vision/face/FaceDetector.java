/*
 * Stand-in for the Mobile Vision FaceDetector of Google Play services (play-services-vision, not
 * served here). Plain: it recognises nothing and reports the faces devicestub.CameraScene holds
 * (ids 0, 1, ...; the prominent one only when asked), with their head turn and eye scores.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import devicestub.CameraScene;

import java.util.List;

public class FaceDetector extends Detector<Face> {

    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int FAST_MODE = 0;
    public static final int ACCURATE_MODE = 1;

    private final boolean prominentFaceOnly;

    FaceDetector(boolean prominentFaceOnly) {
        this.prominentFaceOnly = prominentFaceOnly;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<Face>();
        List<CameraScene.FaceInView> inView = CameraScene.faces();
        float w = frame.width();
        float h = frame.height();
        for (int i = 0; i < inView.size() && !(prominentFaceOnly && i > 0); i++) {
            CameraScene.FaceInView f = inView.get(i);
            // Every face gets the same box, the middle half of the frame, whatever the scene
            // holds: a 1024x768 frame gives position (256, 192) and size 512x384.
            faces.put(i, new Face(i, new PointF(w / 4, h / 4), w / 2, h / 2, f.eulerY, f.leftEyeOpen, f.rightEyeOpen));
        }
        return faces;
    }

    public static class Builder {
        private boolean prominentFaceOnly;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean enabled) {
            return this;
        }

        public Builder setLandmarkType(int type) {
            return this;
        }

        /**
         * Ignored, so the eye scores come through even without ALL_CLASSIFICATIONS, while the
         * library then reports them as uncomputed.
         */
        public Builder setClassificationType(int type) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setProminentFaceOnly(boolean prominentOnly) {
            prominentFaceOnly = prominentOnly;
            return this;
        }

        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(prominentFaceOnly);
        }
    }
}

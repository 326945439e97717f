/*
 * Stand-in for CameraX (androidx.camera, not served here), with the members BarcodeReader and
 * LivenessActivity1 call: facts about one frame.
 */
package androidx.camera.core;

public interface ImageInfo {

    int getRotationDegrees();
}

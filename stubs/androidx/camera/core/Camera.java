/*
 * Stand-in for CameraX (androidx.camera, not served here), with the members BarcodeReader and
 * LivenessActivity1 call: the camera a provider bound.
 */
package androidx.camera.core;

public interface Camera {
}

/*
 * Stand-in for CameraX (androidx.camera, not served here), with the members BarcodeReader and
 * LivenessActivity1 call: a use case bound to the camera.
 */
package androidx.camera.core;

public abstract class UseCase {

    UseCase() {
    }
}

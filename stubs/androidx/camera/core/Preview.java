/*
 * Stand-in for CameraX (androidx.camera, not served here), with the members BarcodeReader and
 * LivenessActivity1 call: the preview use case; the stand-in shows nothing.
 */
package androidx.camera.core;

public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the preview is drawn (a PreviewView). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}

/*
 * Stand-in for CameraX (androidx.camera, not served here), with the members BarcodeReader and
 * LivenessActivity1 call: one camera frame handed to an analyser; it must be closed.
 */
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {

    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    void close();
}

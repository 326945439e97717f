/*
 * Stand-in for CameraX (androidx.camera, not served here), with the members BarcodeReader and
 * LivenessActivity1 call: the still-picture use case. takePicture saves the photo of devicestub.CameraScene\n * (a JPEG) where the options say, then calls back on the given executor.
 */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import devicestub.CameraScene;

import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAMERA_CLOSED = 3;

    final int captureMode;
    volatile boolean bound;

    ImageCapture(int captureMode) {
        this.captureMode = captureMode;
    }

    /**
     * Ignores captureMode and saves CameraScene's fixed JPEG rather than a frame from a camera,
     * unlike CameraX, which captures from the bound camera before saving.
     */
    public void takePicture(final OutputFileOptions options, Executor executor, final OnImageSavedCallback callback) {
        executor.execute(new Runnable() {
            public void run() {
                if (!bound) {
                    callback.onError(new ImageCaptureException(ERROR_CAMERA_CLOSED, "Camera is not bound", null));
                    return;
                }
                try {
                    Uri saved = options.resolver.insert(options.collection, options.values);
                    if (saved == null) {
                        throw new java.io.IOException("insert into " + options.collection + " failed");
                    }
                    OutputStream out = options.resolver.openOutputStream(saved);
                    out.write(CameraScene.photoJpeg());
                    out.close();
                    callback.onImageSaved(new OutputFileResults(saved));
                } catch (Exception e) {
                    callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write the picture: " + e.getMessage(), e));
                }
            }
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final ContentResolver resolver;
        final Uri collection;
        final ContentValues values;

        OutputFileOptions(Builder builder) {
            resolver = builder.resolver;
            collection = builder.collection;
            values = builder.values;
        }

        public static final class Builder {
            private ContentResolver resolver;
            private Uri collection;
            private ContentValues values;

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                this.resolver = resolver;
                this.collection = collection;
                this.values = values;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(this);
            }
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode);
        }
    }
}

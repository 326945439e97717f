/*
 * Stand-in for the Mobile Vision CameraSource of Google Play services (play-services-vision, not
 * served here). Started, it hands its detector a frame of devicestub.CameraScene at the
 * requested rate (at most 10 a second) on its own thread, until stopped; takePicture gives the
 * scene's photo (a JPEG) on the main thread.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import devicestub.CameraScene;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final Detector<?> detector;
    private final int facing;
    private final Size previewSize;
    private final float fps;
    private Thread frames;

    CameraSource(Builder builder) {
        detector = builder.detector;
        facing = builder.facing;
        previewSize = new Size(builder.width, builder.height);
        fps = builder.fps;
    }

    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (frames == null) {
            frames = new Thread(new Runnable() {
                public void run() {
                    // The rate is clamped to 1 to 10 frames a second here, so the default 30 gives
                    // a 100 ms pause; the library aims for the rate asked.
                    long pause = (long) (1000 / Math.min(10f, Math.max(1f, fps)));
                    try {
                        while (!Thread.currentThread().isInterrupted()) {
                            // Frames take CameraScene's size and data rather than the preview
                            // size, and the holder is never drawn on, unlike the library, which
                            // shows the camera preview on that surface.
                            detector.receiveFrame(new Frame(null, CameraScene.frame(), CameraScene.frameWidth(), CameraScene.frameHeight()));
                            Thread.sleep(pause);
                        }
                    } catch (InterruptedException e) {
                        // stopped
                    }
                }
            }, "stand-in camera source");
            frames.setDaemon(true);
            frames.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (frames != null) {
            frames.interrupt();
            frames = null;
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public void takePicture(final ShutterCallback shutter, final PictureCallback picture) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (picture != null) {
                    picture.onPictureTaken(CameraScene.photoJpeg());
                }
            }
        });
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private final Detector<?> detector;
        private int facing = CAMERA_FACING_BACK;
        private int width = 1024;
        private int height = 768;
        private float fps = 30f;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            this.fps = fps;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}

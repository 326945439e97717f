/*
 * Shows a vision CameraSource's preview on an inner SurfaceView and starts the source only once
 * two things have both happened: start() was called and the surface was created. Whichever comes
 * second triggers startIfReady. That step resets startRequested, so a surface that is destroyed
 * and created again does not restart the source unless start() is called again.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows a vision CameraSource's preview on a SurfaceView filling this view. The source starts
 * once both start() was called and the surface exists; the overlay is then told the frame size
 * and camera side so its graphics line up with the preview.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";
    private final SurfaceView surfaceView;
    /**
     * Set by start() with a non-null source; cleared once the source has actually started.
     */
    private boolean startRequested;
    /**
     * Tracks the SurfaceHolder callbacks: true from surfaceCreated until surfaceDestroyed.
     */
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // Covers the case where start() ran before the surface existed.
                    startIfReady();
                } catch (IOException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // A null source stops the current one before the fields are replaced, leaving nothing to
        // start.
        if (cameraSource == null)
            stop();
        this.overlay = overlay;
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null)
            cameraSource.stop();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                // The preview size is known only after start, so the overlay is updated here. A
                // null size leaves the overlay's previous mapping in place.
                Size size = cameraSource.getPreviewSize();
                if (size != null)
                    overlay.setCameraInfo(size.getWidth(), size.getHeight(),
                            cameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT);
            }
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The surface always fills this whole view, whatever the preview's aspect ratio.
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}

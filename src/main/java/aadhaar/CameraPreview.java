/*
 * Shows a live camera preview and passes frames and autofocus results to callbacks given by the
 * creator. Creating the surface attaches it to the camera. Each size or format change stops the
 * preview, sets the orientation from BarcodeReader.displayRotation, reattaches the surface and
 * frame callback, restarts the preview and starts one autofocus pass.
 */
package aadhaar;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvofen.uniserve_sanchar_aadhaar.BarcodeReader;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;
    private final Camera camera;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;

        holder = getHolder();
        holder.addCallback(this);
        // Newer Android versions ignore the push-buffer type, but older ones need it for a camera
        // preview surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        if(this.holder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before it is reconfigured. Errors are ignored because no
            // preview may be running yet.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore
        }

        try {
            // A value of 1 turns the preview 90 degrees and 2 sets it to 0. Any other value leaves
            // the last orientation in place.
            if(BarcodeReader.displayRotation == 1) {
                camera.setDisplayOrientation(90);
            } else if(BarcodeReader.displayRotation == 2) {
                camera.setDisplayOrientation(0);
            }
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();              // Enable preview
            // Autofocus is valid only while a preview runs, so it comes after startPreview.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

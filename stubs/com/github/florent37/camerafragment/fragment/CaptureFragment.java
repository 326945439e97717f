/*
 * Stand-in for the camera-fragment library's camera fragment (com.github.florent37
 * .camerafragment, not served here), as PhotoCapture drives it through app.client.ResultListener.
 * The stand-in camera shows no preview; onResult "takes" the photo of devicestub.CameraScene:
 * it writes the JPEG to <directory>/<name>.jpg and reports the bytes and that path, locking the
 * controls meanwhile. onFinished (the settings dialog) has nothing to set.
 */
package com.github.florent37.camerafragment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.github.florent37.camerafragment.listeners.CameraStateCallback;
import com.github.florent37.camerafragment.listeners.CaptureCallback;
import com.github.florent37.camerafragment.listeners.ControlsCallback;
import com.github.florent37.camerafragment.listeners.RecordTextCallback;

import app.client.ResultListener;
import devicestub.CameraScene;

import java.io.File;
import java.io.FileOutputStream;

public class CaptureFragment extends Fragment implements ResultListener {

    private CameraStateCallback stateListener;
    private ControlsCallback controlsListener;
    private RecordTextCallback textListener;

    public void setStateListener(CameraStateCallback stateListener) {
        this.stateListener = stateListener;
    }

    public void setControlsListener(ControlsCallback controlsListener) {
        this.controlsListener = controlsListener;
    }

    public void setTextListener(RecordTextCallback textListener) {
        this.textListener = textListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stateListener != null) {
            stateListener.onCurrentCameraBack();
            stateListener.onCameraSetupForPhoto();
            stateListener.onRecordStatePhoto();
        }
        if (controlsListener != null) {
            controlsListener.allowRecord(true);
        }
    }

    /** Takes a photo into directory/name.jpg and reports it to the callback on the main thread. */
    @Override
    public void onResult(final CaptureCallback callback, final String directory, final String name) {
        if (controlsListener != null) {
            controlsListener.lockControls();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                byte[] jpeg = CameraScene.photoJpeg();
                File dir = new File(directory);
                dir.mkdirs();
                File photo = new File(dir, name + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(photo);
                    out.write(jpeg);
                    out.close();
                } catch (Exception e) {
                    photo = null;
                }
                if (controlsListener != null) {
                    controlsListener.unLockControls();
                    controlsListener.allowRecord(true);
                }
                if (photo != null) {
                    callback.onPhotoTaken(jpeg, photo.getAbsolutePath());
                }
            }
        });
    }

    @Override
    public void onFinished() {
    }
}

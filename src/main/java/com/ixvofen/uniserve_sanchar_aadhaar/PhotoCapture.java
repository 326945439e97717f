/*
 * Captures one photo through a camera fragment and moves it to a path given by the caller.
 * onCreate reads the DIR_PATH, IMG_PATH and FILE_PATH extras, wires the record and settings
 * buttons, and requests any missing camera, audio and storage permissions. startCamera runs at
 * once or after the permission result, adds the fragment under the tag camera, and registers
 * callbacks that keep the button, settings view and portrait hint in step. A tap hands a capture
 * callback to that fragment, and a successful rename of the captured file returns RESULT_OK and
 * closes the activity.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.client.RequestBuilder;
import app.client.ResultListener;
import com.github.florent37.camerafragment.config.CameraConfig;
import com.github.florent37.camerafragment.fragment.CaptureFragment;
import com.github.florent37.camerafragment.listeners.CameraStateCallback;
import com.github.florent37.camerafragment.listeners.CaptureCallback;
import com.github.florent37.camerafragment.listeners.ControlsCallback;
import com.github.florent37.camerafragment.listeners.RecordTextCallback;

import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.content.pm.PackageManager;

public class PhotoCapture extends AppCompatActivity {
    private RecordButton recordButton;
    private View previewContainer;
    private CameraSettingsView cameraSettings;
    private TextView portraitHint;
    private Toast toast;
    /**
     * getStringExtra replaces these empty defaults with null when an extra is missing, and a null
     * filePath makes new File throw NullPointerException when a photo arrives.
     */
    private String imagePath = "";
    private String dirPath = "";
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_capture);
        Intent intent = getIntent();
        dirPath = intent.getStringExtra("DIR_PATH");
        imagePath = intent.getStringExtra("IMG_PATH");
        filePath = intent.getStringExtra("FILE_PATH");

        previewContainer = findViewById(R.id.preview_container);
        recordButton = findViewById(R.id.photo);
        cameraSettings = findViewById(R.id.camera_settings);
        // The settings view starts hidden and becomes visible only from onStopVideoRecord;
        // clicking it asks the fragment, if present, to finish.
        cameraSettings.setVisibility(View.GONE);
        cameraSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultListener cameraFragment = getCameraFragment();
                if (cameraFragment != null)
                    cameraFragment.onFinished();
            }
        });
        portraitHint = (TextView) findViewById(R.id.portrait_hint);
        portraitHint.setText("Please capture image in portrait mode only");
        toast = Toast.makeText(this , "Please capture image in portrait mode only" , Toast.LENGTH_SHORT);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is null until startCamera's transaction has run, for example while
                // permissions are still pending, so a tap then does nothing.
                final ResultListener cameraFragment = getCameraFragment();
                if (cameraFragment != null) {
                    // Disabling the button first keeps repeated taps from starting overlapping
                    // captures; only the controls callbacks allowRecord and unLockControls enable
                    // it again.
                    recordButton.setEnabled(false);
                    cameraFragment.onResult(new CaptureCallback() {
                        @Override
                        public void onPhotoTaken(byte[] bytes, String status) {
                            // status is treated as the path of the file the fragment wrote. It is
                            // renamed to filePath, and only a successful rename sets RESULT_OK and
                            // finishes. If renameTo returns false nothing is shown and the
                            // activity stays open.
                            File file1 = new File(status);
                            File file2 = new File(filePath);
                            if (file1.renameTo(file2)){
                                setResult(RESULT_OK);
                                finish();
                            }

                        }

                        @Override
                        public void onVideoRecorded(String videoPath) {
                            // A recorded video is neither moved nor reported back: finishing
                            // without setResult leaves the caller with RESULT_CANCELED.
                            Toast.makeText(getBaseContext(), "onVideoRecorded " + videoPath, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, dirPath, imagePath);
                }
            }
        });



        //ask for permissions
        String []array = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        final String[] permissions = array;
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            // With every permission already granted, the camera starts without a request.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 931);
        } else {
            startCamera();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Neither the request code nor the audio and storage results are checked, so only the
        // camera permission decides whether startCamera runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A non-empty result starts the camera once the camera permission is granted. An empty
        // array comes from an interrupted request.
        if (grantResults.length != 0
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startCamera();
    }
    /**
     * Shows the preview container, builds the capture fragment from a camera config, and swaps it
     * into the camera frame under the tag camera that getCameraFragment looks up. commit only
     * schedules the transaction on the main thread, so the listeners set right after it are in
     * place before the fragment's lifecycle runs. Each callback updates the button, settings view
     * or hint, and several are left empty.
     */
    public void startCamera() {
        previewContainer.setVisibility(View.VISIBLE);
        ContextCompat.checkSelfPermission(this, "Manifest.permission.CAMERA");
        CaptureFragment cameraFragment = RequestBuilder.create(
                new CameraConfig.Builder()
                        .setCamera(7)
                        .build());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.camera_frame, cameraFragment, "camera");
        fragmentTransaction.commit();

        if (cameraFragment != null) {
            // Photo states put the button in its photo state and video states in its recording
            // states. Camera-facing and flash events are ignored.
            cameraFragment.setStateListener(new CameraStateCallback() {
                @Override
                public void onRecordStateVideoInProgress() {
                    recordButton.displayVideoRecordStateInProgress();
                }

                @Override
                public void onCurrentCameraBack() {

                }

                @Override
                public void onCameraSetupForPhoto() {
                    recordButton.displayPhotoState();
                }

                @Override
                public void shouldRotateControls(int rotation) {
                    Log.d("ROTATION", "" + rotation);
                    // Only rotation 0 shows the button and hides the hint. Any other rotation
                    // hides the button and shows the hint.
                    if(rotation == 0){
                        recordButton.setVisibility(View.VISIBLE) ;
                        portraitHint.setVisibility(View.GONE) ;
                    } else {
                        recordButton.setVisibility(View.GONE) ;
                        portraitHint.setVisibility(View.VISIBLE) ;
                    }
                }

                @Override
                public void onCameraSetupForVideo() {
                    recordButton.displayVideoRecordStateReady();
                }

                @Override
                public void onCurrentCameraFront() {

                }

                @Override
                public void onFlashAuto() {

                }

                @Override
                public void onRecordStateVideoReadyForRecord() {
                    recordButton.displayVideoRecordStateReady();
                }

                @Override
                public void onFlashOff() {

                }

                @Override
                public void onStopVideoRecord() {
                    cameraSettings.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFlashOn() {

                }

                @Override
                public void onStartVideoRecord(final File savedFile) {

                }

                @Override
                public void onRecordStatePhoto() {
                    recordButton.displayPhotoState();
                }
            });
            // lockControls disables both the record button and the settings view, unLockControls
            // enables both again, and allowRecord toggles the button alone.
            cameraFragment.setControlsListener(new ControlsCallback() {
                @Override
                public void allowRecord(boolean enabled) {
                    recordButton.setEnabled(enabled);
                }

                @Override
                public void setMediaActionSwitchVisible(boolean enabled) {

                }

                @Override
                public void allowCameraSwitching(boolean enabled) {
                }

                @Override
                public void unLockControls() {
                    recordButton.setEnabled(true);
                    cameraSettings.setEnabled(true);
                }

                @Override
                public void lockControls() {
                    recordButton.setEnabled(false);
                    cameraSettings.setEnabled(false);
                }
            });
            // Recording size and duration text updates are accepted but shown nowhere.
            cameraFragment.setTextListener(new RecordTextCallback() {
                @Override
                public void setRecordSizeTextVisible(boolean zoom) {

                }

                @Override
                public void setRecordDurationTextVisible(boolean zoom) {

                }

                @Override
                public void setRecordDurationText(String mode) {

                }

                @Override
                public void setRecordSizeText(long dateTaken, String path) {

                }

            });
        }


    }
    /**
     * Returns the fragment added under the tag camera, or null before startCamera's transaction
     * has executed. The cast requires that fragment to implement ResultListener and throws
     * ClassCastException otherwise.
     */
    private ResultListener getCameraFragment() {
        return (ResultListener) getSupportFragmentManager().findFragmentByTag("camera");
    }
}

/*
 * Runs a front-camera liveness check with CameraX and, once it passes, saves one JPEG to the
 * shared Pictures collection. onCreate asks for the camera permission with request code 101.
 * startCamera then waits on the main thread for the camera provider before setupLivenessAnalyzer
 * and bindCameraUseCases bind preview, analysis and capture together. LivenessAnalyzer runs on
 * cameraExecutor and reports through its Listener: success unbinds analysis and calls
 * captureImage, while failure shows the retry button. onRetryClicked either rebuilds the analyzer
 * and rebinds, or repeats the whole setup.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import aadhaar.LivenessAnalyzer;

public class LivenessActivity1 extends AppCompatActivity {

    /**
     * Checked by hasCameraPermission both before asking and again in onRequestPermissionsResult.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    private PreviewView previewView;
    private TextView statusText;
    private Button retryButton;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private Preview preview;
    /**
     * Set in bindCameraUseCases; captureImage refuses to run while it is null and shows the retry
     * button instead.
     */
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis; // Declare ImageAnalysis as a member

    /**
     * A single thread that receives every analysis frame and the image-save callbacks. Work from
     * those callbacks that touches views is posted back with runOnUiThread.
     */
    private ExecutorService cameraExecutor;
    private LivenessAnalyzer livenessAnalyzer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_liveness_activity);

        previewView = findViewById(R.id.previewView);
        statusText = findViewById(R.id.statusText);
        retryButton = findViewById(R.id.retryButton);

        cameraExecutor = Executors.newSingleThreadExecutor();

        // The request code 101 here must match the one checked in onRequestPermissionsResult.
        if (hasCameraPermission()) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 101);
        }

        retryButton.setOnClickListener(this::onRetryClicked);
    }

    /**
     * Returns true only if every listed permission is granted.
     */
    private boolean hasCameraPermission() {
        for (String p : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so onCameraProviderReady can update statusText
        // directly.
        cameraProviderFuture.addListener(this::onCameraProviderReady, ContextCompat.getMainExecutor(this));
    }

    private void onCameraProviderReady() {
        try {
            // The listener fires only after the future completes, so get returns at once. A failed
            // provider start surfaces as ExecutionException.
            cameraProvider = cameraProviderFuture.get();
            if (cameraProvider == null) {
                Log.e("LivenessActivity1", "Camera provider is null");
                statusText.setText("Failed to initialize camera.");
                return;
            }
            // The analyzer is created first because bindCameraUseCases attaches it to the
            // ImageAnalysis use case.
            setupLivenessAnalyzer();
            bindCameraUseCases();
        } catch (ExecutionException | InterruptedException e) {
            Log.e("LivenessActivity1", "Error initializing camera provider", e);
            statusText.setText("Error starting camera.");
        }
    }

    private void setupLivenessAnalyzer() {
        livenessAnalyzer = new LivenessAnalyzer(this, new LivenessAnalyzer.Listener() {
            @Override
            public void onFaceDetected(boolean hasFace) {
                Log.d("LivenessActivity1", "Face detected in LivenessAnalyzer: " + hasFace);
                if (!hasFace && livenessAnalyzer != null && livenessAnalyzer.currentState != LivenessAnalyzer.LivenessState.LIVENESS_SUCCESS) {
                    LivenessAnalyzer.LivenessState state = livenessAnalyzer.currentState;
                }
            }

            @Override
            public void onLivenessSuccess() {
                Log.i("LivenessActivity1", "LIVENESS SUCCESS!");
                // View work is posted to the main thread, since analyzer callbacks may arrive on
                // cameraExecutor.
                runOnUiThread(() -> {
                    statusText.setText("Liveness Confirmed!");
                    if (cameraProvider != null && imageAnalysis != null) {
                        Log.d("LivenessActivity1", "Unbinding ImageAnalysis after liveness success.");
                        try {
                            // Only analysis is unbound, so frames stop reaching the analyzer while
                            // preview and imageCapture stay bound for captureImage. If unbinding
                            // throws, the error is logged and the capture still runs.
                            cameraProvider.unbind(imageAnalysis);
                        } catch (IllegalArgumentException e) {
                            Log.e("LivenessActivity1", "Error unbinding image analysis: " + e.getMessage());
                        }
                    }
                    Toast.makeText(LivenessActivity1.this, "Liveness Successful! Capturing image...", Toast.LENGTH_SHORT).show();
                    retryButton.setVisibility(View.GONE);
                    captureImage();
                });
            }

            @Override
            public void onLivenessFailure(String reason) {
                Log.e("LivenessActivity1", "LIVENESS FAILURE: " + reason);
                runOnUiThread(() -> {
                    statusText.setText("Liveness Failed: " + reason);
                    retryButton.setVisibility(View.VISIBLE);
                    Toast.makeText(LivenessActivity1.this, "Liveness Failed. Please Retry.", Toast.LENGTH_LONG).show();
                });
            }
        }, statusText);
    }

    private void bindCameraUseCases() {
        if (cameraProvider == null) {
            Log.e("LivenessActivity1", "Camera provider is null, cannot bind use cases.");
            statusText.setText("Error: Camera provider not available.");
            return;
        }
        // Clears the use cases from any earlier bind, so a retry starts with a fresh set.
        cameraProvider.unbindAll();

        preview = new Preview.Builder().build();

        // The analyzer is rebuilt here if binding is reached without one; binding stops if it is
        // still missing.
        if (livenessAnalyzer == null) {
            Log.e("LivenessActivity1", "LivenessAnalyzer is null before binding. Setting it up.");
            setupLivenessAnalyzer();
            if (livenessAnalyzer == null) {
                 statusText.setText("Error: Liveness component failed to initialize for binding.");
                 Log.e("LivenessActivity1", "LivenessAnalyzer is still null after calling setupLivenessAnalyzer(). Cannot proceed.");
                 return;
            }
        }

        // Requests 640x480 frames. KEEP_ONLY_LATEST drops frames that arrive while the analyzer is
        // still busy, so results stay current instead of queueing.
        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(640, 480))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        imageAnalysis.setAnalyzer(cameraExecutor, livenessAnalyzer);

        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(0)
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build();

        try {
            if (livenessAnalyzer == null) {
                Log.e("LivenessActivity1", "LivenessAnalyzer is null just before binding. This should not happen.");
                statusText.setText("Critical Error: Liveness component not ready.");
                return;
            }
            // All three use cases are bound to this activity's lifecycle, so CameraX stops the
            // camera when the activity stops. Any binding exception shows the retry button through
            // the catches below.
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            Log.i("LivenessActivity1", "Camera use cases bound successfully (Preview, ImageAnalysis, ImageCapture).");
        } catch (IllegalStateException e) {
             Log.e("LivenessActivity1", "IllegalStateException during use case binding: " + e.getMessage(), e);
            statusText.setText("Error starting camera (State). Try restarting app.");
            retryButton.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException e) {
            Log.e("LivenessActivity1", "IllegalArgumentException during use case binding: " + e.getMessage(), e);
            statusText.setText("Error starting camera (Config). Try again.");
            retryButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("LivenessActivity1", "Use case binding failed", e);
            statusText.setText("Failed to start camera. Error: " + e.getMessage());
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    private void captureImage() {
        if (imageCapture == null) {
            Log.e("LivenessActivity1", "ImageCapture use case is null. Cannot capture image.");
            Toast.makeText(this, "Error: Camera not ready for capture.", Toast.LENGTH_SHORT).show();
            retryButton.setVisibility(View.VISIBLE);
            return;
        }
        // Locale.US keeps the file name in ASCII digits on any device language, in the form
        // yyyy-MM-dd-HH-mm-ss-SSS.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timestamp);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH is set only above Android P, that is API 29 and later, where MediaStore
        // supports it. Older versions use the collection's default folder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/LivenessApp");
        }

        // The image is written through the content resolver into the external images collection,
        // so no file path or storage permission is handled here.
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(
                getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues).build();

        Log.d("LivenessActivity1", "Attempting to take picture...");
        statusText.setText("Capturing image...");

        // Save callbacks run on cameraExecutor, so their toasts and text changes go through
        // runOnUiThread.
        imageCapture.takePicture(outputOptions, cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                Log.d("LivenessActivity1", "Photo capture succeeded: " + outputFileResults.getSavedUri());
                runOnUiThread(() -> {
                    Toast.makeText(LivenessActivity1.this, "Image Saved!", Toast.LENGTH_SHORT).show();
                    statusText.setText("Image captured successfully!");
                });
            }

            @Override
            public void onError(ImageCaptureException exception) {
                Log.e("LivenessActivity1", "Photo capture failed: " + exception.getMessage(), exception);
                runOnUiThread(() -> {
                    Toast.makeText(LivenessActivity1.this, "Failed to save image.", Toast.LENGTH_SHORT).show();
                    statusText.setText("Image capture failed. " + exception.getLocalizedMessage());
                    retryButton.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /**
     * With both the analyzer and the provider present, a new analyzer replaces the old one's state
     * before rebinding; otherwise the provider setup runs again.
     */
    private void onRetryClicked(View v) {
        retryButton.setVisibility(View.GONE);
        statusText.setText("Initializing...");
        if (livenessAnalyzer != null && cameraProvider != null ) {
             setupLivenessAnalyzer(); // Re-initialize analyzer state if it exists
             bindCameraUseCases();    // Rebind use cases
        } else {
            startCamera(); // Perform full camera setup
        }
    }

    @Override
    protected void onDestroy() {
        // Shutting down the executor stops new analyzer and capture work. The camera itself is
        // released through the lifecycle binding.
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        Log.d("LivenessActivity1", "LivenessActivity1 onDestroy called.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is rechecked instead of reading grantResults. A denial closes the screen,
        // because nothing here works without the camera.
        if (requestCode == 101) {
            if (hasCameraPermission()) {
                startCamera();
            } else {
                Toast.makeText(this, "Camera permission is required.", Toast.LENGTH_LONG).show();
                statusText.setText("Camera permission denied.");
                finish();
            }
        }
    }
}

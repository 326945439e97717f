/*
 * Runs a camera screen that reads barcodes and returns the first non-empty raw value to the
 * calling activity. onCreate sets up the preview view, a single-thread executor and a beep player.
 * It then either starts the camera and the scan-line animation or asks for camera permission, and
 * onRequestPermissionsResult starts the same pair once permission is granted. Each analysed frame
 * goes from analyzeImage to the ML Kit barcode client, and handleBarcodes turns the first usable
 * value into the activity result. The resultFound flag makes later frames close at once, and
 * onDestroy releases the executor and the player.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Image;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.mlkit.vision.barcode.common.Barcode;
import androidx.camera.core.CameraSelector;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public class BarcodeReader extends androidx.appcompat.app.AppCompatActivity {

    /** Display rotation read by aadhaar.CameraPreview (1 or 2). */
    public static int displayRotation = 1;

    /**
     * Supplies the surface provider that bindCamera attaches to the Preview use case.
     */
    private PreviewView previewView;

    /**
     * Single worker thread on which CameraX calls analyzeImage, so frames are handed over one at a
     * time; it is shut down in onDestroy.
     */
    private ExecutorService scanExecutor;

    /**
     * Created in onCreate; MediaPlayer.create can return null, which is why playBeep and onDestroy
     * check it first.
     */
    private MediaPlayer beepPlayer;

    /**
     * Becomes true once a usable barcode is read, and stays true for the rest of the activity's
     * life.
     */
    private boolean resultFound = false;

    /**
     * Every path must end in image.close(): with KEEP_ONLY_LATEST, CameraX delivers no further
     * frames until the current ImageProxy is closed.
     */
    private void analyzeImage(ImageProxy image) {

        Image mediaImage = image.getImage();
        // A frame with no backing Image, or any frame after a result, is released immediately so
        // the analyser keeps receiving fresh frames.
        if (mediaImage == null || resultFound) {
            image.close();
            return;
        }

        // Passing the frame's rotation lets the detector read barcodes however the sensor image is
        // turned relative to the screen.
        InputImage input =
                InputImage.fromMediaImage(
                        mediaImage,
                        image.getImageInfo().getRotationDegrees()
                );

        // Detection runs asynchronously, so the frame is closed in the complete listener, which
        // fires after either success or failure, keeping the buffer valid while ML Kit reads it.
        BarcodeScanning.getClient()

                .process(input)

                .addOnSuccessListener(this::handleBarcodes)

                .addOnFailureListener(BarcodeReader::onScanError)

                .addOnCompleteListener(t -> BarcodeReader.closeImage(image, t));
    }

    /** The analyser app.scanner.ReaderResultListener hands each frame here. */
    public static void onImageAvailable(BarcodeReader reader, ImageProxy image) {
        reader.analyzeImage(image);
    }

    /**
     * Only the first detected barcode is used; an empty list or a null or empty raw value returns
     * without side effects, so scanning carries on with the next frame.
     */
    private void handleBarcodes(List<Barcode> barcodes) {

        if (barcodes.isEmpty()) return;

        Barcode barcode =
                barcodes.get(0);

        String result =
                barcode.getRawValue();

        if (result == null || result.isEmpty()) return;

        // Set before finishing so frames already queued on the executor are dropped by
        // analyzeImage instead of producing a second result.
        resultFound = true;

        playBeep();

        Intent output =
                new Intent();

        // The caller reads the scanned text from the SCAN_RESULT extra alongside RESULT_OK.
        output.putExtra(
                "SCAN_RESULT",
                result
        );

        setResult(
                RESULT_OK,
                output
        );

        finish();
    }

    private static void onScanError(Exception e) {
        Log.e("Scanner","Error: " + e);
    }

    /**
     * Closes the frame once the detection task has completed; the task itself is not inspected.
     */
    private static void closeImage(ImageProxy image, Task t) {
        image.close();
    }

    /**
     * Runs on the main executor only after the provider future has completed, so get() returns
     * without blocking.
     */
    private void bindCamera(
            ListenableFuture cameraProviderFuture) {

        try {

            androidx.camera.lifecycle.ProcessCameraProvider cameraProvider =

                    (androidx.camera.lifecycle.ProcessCameraProvider)
                            cameraProviderFuture.get();

            Preview preview =

                    new Preview
                            .Builder()
                            .build();

            preview.setSurfaceProvider(
                    previewView.getSurfaceProvider()
            );

            // KEEP_ONLY_LATEST discards frames that arrive while one is still being analysed, so a
            // slow detector never builds up a backlog.
            ImageAnalysis imageAnalysis =
                    new ImageAnalysis
                            .Builder()

                            .setBackpressureStrategy(

                                    ImageAnalysis
                                            .STRATEGY_KEEP_ONLY_LATEST
                            )

                            .build();

            imageAnalysis.setAnalyzer(
                    scanExecutor,
                    this::analyzeImage
            );

            CameraSelector cameraSelector =

                    CameraSelector.DEFAULT_BACK_CAMERA;

            // Clearing earlier bindings first stops the same use cases from being bound twice if
            // the camera is started again.
            cameraProvider.unbindAll();

            // Tying the use cases to this activity's lifecycle lets CameraX open and close the
            // camera as the activity starts and stops.
            cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageAnalysis
            );

        } catch (Exception e) {
            // Any failure, including a failed future, closes the screen without calling setResult,
            // so the caller receives RESULT_CANCELED.
            Log.e("Use case binding failed", String.valueOf(e), e);
            finish();
        }
    }

    private void playBeep() {

        if (beepPlayer != null) {
            beepPlayer.start();
        }
    }

    /**
     * getInstance returns a future; binding is deferred to its listener, which runs on the main
     * thread once the provider is ready.
     */
    private void startCamera() {
        try {
            ListenableFuture cameraProviderFuture =
                    androidx.camera.lifecycle.ProcessCameraProvider.getInstance(this);
            cameraProviderFuture.addListener(
                    () -> bindCamera(cameraProviderFuture),
                    androidx.core.content.ContextCompat.getMainExecutor(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the scan line along Y from -150 to 150 pixels and back, each pass lasting 2000 ms and
     * repeating endlessly.
     */
    private void startScanAnimation(){

        View scanLine =
                findViewById(R.id.scanLine);

        scanLine.setVisibility(
                View.VISIBLE
        );

        float height=300;

        ObjectAnimator animator =

                ObjectAnimator.ofFloat(

                        scanLine,

                        "translationY",

                        -height/2,

                        height/2

                );

        animator.setRepeatCount(
                ObjectAnimator.INFINITE
        );

        animator.setRepeatMode(
                ObjectAnimator.REVERSE
        );

        animator.setDuration(2000);

        animator.start();

    }

    /**
     * Camera work starts only if permission is already held; otherwise request code 1001 routes
     * the user's answer to onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_reader);

        previewView =
                findViewById(R.id.previewView);

        scanExecutor =
                Executors.newSingleThreadExecutor();

        beepPlayer =
                MediaPlayer.create(
                        this,
                        R.raw.beep
                );

        if (
                androidx.core.content.ContextCompat
                        .checkSelfPermission(
                                this,
                                Manifest.permission.CAMERA
                        )

                        ==

                        PackageManager
                                .PERMISSION_GRANTED
        ) {

            startCamera();
            startScanAnimation();

        } else {

            ActivityCompat.requestPermissions(

                    this,

                    new String[]{
                            Manifest.permission.CAMERA
                    },

                    1001

            );

        }
    }

    @Override
    protected void onDestroy() {

        // shutdown lets an analysis already running finish but accepts no new frames.
        super.onDestroy();

        if(beepPlayer!=null)
            beepPlayer.release();

        scanExecutor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button closes the scanner without a result.
        if(item.getItemId()==android.R.id.home)
            finish();

        return super
                .onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults){

        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );

        // An empty grantResults array, which Android returns when the request is interrupted, is
        // treated the same as a denial.
        if(requestCode==1001
                &&
                grantResults.length>0
                &&
                grantResults[0]==
                        PackageManager.PERMISSION_GRANTED){

            startCamera();
            startScanAnimation();

        }else{

            Toast.makeText(
                    this,
                    "Camera permission is required",
                    Toast.LENGTH_SHORT
            ).show();

            // A denial ends the activity, leaving the caller with RESULT_CANCELED and no scan
            // value.
            finish();

        }

    }
}

/*
 * Drives a guided face capture. Live camera frames go to a face detector whose per-face trackers
 * move a shared step counter through five stages: face straight, turn right, blink, look straight,
 * snapshot. Each stage updates the status text and plays an audio prompt. At step 4 a short
 * countdown calls takePicture, which saves the JPEG, decodes a downsampled and EXIF-rotated
 * bitmap, and checks it again with a still-image detector. A single frontal, open-eyed face then
 * goes to an asynchronous white-background check, and success finishes with RESULT_OK. Most
 * rejections show a retake dialog that rebuilds the camera and resets step to 0.
 * createCameraSource must run before startCameraSource can start the preview.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CameraSourcePreview;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.FaceGraphic;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.GraphicOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.MediaDirFinder;
import aadhaar.SettingsStore;
import aadhaar.WhiteBackgroundChecker;

public final class FaceTracker2 extends AppCompatActivity {
    private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(
            FaceTracker2.class);
    /**
     * The pending capture countdown. It is cancelled before a new one starts and when the user
     * confirms a retake.
     */
    CountDownTimer timer;
    private CameraSourcePreview cameraPreview;
    private GraphicOverlay graphicOverlay;
    private Map cache = new HashMap();
    /**
     * Set to null after every release, so startCameraSource, the toggle listener and onDestroy can
     * tell whether a live source exists.
     */
    private CameraSource cameraSource = null;
    TextView statusText;
    FaceDetector faceDetector;
    boolean toggled = false;
    /**
     * Created at the end of onCreate and shown while the captured still is checked. Whichever path
     * ends the checks dismisses it.
     */
    ProgressDialog progressDialog = null;
    DialogHelper errorReporter;
    /**
     * Indexed by step, so every value that step takes (0 to 4) must stay a valid index here.
     */
    private String[] instructions = { "Focus camera on face", "Turn face to right", "Close & Open your Eyes", "Look straight", "Taking snapshot" };
    SettingsStore prefs;
    /**
     * Capture stage: 0 waits for a straight face, 1 for a right turn, 2 for a blink, 3 for a
     * straight look again, 4 means capture is under way. At 4, onFaceUpdate ignores further
     * frames.
     */
    private int step = 0;
    private final float highThreshold = 0.85f;
    private final float lowThreshold = 0.15f;
    /**
     * Last decided eye states, kept when the classifier reports -1 for a frame so one undecided
     * frame does not break a blink sequence.
     */
    private boolean leftEyeOpen = true;
    private boolean rightEyeOpen = true;
    /**
     * Blink sub-state used only while step is 2: 0 waits for both eyes open, 1 for both closed, 2
     * for both open again.
     */
    private int blinkState = 0;
    /**
     * When true, the front camera is used, only the prominent face is reported and the minimum
     * face size is 0.35 instead of 0.5.
     */
    private boolean fastMode = false;
    /**
     * Read from the FILEPATH extra. When it is null or empty, takePicture picks a default file and
     * stores its path here for the later decode.
     */
    String filePath = "";
    /**
     * These four labels are given fixed prefixes or placeholders in onCreate.
     */
    String cafNumber = "";
    String timestamp = "";
    String posName="";
    String posCode = "";
    boolean landline = false;
    /**
     * Camera facing is fixed when a CameraSource is built. Toggling therefore releases the old
     * source first, so the camera is freed, and then builds and starts a new one for the flipped
     * fastMode.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        public void onClick(View view) {
            FaceTracker2.this.fastMode = !FaceTracker2.this.fastMode;
            if (FaceTracker2.this.cameraSource != null) {
                FaceTracker2.this.cameraSource.release();
                FaceTracker2.this.cameraSource = null;
            }

            if (!FaceTracker2.this.toggled) {
                FaceTracker2.this.toggled = true;
            } else {
                FaceTracker2.this.toggled = false;
            }

            FaceTracker2.this.createCameraSource();
            FaceTracker2.this.startCameraSource();
        }
    };

    public FaceTracker2() {
    }

    /**
     * Asks for both camera and storage access with request code 2, which
     * onRequestPermissionsResult matches. When the system says a rationale is due, the request
     * waits until the user taps OK on the snackbar.
     */
    private void requestCameraPermission() {
        Log.w("FaceTracker", "Camera permission is not granted. Requesting permission");
        final String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            ActivityCompat.requestPermissions(this, permissions, 2);
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(FaceTracker2.this, permissions, 2);
                }
            };
            // The rationale stays on screen until the user acts.
            Snackbar.make(this.graphicOverlay, R.string.camera_access_needed, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok_button, listener).show();
        }

    }

    /**
     * A non-zero Play services status only shows the library's error dialog; the start is still
     * attempted. If the preview fails to start with an IOException, the source is released and
     * nulled so later calls skip it.
     */
    private void startCameraSource() {
        try {
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getApplicationContext());
            if (code != 0) {
                Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
                dlg.show();
            }
            if (this.cameraSource != null) {
                try {
                    this.cameraPreview.start(this.cameraSource, this.graphicOverlay);
                } catch (IOException e) {
                    Log.e("FaceTracker", "Unable to start camera source.", e);
                    this.cameraSource.release();
                    this.cameraSource = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Its only call site is the countdown's onFinish, which runs after step is set to 4. The
     * lambda runs once the JPEG bytes arrive.
     */
    private synchronized void takePicture() {
        this.cameraSource.takePicture(null, data -> {
            try {
                Bitmap bitmap = null;
                // A caller-supplied path is written as given. Otherwise a fixed default file is
                // used.
                if (this.filePath != null && !this.filePath.equalsIgnoreCase("")) {
                    File photo = new File(this.filePath);
                    try {
                        FileOutputStream out = new FileOutputStream(photo.getPath());
                        out.write(data);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AuditLogger.writeLog("Facetracker", "takepicture", "Ecxeption1", e.toString());
                    }
                } else {
                    // The default photo lives under KYC_Onboard/face in the app's external media
                    // dir. Any earlier photo is deleted first, and filePath is set so the decode
                    // below reads this same file.
                    File root = new MediaDirFinder().getExternalMediaDir(this);
                    File subCaptureFolder = new File(root, "KYC_Onboard/face");
                    if (!subCaptureFolder.exists()) {
                        subCaptureFolder.mkdirs();
                    }

                    File photo = new File(subCaptureFolder, "SUB_CAPT_PHOTO.jpg");
                    this.filePath = photo.getPath();
                    if (photo.exists()) {
                        photo.delete();
                    }

                    try {
                        FileOutputStream out = new FileOutputStream(photo.getPath());
                        out.write(data);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AuditLogger.writeLog("Facetracker", "takepicture", "Ecxeption2", e.toString());
                    }
                }

                // The camera is released right after the shutter sound, so the still-image checks
                // run without a live source. showRetakeDialog's OK button rebuilds it.
                this.showSuccess();
                if (this.cameraSource != null) {
                    this.cameraSource.release();
                    this.cameraSource = null;
                }

                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }

                // Worked example: a 4000x3000 JPEG gets sample size 2 and decodes to 2000x1500,
                // keeping both sides at or above 1000.
                bitmap = decodeSampledBitmap(new File(this.filePath), 1000, 1000);

                // EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees. Any other value,
                // including 1 (tag absent) or 0 (read failure), leaves the bitmap as decoded.
                int rotationAngle = 0;  //90, 180 & 270
                int orientation = this.readExifOrientation(this.filePath);
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                switch (orientation) {
                    case 3: {
                        rotationAngle = 180;
                        matrix.postRotate((float) rotationAngle);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                        break;
                    }
                    case 6: {
                        rotationAngle = 90;
                        matrix.postRotate((float) rotationAngle);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                        break;
                    }
                    case 8: {
                        rotationAngle = 270;
                        matrix.postRotate((float) rotationAngle);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                    }
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    // detectFaces shows a retake dialog for no face, several faces, a turned face
                    // or closed eyes. Any result other than 1 therefore only closes the progress
                    // dialog here.
                    int facesDetected = this.detectFaces(bitmap);
                    if (facesDetected != 1) {
                        if (this.progressDialog != null && this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                        }

                        return;
                    }

                    // Only a single accepted face reaches the white-background check, which
                    // decides whether the activity finishes.
                    checkWhiteBackground(bitmap);
                } else {
                    // A null or already recycled bitmap means there is nothing to check, so the
                    // activity ends as cancelled.
                    errorReporter.showToast("Image Capturing Failed");
                    setResult(RESULT_CANCELED);
                    finish();
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                AuditLogger.writeLog("Facetracker", "takepicture", "Ecxeption", exception.toString());
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                errorReporter.showToast("Image Capturing Failed");
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Frees the camera and shows a non-cancelable dialog with the rejected image and a reason. OK
     * is the only way out: it recycles the bitmap, cancels the countdown, rebuilds and starts the
     * camera, and sets step back to 0.
     */
    private void showRetakeDialog(Bitmap bitmap, String message) {

        if (this.cameraSource != null) {
            this.cameraSource.release();
            this.cameraSource = null;
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_retake_missedsubscription);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button OK = (Button) dialog.findViewById(R.id.MSS_OK);
        OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                bitmap.recycle();
                if (FaceTracker2.this.timer != null) {
                    FaceTracker2.this.timer.cancel();
                }

                FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[0]);
                FaceTracker2.this.createCameraSource();
                FaceTracker2.this.startCameraSource();
                // Tracker updates are posted to the UI thread, as this click is. The reset
                // therefore takes effect before any later queued update reads step.
                FaceTracker2.this.step = 0;
            }
        });
        TextView textMessage = (TextView) dialog.findViewById(R.id.text_msg);
        textMessage.setVisibility(View.VISIBLE);
        textMessage.setText(message);
        ((Button) dialog.findViewById(R.id.btnDialogCancel)).setVisibility(View.GONE);
        ImageView capturedImg = (ImageView) dialog.findViewById(R.id.retakepreview);
        // Without a bitmap, no dialog appears and only a toast is shown.
        if (bitmap != null) {
            capturedImg.setImageBitmap(bitmap);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } else {
            errorReporter.showToast("Image Capturing Failed");
        }

    }

    /**
     * Returns the largest power of two that keeps half of each dimension, divided by it, at or
     * above the request. Returns 1 when the image already fits. For 4000x3000 with 1000x1000: at
     * 1, 1500 and 2000 pass, so it becomes 2; at 2, 750 is under 1000, so the loop stops at 2. The
     * loop's work is all in its header.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = 1;
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            int halfHeight = imageHeight / 2;
            for (int halfWidth = imageWidth / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }

    /**
     * fastMode picks the front camera instead of the back one and passes 0.35 instead of 0.5 to setMinFaceSize().
     */
    private void createCameraSource() {

        // The facing must be fixed here because it cannot be changed on a built source.
        int cameraFacing;
        if (!this.fastMode) {
            cameraFacing = CameraSource.CAMERA_FACING_BACK;
        } else {
            cameraFacing = CameraSource.CAMERA_FACING_FRONT;
        }

        Context context = this.getApplicationContext();
        // Tracking keeps one tracker per face across frames. Landmarks and classifications supply
        // the eye-open probabilities, and Euler Y drives the steps. Accurate mode is used for both
        // camera choices.
        FaceDetector.Builder builder = (new FaceDetector.Builder(context))
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setMode(FaceDetector.ACCURATE_MODE);
        builder.setProminentFaceOnly(this.fastMode);
        builder.setMinFaceSize(this.fastMode ? 0.35F : 0.5F);
        this.faceDetector = builder.build();

        // The MultiProcessor asks the factory for a new GraphicFaceTracker each time a new face id
        // appears.
        FaceTracker2.TrackerFactory factory = new FaceTracker2.TrackerFactory();
        MultiProcessor.Builder factoryBuilder = new MultiProcessor.Builder(factory);
        this.faceDetector.setProcessor(factoryBuilder.build());

        // A detector that is not yet operational is only logged. The camera source is still built,
        // so the preview can run while it reports nothing.
        if (!this.faceDetector.isOperational()) {
            Log.w("FaceTracker", "Face detector dependencies are not yet available.");
        }

        CameraSource.Builder cameraBuilder = new CameraSource.Builder(context, this.faceDetector);
        // A small 640x480 preview at 10 fps keeps per-frame detection work low; autofocus keeps
        // faces sharp for the classifier.
        cameraBuilder = cameraBuilder.setRequestedPreviewSize(640, 480)
                .setFacing(cameraFacing)
                .setRequestedFps(10.0F)
                .setAutoFocusEnabled(true);
        this.cameraSource = cameraBuilder.build();
    }

    /**
     * Two-pass decode. The first pass reads only the bounds, which computeInSampleSize turns into
     * a power-of-two step. The second pass decodes pixels at that reduced size. BitmapFactory
     * returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(File photo, int REQ_WIDTH, int REQ_HEIGHT) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        options.inSampleSize = computeInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
    }

    /**
     * Returns the EXIF Orientation tag, or 1 when the tag is absent. Returns 0 when the file's
     * EXIF cannot be read at all.
     */
    private int readExifOrientation(String mCurrentPhotoPath) {
        int orientation = 0;
        try {
            orientation = (new ExifInterface(mCurrentPhotoPath)).getAttributeInt("Orientation", 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        android.util.Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }

    /**
     * Plays the platform shutter-click sound and reports success to the user before the
     * still-image checks begin.
     */
    private void showSuccess() {
        (new MediaActionSound()).play(0);
        this.statusText.setText("Success");
    }

    /**
     * The checker reports on its own terms, so both callbacks move to the UI thread before
     * touching dialogs or finishing. A mostly white background accepts the photo already saved at
     * filePath. A non-white result or a checker error leads to a retake when the bitmap is still
     * usable.
     */
    public void checkWhiteBackground(final Bitmap bitmap) {
        WhiteBackgroundChecker checker = new WhiteBackgroundChecker(this);
        checker.check(bitmap, new WhiteBackgroundChecker.Callback() {
            public void onResult(final boolean isMostlyWhite, final double whiteRatio) {
                FaceTracker2.this.runOnUiThread(() -> {
                    if (FaceTracker2.this.progressDialog != null && FaceTracker2.this.progressDialog.isShowing()) {
                        FaceTracker2.this.progressDialog.dismiss();
                    }

                    // The white ratio is logged to two decimals along with the verdict, whatever
                    // the outcome.
                    AuditLogger.writeLog("Facetracker", "whiteBackgroundCheck", "isMostlyWhite :" + isMostlyWhite + ",whiteRatio", String.format("%.2f", whiteRatio));
                    if (isMostlyWhite) {
                        bitmap.recycle();
                        FaceTracker2.this.setResult(Activity.RESULT_OK);
                        FaceTracker2.this.finish();
                    } else if (bitmap != null && !bitmap.isRecycled()) {
                        FaceTracker2.this.showRetakeDialog(bitmap, "White background check failed:  Please try again with better lighting or a plainer white backdrop. ");
                    } else {
                        FaceTracker2.this.errorReporter.showToast("Image Capturing Failed");
                        FaceTracker2.this.setResult(RESULT_CANCELED);
                        FaceTracker2.this.finish();
                    }

                });
            }

            public void onError(final Exception ex) {
                FaceTracker2.this.runOnUiThread(() -> {
                    if (FaceTracker2.this.progressDialog != null && FaceTracker2.this.progressDialog.isShowing()) {
                        FaceTracker2.this.progressDialog.dismiss();
                    }

                    if (bitmap != null && !bitmap.isRecycled()) {
                        FaceTracker2.this.showRetakeDialog(bitmap, "white background check failed");
                    } else {
                        FaceTracker2.this.errorReporter.showToast("Image Capturing Failed");
                        FaceTracker2.this.setResult(RESULT_CANCELED);
                        FaceTracker2.this.finish();
                    }

                });

            }

        });
    }

    /**
     * Writes the full stack trace, not just the message, to the audit log.
     */
    public void logException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();
        AuditLogger.writeLog("", ":FaceTrack - ", ":Exception", "Reason : " + exceptionAsString);
    }

    /** Activity methods. */

    public void onCreate(Bundle icicle) {
        // Setup reads the intent extras and wires the toggle button. The camera source is built
        // only if camera permission is already held; otherwise the permission result builds it.
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_face_tracker);


        try {
            cameraPreview = this.findViewById(R.id.camera_preview);
            graphicOverlay = this.findViewById(R.id.face_graphic_overlay);

            errorReporter = new DialogHelper(this);

            prefs = new SettingsStore(this);

            statusText = this.findViewById(R.id.face_status_text);
            statusText.setText(instructions[0]);

            filePath = this.getIntent().getStringExtra("FILEPATH");
            cafNumber = this.getIntent().getStringExtra("CAFNO");
            timestamp = this.getIntent().getStringExtra("TIMESTAMP");
            posName = this.getIntent().getStringExtra("CTOPUPNo");
            posCode = this.getIntent().getStringExtra("POS_CODE");
            landline = this.getIntent().getBooleanExtra("Landline", false);
            // A missing CAFNO or TIMESTAMP extra still yields the bare prefix, so each of these
            // fields always holds at least its label.
            if (cafNumber != null) {
                cafNumber = "CAFNo:" + cafNumber;
            } else {
                cafNumber = "";
                cafNumber = "CAFNo:" + cafNumber;
            }


            if (timestamp != null) {
                timestamp = "Captured On:" + timestamp;
            } else {
                timestamp = "";
                timestamp = "Captured On:" + timestamp;
            }

            // A missing POS extra is replaced by its label alone.
            if (posName == null) {
                posName = "POS NAME:";
            }

            if (posCode == null) {
                posCode = "POS CODE:";
            }
            Button toggleCameraButton = this.findViewById(R.id.switch_camera_button);
            toggleCameraButton.setOnClickListener(toggleListener);
            int rc = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            if (rc == PackageManager.PERMISSION_GRANTED) {
                this.createCameraSource();
            } else {
                this.requestCameraPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog("facetracker", "oncreate", "Exception", e.toString());
        }

        // Created after the try block so it exists even when earlier setup throws, because
        // takePicture and the checks show and dismiss it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("White background checking...");
        this.progressDialog.setProgress(0);
        this.progressDialog.setCancelable(false);

    }

    /**
     * Releases the camera source if one is still held, then briefly opens and closes the default
     * camera through isCameraUnavailable.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.cameraSource != null) {
            this.cameraSource.release();
            this.cameraSource = null;
        }
        this.isCameraUnavailable();
    }

    /**
     * Stops the preview only; the source is kept so onResume can restart it.
     */
    protected void onPause() {
        super.onPause();
        this.cameraPreview.stop();
    }

    /**
     * Only request code 2 belongs to this activity. A grant builds the camera source. A denial
     * shows a dialog whose OK button finishes the activity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            Log.d("FaceTracker", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("FaceTracker", "Camera permission granted - initialize the camera source");
            this.createCameraSource();
        } else {
            Log.e("FaceTracker", "Permission not granted: results len = " + grantResults.length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    FaceTracker2.this.finish();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Face Tracker sample").setMessage(R.string.camera_permission_rationale)
                    .setPositiveButton(R.string.ok_button, listener).show();
        }

    }

    /**
     * Restarts the preview. When no source has been built yet, for example while permission is
     * pending, nothing starts.
     */
    protected void onResume() {
        super.onResume();
        this.startCameraSource();
    }

    /**
     * Runs a separate still-image detector on the captured bitmap and returns the face count.
     * Returns -1 when a single face is turned or has closed eyes, or when detection itself fails.
     * Every rejection shows a retake dialog. With the IS_BLIND setting "true", a single face is
     * accepted without pose or eye checks.
     */
    public int detectFaces(Bitmap bitmap) {
        SparseArray faces = null;

        // The outer handler also covers a missing detection result and failures while logging.
        try {
            try {
                Paint eyePaint = new Paint();
                eyePaint.setStrokeWidth(5.0F);
                eyePaint.setColor(Color.RED);
                eyePaint.setStyle(Paint.Style.STROKE);
                // A copy is drawn into so the multiple-face case can outline faces without
                // changing the captured bitmap.
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas tempCanvas = new Canvas(tempBitmap);
                tempCanvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint) null);
                FaceDetector faceDetector = (new FaceDetector.Builder(this.getApplicationContext())).setTrackingEnabled(false).setLandmarkType(1).setClassificationType(1).build();
                Frame frame = (new Frame.Builder()).setBitmap(bitmap).build();
                // The still detector is released right after one detect call, whatever the result.
                try {
                    faces = faceDetector.detect(frame);
                } finally {
                    faceDetector.release();
                }
                if (faces.size() == 0) {
                    this.showRetakeDialog(bitmap, "No face detected! please retake");
                } else if (faces.size() == 1) {
                    Face faceEuleyeOrMissedYSubscriptionchecker = (Face) faces.get(faces.keyAt(0));
                    if (faceEuleyeOrMissedYSubscriptionchecker != null) {
                        float strEulerY = faceEuleyeOrMissedYSubscriptionchecker.getEulerY();
                        System.out.println("msg :strEulerY  " + strEulerY);
                        float leftOpenScore = faceEuleyeOrMissedYSubscriptionchecker.getIsLeftEyeOpenProbability();
                        float rightOpenScore = faceEuleyeOrMissedYSubscriptionchecker.getIsRightEyeOpenProbability();
                        System.out.println("msg :leftOpenScore " + leftOpenScore);
                        System.out.println("msg :rightOpenScore " + rightOpenScore);
                        if (this.prefs.getString("IS_BLIND").equalsIgnoreCase("true")) {
                            return faces.size();
                        }

                        // A single face passes only with Euler Y strictly between -12 and 12 and
                        // both eye probabilities above 0.4. For example, Y of 8 with eyes 0.9 and
                        // 0.7 returns 1. Y of 15 gives "Face is not clear", and eyes at 0.3 give
                        // "eyes closed".
                        if (strEulerY > -12.0F && strEulerY < 12.0F) {
                            if (!(rightOpenScore > 0.4F && leftOpenScore > 0.4F)) {
                                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                    this.progressDialog.dismiss();
                                }

                                this.showRetakeDialog(bitmap, "eyes closed please retake");
                                return -1;
                            }

                            System.out.println("msg :face datected");
                            return faces.size();
                        }

                        if (this.progressDialog != null && this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                        }

                        this.showRetakeDialog(bitmap, "Face is not clear please retake");
                        return -1;
                    }
                } else if (faces.size() > 1) {
                    // Each face's bounding box is drawn on the copy, and that copy is what the
                    // retake dialog shows.
                    for (int i = 0; i < faces.size(); ++i) {
                        Face thisFace = (Face) faces.valueAt(i);
                        float x1 = thisFace.getPosition().x;
                        float y1 = thisFace.getPosition().y;
                        float x2 = x1 + thisFace.getWidth();
                        float y2 = y1 + thisFace.getHeight();
                        tempCanvas.drawRoundRect(new RectF(x1, y1, x2, y2), 2.0F, 2.0F, eyePaint);
                    }

                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    this.showRetakeDialog(tempBitmap, "More than one face detected please retake");
                }
            } catch (Exception e) {
                this.logException(e);
                AuditLogger.writeLog("Facetracker", "takepicture", "Ecxeption4", e.toString());
            } finally {
                // Logs a marker on every call, whether detection succeeded or failed.
                AuditLogger.writeLog("Facetracker", "takepicture", "Ecxeption", "Finally");
            }

            // If detection threw before faces was set, this call throws. The outer handler then
            // shows the retake dialog and returns -1.
            return faces.size();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            this.showRetakeDialog(bitmap, "Face is not clear please retake");
            return -1;
        }
    }

    /**
     * Builds one GraphicFaceTracker per new face id, all drawing on the same overlay.
     */
    private class TrackerFactory implements MultiProcessor.Factory {
        private TrackerFactory() {
        }

        public Tracker create(Object o) {
            Face face = (Face) o;
            return this.createTracker(face);
        }

        public Tracker createTracker(Face face) {
            return FaceTracker2.this.new GraphicFaceTracker(FaceTracker2.this.graphicOverlay);
        }

    }

    /**
     * Draws one tracked face and, on each update, drives the shared capture stages.
     */
    private class GraphicFaceTracker extends Tracker {
        private GraphicOverlay overlay;
        private FaceGraphic faceGraphic;

        GraphicFaceTracker(GraphicOverlay overlay) {
            this.overlay = overlay;
            this.faceGraphic = new FaceGraphic(overlay);
        }

        /**
         * Replaces any pending countdown with a single 500 ms one. Its onFinish sets step 4, shows
         * the snapshot text and calls takePicture.
         */
        private void startCaptureCountdown() {

            int timer = Integer.parseInt("2");
            if (FaceTracker2.this.timer != null) {
                FaceTracker2.this.timer.cancel();
            }

            FaceTracker2.this.timer = new CountDownTimer(500L, 500L) {
                public void onTick(long millisUntilFinished) {
                    System.out.println("millisUntilFinished " + millisUntilFinished);
                }

                public void onFinish() {
                    FaceTracker2.this.step = 4;
                    FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[FaceTracker2.this.step]);
                    FaceTracker2.this.takePicture();
                }
            }.start();
        }

        /**
         * An eye counts as open above 0.4. A -1 probability means the classifier gave no value, so
         * the last known state is reused. One full blink advances to step 3 and plays its prompt.
         * Example: frames with both eyes at 0.9, then 0.1, then 0.8 move blinkState from 0 to 1 to
         * 2 and then to step 3.
         */
        private void updateEyeBlink(Face face) {
            try {
                float leftOpenScore = face.getIsLeftEyeOpenProbability();
                boolean left;
                if (leftOpenScore == -1.0F) {
                    left = FaceTracker2.this.leftEyeOpen;
                } else {
                    left = leftOpenScore > 0.4F;
                    FaceTracker2.this.leftEyeOpen = left;
                }

                float rightOpenScore = face.getIsRightEyeOpenProbability();
                boolean right;
                if (rightOpenScore == -1.0F) {
                    right = FaceTracker2.this.rightEyeOpen;
                } else {
                    right = rightOpenScore > 0.4F;
                    FaceTracker2.this.rightEyeOpen = right;
                }

                Log.d("EYES_BLINK", "LEFT " + left + ", RIGHT " + right);
                switch (FaceTracker2.this.blinkState) {
                    case 0:
                        if (left && right) {
                            FaceTracker2.this.blinkState = 1;
                        }
                        break;
                    case 1:
                        if (!left && !right) {
                            FaceTracker2.this.blinkState = 2;
                        }
                        break;
                    case 2:
                        if (left && right) {
                            FaceTracker2.this.step = 3;
                            FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[FaceTracker2.this.step]);
                            FaceTracker2.this.blinkState = 0;
                            FaceTracker2.this.playPrompt(FaceTracker2.this.step);
                        }
                        break;
                    case 3:
                        if (left && right) {
                            FaceTracker2.this.step = 3;
                            FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[FaceTracker2.this.step]);
                            FaceTracker2.this.blinkState = 0;
                        }
                }

            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog("facetracker", "blinkChecking", "Exception", e.toString());
            }
        }

        /**
         * The face outline is removed when tracking of this face ends.
         */
        public void onDone() {
            this.overlay.remove(this.faceGraphic);
        }

        /**
         * The face outline is also removed when this face is absent from a frame. onFaceUpdate
         * adds it back on the next update.
         */
        public void onMissing(Detector.Detections detections) {
            this.overlay.remove(this.faceGraphic);
        }

        /**
         * A new face only gets its id set on the graphic. Stage changes happen in updates.
         */
        public void onNewItem(int id, Object item) {
            Face face = (Face) item;
            this.onDetectorState(id, face);
        }

        public void onUpdate(Detector.Detections detections, Object item) {
            Face face = (Face) item;
            this.onFaceUpdate(detections, face);
        }

        /**
         * The parameter named count receives the tracker id.
         */
        public void onDetectorState(int count, Face detections) {
            this.faceGraphic.setFaceId(count);
        }

        /**
         * Called on the detector's thread. The face values are read here, then step and the views
         * are changed only inside the posted UI-thread runnable. Euler Y below -20 counts as a
         * right turn. The straight branch covers -12 to 12 inclusive, plus exactly -36 and 36.
         * Other angles are only logged.
         */
        public void onFaceUpdate(Detector.Detections detectionResults, final Face face) {
            this.overlay.add(this.faceGraphic);
            this.faceGraphic.updateFace(face);

            if (face != null) {
                float strEulerY = face.getEulerY();
                float leftOpenScore = face.getIsLeftEyeOpenProbability();
                float rightOpenScore = face.getIsRightEyeOpenProbability();

                FaceTracker2.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Once capture has begun, later frames must not restart the countdown
                            // or change the text.
                            if (FaceTracker2.this.step >= 4)
                                return;

                            // During the blink stage, head angle is ignored and only eye states
                            // are used.
                            if (FaceTracker2.this.step == 2) {
                                GraphicFaceTracker.this.updateEyeBlink(face);
                            } else {
                                if (strEulerY < -36.0F) {
                                    Log.d("EULER-POSITION", "right");
                                    if (FaceTracker2.this.step != 1)
                                        return;

                                    // With the IS_BLIND setting "true", the blink stage is skipped
                                    // and the flow goes straight to step 3.
                                    if (FaceTracker2.this.prefs.getString("IS_BLIND").equalsIgnoreCase("true")) {
                                        FaceTracker2.this.step = 3;
                                    } else {
                                        FaceTracker2.this.step = 2;
                                    }

                                    FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[FaceTracker2.this.step]);
                                    FaceTracker2.this.playPrompt(FaceTracker2.this.step);

                                } else if (strEulerY > 36.0F) {
                                    Log.d("EULER-POSITION", "left");
                                } else if (strEulerY > -36.0F && strEulerY < -12.0F) {
                                    Log.d("EULER-POSITION", "tilt right");
                                    // Between -36 and -20 is treated the same as a full right
                                    // turn. A tilt between -20 and -12 does not advance the stage.
                                    if (strEulerY < -20.0F) {
                                        if (FaceTracker2.this.step != 1)
                                            return;

                                        if (FaceTracker2.this.prefs.getString("IS_BLIND").equalsIgnoreCase("true")) {
                                            FaceTracker2.this.step = 3;
                                        } else {
                                            FaceTracker2.this.step = 2;
                                        }

                                        FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[FaceTracker2.this.step]);
                                        FaceTracker2.this.playPrompt(FaceTracker2.this.step);

                                    }
                                } else if (strEulerY < 36.0F && strEulerY > 12.0F) {
                                    Log.d("EULER-POSITION", "tilt left");
                                } else {
                                    android.util.Log.d("EULER-POSITION", "straight");
                                    // A straight face starts the flow from step 0 and triggers
                                    // capture from step 3. At steps 1 and 2 it changes nothing.
                                    // Step is set to 4 before the countdown starts, so frames
                                    // queued after it return early.
                                    if (FaceTracker2.this.step != 0) {
                                        if (FaceTracker2.this.step == 3) {
                                            FaceTracker2.this.step = 4;
                                            GraphicFaceTracker.this.startCaptureCountdown();
                                        }
                                    } else {
                                        FaceTracker2.this.step = 1;
                                        FaceTracker2.this.statusText.setText(FaceTracker2.this.instructions[FaceTracker2.this.step]);
                                        FaceTracker2.this.playPrompt(FaceTracker2.this.step);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AuditLogger.writeLog("facetracker", "onUpdate", "Exception", e.toString());
                        }

                    }
                });
            }

        }

    }

    /**
     * Maps steps 1, 2 and 3 to their audio prompts and releases each player when it finishes. For
     * any other step no player is created, and the call ends in the catch block.
     */
    public void playPrompt(int step) {
        try {
            MediaPlayer prompt = null;
            if (step == 1) {
                prompt = MediaPlayer.create(this, R.raw.faceprompt1);
            } else if (step == 2) {
                prompt = MediaPlayer.create(this, R.raw.face_close);
            } else if (step == 3) {
                prompt = MediaPlayer.create(this, R.raw.stand_still_5s);
            }

            prompt.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            prompt.start();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println();
        }
    }

    /**
     * Returns true when opening the default camera throws a RuntimeException. Any camera that was
     * opened is released in the finally block.
     */
    public boolean isCameraUnavailable() {
        Camera camera = null;

        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (camera != null) {
                camera.release();
                camera = null;
            }

        }

        return false;
    }
}

/*
 * Runs as a CameraX analyzer. Each frame is turned by toFrame into a grey NV21 picture and given
 * to the face detector, and the one prominent face (or none) goes to onFace. onFace advances the
 * step held in currentState. challengeStartedAt marks when the current step began and lastFaceAt
 * when a face was last seen. Listener callbacks run on the thread that calls analyze; only the
 * status text is posted to the main thread.
 */
package aadhaar;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Judges camera frames for a live face: a face must come into view, blink (both eyes closed, then
 * open again) and then turn the head to one side. A step (face, blink, turn) not met within
 * CHALLENGE_TIMEOUT_MS, or a face out of view for longer than FACE_LOST_MS, fails the check.
 * Each instance runs the check once; a retry takes a new instance.
 */
public class LivenessAnalyzer implements ImageAnalysis.Analyzer {

    public interface Listener {
        void onFaceDetected(boolean hasFace);

        void onLivenessSuccess();

        void onLivenessFailure(String reason);
    }

    public enum LivenessState {
        WAITING_FOR_FACE, WAITING_FOR_BLINK, WAITING_FOR_HEAD_TURN, LIVENESS_SUCCESS, LIVENESS_FAILED
    }

    private static final String TAG = "LivenessAnalyzer";
    private static final long CHALLENGE_TIMEOUT_MS = 10000;
    private static final long FACE_LOST_MS = 1000;
    /**
     * Eye-open probabilities below 0.3 count as closed and above 0.7 as open; values in between
     * are ignored, so a half-shut eye neither starts nor finishes a blink.
     */
    private static final float EYE_CLOSED = 0.3f;
    private static final float EYE_OPEN = 0.7f;
    /**
     * Head yaw in degrees, in either direction, that completes the turn step.
     */
    private static final float HEAD_TURN_DEGREES = 20f;

    /**
     * Volatile so other threads can read the outcome while frames are analysed.
     */
    public volatile LivenessState currentState = LivenessState.WAITING_FOR_FACE;

    private final Listener listener;
    private final TextView statusText;
    private final Handler mainHandler;
    private final FaceDetector detector;
    private long challengeStartedAt;
    private long lastFaceAt;
    private boolean eyesClosedSeen;

    public LivenessAnalyzer(Context context, Listener listener, TextView statusText) {
        this.listener = listener;
        this.statusText = statusText;
        this.mainHandler = new Handler(context.getMainLooper());
        this.detector = new FaceDetector.Builder(context)
                .setTrackingEnabled(false)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(true)
                .build();
        challengeStartedAt = System.currentTimeMillis();
        showStatus("Look at the camera");
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            // Terminal states return before the detector is touched, since success and fail have
            // already released it.
            if (currentState == LivenessState.LIVENESS_SUCCESS || currentState == LivenessState.LIVENESS_FAILED) {
                return;
            }
            Frame frame = toFrame(image);
            if (frame == null) {
                return;
            }
            SparseArray<Face> faces = detector.detect(frame);
            onFace(faces.size() > 0 ? faces.valueAt(0) : null, System.currentTimeMillis());
        } catch (RuntimeException e) {
            Log.e(TAG, "Frame analysis failed", e);
        } finally {
            // Closing every ImageProxy, also after an early return or an error, lets CameraX
            // deliver the next frame.
            image.close();
        }
    }

    private void onFace(Face face, long now) {
        listener.onFaceDetected(face != null);
        // The timeout is checked first, so it applies even to a frame with a face. With a step
        // begun at 0, a frame at 10001 ms fails, reported as No face detected if that frame has
        // none.
        if (now - challengeStartedAt > CHALLENGE_TIMEOUT_MS) {
            fail(face == null ? "No face detected" : "Timed out");
            return;
        }
        if (face == null) {
            // Once a step is under way a face may vanish for up to a second. In WAITING_FOR_FACE
            // only the timeout applies, because lastFaceAt is still unset there.
            if (currentState != LivenessState.WAITING_FOR_FACE && now - lastFaceAt > FACE_LOST_MS) {
                fail("Face lost");
            }
            return;
        }
        lastFaceAt = now;
        if (currentState == LivenessState.WAITING_FOR_FACE) {
            startChallenge(LivenessState.WAITING_FOR_BLINK, "Blink your eyes", now);
            return;
        }
        float left = face.getIsLeftEyeOpenProbability();
        float right = face.getIsRightEyeOpenProbability();
        if (currentState == LivenessState.WAITING_FOR_BLINK) {
            // A negative probability means the detector did not compute it, so such a frame counts
            // as neither closed nor open.
            if (left >= 0 && left < EYE_CLOSED && right >= 0 && right < EYE_CLOSED) {
                eyesClosedSeen = true;
            } else if (eyesClosedSeen && left > EYE_OPEN && right > EYE_OPEN) {
                startChallenge(LivenessState.WAITING_FOR_HEAD_TURN, "Turn your head to one side", now);
            }
        } else if (currentState == LivenessState.WAITING_FOR_HEAD_TURN
                && Math.abs(face.getEulerY()) > HEAD_TURN_DEGREES) {
            currentState = LivenessState.LIVENESS_SUCCESS;
            detector.release();
            listener.onLivenessSuccess();
        }
    }

    private void startChallenge(LivenessState state, String prompt, long now) {
        currentState = state;
        challengeStartedAt = now;
        showStatus(prompt);
    }

    private void fail(String reason) {
        currentState = LivenessState.LIVENESS_FAILED;
        detector.release();
        listener.onLivenessFailure(reason);
    }

    /** The frame's luminance rows as NV21 (neutral chroma), the layout the detector takes. */
    private static Frame toFrame(ImageProxy proxy) {
        Image image = proxy.getImage();
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int row = 0; row < h; row++) {
            // Rows are copied one at a time because the plane's row stride can exceed the width;
            // only the first w bytes of each row are picture data.
            buffer.position(row * luma.getRowStride());
            buffer.get(nv21, row * w, w);
        }
        return new Frame.Builder()
                .setImageData(ByteBuffer.wrap(nv21), w, h, ImageFormat.NV21)
                .setRotation(proxy.getImageInfo().getRotationDegrees() / 90)
                .build();
    }

    private void showStatus(final String text) {
        if (statusText != null) {
            // The TextView is changed on the main looper because views may only be updated from
            // the UI thread. A null statusText skips the prompt.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusText.setText(text);
                }
            });
        }
    }
}

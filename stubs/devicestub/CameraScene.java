/*
 * Stand-in helper (no vendor counterpart): what is in front of the camera for the camera
 * stand-ins in stubs/ (androidx.camera, gms.vision CameraSource and detectors, the ML Kit
 * barcode scanner, the camera-fragment library, the document scanner and the MRZ camera).
 * A photo taken is photoJpeg (default: devicestub/sample_photo.jpg, a made-up document);
 * a preview / analysis frame is the grey frame held here (default: blank, nothing to read).
 * A test puts something in view with showCode(..), faces(..), text(..) or mrz(..).
 * Nothing here recognises anything: the detectors report what the scene holds, except the
 * barcode scanner, which decodes the frame's pixels with zxing.
 */
package devicestub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraScene {

    /** One face in view: head turn (Euler Y, degrees) and the two eye-open probabilities. */
    public static class FaceInView {
        public final float eulerY;
        public final float leftEyeOpen;
        public final float rightEyeOpen;

        public FaceInView(float eulerY, float leftEyeOpen, float rightEyeOpen) {
            this.eulerY = eulerY;
            this.leftEyeOpen = leftEyeOpen;
            this.rightEyeOpen = rightEyeOpen;
        }
    }

    private static byte[] photoJpeg;
    private static int frameWidth = 640;
    private static int frameHeight = 480;
    private static byte[] frame = blank(640, 480);
    private static List<FaceInView> faces = new ArrayList<FaceInView>();
    private static String text;
    private static String mrz;

    /** Empties the scene: blank frame, no face, no text, no MRZ, the sample photo. */
    public static synchronized void clear() {
        frameWidth = 640;
        frameHeight = 480;
        frame = blank(frameWidth, frameHeight);
        faces = new ArrayList<FaceInView>();
        text = null;
        mrz = null;
        photoJpeg = null;
    }

    /** The JPEG a camera stand-in saves when a picture is taken. */
    public static synchronized byte[] photoJpeg() {
        if (photoJpeg == null) {
            try {
                InputStream in = CameraScene.class.getClassLoader().getResourceAsStream("devicestub/sample_photo.jpg");
                if (in == null) {
                    in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/devicestub/sample_photo.jpg"));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                photoJpeg = bytes.toByteArray();
            } catch (Exception e) {
                throw new IllegalStateException("sample photo not found: " + e, e);
            }
        }
        return photoJpeg;
    }

    public static synchronized void photo(byte[] jpeg) {
        photoJpeg = jpeg;
    }

    /** Puts a barcode of the given format and content in view (drawn with zxing's writer). */
    public static synchronized void showCode(String contents, BarcodeFormat format) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 400, format == BarcodeFormat.QR_CODE ? 400 : 160);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            byte[] grey = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    grey[y * w + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
            frame(grey, w, h);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets the grey (luminance) frame the preview and the analysers see. */
    public static synchronized void frame(byte[] grey, int width, int height) {
        frame = grey;
        frameWidth = width;
        frameHeight = height;
    }

    public static synchronized byte[] frame() {
        return frame;
    }

    public static synchronized int frameWidth() {
        return frameWidth;
    }

    public static synchronized int frameHeight() {
        return frameHeight;
    }

    public static synchronized void faces(FaceInView... inView) {
        faces = new ArrayList<FaceInView>(Arrays.asList(inView));
    }

    public static synchronized List<FaceInView> faces() {
        return new ArrayList<FaceInView>(faces);
    }

    /** Text in view, one block per line. */
    public static synchronized void text(String inView) {
        text = inView;
    }

    public static synchronized String text() {
        return text;
    }

    /** The machine-readable zone of a travel document in view (its lines joined by '\n'). */
    public static synchronized void mrz(String lines) {
        mrz = lines;
    }

    public static synchronized String mrz() {
        return mrz;
    }

    private static byte[] blank(int w, int h) {
        byte[] grey = new byte[w * h];
        Arrays.fill(grey, (byte) 200);
        return grey;
    }
}

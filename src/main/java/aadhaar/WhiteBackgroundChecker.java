package aadhaar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Checks that a customer photo was taken against a white backdrop: it looks at the background
 * band of the picture (the top and the two sides, outside the middle where the face is) and
 * counts the light, colourless pixels there. The photo passes when at least WHITE_RATIO of them
 * are white. The check runs on its own thread, and the callback is called on that thread.
 */
public class WhiteBackgroundChecker {
    private static final double WHITE_RATIO = 0.6;
    private static final int MIN_BRIGHTNESS = 200;
    private static final int MAX_SPREAD = 30;
    private static final float BAND = 0.15f;

    public interface Callback {
        void onResult(boolean isMostlyWhite, double whiteRatio);

        void onError(Exception ex);
    }

    private final Context context;

    public WhiteBackgroundChecker(Context context) {
        this.context = context;
    }

    public void check(final Bitmap bitmap, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    double ratio = whiteRatio(bitmap);
                    callback.onResult(ratio >= WHITE_RATIO, ratio);
                } catch (Exception e) {
                    AuditLogger.writeLog("WhiteBackgroundChecker", "check", "Exception", e.toString());
                    callback.onError(e);
                }
            }
        }, "WhiteBackgroundChecker").start();
    }

    static double whiteRatio(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bandX = Math.max(1, (int) (width * BAND));
        int bandY = Math.max(1, (int) (height * BAND));
        // Sample about 100 points per side so large photos stay quick.
        int step = Math.max(1, Math.min(width, height) / 100);
        int total = 0;
        int white = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                boolean background = y < bandY || x < bandX || x >= width - bandX;
                if (!background)
                    continue;
                total++;
                int pixel = bitmap.getPixel(x, y);
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                int max = Math.max(r, Math.max(g, b));
                int min = Math.min(r, Math.min(g, b));
                if (min >= MIN_BRIGHTNESS && max - min <= MAX_SPREAD)
                    white++;
            }
        }
        return total == 0 ? 0 : (double) white / total;
    }
}

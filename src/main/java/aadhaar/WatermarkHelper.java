/*
 * Stamps black bold text with a white shadow onto the four edges of a bitmap; the five-part form
 * also stamps text diagonally across the middle. Each method sizes the text from the shorter side
 * of the image. It then runs one WatermarkRenderer pass per text, feeding each pass's output into
 * the next in the order top, bottom, left, right and, for five parts, center. Side texts are
 * turned 270 degrees and shifted by offsets scaled to the image, and wifiMeasuresClick picks a
 * different right offset.
 */
package aadhaar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

public class WatermarkHelper {
    /**
     * This field is static and overwritten by each getInstance call, so resources and renderers
     * use whichever context came last.
     */
    private static Context context;
    private static WatermarkHelper instance = null;

    public static WatermarkHelper getInstance(Context context) {
        WatermarkHelper.context = context;
        if (instance == null) {
            instance = new WatermarkHelper();
        }
        return instance;
    }

    /**
     * The bitmap's size is read before the try block, so a null bitmap throws instead of being
     * caught.
     */
    public Bitmap addFourPartWatermark(Bitmap bitmap, String top, String left, String right, String bottom, boolean wifiMeasuresClick) {
        // Text size is a twentieth of the shorter side, and textSize holds that side. A 1080 x
        // 1920 bitmap gives 54 and 1080, and so does a 1920 x 1080 one. A shorter side under 20
        // pixels gives a text size of 0.
        int bottomTop = bitmap.getWidth() / 20;
        int textSize = bitmap.getWidth();
        if(bitmap.getWidth() > bitmap.getHeight()) {
            bottomTop = bitmap.getHeight() / 20;
            textSize = bitmap.getHeight();
        }
        // Side offsets for a 1080-pixel side: left 360, and right (int)(1080 / 3.5) = 308, or 1080
        // / 4 = 270 when wifiMeasuresClick is set.
        int leftOffset = textSize / 3;
        int rightLeft = (int) ((textSize) / 3.5);
        if (wifiMeasuresClick) {
            rightLeft = (textSize / 4);
        }
        try {
            // The top and bottom passes differ only in text, anchor and the sign of the vertical
            // offset, 20 and -20. context.getResources() reads the static field set by
            // getInstance; if that field was never set, the exception is caught and the original
            // bitmap is returned.
            WatermarkConfig topWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(bitmap)
                    .setText(top)
                    .setGravity(Anchor.TOP_CENTER)
                    .setAlpha(100)
                    .setOffset(0, 20)
                    .setRotation(0.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();

            // One renderer serves all passes. Each pass draws on the previous pass's output, so
            // the order of the passes decides which text lies over another where they overlap.
            WatermarkRenderer watermarkRenderer = new WatermarkRenderer(context);
            Bitmap topWatermarkedImage = watermarkRenderer.applyWatermark(topWatermarkConfig);
            // keep the latest result if a later step fails
            bitmap = topWatermarkedImage;


            WatermarkConfig bottomWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(topWatermarkedImage)
                    .setText(bottom)
                    .setGravity(Anchor.BOTTOM_CENTER)
                    .setAlpha(100)
                    .setOffset(0, -20)
                    .setRotation(0.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();

            Bitmap bottomWatermarkImage = watermarkRenderer.applyWatermark(bottomWatermarkConfig);
            bitmap = bottomWatermarkImage;


            // Both side texts are rotated 270 degrees. The left pass shifts by -leftOffset and the
            // right pass by +rightLeft along the horizontal axis.
            WatermarkConfig leftWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(bottomWatermarkImage)
                    .setText(left)
                    .setGravity(Anchor.CENTER_LEFT)
                    .setAlpha(100)
                    .setOffset(-leftOffset, 0)
                    .setRotation(270.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();
            Bitmap leftWatermarkImage = watermarkRenderer.applyWatermark(leftWatermarkConfig);
            bitmap = leftWatermarkImage;

            WatermarkConfig rightWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(leftWatermarkImage)
                    .setText(right)
                    .setGravity(Anchor.CENTER_RIGHT)
                    .setAlpha(100)
                    .setOffset(rightLeft, 0)
                    .setRotation(270.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();
            Bitmap finalWatermarkedImage = watermarkRenderer.applyWatermark(rightWatermarkConfig);

            bitmap = finalWatermarkedImage;
        } catch (Exception ex) {
            // Exceptions are only printed and are not passed on to the caller.
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Takes the same arguments as the four-part method plus the center text. Here too the bitmap
     * is read outside the try block, so null is not caught.
     */
    public Bitmap addFivePartWatermark(Bitmap bitmap, String top, String left, String right, String bottom, String center, boolean wifiMeasuresClick) {
        int bottomTop = bitmap.getWidth() / 20;
        int textSize = bitmap.getWidth();
        if(bitmap.getWidth() > bitmap.getHeight()) {
            bottomTop = bitmap.getHeight() / 20;
            textSize = bitmap.getHeight();
        }
        // The text shrinks by a fifth using integer division: 54 becomes 54 - 10 = 44 for a
        // 1080-pixel shorter side.
        bottomTop = (bottomTop - (bottomTop / 5));
        // For a 1080-pixel side, the side offset is (int)(1080 / 4.25) = 254, used negatively on
        // the left. The right offset is (int)(1080 / 3.75) = 288, or 270 when wifiMeasuresClick is
        // set.
        int rightLeft = (int) ((textSize) / 4.25);
        int bottomTop2 = (int) ((textSize) / 3.75);
        if (wifiMeasuresClick) {
            bottomTop2 = (textSize / 4);
        }
        try {
            // These are the same top, bottom and side passes as in the four-part version, but with
            // the smaller text and their own offsets.
            WatermarkConfig topWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(bitmap)
                    .setText(top)
                    .setGravity(Anchor.TOP_CENTER)
                    .setAlpha(100)
                    .setOffset(0, 20)
                    .setRotation(0.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();

            WatermarkRenderer watermarkRenderer = new WatermarkRenderer(context);
            Bitmap topWatermarkedImage = watermarkRenderer.applyWatermark(topWatermarkConfig);
            // keep the latest result if a later step fails
            bitmap = topWatermarkedImage;

            WatermarkConfig bottomWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(topWatermarkedImage)
                    .setText(bottom)
                    .setGravity(Anchor.BOTTOM_CENTER)
                    .setAlpha(100)
                    .setOffset(0, -20)
                    .setRotation(0.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();

            Bitmap bottomWatermarkImage = watermarkRenderer.applyWatermark(bottomWatermarkConfig);
            bitmap = bottomWatermarkImage;

            WatermarkConfig leftWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(bottomWatermarkImage)
                    .setText(left)
                    .setGravity(Anchor.CENTER_LEFT)
                    .setAlpha(100)
                    .setOffset(-rightLeft, 0)
                    .setRotation(270.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();
            Bitmap leftWatermarkImage = watermarkRenderer.applyWatermark(leftWatermarkConfig);
            bitmap = leftWatermarkImage;

            WatermarkConfig rightWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(leftWatermarkImage)
                    .setText(right)
                    .setGravity(Anchor.CENTER_RIGHT)
                    .setAlpha(100)
                    .setOffset(bottomTop2, 0)
                    .setRotation(270.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();
            Bitmap rightWatermarkImage = watermarkRenderer.applyWatermark(rightWatermarkConfig);
            bitmap = rightWatermarkImage;

            // The fifth pass draws the center text rotated 315 degrees with no offset, on top of
            // all four edge texts.
            WatermarkConfig centerWatermarkConfig = new WatermarkConfig.Builder()
                    .setBitmap(rightWatermarkImage)
                    .setText(center)
                    .setGravity(Anchor.CENTER)
                    .setAlpha(100)
                    .setOffset(0, 0)
                    .setRotation(315.0f)
                    .setTextColor(Color.BLACK)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setShadow(0.01f, 1.0f, 1.0f, context.getResources().getColor(R.color.white))
                    .setTextSize(bottomTop)
                    .setFontPath("fonts/Roboto-Bold.ttf")
                    .build();
            Bitmap centerWatermarkImage = watermarkRenderer.applyWatermark(centerWatermarkConfig);
            bitmap = centerWatermarkImage;
            return centerWatermarkImage;
        } catch (Exception ex) {
            // As in the four-part version, exceptions are only printed.
            ex.printStackTrace();
        }
        return bitmap;
    }
}

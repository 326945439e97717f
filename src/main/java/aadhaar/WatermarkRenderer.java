package aadhaar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;

/**
 * The class used to add the watermark to a given bitmap.
 * 
 */
public class WatermarkRenderer {

    private Context context;

    /**
     * A constructor which requires a context to load resources. The resources
     * could be strings, assets or resource ids.
     * 
     * @param context
     *            A valid context returned by the application
     */
    public WatermarkRenderer(Context context)
    {
        this.context = context;
    }
    
    /**
     * Used to draw a bitmap watermark on a given final bitmap
     * @param overlay The overlay bitmap to be drawn on the final bitmap
     * @param config The config which holds various properties to be used when drawing on the bitmap
     * @param canvas The actual canvas on which to draw
     * @param bitmapWidth The width of the final bitmap
     * @param bitmapHeight The height of the final bitmap
     */
    private void drawImageWatermark(Bitmap overlay, WatermarkConfig config,
            Canvas canvas, int bitmapWidth, int bitmapHeight)
    {
        // Draws the overlay onto the canvas of the new bitmap, at an aligned or custom position.
        Paint finalPaint = new Paint();
        finalPaint.setAntiAlias(true);
        finalPaint.setUnderlineText(false);
        // Overlay the image with transparency
        int alpha = config.getAlpha();
        // An alpha outside 0-255 is ignored, and the paint stays fully opaque.
        if (alpha >= 0 && alpha <= 255) {
            finalPaint.setAlpha(alpha);
        }

        // For CUSTOM, config x and y are the top-left corner of the overlay.
        Pair customPadding = new Pair(config.getX(), config.getY());
        Anchor align = config.getGravity();
        // If we use a predefined alignment, we need to get the x,y coordinates to start the drawing from
        if (align != Anchor.CUSTOM) {
            // Example: BOTTOM_RIGHT on a 400x300 bitmap with a 100x50 overlay aligns to (300,
            // 300), which becomes (300, 250).
            customPadding = AlignmentUtil.computeAlignedPosition(align,
                    bitmapWidth, bitmapHeight, overlay.getWidth(),
                    overlay.getHeight());
            // The aligned y marks the bottom of the image, so move up by its height
            customPadding = new Pair((Integer) customPadding.first,
                    (Integer) customPadding.second - overlay.getHeight());
        }

        // If the developer has also set an offset for a predefined alignment or a custom x,y coordinate system
        // we add that to the existing coordinate
        int x = (Integer) customPadding.first + config.getOffsetX();
        int y = (Integer) customPadding.second + config.getOffsetY();

        // If a rotation value is specified, rotate the canvas by that much degrees
        float rotation = config.getRotation();
        if (rotation != 0) {
            // The pivot is the overlay's centre. The canvas is not restored, because
            // applyWatermark draws only one watermark per canvas.
            canvas.rotate(rotation, x + overlay.getWidth() / 2, y + overlay.getHeight() / 2);
        }

        if (align != Anchor.TILE)
        {
            // Draw the image overlay at x, y pixels
            canvas.drawBitmap(overlay, (float) x, (float) y,
                    finalPaint);
        }
        else
        {
            // TILE ignores x and y. The overlay repeats from the canvas origin across the whole
            // clip area, rotated if a rotation is set.
            BitmapShader tiledShader = new BitmapShader(overlay,
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            finalPaint.setShader(tiledShader);
            canvas.drawRect(canvas.getClipBounds(), finalPaint);
        }
    }
    
    /**
     * Draws the text watermark on the final bitmap
     * @param config The config which holds the various properties to be used in the drawing process
     * @param canvas The drawing canvas
     * @param bitmapWidth The width of the final bitmap
     * @param bitmapHeight The height of the final bitmap
     */
    private void drawTextWatermark(WatermarkConfig config, Canvas canvas, int bitmapWidth, int bitmapHeight)
    {
        // Draws the text with y as its baseline, which is what the y from AlignmentUtil supplies.
        Rect bounds = new Rect();
        Paint finalPaint = new Paint();
        finalPaint.setAntiAlias(true);
        finalPaint.setUnderlineText(false);

        finalPaint.setTextSize(config.getTextSize());

        String font = config.getFontPath();
        // The typeface is loaded from assets on every call. An empty or null path keeps the
        // default.
        if (!TextUtils.isEmpty(font))
        {
            finalPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        }

        Shader shader = config.getShader();

        // If we need to apply a shader
        if (shader != null)
        {            
            finalPaint.setShader(shader);
        }
        // A shadow is added only when radius, dx or dy is non-zero, so setting a shadow colour
        // alone does nothing.
        if (config.getShadowDx() != 0 || config.getShadowDy() != 0 || config.getShadowRadius() != 0) {
            finalPaint.setShadowLayer(config.getShadowRadius(), config.getShadowDx(), config.getShadowDy(), config.getShadowColor());
        }
        String textString = config.getText();
        // Determine the size of the text box that contains the text
        finalPaint.getTextBounds(textString, 0, textString.length(), bounds);

        // bounds is the ink box used for alignment. measureText gives the advance width used for
        // the background box and the tile width.
        int finalTextWidth = bounds.width();
        int finalTextHeight = bounds.height();
        float textWidthFloat = finalPaint.measureText(textString);
        Pair customPadding = new Pair(config.getX(), config.getY());
        Anchor align = config.getGravity();

        // We are aligning our text somewhere according to the bitmap size and text height/width
        if (align != Anchor.CUSTOM)
        {
            customPadding = AlignmentUtil.computeAlignedPosition(
                    config.getGravity(), bitmapWidth, bitmapHeight,
                    finalTextWidth, finalTextHeight);
        }

        // If the developer has also set an offset for a predefined alignment or a custom x,y coordinate system
        // we add that to the existing coordinate
        int x = (Integer) customPadding.first + config.getOffsetX();
        int y = (Integer) customPadding.second + config.getOffsetY();

        // If a rotation value is specified, rotate the canvas by that much degrees
        float rotation = config.getRotation();
        if (rotation != 0) {
            canvas.rotate(rotation, bounds.exactCenterX() + x, y + bounds.exactCenterY());
        }
        // Set the color of the drawing paint
        finalPaint.setColor(config.getTextColor());
        // Must come after setColor, which replaces the paint's alpha with the colour's own alpha.
        int alpha = config.getAlpha();
        if (alpha >= 0 && alpha <= 255) {
            finalPaint.setAlpha(alpha);
        }
        if (config.getGravity() != Anchor.TILE)
        {
            // A background colour of 0 means no box is drawn.
            int backgroundColor = config.getBackgroundColor();
            // Only if a background colour has been set
            if (backgroundColor != 0)
            {
                // Create a paint to draw a rectangle as the text background
                Paint bgPaint = new Paint();
                bgPaint.setColor(backgroundColor);
                // The box pads the text by 10 px on each side and grows by the shadow offsets so
                // the shadow stays inside.
                canvas.drawRect(x - 10, y - bounds.height() - finalPaint.getFontMetrics().descent - 10,
                        x + textWidthFloat + config.getShadowDx() + 10, y + config.getShadowDy() + finalPaint.getFontMetrics().descent + 10, bgPaint);
            }
            canvas.drawText(textString, x, y,
                    finalPaint);
        }
        else
        {
            // Create a new bitmap inside which we draw our tiled text later
            Bitmap tmpBitmap = Bitmap.createBitmap((int) textWidthFloat, finalTextHeight, Bitmap.Config.ARGB_8888);
            // The tile is as wide as the advance width and as tall as the ink height. createBitmap
            // rejects a zero size, so text with no visible glyphs throws here.
            Canvas tmpCanvas = new Canvas(tmpBitmap);
            tmpCanvas.drawText(config.getText(), 0, finalTextHeight, finalPaint);
            // Create a shader which repeats the text bitmap
            finalPaint.setShader(new BitmapShader(tmpBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            // Draw over the final bitmap with the shader
            canvas.drawRect(canvas.getClipBounds(), finalPaint);
        }
    }

    /**
     * Loads the base bitmap on which the watermark is drawn
     * @param config The configuration for this watermark
     * @return A Bitmap variable containing the loaded image
     */
    private Bitmap loadWatermarkBitmap(WatermarkConfig config)
    {
        // A set bitmap wins over the resource id. Null is returned when neither yields an image.
        Bitmap b = config.getBitmap();
        int imgResId = config.getResourceId();
        if (b == null)
        {
            b = BitmapFactory.decodeResource(context.getResources(), imgResId);
            if (b == null)
            {
                return null;
            }
        }
        return b;
    }

    /**
     * Applies a watermark to the final bitmap
     * @param config The configuration for the watermark
     */
    public Bitmap applyWatermark(WatermarkConfig config)
    {
        // The base image is never drawn on. A new bitmap of the same size and config receives the
        // base, then one watermark.
        if (config == null)
        {
            throw new IllegalArgumentException("The config passed to this method should never"
                    + "be null");
        }
        Bitmap b = loadWatermarkBitmap(config);
        if (b == null)
        {
            // With no base image it returns null and draws nothing.
            return b;
        }

        int bitmapWidth = b.getWidth(), bitmapHeight = b.getHeight();

        // Create a bitmap of the same size as the base image to draw on
        Bitmap finalBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                b.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        // Paint the fetched bitmap onto the canvas
        canvas.drawBitmap(b, 0, 0, null);
        // Draw the text watermark, or the image overlay when no text is set
        if (!TextUtils.isEmpty(config.getText()))
        {
            drawTextWatermark(config, canvas, bitmapWidth, bitmapHeight);
        }
        else if (config.getOverlayBitmap() != null) {
            drawImageWatermark(config.getOverlayBitmap(), config, canvas, bitmapWidth, bitmapHeight);
        }
        return finalBitmap;
    }
}

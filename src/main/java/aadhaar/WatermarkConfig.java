package aadhaar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;

/**
 * Immutable snapshot of a Builder that WatermarkRenderer reads. Nothing changes it after build.
 */
public class WatermarkConfig {
    private Bitmap bitmap;
    private String text;
    private int alpha;
    private Anchor gravity;
    private Bitmap overlayBitmap;
    private int x;
    private int y;
    private int textSize;
    private String fontPath;
    private int backgroundColor;
    private int textColor;
    private float rotation;
    private Shader shader;
    private float shadowDx, shadowDy, shadowRadius;
    private int shadowColor;
    private int offsetX;
    private int offsetY;
    private int resourceId;

    /**
     * The transparency of the watermark image
     * 
     * @return The alpha from 0-255
     */
    public int getAlpha()
    {

        return alpha;
    }
    
    /**
     * The base image on which the watermark is drawn
     * @return A Bitmap containing the image
     */
    public Bitmap getBitmap() {

        return bitmap;
    }
    
    /**
     * A resource id of the base image, used when no bitmap is set
     * @return An int containing the resource id of the base image
     */
    protected int getResourceId() {

        return resourceId;
    }

    /**
     * The x coordinate from which we plan to start drawing the text
     * @return An int containing the x coordinate of the text
     */
    public int getX() {

        return x;
    }

    /**
     * The y coordinate from which we plan to start drawing the text
     * @return An int containing the y coordinate of the text
     */
    public int getY() {

        return y;
    }

    
    /**
     * The rotation of the canvas in degrees when drawing the watermark
     * @return The rotation in degrees
     */
    public float getRotation() {
        return rotation;
    }

    
    /**
     * @return The image that the developer wants to add as an overlay to the final image.
     */
    protected Bitmap getOverlayBitmap() {

        return overlayBitmap;
    }

    /**
     * A predefined enum containing certain alignment properties
     * @return An enum of type Anchor
     * @see Anchor
     */
    public Anchor getGravity() {
        return gravity;
    }

    /**
     * The text which we plan to draw as a watermark
     * @return The text string we plan to draw
     */
    public String getText() {
        return text;
    }
    
    /**
     * The background color of the text we plan to draw as a watermark
     * @return An int containing the RGB value of the text background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }
    
    /**
     * The color of the text
     * @return An int containing the RGB color value for the text we plan to draw
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * The shader you can use to provide text effects post drawing
     * @return The shader, or null if none is set
     */
    public Shader getShader() {
        return shader;
    }

    /**
     * Shadow values affect only text watermarks.
     */
    public float getShadowRadius() {
        return shadowRadius;
    }
    public int getShadowColor() {
        return shadowColor;
    }
    public float getShadowDx() {
        return shadowDx;
    }
    public float getShadowDy() {
        return shadowDy;
    }
    public int getTextSize() {
        return textSize;
    }
    public String getFontPath() {
        return fontPath;
    }
    public int getOffsetX() {
        return offsetX;
    }
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Copies every field, so later Builder calls don't change configs already built. Bitmaps are
     * shared references.
     */
    private WatermarkConfig(Builder b)
    {
        this.bitmap = b.bitmap;
        this.resourceId = b.resourceId;
        this.textSize = b.textSize;
        this.textColor = b.textColor;
        this.backgroundColor = b.backgroundColor;
        this.fontPath = b.fontPath;
        this.gravity = b.gravity;
        this.text = b.text;
        this.overlayBitmap = b.overlayBitmap;
        this.alpha = b.alpha;
        this.shader = b.shader;
        this.rotation = b.rotation;
        this.x = b.x;
        this.y = b.y;
        this.shadowColor = b.shadowColor;
        this.shadowDy = b.shadowDy;
        this.shadowDx = b.shadowDx;
        this.shadowRadius = b.shadowRadius;
        this.offsetX = b.offsetX;
        this.offsetY = b.offsetY;
    }

    public static class Builder
    {
        private Bitmap bitmap;
        private String text;
        /**
         * Defaults are fully opaque, centred, 40 px black text, a white shadow colour and no
         * background (0).
         */
        private int alpha = 255;
        private Anchor gravity = Anchor.CENTER;
        private Bitmap overlayBitmap;
        private int textSize = 40;
        private String fontPath;
        private int backgroundColor;
        private int textColor = Color.BLACK;
        private float rotation;
        private Shader shader;
        private int shadowColor = Color.WHITE;
        private float shadowDx, shadowDy, shadowRadius;
        private int x, y;
        private int resourceId;
        private int offsetX, offsetY;

        public Builder setText(String text)
        {
            // Non-empty text takes priority, and the overlay image is then ignored.
            this.text = text;
            return this;
        }
        
        /**
         * Sets the position of the watermark that needs to be applied to the
         * bitmap (corner, center, etc...)
         * 
         * @param gravity
         *            The general position of the watermark against the final
         *            bitmap
         * @return The same Builder object that is currently in procress
         * @see Anchor
         */
        public Builder setGravity(Anchor gravity)
        {
            // CUSTOM places the watermark at the config x and y. TILE repeats it over the whole
            // image.
            this.gravity = gravity;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            // 0 means no background box is drawn.
            this.backgroundColor = backgroundColor;
            return this;
        }
        
        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }
        
        public Builder setFontPath(String fontPath){
            // The path is inside the app's assets. Null or empty keeps the default typeface.
            this.fontPath = fontPath;
            return this;
        }
        
        public Builder setShadow(float radius, float dx, float dy, int color) {
            // The shadow is drawn only if radius, dx or dy is non-zero. dx and dy also enlarge the
            // background box.
            this.shadowRadius = radius;
            this.shadowDx = dx;
            this.shadowDy = dy;
            this.shadowColor = color;
            return this;
        }

        /**
         * Sets the size of the font with which to draw the text
         * @param textSize The size of the final font
         * @return The same builder object that was passed to the method
         */
        public Builder setTextSize(int textSize)
        {
            this.textSize = textSize;
            return this;
        }

        /**
         * Sets the transparency of the watermark
         * @param alpha The alpha of the watermark image whose value ranges from 0 to 255 (Optional)
         * @return The same builder object that was passed to the method
         */
        public Builder setAlpha(int alpha)
        {
            // Values outside 0-255 are stored but ignored when drawing, which leaves full opacity.
            this.alpha = alpha;
            return this;
        }

        /**
         * Sets the base image on which the watermark is drawn
         * @param overlay The base image
         * @return The same builder object that was passed to the method
         */
        public Builder setBitmap(Bitmap overlay) {
            // This is the base image, not the overlay, and it takes priority over a resource id.
            this.bitmap = overlay;
            return this;
        }

        /**
         * Sets the image to draw as the watermark when no text is set
         * @param overlayBitmap The watermark image
         * @return The same builder object that was passed to the method
         */
        public Builder setOverlayBitmap(Bitmap overlayBitmap) {
            this.overlayBitmap = overlayBitmap;
            return this;
        }

        /**
         * Creates a config object from the values set with the Builder passed to this method
         * @return A WatermarkConfig object containing all the needed properties for drawing the watermark
         */
        public WatermarkConfig build() {
            // Each call makes a new config, so one Builder can produce several.
            return new WatermarkConfig(this);
        }
        
        /**
         * Sets the x and y offset for drawing the watermark image/text
         * @param x The distance in pixels to be used as the padding along the x axis
         * @param y The distance in pixels to be used as the padding along the y axis
         * @return The same builder object that was passed to the method
         */
        public Builder setOffset(int x, int y) {
            // Added after alignment, and also added to CUSTOM x and y.
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        /**
         * Sets the rotation of the canvas in degrees
         * @param rotation The rotation of the corner in degrees
         * @return The same builder object that was passed to the method
         */
        public Builder setRotation(float rotation) {
            // An image rotates around its centre. Text rotates around a point taken from its
            // bounds.
            this.rotation = rotation;
            return this;
        }

    }
}

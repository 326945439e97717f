package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * One instance per tracked barcode. It draws that barcode's bounds and raw value on the overlay.
 */
public class QrBoxGraphic extends GraphicOverlay_QR.Graphic {

    // Default number of colors used by the Graphic when no specific color is provided. This
    // number can be changed to adjust color rotation speed.  Use 1 for no color changes.
    private static final int COLORS_TO_ROTATE_AMONG = 3;

    // Predefined colors that can be rotated to mark each Barcode with a different color.
    private static final int[] COLORS = new int[]{
            Color.BLUE,
            Color.CYAN,
            Color.GREEN
    };

    // The style of the box, including colors is able to be configured based upon the primary
    // color.  This Graphic simply rotates through different colors as additional Barcodes enter
    // view.
    private static int colorIndex = 0;

    // Each Barcode, when tracked, will have a Graphic associated with it that will allow for
    // customizing the box drawing on the associated camera canvas, as well as maintaining the
    // tracking id separately.
    private int trackingId;

    // The styles are configurable by modifying these internal objects for each Barcode.
    private Paint boxPaint;
    private Paint textPaint;

    // The actual data for the graphic are the Barcodes themselves.  In order to ensure the state
    // can be manipulated safely across threads, we let the Graphic hold its own reference to the
    // Barcodes, and when updates are received from detection, we swap out those references, which
    // is atomic.
    private volatile Barcode barcode;

    /**
     * Because each Barcode Graphic is constructed with a reference to its parent view,
     * all updates to the graphic happen through the parent to ensure synchronization with the
     * parent state.
     *
     * @param overlay       The parent that rendering of each Barcode takes place in.
     */
    QrBoxGraphic(GraphicOverlay_QR overlay ) {
        super(overlay);

        // Each graphic maintains its own box and accompanying text drawing styles, which can
        // be independently controlled in size and color from other boxes.
        colorIndex = (colorIndex + 1) % COLORS_TO_ROTATE_AMONG;
        // colorIndex is static and shared by every instance and is advanced before use. The first
        // graphic gets COLORS[1] (cyan), then green, blue, cyan. COLORS_TO_ROTATE_AMONG must not
        // exceed COLORS.length, or the index runs past the array.
        int selectedColor = COLORS[colorIndex];

        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(36.0f);
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Updates the Barcode instance from the detection of the most recent frame.  Invalidates the
     * relevant portions of the overlay to trigger a redraw.
     */
    void updateBarcode(Barcode barcode) {
        // A single volatile write lets a detector thread publish while the UI thread draws.
        // postInvalidate may be called off the UI thread.
        this.barcode = barcode;
        postInvalidate();
    }

    /**
     * Draws the barcode annotations for position, size, and raw value on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null check and every later use see the same barcode, even
        // if updateBarcode runs meanwhile.
        Barcode barcode = this.barcode;
        if (barcode == null) {
            return;
        }

        // Draws the bounding box around the Barcode.
        RectF rect = new RectF(barcode.getBoundingBox());
        // Each edge is converted separately from frame to view coordinates through the overlay.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, boxPaint);

        // Draws a label at the bottom of the barcode indicate the barcode value that was detected.
        canvas.drawText(barcode.rawValue, rect.left, rect.bottom, textPaint);
    }

    /**
     * Returns the barcode most recently set, or null before the first update.
     */
    public Barcode getBarcode(){
        return  this.barcode;
    }





}

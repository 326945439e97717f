package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

/**
 * Graphic instance for rendering face position, orientation, and landmarks within an associated
 * graphic overlay view.
 */
public class FaceGraphic extends GraphicOverlay.Graphic{
    private static final float FACE_POSITION_RADIUS = 10.0f;
    private static final float ID_TEXT_SIZE = 40.0f;
    private static final float BOX_STROKE_WIDTH = 6.0f;

    private static final int COLOR_CHOICES[] = {
            Color.GREEN
    };
    private static int currentColorIndex = 0;

    private Paint boxPaint;
    private Paint textPaint;
    private Paint circlePaint;

    private volatile Face face;
    private int faceId;


    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);

        // With one color, (x + 1) % 1 is always 0, so every face is green. Adding colors makes the
        // rotation vary per graphic.
        currentColorIndex = (currentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[currentColorIndex];

        circlePaint = new Paint();
        circlePaint.setColor(selectedColor);

        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(ID_TEXT_SIZE);


        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(BOX_STROKE_WIDTH);
    }


    public void setFaceId(int id) {
        faceId = id;
    }


    /**
     * A single volatile write lets detection publish while the UI thread draws.
     */
    public void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null check and the drawing use the same face.
        Face face = this.face;
        if (face == null) {
            return;
        }

        // Draws a circle at the position of the detected face.
        float x = translateX(face.getPosition().x + face.getWidth() / 2);

        // The centre is the position plus half the width and height, then translated into view coordinates.
        float y = translateY(face.getPosition().y + face.getHeight() / 2);
        canvas.drawCircle(x, y, FACE_POSITION_RADIUS, circlePaint);


        // Draws a bounding box around the face.
        float xOffset = scaleX(face.getWidth() / 2.0f);
        // Half-extents are lengths, so they are only scaled, not translated. For example, a
        // half-width of 100 at scale 2 gives a box 400 wide around x.
        float yOffset = scaleY(face.getHeight() / 2.0f);
        float left = x - xOffset;
        float top = y - yOffset;
        float right = x + xOffset;
        float bottom = y + yOffset;
        canvas.drawRect(left, top, right, bottom, boxPaint);
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview that renders a set of graphics (face boxes, barcode boxes).
 * Graphics give their positions in camera-frame coordinates; scaleX/scaleY and
 * translateX/translateY map them into this view, using the frame size set by setCameraInfo (the
 * mapping is the identity until then). With the front camera the x axis is mirrored.
 */
public class GraphicOverlay extends View {
    private final Object lock = new Object();
    private final Set<Graphic> graphics = new HashSet<Graphic>();
    private int previewWidth;
    private int previewHeight;
    private boolean frontFacing;

    /** One item drawn on the overlay; subclasses draw in draw(Canvas). */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScale();
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScale();
        }

        public float translateX(float x) {
            if (overlay.frontFacing)
                return overlay.getWidth() - scaleX(x);
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /** Size of the camera frames the graphics' coordinates refer to, and the camera's side. */
    public void setCameraInfo(int previewWidth, int previewHeight, boolean frontFacing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.frontFacing = frontFacing;
        }
        postInvalidate();
    }

    float widthScale() {
        return previewWidth == 0 ? 1f : (float) getWidth() / previewWidth;
    }

    float heightScale() {
        return previewHeight == 0 ? 1f : (float) getHeight() / previewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics)
                graphic.draw(canvas);
        }
    }
}

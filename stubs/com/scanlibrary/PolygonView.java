/*
 * Stand-in for the document-scan library's PolygonView (com.scanlibrary, not served here): the
 * four corners of the document over the preview in scan.ui.ScanFragment's layout (keys 0 top
 * left, 1 top right, 2 bottom left, 3 bottom right). It draws the outline; the corners are set
 * by the fragment.
 */
package com.scanlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonView extends FrameLayout {

    private final Paint paint = new Paint();
    private Map<Integer, PointF> points = new HashMap<Integer, PointF>();

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2);
        setWillNotDraw(false);
    }

    public Map<Integer, PointF> getPoints() {
        return new HashMap<Integer, PointF>(points);
    }

    public void setPoints(Map<Integer, PointF> points) {
        this.points = new HashMap<Integer, PointF>(points);
        invalidate();
    }

    /**
     * Orders four points around their centre: top left 0, top right 1, bottom left 2, bottom
     * right 3. Points on the same side as the centre (left/right, above/below) decide the key.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> corners) {
        PointF centre = new PointF();
        for (PointF p : corners) {
            centre.x += p.x / corners.size();
            centre.y += p.y / corners.size();
        }
        Map<Integer, PointF> ordered = new HashMap<Integer, PointF>();
        for (PointF p : corners) {
            int key = (p.y < centre.y ? 0 : 2) + (p.x < centre.x ? 0 : 1);
            ordered.put(key, p);
        }
        return ordered;
    }

    /** True for exactly the four keys 0..3. */
    public boolean isValidShape(Map<Integer, PointF> corners) {
        return corners.size() == 4 && corners.containsKey(0) && corners.containsKey(1)
                && corners.containsKey(2) && corners.containsKey(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isValidShape(points)) {
            line(canvas, 0, 1);
            line(canvas, 1, 3);
            line(canvas, 3, 2);
            line(canvas, 2, 0);
        }
    }

    private void line(Canvas canvas, int from, int to) {
        canvas.drawLine(points.get(from).x, points.get(from).y, points.get(to).x, points.get(to).y, paint);
    }
}

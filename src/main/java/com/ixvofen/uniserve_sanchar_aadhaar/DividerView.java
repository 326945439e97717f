/*
 * Draws one dashed line through the middle of the view, horizontal or vertical, using colour,
 * thickness and dash sizes read from the DividerView styled attributes.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


public class DividerView extends View {

    private Paint linePaint;

    public static int horizontalOrientation = 0;
    private int orientation;
    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int padding = 0, spacing = 0, thickness = 0, color = 0;

        TypedArray typedArray = context
                .getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.DividerView,
                        0, 0);
        try {
            // Attributes are read by index within R.styleable.DividerView. Defaults are a 5 px
            // gap, a 5 px dash, 3 px thickness, black and horizontal.
            padding = typedArray.getDimensionPixelSize(1, 5);
            spacing = typedArray.getDimensionPixelSize(2, 5);
            thickness = typedArray.getDimensionPixelSize(3, 3);
            color = typedArray.getColor(0,
                    Color.BLACK);
            orientation = typedArray.getInt(4,
                    horizontalOrientation);
        } finally {
            typedArray.recycle();
        }

        linePaint           = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(thickness);
        // The array is {on, off}: spacing sets the dash length and padding the gap. For example, 5
        // and 5 give alternating 5 px dashes and gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[] {spacing, padding }, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Any orientation value other than 0 draws the vertical line.
        if(orientation == DividerView.horizontalOrientation){
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }else{
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), linePaint);
        }
    }
}

/*
 * On a touch-down on an enabled, clickable view, it records the point and animates a radius from 0
 * to the view's diagonal over 300 ms, redrawing on each frame. onDraw then paints a translucent
 * white circle of that radius over the text. Every event still goes on to TextView, so clicks and
 * presses behave as usual.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The app's button-like text view: a TextView that draws a short ripple from the point touched.
 */
public class RippleView extends TextView {
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX, rippleY, rippleRadius;
    private ValueAnimator rippleAnimator;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // An alpha of 60 out of 255 keeps the text readable under the circle.
        ripplePaint.setColor(Color.argb(60, 255, 255, 255));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled() && isClickable()) {
            rippleX = event.getX();
            rippleY = event.getY();
            // A new touch cancels the running ripple so two animators never write rippleRadius at
            // once.
            if (rippleAnimator != null)
                rippleAnimator.cancel();
            // The diagonal covers the whole view from any touch point. For example, a 300 by 400
            // view gives a radius of 500.
            rippleAnimator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            rippleAnimator.setDuration(300);
            rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rippleRadius = (Float) animation.getAnimatedValue();
                    // On the last frame the radius is reset to 0, so no full circle stays painted.
                    if (animation.getAnimatedFraction() >= 1f)
                        rippleRadius = 0;
                    invalidate();
                }
            });
            rippleAnimator.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleRadius > 0)
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
    }
}

/*
 * Draws five stars and keeps a rating between 0 and 5. setStar clamps the value and redraws. When
 * the finger lifts on a clickable, enabled view, the x position becomes a whole star count, which
 * is stored through setStar and then passed to the listener. Drawing fills as many stars as the
 * rating rounds to.
 */
package com.lc.zhonghuanshangmao.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a score; while clickable, a tap on a star sets the score to it and
 * reports it to the OnRatingChangeListener.
 */
public class RatingBar extends View {
    private static final int COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setStar(float rating) {
        // Clamps to 0..5: setStar(7) stores 5 and setStar(-1) stores 0.
        this.rating = Math.max(0, Math.min(COUNT, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star cell is 18 dp square; resolveSize asks for five cells across and one down but
        // keeps within the parent's exact or at-most limits.
        int size = Math.round(18 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps x to a star from 1: on a 180 px bar each star is 36 px wide, so x = 40 gives
            // ceil(40*5/180) = ceil(1.11) = 2. x = 0 gives 0, which the next line lifts to 1.
            int touched = (int) Math.ceil(event.getX() * COUNT / getWidth());
            setStar(Math.max(1, touched));
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(rating);
            }
            performClick();
        }
        // Every event is consumed while the view is active, so the gesture keeps arriving here
        // until its ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        // The outer radius is 45% of the smaller of cell width and height, which leaves a margin
        // inside each cell.
        float r = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36° apart, starting at the top (-90°); even points sit on the outer
                // radius and odd ones at 40% of it, forming the inner corners.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = cell * i + cell / 2 + (float) (radius * Math.cos(angle));
                float y = getHeight() / 2f + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Stars below the rounded rating are filled: 3.5 rounds to 4, which fills the first
            // four.
            paint.setColor(i < Math.round(rating) ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
        }
    }
}

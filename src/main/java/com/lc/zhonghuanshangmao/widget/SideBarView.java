/*
 * Draws A to Z and # evenly down its height and turns touches into letter reports. A down or move
 * event maps y to one of 27 rows and reports it only when it differs from the row last seen. Up or
 * cancel clears that row and reports onActionUp, so sliding within one letter reports it once.
 */
package com.lc.zhonghuanshangmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) index bar beside a brand list: touching or sliding over a letter reports it,
 * lifting the finger reports onActionUp.
 */
public class SideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterTouchListener {
        void onLetterTouch(String letter, int position);

        void onActionUp();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener onLetterTouchListener;
    /**
     * The last row seen, or -1 while no finger is down, so the first down always reports.
     */
    private int touched = -1;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
        this.onLetterTouchListener = onLetterTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text height is 80% of a row but at most 70% of the width, so a narrow bar does not clip
        // the letters.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 80% down each row; CENTER alignment centres x.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Row from y: on a 540 px bar, y = 105 gives (int)(105/540*27) = (int)5.25 = 5,
                // which is F.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Drags above or below the bar clamp to A or #.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touched && onLetterTouchListener != null) {
                    onLetterTouchListener.onLetterTouch(LETTERS[index], index);
                }
                // Stored even without a listener, so one attached later gets no repeat.
                touched = index;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (onLetterTouchListener != null) {
                    onLetterTouchListener.onActionUp();
                }
                return true;
            default:
                // Other actions are consumed too, which keeps the gesture with this view.
                return true;
        }
    }
}

/*
 * Stands in for com.zcw.togglebutton.ToggleButton (zcweng ToggleButton with a local setColorList):
 * a small replacement. A rounded track with a round spot, drawn in the on or off colours of the
 * chosen colour list (0 day, 5 night). setToggleOn/Off set the state without calling the
 * listener; a click toggles and calls onToggle.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean mToggleOn;
    private OnToggleChanged mListener;
    private int mOnColor, mOffColor, mOffBorderColor, mSpotColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * Only the context and attributes reach View here. The colour and border-width attributes that
     * the zcweng library reads from XML are ignored, so the colours come only from setColorList
     * and the border width from the height.
     */
    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorList(0);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** 5 picks the night colours, any other value the day colours. */
    public void setColorList(int colorList) {
        if (colorList == 5) {
            mOnColor = Color.parseColor("#3F7FBF");
            mOffColor = Color.parseColor("#3A3A3A");
            mOffBorderColor = Color.parseColor("#555555");
            mSpotColor = Color.parseColor("#B0B0B0");
        } else {
            mOnColor = Color.parseColor("#4EBB7F");
            mOffColor = Color.parseColor("#FFFFFF");
            mOffBorderColor = Color.parseColor("#DADBDA");
            mSpotColor = Color.parseColor("#FFFFFF");
        }
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    private void toggle() {
        mToggleOn = !mToggleOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    /** animate is accepted for the callers; the state changes at once. */
    public void setToggleOn(boolean animate) {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        mToggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 50dp x 30dp
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2;
        float border = Math.max(1f, h / 15);
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mToggleOn ? mOnColor : mOffBorderColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (!mToggleOn) {
            mRect.inset(border, border);
            mPaint.setColor(mOffColor);
            canvas.drawRoundRect(mRect, radius - border, radius - border, mPaint);
        }
        float cx = mToggleOn ? getPaddingLeft() + w - radius : getPaddingLeft() + radius;
        float cy = getPaddingTop() + radius;
        mPaint.setColor(mToggleOn ? mSpotColor : mOffBorderColor);
        canvas.drawCircle(cx, cy, radius - border, mPaint);
        if (!mToggleOn) {
            mPaint.setColor(mSpotColor);
            canvas.drawCircle(cx, cy, radius - 2 * border, mPaint);
        }
    }
}

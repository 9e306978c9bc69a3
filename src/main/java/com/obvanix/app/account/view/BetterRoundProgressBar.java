/*
 * Draws a circular progress indicator from the view's current size on each onDraw. One shared
 * Paint is set up in turn for the background ring, the progress arc or sector, and the centred
 * percent text. Appearance comes from XML attributes read once in the constructor. The only
 * runtime input is setProgress, which clamps the value and asks for a redraw that may come from
 * any thread.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvanix.app.account.R;

/**
 * Round progress: a ring in roundColor with the progress drawn over it from the top, clockwise,
 * in roundProgressColor (style STROKE), or as a filled sector (style FILL). With
 * textIsDisplayable the percent is written in the middle.
 */
public class BetterRoundProgressBar extends View {
    private static final int STROKE = 0;
    private static final int FILL = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int textColor;
    private float textSize;
    private int max;
    private boolean textIsDisplayable;
    private int style;
    private int progress;

    public BetterRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density turns the dp defaults into pixels, so an unset ring is 5dp wide and unset
        // text is 15dp.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#E5E5E5"));
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#2BB568"));
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5 * density);
        textColor = a.getColor(R.styleable.RoundProgressBar_roundtextColor, Color.parseColor("#2BB568"));
        textSize = a.getDimension(R.styleable.RoundProgressBar_roundtextSize, 15 * density);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
        // Releases the styled attributes once every value has been copied into a field.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // A stroke is centred on its path, so half the stroke width is taken off to keep the ring
        // inside the smaller of width and height. A view too small for the ring draws nothing.
        float radius = Math.min(centerX, centerY) - roundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        // Clears any shader on the shared paint so the plain colours set below take effect.
        mPaint.setShader(null);
        mPaint.setColor(roundColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(roundWidth);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        // Angle of the arc: progress 25 of max 100 gives 90 degrees. A max of 0 or less draws no
        // arc instead of dividing by it.
        float sweep = max > 0 ? 360f * progress / max : 0f;
        mPaint.setColor(roundProgressColor);
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        if (style == FILL) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Start angle -90 is twelve o'clock and positive sweeps run clockwise. useCenter true
            // closes the arc into a pie slice, and FILL_AND_STROKE with the ring width lets the
            // slice reach the ring's outer edge.
            canvas.drawArc(mOval, -90, sweep, true, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(mOval, -90, sweep, false, mPaint);
        }

        // The percent is shown only in STROKE style, where the middle of the ring is empty.
        if (textIsDisplayable && style == STROKE) {
            // The long multiply keeps progress * 100 from overflowing int. The result is
            // truncated, so 2 of 3 shows 66%.
            int percent = max > 0 ? (int) (progress * 100L / max) : 0;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on centerY.
            canvas.drawText(percent + "%", centerX, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    /**
     * Clamped to 0..max; redraws (also from a worker thread).
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        // A value above max is stored as max, so the arc never passes a full circle.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, which is why a worker thread may call
        // this.
        postInvalidate();
    }
}

/*
 * An ImageSpan whose getSize and draw both use the paint's font metrics to place the drawable's
 * vertical centre on the centre of the text.
 */
package com.obvanix.app.account.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片（ImageSpan 默认按基线对齐）
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * Widens the line's ascent/descent when the image is taller than the text, keeping it centred.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // The text's centre line sits between ascent and descent. With ascent -28 and descent
            // 7, the font height is 35 and centerY is -11.
            int centerY = fmPaint.ascent + fontHeight / 2;
            // A 50-pixel image then needs ascent min(-28, -36) = -36 and descent max(7, 14) = 14.
            // Shorter images leave the line metrics as the font set them.
            fm.ascent = Math.min(fmPaint.ascent, centerY - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(fmPaint.descent, centerY + drHeight / 2);
            fm.bottom = fm.descent;
        }
        // The width given to layout is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep the translation from moving whatever is drawn after the span.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline y = 100, ascent -28 and descent 7, the text centre is 100 + (-21)/2 = 90.
        // A 50-pixel image therefore gets its top at 65.
        int transY = y + (fm.descent + fm.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

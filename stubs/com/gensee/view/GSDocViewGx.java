// Stand-in for the gensee SDK's document view used by the players: shows its default image,
// stretched in fill mode or fitted and centred in adapt mode.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

public class GSDocViewGx extends GSDocView {
    private Bitmap mDefImg;
    private final RectF mRect = new RectF();

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSDocViewGx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The image shown while no document is open, which here is always; the flag is not used. */
    public void setDefImg(Bitmap bitmap, boolean flag) {
        mDefImg = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDefImg == null || mDefImg.getWidth() == 0 || mDefImg.getHeight() == 0) {
            return;
        }
        if (getShowMode() == 1) {
            mRect.set(0, 0, getWidth(), getHeight());
        } else {
            float scale = Math.min((float) getWidth() / mDefImg.getWidth(), (float) getHeight() / mDefImg.getHeight());
            float w = mDefImg.getWidth() * scale;
            float h = mDefImg.getHeight() * scale;
            mRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        canvas.drawBitmap(mDefImg, null, mRect, null);
    }
}

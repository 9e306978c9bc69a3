/*
 * Passes each measure and size change of this root layout to the one listener set by
 * setOnSizeChangedListner; onMeasure turns the height spec into a 0/1 keyboard flag.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvanix.app.account.util.BaseUtil;

/**
 * 直播间的根层：尺寸变化（软键盘弹出/收起）时通知 OnSizeChangedListner。
 */
public class ResizeLayout extends RelativeLayout {
    private OnSizeChangedListner mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListner(OnSizeChangedListner listener) {
        this.mListener = listener;
    }

    /**
     * imeShown is 1 when the measured height is under three quarters of the screen height (the
     * soft keyboard takes the rest), otherwise 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout is measured first, even with no listener. The value compared below is the
        // spec size, not the measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mListener != null) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: on a 1920 px screen the bound is 1440, so a spec of 1100 gives 1, 1800
            // gives 0, and a zero spec size gives 0.
            int imeShown = height > 0 && height < BaseUtil.getScreenHeight() * 3 / 4 ? 1 : 0;
            mListener.onMeasure(imeShown, View.MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangedListner {
        void onMeasure(int imeShown, int width);

        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}

// Stand-in for the gensee SDK's document view: a plain View that keeps its show mode (fill or
// adapt) and passes taps to its OnDocViewEventListener. No document is received here.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GSDocView extends View {
    private static final int MODE_ADAPT = 0;
    private static final int MODE_FILL = 1;

    private int mShowMode = MODE_ADAPT;
    private OnDocViewEventListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnDocViewEventListener {
        boolean onDoubleClicked(GSDocView view);

        boolean onSingleClicked(GSDocView view);

        boolean onEndHDirection(GSDocView view, int direction);
    }

    public GSDocView(Context context) {
        super(context);
        init(context);
    }

    public GSDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSDocView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mListener != null && mListener.onDoubleClicked(GSDocView.this);
            }
        });
    }

    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        mListener = listener;
    }

    /** 1 = fill. */
    public int getShowMode() {
        return mShowMode;
    }

    /**
     * Only the mode is stored; with no document to draw, the redraw shows nothing more than the
     * View's background.
     */
    public void showFillView() {
        mShowMode = MODE_FILL;
        invalidate();
    }

    public void showAdaptView() {
        mShowMode = MODE_ADAPT;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are detected: no swipe is tracked, so this stub never calls onEndHDirection.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mListener != null) {
            mListener.onSingleClicked(this);
        }
        return true;
    }
}

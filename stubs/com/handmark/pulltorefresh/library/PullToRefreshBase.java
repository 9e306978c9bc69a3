/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh 2.1.1):
 * a small replacement. The refreshable view is the only child; a pull past its start or end edge
 * shifts it and, when released far enough, calls the refresh listener. No library resources.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Puts the child made by the subclass in a vertical layout and lets a drag past its start or end
 * edge, when the mode and the subclass's readiness checks allow, slide that child by half the
 * finger's travel. The intercept and touch handlers share one drag state: a move beyond the touch
 * slop starts the drag, and lifting the finger with the shift at least the indicator size holds
 * the child there and calls the listener; a cancel, a shorter pull or no listener makes it snap
 * back. A gray label is drawn in the gap. Unlike the library, nothing scrolls smoothly and no
 * header or footer view exists.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // a pull moves the view by half the finger's distance
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop;
    // distance a pull must pass to refresh; also the gap shown while refreshing
    private final int mIndicatorSize;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mInitialY;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private boolean mRefreshing;
    private float mOffset;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorSize = (int) (48 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Shows the refreshing state; calls no listener. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mPullFromStart = mMode != Mode.PULL_FROM_END;
        setOffset(mPullFromStart ? mIndicatorSize : -mIndicatorSize);
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setOffset(0);
        }
    }

    private boolean canPull() {
        return !mRefreshing && (mMode.permitsPullFromStart() || mMode.permitsPullFromEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            mBeingDragged = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when the child did not take the touch
                mInitialY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDragIfPulled(ev.getY());
                }
                if (mBeingDragged) {
                    pull(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    pull(ev.getY());
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDragIfPulled(float y) {
        float dy = y - mInitialY;
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mBeingDragged = true;
            mPullFromStart = true;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mPullFromStart = false;
        }
    }

    private void pull(float y) {
        float offset = (y - mInitialY) / FRICTION;
        setOffset(mPullFromStart ? Math.max(0, offset) : Math.min(0, offset));
    }

    private void release(boolean up) {
        if (up && Math.abs(mOffset) >= mIndicatorSize && mOnRefreshListener2 != null) {
            mRefreshing = true;
            setOffset(mPullFromStart ? mIndicatorSize : -mIndicatorSize);
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        } else {
            setOffset(0);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mRefreshableView.setTranslationY(offset);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        String label;
        if (mRefreshing) {
            label = "正在加载…";
        } else if (Math.abs(mOffset) >= mIndicatorSize) {
            label = "松开刷新";
        } else {
            label = mPullFromStart ? "下拉刷新" : "上拉加载更多";
        }
        float gapCenter = mOffset > 0 ? mOffset / 2 : getHeight() + mOffset / 2;
        float baseline = gapCenter - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(label, getWidth() / 2f, baseline, mTextPaint);
    }
}

/*
 * Base class for full-screen gift and mount animations. Both constructors read the screen size in
 * pixels once, and subclasses build their animators from those sizes. Each subclass plays in
 * start() and reports the end or a failure through the listener given to setOnGiftListener.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvanix.app.account.util.BaseUtil;

/**
 * 座驾动画的基类：子类在 start() 里播放，播完调用 mGiftListener.onGiftAnimFinish()。
 * screenWidth/screenHeight 是屏幕的像素大小，子类按它计算起点和终点。
 */
public abstract class BetterAnimView extends RelativeLayout {
    protected int screenWidth;
    protected int screenHeight;
    protected OnGiftListener mGiftListener;

    public BetterAnimView(Context context) {
        super(context);
        initScreen();
    }

    public BetterAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreen();
    }

    /**
     * The size is read only at construction, so a later rotation does not change screenWidth or
     * screenHeight.
     */
    private void initScreen() {
        screenWidth = BaseUtil.getScreenWidth();
        screenHeight = BaseUtil.getScreenHeight();
    }

    public abstract void start();

    public void setOnGiftListener(OnGiftListener listener) {
        // Subclasses call this listener when they finish, so it should be set before start().
        this.mGiftListener = listener;
    }

    public interface OnGiftListener {
        void onGiftAnimFinish();

        void onError(String info);
    }
}

/*
 * Adds coloured hearts on top of FavorLayout. addHeart tints a new ImageView with SRC_IN, which
 * keeps the image's shape but replaces its colour, and passes it to floatHeart with a 28 dp size
 * and a 2500 ms duration.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.FavorLayout;

/**
 * 直播间点亮：每次 addHeart(color) 在底部中间放一颗该颜色的心，向上飘并带一点左右偏移，
 * 逐渐淡出，结束后移除。
 */
public class HeartLayout extends FavorLayout {
    private static final int DURATION = 2500;

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        ImageView heart = new ImageView(getContext());
        heart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        int size = BaseUtil.dip2px(28);
        // The third argument is the width minus one heart, but never less than one heart. A 600 px
        // layout with 84 px hearts passes 516; before layout, a width of 0 passes 84.
        floatHeart(heart, size, Math.max(getWidth() - size, size), DURATION);
    }
}

package com.obvanix.app.account.Animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

import java.util.Random;

/**
 * 直播间点亮：每次 addHeart(color) 在底部中间放一颗该颜色的心，向上飘并带一点左右偏移，
 * 逐渐淡出，结束后移除。
 */
public class HeartLayout extends RelativeLayout {
    private static final int DURATION = 2500;
    private final Random mRandom = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.red_love);
        heart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        int size = BaseUtil.dip2px(28);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, params);

        float rise = -Math.max(getHeight() - size, size * 3);
        float drift = (mRandom.nextFloat() - 0.5f) * Math.max(getWidth() - size, size);
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, rise);
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0f, drift);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
        fade.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.4f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade);
        set.setDuration(DURATION);
        AnimatorSet all = new AnimatorSet();
        all.playTogether(set, scaleX, scaleY);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        all.start();
    }
}

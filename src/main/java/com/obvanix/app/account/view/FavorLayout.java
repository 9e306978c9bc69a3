package com.obvanix.app.account.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

import java.util.Random;

/**
 * Floating hearts: each addFavor() puts a small heart at the bottom centre, which floats up with
 * a little sideways drift while it fades out, and is removed at the end.
 */
public class FavorLayout extends RelativeLayout {
    private static final int DURATION = 2000;
    private final Random mRandom = new Random();

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        int size = BaseUtil.dip2px(30);
        floatHeart(new ImageView(getContext()), size, Math.max(getWidth() / 2f, size), DURATION);
    }

    /**
     * Puts the heart (size px square) at the bottom centre and floats it up over duration ms,
     * drifting sideways by up to half of spread either way while it fades out; removed at the end.
     */
    protected void floatHeart(final ImageView heart, int size, float spread, int duration) {
        heart.setImageResource(R.drawable.red_love);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, params);

        float rise = -Math.max(getHeight() - size, size * 3);
        float drift = (mRandom.nextFloat() - 0.5f) * spread;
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
        set.setDuration(duration);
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

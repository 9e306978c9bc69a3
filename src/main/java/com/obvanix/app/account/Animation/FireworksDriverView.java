/*
 * Builds everything at construction: three bursts, each a ring of twelve dot views added to this
 * layout. The bursts are chained with playSequentially, so each one starts only after the previous
 * one ends. start() runs the chain. The chain's end callback calls mGiftListener without a null
 * check, so the listener must be set before the last burst ends.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.util.BaseUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 烟花：三朵烟花依次在屏幕上半部炸开，每朵是一圈彩色光点向外散开并淡出，全部放完后回调
 * mGiftListener.onGiftAnimFinish()。
 */
public class FireworksDriverView extends BetterAnimView {
    /**
     * This is the number of sparks per burst; their angles step by 2π/12, which is 30 degrees.
     */
    private static final int SPARKS = 12;
    private static final int[] COLORS = {
            Color.parseColor("#FF5277"), Color.parseColor("#FFC565"), Color.parseColor("#5AC8FA"),
            Color.parseColor("#4CD964"), Color.parseColor("#FFFFFF")
    };
    private AnimatorSet animatorAll;

    public FireworksDriverView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // This runs in init, after the superclass constructor has filled in the screen size. On a
        // 1080x1920 screen the centres are (540,640), (270,480) and (810,480).
        float[][] centres = {
                {screenWidth / 2f, screenHeight / 3f},
                {screenWidth / 4f, screenHeight / 4f},
                {screenWidth * 3 / 4f, screenHeight / 4f}
        };
        List<Animator> bursts = new ArrayList<>();
        for (int i = 0; i < centres.length; i++) {
            // Burst i gets COLORS[i % 5] as its main colour, so the three bursts use the first
            // three entries.
            bursts.add(burst(centres[i][0], centres[i][1], COLORS[i % COLORS.length]));
        }
        animatorAll = new AnimatorSet();
        animatorAll.playSequentially(bursts);
        animatorAll.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mGiftListener.onGiftAnimFinish();
            }
        });
    }

    /**
     * One ring of sparks flying out from (x, y) over 900 ms.
     */
    private Animator burst(float x, float y, int color) {
        int size = BaseUtil.dip2px(8);
        // Each spark travels a quarter of the shorter screen side, for example 270 px on a
        // 1080x1920 screen.
        float radius = Math.min(screenWidth, screenHeight) / 4f;
        List<Animator> parts = new ArrayList<>();
        for (int i = 0; i < SPARKS; i++) {
            View spark = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Even sparks take the burst colour. Odd spark i takes COLORS[(i / 2) % 5], so spark 5
            // uses COLORS[2] and spark 11 uses COLORS[0].
            dot.setColor(i % 2 == 0 ? color : COLORS[(i / 2) % COLORS.length]);
            spark.setBackgroundDrawable(dot);
            // All sparks are added up front. Keeping them invisible until their own animation
            // starts stops later bursts from showing as dots at the layout origin while earlier
            // bursts play.
            spark.setVisibility(INVISIBLE);
            addView(spark, new LayoutParams(size, size));
            double angle = 2 * Math.PI * i / SPARKS;
            // Translation moves the view from its top-left origin, so subtracting half the dot
            // size puts the dot's centre on (x, y).
            float startX = x - size / 2f, startY = y - size / 2f;
            AnimatorSet one = new AnimatorSet();
            one.playTogether(ObjectAnimator.ofFloat(spark, "translationX", startX, startX + (float) (radius * Math.cos(angle))),
                    ObjectAnimator.ofFloat(spark, "translationY", startY, startY + (float) (radius * Math.sin(angle))),
                    ObjectAnimator.ofFloat(spark, "alpha", 1f, 0f));
            final View target = spark;
            one.addListener(new BetterAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    target.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    target.setVisibility(INVISIBLE);
                }
            });
            parts.add(one);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        // A duration and interpolator set on the outer set apply to every child, so all twelve
        // sparks move together for 900 ms and slow down as they go.
        set.setDuration(900);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    @Override
    public void start() {
        animatorAll.start();
    }
}

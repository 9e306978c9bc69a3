/*
 * Adapter for nineoldandroids animation callbacks: all four methods do nothing, so a subclass
 * overrides only the callbacks it needs and the rest stay silent.
 */
package com.obvanix.app.account.listener;

import com.nineoldandroids.animation.Animator;

/**
 * 动画监听，方法都为空，子类只重写需要的回调
 */
public class BetterAnimatorListener implements Animator.AnimatorListener {

    public BetterAnimatorListener() {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

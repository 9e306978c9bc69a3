package com.obvanix.app.account.gallery;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales pages vertically by their distance from the center; pages a full width or more away stay
 * at MIN_SCALE height, and only the Y scale is changed.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.80f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleY(MIN_SCALE);
        } else if (position == 0) {
            // [0]
            // This page is centered.
            view.setScaleY(1.f);
        } else if (position <= 1) {
            // [-1,0) or (0,1]
            // Scale the page by its distance from the center.
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Example: position 0.5 or -0.5 gives 0.80 + 0.20 * 0.5 = 0.90 of full height.
            view.setScaleY(scaleFactor);
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleY(MIN_SCALE);
        }
    }
}

/*
 * Builds an animated ellipsis on a TextView. build appends three dots, wraps each in its own span,
 * and starts one repeating animator per span with staggered delays so the dots bounce in turn.
 * Each animator update stores a baseline offset in its span and invalidates the view, which
 * re-runs the span's paint hooks. Animation ends when the view detaches, through a one-shot attach
 * listener, or when an update finds its span gone from the view's text.
 */
package com.obvanix.app.account.view;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Appends "..." to a TextView's text and lets the dots jump one after another:
 * JumpingBeans.with(tv).appendJumpingDots().build(). The animation stops by itself once the
 * text is replaced or the view leaves the window.
 */
public class JumpingBeans {
    private static final int DOTS = 3;
    private static final int LOOP_DURATION = 1300;

    private final TextView textView;
    private boolean appendDots;
    /**
     * One span per dot; null until build has appended the dots.
     */
    private JumpingSpan[] spans;

    private JumpingBeans(TextView textView) {
        this.textView = textView;
    }

    public static JumpingBeans with(TextView textView) {
        return new JumpingBeans(textView);
    }

    public JumpingBeans appendJumpingDots() {
        appendDots = true;
        return this;
    }

    public JumpingBeans build() {
        // Without appendJumpingDots, build leaves the text unchanged.
        if (!appendDots) {
            return this;
        }
        CharSequence text = textView.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int start = builder.length();
        builder.append("...");
        spans = new JumpingSpan[DOTS];
        for (int i = 0; i < DOTS; i++) {
            // Delays step by a sixth of the loop: 1300 / 3 / 2 in integer maths is 216, so the
            // dots start at 0, 216 and 432 ms.
            spans[i] = new JumpingSpan(textView, LOOP_DURATION / DOTS / 2 * i);
            builder.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text is set before the animators start so their first update finds the spans in
        // place.
        textView.setText(builder);
        for (JumpingSpan span : spans) {
            span.start();
        }
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopJumping();
                // The listener removes itself, so it stops the dots once and a later reattach
                // leaves them still.
                v.removeOnAttachStateChangeListener(this);
            }
        });
        return this;
    }

    private void stopJumping() {
        if (spans != null) {
            for (JumpingSpan span : spans) {
                span.stop();
            }
        }
    }

    /**
     * Raises one character by a height that a repeating animator moves up and back down.
     */
    private static class JumpingSpan extends MetricAffectingSpan implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Weak, so an animator holding this span does not keep the TextView alive.
         */
        private final WeakReference<TextView> textViewRef;
        private final int delay;
        private ValueAnimator animator;
        private int shift;

        JumpingSpan(TextView textView, int delay) {
            this.textViewRef = new WeakReference<TextView>(textView);
            this.delay = delay;
        }

        void start() {
            TextView textView = textViewRef.get();
            if (textView == null) {
                return;
            }
            int height = (int) (textView.getTextSize() / 4);
            // In each 1300 ms loop the dot rises to -height in the first third, drops back in the
            // second and rests in the last. Height is a quarter of the text size, so 40px text
            // jumps 10px.
            animator = ValueAnimator.ofInt(0, -height, 0, 0);
            animator.setDuration(LOOP_DURATION);
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();
        }

        void stop() {
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
                animator = null;
            }
            // Resetting the shift leaves the dot on its baseline when it is next drawn.
            shift = 0;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            TextView textView = textViewRef.get();
            // Stops when the view is gone or its text no longer holds this span.
            if (textView == null || !(textView.getText() instanceof Spanned)
                    || ((Spanned) textView.getText()).getSpanStart(this) < 0) {
                stop();
                return;
            }
            shift = (Integer) animation.getAnimatedValue();
            textView.invalidate();
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // Applied while measuring too, so layout and drawing use the same raised position.
            tp.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}

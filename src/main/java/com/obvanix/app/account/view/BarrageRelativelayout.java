/*
 * Builds one barrage view in code: a rounded translucent bar holding a round avatar and a single
 * line of text with the nickname in gold. start() measures the view if needed, then animates
 * translationX linearly from the screen's right edge to just past its left edge. The duration
 * scales with the distance to travel, and the listener set with setOnAnimaitonEnd is called when
 * the animation ends.
 */
package com.obvanix.app.account.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;

/**
 * 弹幕（大喇叭）：头像加"昵称：内容"，start() 后从右边缘匀速移到左边缘外，结束时回调
 * AnimationEndListener。
 */
public class BarrageRelativelayout extends RelativeLayout {
    /**
     * Milliseconds to cross one screen width, so short and long barrages move at the same speed.
     */
    private static final int MS_PER_SCREEN = 5000;
    /**
     * Read only when the animation ends, so a listener set after start() is still called.
     */
    private AnimationEndListener animationEndListener;

    public BarrageRelativelayout(Context context, LiveTranMessage message) {
        super(context);
        LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        llContent.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(BaseUtil.dip2px(18));
        llContent.setBackgroundDrawable(bg);
        llContent.setPadding(BaseUtil.dip2px(2), BaseUtil.dip2px(2), BaseUtil.dip2px(12), BaseUtil.dip2px(2));

        CircleImageView head = new CircleImageView(context);
        int size = BaseUtil.dip2px(32);
        llContent.addView(head, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(message.faceImg)) {
            // The default icon serves as placeholder and error image, so the avatar is never blank
            // while loading.
            HttpBetter.applyShowImage(message.faceImg + "@80w", R.drawable.default_icon, head);
        } else {
            head.setImageResource(R.drawable.default_icon);
        }

        TextView text = new TextView(context);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.WHITE);
        // A null nickname or info becomes "", so the text is never "null：…".
        String nickname = message.nickname == null ? "" : message.nickname;
        String info = message.info == null ? "" : message.info;
        SpannableString spanned = new SpannableString(nickname + "：" + info);
        // The gold span covers the nickname plus the full-width colon: for "Ann" it covers
        // characters 0 to 3, with 4 as the exclusive end.
        spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 0, nickname.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spanned);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = BaseUtil.dip2px(6);
        llContent.addView(text, textParams);

        addView(llContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Runs from the right edge of the screen until the whole barrage has left the left edge.
     */
    public void start() {
        int screenWidth = BaseUtil.getScreenWidth();
        // Before the first layout the view's width is still 0, so it is measured to learn how far
        // it must travel.
        if (getWidth() == 0) {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        int width = Math.max(getWidth(), getMeasuredWidth());
        // Starting at screenWidth places the view just off the right edge. Ending at -width takes
        // it fully past the left edge.
        ObjectAnimator move = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, -width);
        move.setInterpolator(new LinearInterpolator());
        // With a 1080-pixel screen and a 540-pixel barrage, the duration is 5000 × 1620 / 1080 =
        // 7500 ms. Math.max avoids dividing by a zero screen width.
        move.setDuration((long) MS_PER_SCREEN * (screenWidth + width) / Math.max(screenWidth, 1));
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.animaitionEnd();
                }
            }
        });
        move.start();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnAnimaitonEnd(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public interface AnimationEndListener {
        void animaitionEnd();
    }
}

/*
 * Value holder for one queued mount animation: its text and an animationType that is set after
 * construction and is 0 until then.
 */
package com.obvanix.app.account.Animation;

import android.text.SpannableString;

/**
 * 一条排队中的座驾动画：显示的文字和动画类型（AnimationManager.TYPE_*）
 */
public class DriverAnim {
    public SpannableString spanned;
    public int animationType;

    public DriverAnim(SpannableString spanned) {
        this.spanned = spanned;
    }
}

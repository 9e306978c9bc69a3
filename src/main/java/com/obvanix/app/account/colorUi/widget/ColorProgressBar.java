/*
 * ProgressBar that reads its progressDrawable and background attribute ids from the layout once
 * and reapplies them on each setTheme call. With no setters, a bar inflated without ?attr values
 * is never rethemed. The background is applied before the progress drawable, and a theme missing
 * either attribute leaves that drawable as it was.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * The progress drawable and background follow the theme when the layout gives them as ?attr.
 */
public class ColorProgressBar extends ProgressBar implements ColorUiInterface {
    private int attr_progress = -1;
    private int attr_bg = -1;

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_progress = ViewAttributeUtil.getProgressDrawableAttribute(attrs);
        attr_bg = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (attr_bg != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_bg);
        }
        if (attr_progress != -1) {
            ViewAttributeUtil.applyProgressDrawable(this, theme, attr_progress);
        }
    }
}

/*
 * LinearLayout that reads its background attribute id from the layout once and reapplies it from
 * each theme passed to setTheme. It has no setter, so a background given as a plain value reads as
 * -1 and stays fixed on every theme change.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * The background follows the theme when the layout gives it as ?attr.
 */
public class ColorLinearLayout extends LinearLayout implements ColorUiInterface {
    private int attr_bg = -1;

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    }
}

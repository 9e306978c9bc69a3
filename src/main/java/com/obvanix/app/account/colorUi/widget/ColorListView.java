/*
 * ListView that keeps theme attribute ids for its background and divider, taken from the layout or
 * from setAttrDivider, and reapplies both in setTheme. Divider changes go through
 * ViewAttributeUtil.applyDividerDrawable, which swaps the drawable and then restores the height
 * the list had before.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * Divider and background follow the theme when given as ?attr or set through setAttrDivider.
 */
public class ColorListView extends ListView implements ColorUiInterface {
    private int attr_divider = -1;
    private int attr_bg = -1;

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_divider = ViewAttributeUtil.getDividerAttribute(attrs);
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
        // Skipped at -1, which means the layout gave no ?attr divider and setAttrDivider was never
        // called.
        if (attr_divider != -1) {
            ViewAttributeUtil.applyDividerDrawable(this, theme, attr_divider);
        }
    }

    /**
     * 修改分割线（主题属性）；分割线高度不变
     */
    public void setAttrDivider(int attr) {
        // The id is stored first so that later setTheme calls use it rather than the layout's
        // divider attribute.
        attr_divider = attr;
        ViewAttributeUtil.applyDividerDrawable(this, getContext().getTheme(), attr);
    }
}

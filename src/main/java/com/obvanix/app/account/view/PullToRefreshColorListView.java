package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull list whose divider follows the theme: an android:divider="?attr/..." from the layout is
 * applied to the inner ListView and applied again on every theme switch.
 */
public class PullToRefreshColorListView extends PullToRefreshListView implements ColorUiInterface {
    private int attr_divider = -1;
    private int mDividerHeight = -1;

    public PullToRefreshColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_divider = getThemeAttribute(attrs, android.R.attr.divider);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.dividerHeight});
        mDividerHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
        if (attr_divider != -1) {
            applyDivider(context.getTheme());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (attr_divider != -1) {
            applyDivider(theme);
        }
    }

    /**
     * The divider drawable of the theme; the height stays the layout's (or the current one).
     */
    private void applyDivider(Resources.Theme theme) {
        ListView listView = getRefreshableView();
        int height = mDividerHeight >= 0 ? mDividerHeight : listView.getDividerHeight();
        TypedArray a = theme.obtainStyledAttributes(new int[]{attr_divider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        listView.setDivider(divider);
        listView.setDividerHeight(height > 0 ? height : 1);
    }

    /**
     * The attr id of a "?attr/..." value of the given attribute, or -1.
     */
    private static int getThemeAttribute(AttributeSet attrs, int attrId) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == attrId) {
                String value = attrs.getAttributeValue(i);
                if (value != null && value.startsWith("?")) {
                    try {
                        return value.startsWith("?0x") ? Integer.parseInt(value.substring(3), 16)
                                : Integer.parseInt(value.substring(1));
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }
}

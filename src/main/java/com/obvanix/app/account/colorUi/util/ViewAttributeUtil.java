package com.obvanix.app.account.colorUi.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanix.app.account.colorUi.ColorUiInterface;

/**
 * Reads the theme attribute a layout names for a view property (written `?attr/x`, compiled to
 * the value "?2130771980") and applies its value from a given theme. An attribute given as a
 * plain value (@drawable/x, #fff) is not themable and reads as -1.
 */
public class ViewAttributeUtil {

    /**
     * Returns the attr id behind the named android attribute, or -1 when it is absent or not a
     * `?attr` reference.
     */
    private static int getAttributeValue(AttributeSet attr, int paramInt) {
        int value = -1;
        if (attr == null) {
            return value;
        }
        int count = attr.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (attr.getAttributeNameResource(i) == paramInt) {
                String str = attr.getAttributeValue(i);
                if (str != null && str.startsWith("?")) {
                    try {
                        value = Integer.parseInt(str.substring(1));
                    } catch (NumberFormatException e) {
                        value = -1;
                    }
                    return value;
                }
            }
        }
        return value;
    }

    public static int getBackgroundAttibute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.background);
    }

    public static int getSrcAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.src);
    }

    public static int getTextColorAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.textColor);
    }

    public static int getDividerAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.divider);
    }

    public static int getProgressDrawableAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.progressDrawable);
    }

    /**
     * Null when the theme does not define the attribute.
     */
    private static TypedValue resolve(Resources.Theme theme, int paramValue) {
        TypedValue value = new TypedValue();
        if (theme == null || !theme.resolveAttribute(paramValue, value, true)) {
            return null;
        }
        return value;
    }

    private static boolean isColor(TypedValue value) {
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * A colour value becomes a ColorDrawable; a colour-list file gives its default colour.
     */
    private static Drawable getDrawable(View view, Resources.Theme theme, int paramValue) {
        TypedValue value = resolve(theme, paramValue);
        if (value == null) {
            return null;
        }
        if (isColor(value)) {
            return new ColorDrawable(value.data);
        }
        if (value.resourceId == 0) {
            return null;
        }
        Resources res = view.getResources();
        if ("color".equals(res.getResourceTypeName(value.resourceId))) {
            return new ColorDrawable(res.getColorStateList(value.resourceId, theme).getDefaultColor());
        }
        return res.getDrawable(value.resourceId, theme);
    }

    private static ColorStateList getColorStateList(View view, Resources.Theme theme, int paramValue) {
        TypedValue value = resolve(theme, paramValue);
        if (value == null) {
            return null;
        }
        if (isColor(value)) {
            return ColorStateList.valueOf(value.data);
        }
        if (value.resourceId == 0) {
            return null;
        }
        return view.getResources().getColorStateList(value.resourceId, theme);
    }

    public static void applyBackgroundDrawable(ColorUiInterface ci, Resources.Theme theme, int paramValue) {
        View view = ci.getView();
        Drawable drawable = getDrawable(view, theme, paramValue);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    public static void applyImageDrawable(ColorUiInterface ci, Resources.Theme theme, int paramValue) {
        if (!(ci.getView() instanceof ImageView)) {
            return;
        }
        Drawable drawable = getDrawable(ci.getView(), theme, paramValue);
        if (drawable != null) {
            ((ImageView) ci.getView()).setImageDrawable(drawable);
        }
    }

    /**
     * Works for a single colour and for a colour list (selector_color_selectitem).
     */
    public static void applyTextColor(ColorUiInterface ci, Resources.Theme theme, int paramValue) {
        if (!(ci.getView() instanceof TextView)) {
            return;
        }
        ColorStateList colors = getColorStateList(ci.getView(), theme, paramValue);
        if (colors != null) {
            ((TextView) ci.getView()).setTextColor(colors);
        }
    }

    /**
     * setDivider resets the divider height to the drawable's own height, which a ColorDrawable
     * doesn't have, so the height from before is put back.
     */
    public static void applyDividerDrawable(ColorUiInterface ci, Resources.Theme theme, int paramValue) {
        if (!(ci.getView() instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) ci.getView();
        Drawable drawable = getDrawable(listView, theme, paramValue);
        if (drawable != null) {
            int height = listView.getDividerHeight();
            listView.setDivider(drawable);
            listView.setDividerHeight(height);
        }
    }

    public static void applyProgressDrawable(ColorUiInterface ci, Resources.Theme theme, int paramValue) {
        if (!(ci.getView() instanceof ProgressBar)) {
            return;
        }
        Drawable drawable = getDrawable(ci.getView(), theme, paramValue);
        if (drawable != null) {
            ((ProgressBar) ci.getView()).setProgressDrawable(drawable);
        }
    }
}

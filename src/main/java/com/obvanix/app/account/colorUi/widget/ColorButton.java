/*
 * Button that records which theme attributes supply its text colour and background, then reapplies
 * them from whatever theme setTheme receives. The ids come from the layout in the constructor, or
 * from setAttrColor and setAttrBg, which also apply the value at once from the context theme. An
 * id of -1 means the property is not themed, and setTheme leaves it alone.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * Text colour and background follow the theme when given as ?attr or set through the setters.
 */
public class ColorButton extends Button implements ColorUiInterface {
    private int attr_textcolor = -1;
    private int attr_bg = -1;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_textcolor = ViewAttributeUtil.getTextColorAttribute(attrs);
        attr_bg = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // The background goes first, then the text colour; a theme that lacks either attribute
        // leaves that property unchanged.
        if (attr_bg != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_bg);
        }
        if (attr_textcolor != -1) {
            ViewAttributeUtil.applyTextColor(this, theme, attr_textcolor);
        }
    }

    public void setAttrColor(int attr) {
        // The id is stored before it is applied, so later setTheme calls keep using the new
        // attribute instead of the layout's.
        attr_textcolor = attr;
        ViewAttributeUtil.applyTextColor(this, getContext().getTheme(), attr);
    }

    public void setAttrBg(int attr) {
        attr_bg = attr;
        ViewAttributeUtil.applyBackgroundDrawable(this, getContext().getTheme(), attr);
    }
}

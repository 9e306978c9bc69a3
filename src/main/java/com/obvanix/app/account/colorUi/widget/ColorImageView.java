/*
 * An ImageView that follows the global night flag with a dark color filter and can also take its
 * picture from a theme attribute. Constructors that get XML attributes record the src attribute
 * and apply the filter. setTheme re-applies the filter and, if an attribute was recorded, resolves
 * the drawable again against the given theme.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

public class ColorImageView extends ImageView implements ColorUiInterface {
	private int attr_img = -1;

	/**
	 * With no attributes, no filter is set and no attribute is recorded until setTheme or
	 * setAttrImageResource runs.
	 */
	public ColorImageView(Context context) {
		super(context);
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Records the src attribute id so that setTheme can resolve the image again for each new
		// theme.
		attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
		if (BaseApplication.bNightTheme) {
			this.setColorFilter(Color.parseColor("#4D000000"));
		} else {
			clearColorFilter();
		}
	}

	public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
		if (BaseApplication.bNightTheme) {
			this.setColorFilter(Color.parseColor("#4D000000"));
		} else {
			clearColorFilter();
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		if (BaseApplication.bNightTheme)
			this.setColorFilter(Color.parseColor("#4D000000"));
		else {
			clearColorFilter();
		}
		// -1 means no attribute was recorded, so the current drawable is kept as it is.
		if (attr_img != -1) {
			ViewAttributeUtil.applyImageDrawable(this, theme, attr_img);
		}
	}

	/**
	 * 修改控件的图片资源
	 */
	public void setAttrImageResource(int attrImageResource) {
		attr_img = attrImageResource;
		// Applies the new attribute at once, using the context's current theme.
		setTheme(getContext().getTheme());
	}
}

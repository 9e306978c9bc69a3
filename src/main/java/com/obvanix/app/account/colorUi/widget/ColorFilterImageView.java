/*
 * An ImageView that darkens its image with a partly transparent black color filter while the
 * global night flag is set and removes the filter otherwise. Each constructor applies this choice
 * once at creation, and setTheme applies it again later.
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

public class ColorFilterImageView extends ImageView implements ColorUiInterface {
	private int attr_img = -1;

	public ColorFilterImageView(Context context) {
		super(context);
		if (BaseApplication.bNightTheme)
			this.setColorFilter(Color.parseColor("#4D000000"));
		else {
			clearColorFilter();
		}
	}

	public ColorFilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (BaseApplication.bNightTheme)
			this.setColorFilter(Color.parseColor("#4D000000"));
		else {
			clearColorFilter();
		}
	}

	public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (BaseApplication.bNightTheme)
			this.setColorFilter(Color.parseColor("#4D000000"));
		else {
			clearColorFilter();
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// The theme argument plays no part here; only BaseApplication.bNightTheme decides, so that
		// flag must already hold the new value when setTheme is called.
		if (BaseApplication.bNightTheme)
			this.setColorFilter(Color.parseColor("#4D000000"));
		else {
			clearColorFilter();
		}
	}
}

/*
 * Builds a row of tabs from a title array; each tab is a FrameLayout holding a themed text view
 * and a hidden point image. The selection exists only as the enabled and selected flags on the
 * text views, and changeSelected sets them. Tab clicks, page changes of an optional ViewPager and
 * outside callers all reach it through that method. mTvItems and mIvPoints are parallel lists
 * indexed by tab position.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip: one tab per title, equal widths. The selected tab's text is disabled and selected,
 * so the theme selectors (selector_color_selectitem, selector_selectitem) mark it; it takes no
 * clicks, like ObvaNixModel.changeItems. Each tab can show a red point at its top right.
 */
public class SelectItemsView extends LinearLayout {
    /**
     * Index i here and in mIvPoints is tab i; each setItems rebuilds both lists.
     */
    private final List<ColorTextView> mTvItems = new ArrayList<ColorTextView>();
    private final List<ImageView> mIvPoints = new ArrayList<ImageView>();
    /**
     * The click handlers read this field at click time, so the pager they turn is the one bound by
     * the latest three-argument setItems.
     */
    private ViewPager mViewPager;
    /**
     * Kept so the next three-argument setItems can detach it from the previous pager.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    public SelectItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the tabs and selects the first one without calling the listener. A click selects the
     * tab, then calls listener.onSelectItems(index).
     */
    public void setItems(String[] titles, final ItemListener listener) {
        // Views and both lists are cleared first, so calling setItems again gives no duplicate
        // tabs; the pager fields are left alone.
        removeAllViews();
        mTvItems.clear();
        mIvPoints.clear();
        for (int i = 0; i < titles.length; i++) {
            // A final copy per loop pass, so each click handler keeps its own tab index.
            final int index = i;
            FrameLayout item = new FrameLayout(getContext());
            // Width 0 with weight 1 splits the row equally, whatever the title lengths.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(item, params);

            ColorTextView tv = new ColorTextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setSingleLine(true);
            tv.setText(titles[i]);
            tv.setAttrColorList(R.attr.selector_color_selectitem);
            tv.setAttrBg(R.attr.selector_selectitem);
            item.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView point = new ImageView(getContext());
            point.setImageResource(R.drawable.red_point);
            point.setVisibility(View.GONE);
            // An 8 dp square, inset 8 dp from the top and 12 dp from the right.
            FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(BaseUtil.dip2px(8), BaseUtil.dip2px(8),
                    Gravity.TOP | Gravity.RIGHT);
            pointParams.topMargin = BaseUtil.dip2px(8);
            pointParams.rightMargin = BaseUtil.dip2px(12);
            item.addView(point, pointParams);

            // The order is select, turn the pager, then notify, so the listener already sees the
            // new selection.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelected(index);
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                    if (listener != null) {
                        listener.onSelectItems(index);
                    }
                }
            });
            mTvItems.add(tv);
            mIvPoints.add(point);
        }
        // Selects directly rather than through the click path, so neither the pager nor the
        // listener is touched; with no titles nothing is marked.
        changeSelected(0);
    }

    /**
     * As setItems(titles, listener); a click also turns the pager, and paging moves the selection.
     */
    public void setItems(String[] titles, ItemListener listener, ViewPager viewPager) {
        // Without this, page changes of an old pager would still move this strip.
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        setItems(titles, listener);
        if (viewPager != null) {
            mPageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A swipe only moves the marks; the ItemListener is not called.
                    changeSelected(position);
                }
            };
            viewPager.addOnPageChangeListener(mPageListener);
        }
    }

    /**
     * Enabled is always the inverse of selected. An index out of range, e.g. -1, clears the
     * selection and enables every tab.
     */
    public void changeSelected(int index) {
        for (int i = 0; i < mTvItems.size(); i++) {
            ColorTextView tv = mTvItems.get(i);
            tv.setEnabled(i != index);
            tv.setSelected(i == index);
        }
    }

    public void setText(String text, int index) {
        // Out-of-range indexes are ignored here and in both point methods.
        if (index >= 0 && index < mTvItems.size()) {
            mTvItems.get(index).setText(text);
        }
    }

    public void setRightRedPoint(int index) {
        if (index >= 0 && index < mIvPoints.size()) {
            mIvPoints.get(index).setVisibility(View.VISIBLE);
        }
    }

    public void clearRightRedPoint(int index) {
        if (index >= 0 && index < mIvPoints.size()) {
            mIvPoints.get(index).setVisibility(View.GONE);
        }
    }
}

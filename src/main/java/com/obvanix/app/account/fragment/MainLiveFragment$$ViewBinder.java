/*
 * Connects MainLiveFragment to its layout: bind looks up the required views selectItems and
 * viewPager, casts them to the field types and stores them in mSelectItems and mViewPager; unbind
 * sets both fields back to null.
 */
package com.obvanix.app.account.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class MainLiveFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.MainLiveFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw with the field name in its message.
        view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
        target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mSelectItems = null;
        target.mViewPager = null;
    }

}

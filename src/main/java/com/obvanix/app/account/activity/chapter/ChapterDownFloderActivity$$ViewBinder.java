/*
 * Binds ChapterDownFloderActivity's five annotated views by id. bind finds each required view in
 * the source and casts it into the matching field of the target, and unbind clears the same five
 * fields. Each description string names its field, so a missing or wrongly typed view produces an
 * error that points to that field.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class ChapterDownFloderActivity$$ViewBinder<T extends ChapterDownFloderActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
        target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
        target.mTvSize = finder.castView(view, R.id.tv_size, "field 'mTvSize'");
        view = finder.findRequiredView(source, R.id.btn_bianji, "field 'mBtnBianji'");
        target.mBtnBianji = finder.castView(view, R.id.btn_bianji, "field 'mBtnBianji'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar  =finder.castView(view,R.id.progress,"field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's view references once binding is released.
        target.mSelectItems = null;
        target.mViewPager = null;
        target.mTvSize = null;
        target.mBtnBianji = null;
        target.mProgressBar  = null;
    }
}

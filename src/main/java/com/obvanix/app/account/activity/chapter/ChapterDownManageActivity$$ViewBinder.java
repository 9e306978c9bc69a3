/*
 * Binds six views of ChapterDownManageActivity's layout to its package-visible fields through
 * ButterKnife, and releases them again. bind looks each view up by resource id and casts it to the
 * field's declared type. unbind nulls the same fields, so the activity no longer holds views after
 * its layout is torn down.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class ChapterDownManageActivity$$ViewBinder<T extends ChapterDownManageActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name
        // appears in that error. castView then checks the view against the field's type, so a
        // layout that changes a widget's class fails here.
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
        target.mRecycler = (ListView) finder.castView(view, R.id.listview, "field 'mRecycler'");
        view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
        target.mTvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'mTvSize'");
        view = (View) finder.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll'");
        target.mBtnAll = (ColorButton) finder.castView(view, R.id.btn_all_select, "field 'mBtnAll'");
        view = (View) finder.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel'");
        target.mBtnDel = (ColorButton) finder.castView(view, R.id.btn_all_del, "field 'mBtnDel'");
        view = (View) finder.findRequiredView(source, R.id.lin_control, "field 'mLinearControl'");
        target.mLinearControl = (LinearLayout) finder.castView(view, R.id.lin_control, "field 'mLinearControl'");
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgressBar'");

    }

    @Override
    public void unbind(final T target)
    {
        // Clears exactly the fields assigned in bind, so a new bound field must be added in both
        // methods.
        target.mRecycler = null;
        target.mTvSize = null;
        target.mBtnAll = null;
        target.mBtnDel = null;
        target.mLinearControl = null;
        target.mProgressBar = null;
    }
}

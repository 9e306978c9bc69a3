/*
 * Binds the list, control bar, select-all and delete buttons, storage text and progress bar of
 * DownManageActivity. bind looks up each required id and casts it to the field's type, and unbind
 * nulls the same six fields. A missing id or a view of another type fails inside bind, and the
 * quoted field name appears in that error.
 */
package com.obvanix.app.account.activity.downmanage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Written by hand like the other binders (the annotation processor is off): finds each @Bind view
 * of DownManageActivity in activity_chaptermanage_down and casts it to the field's type.
 */
public class DownManageActivity$$ViewBinder<T extends DownManageActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // The outer casts match each field's declared type: ListView, LinearLayout, Button,
        // TextView and ProgressBar in turn.
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
        target.mRecycler = (ListView) finder.castView(view, R.id.listview, "field 'mRecycler'");
        view = (View) finder.findRequiredView(source, R.id.lin_control, "field 'mLinearControl'");
        target.mLinearControl = (LinearLayout) finder.castView(view, R.id.lin_control, "field 'mLinearControl'");
        view = (View) finder.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll'");
        target.mBtnAll = (Button) finder.castView(view, R.id.btn_all_select, "field 'mBtnAll'");
        view = (View) finder.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel'");
        target.mBtnDel = (Button) finder.castView(view, R.id.btn_all_del, "field 'mBtnDel'");
        view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
        target.mTvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'mTvSize'");
        // The progress bar is looked up last; order does not matter, since each lookup is
        // independent.
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgressBar'");
    }

    /**
     * Nulls the six fields set in bind, so views of a destroyed layout are not kept alive through
     * the activity.
     */
    @Override
    public void unbind(final T target)
    {
        target.mRecycler = null;
        target.mLinearControl = null;
        target.mBtnAll = null;
        target.mBtnDel = null;
        target.mTvSize = null;
        target.mProgressBar = null;
    }
}

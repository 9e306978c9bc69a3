/*
 * Wires the ten view fields of PersonalInfoActivity to views in its layout by id, and later clears
 * them. bind looks up each id in the source with findRequiredView and then casts the view to the
 * field's type with castView. The quoted field name goes along with each call for ButterKnife's
 * error messages. unbind sets the same ten fields to null, so the activity stops holding the
 * views. bind has to run before the activity reads any of these fields, which
 * PersonalInfoActivity.onCreate ensures by calling ButterKnife.bind before initData.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source's view tree rather than handing back
    // null, so a layout that lacks any of these ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead'");
    target.mRlHead = finder.castView(view, R.id.rl_head, "field 'mRlHead'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'mRlArea'");
    target.mRlArea = finder.castView(view, R.id.rl_area, "field 'mRlArea'");
    view = finder.findRequiredView(source, R.id.rl_time, "field 'mRlTime'");
    target.mRlTime = finder.castView(view, R.id.rl_time, "field 'mRlTime'");
    view = finder.findRequiredView(source, R.id.rl_nickname, "field 'mRlNickname'");
    target.mRlNickname = finder.castView(view, R.id.rl_nickname, "field 'mRlNickname'");
    view = finder.findRequiredView(source, R.id.tv_modifypwd, "field 'mModifyPwd'");
    target.mModifyPwd = finder.castView(view, R.id.tv_modifypwd, "field 'mModifyPwd'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nickname, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.tv_examtime, "field 'mTvExamTime'");
    target.mTvExamTime = finder.castView(view, R.id.tv_examtime, "field 'mTvExamTime'");
    view = finder.findRequiredView(source, R.id.tv_areaname, "field 'mTvAreaName'");
    target.mTvAreaName = finder.castView(view, R.id.tv_areaname, "field 'mTvAreaName'");
    // The head image is cast to CircleImageView, so castView fails if the view with this id is of
    // another type.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, R.id.tv_account, "field 'mTvAccount'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind filled; a field added to bind needs a matching line here.
    target.mRlHead = null;
    target.mRlArea = null;
    target.mRlTime = null;
    target.mRlNickname = null;
    target.mModifyPwd = null;
    target.mTvNickName = null;
    target.mTvExamTime = null;
    target.mTvAreaName = null;
    target.mIvHead = null;
    target.mTvAccount = null;
  }
}

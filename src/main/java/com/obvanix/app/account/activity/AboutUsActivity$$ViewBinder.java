/*
 * Wires AboutUsActivity's fields to views in its layout. bind() looks up six ids in the source and
 * assigns each found view, cast to the field's type; unbind() clears the same six fields.
 * ButterKnife.bind(this) in AboutUsActivity.onCreate runs bind(), so the fields are usable only
 * after that call.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required: a missing id raises an error whose text names the field, here
    // mTvTel, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.about_rl_tel, "field 'mTvTel'");
    target.mTvTel = finder.castView(view, R.id.about_rl_tel, "field 'mTvTel'");
    view = finder.findRequiredView(source, R.id.about_rl_wx, "field 'mRlWx'");
    target.mRlWx = finder.castView(view, R.id.about_rl_wx, "field 'mRlWx'");
    view = finder.findRequiredView(source, R.id.about_tv_checkversion, "field 'mTvCheckVersion'");
    target.mTvCheckVersion = finder.castView(view, R.id.about_tv_checkversion, "field 'mTvCheckVersion'");
    view = finder.findRequiredView(source, R.id.about_tv_feedback, "field 'mTvFeedBack'");
    target.mTvFeedBack = finder.castView(view, R.id.about_tv_feedback, "field 'mTvFeedBack'");
    view = finder.findRequiredView(source, R.id.about_tv_good, "field 'mTvGood'");
    target.mTvGood = finder.castView(view, R.id.about_tv_good, "field 'mTvGood'");
    view = finder.findRequiredView(source, R.id.about_tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.about_tv_version, "field 'mTvVersion'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field lets the target drop its view references once it is unbound.
    target.mTvTel = null;
    target.mRlWx = null;
    target.mTvCheckVersion = null;
    target.mTvFeedBack = null;
    target.mTvGood = null;
    target.mTvVersion = null;
  }
}

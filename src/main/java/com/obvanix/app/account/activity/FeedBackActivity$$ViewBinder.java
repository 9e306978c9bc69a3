/*
 * Binds the feedback screen's four views by id into the activity: the content and contact text
 * fields, the picture view and the character counter. Each lookup goes through findRequiredView,
 * so a layout missing any of the ids fails at bind time; unbind nulls all four fields.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class FeedBackActivity$$ViewBinder<T extends com.obvanix.app.account.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T>  {


  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    // The field name in this message is spelled mEtContack, as the activity declares it.
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContack'");
    target.mEtContack = finder.castView(view, R.id.et_contact, "field 'mEtContack'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
  }

  public void unbind(T target) {
    target.mEtContent = null;
    target.mEtContack = null;
    target.mIvPic = null;
    target.mTvNumber = null;
  }
}

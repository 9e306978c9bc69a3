/*
 * Binds the text, tag image and container fields of SubjectAdapter.ViewHolder from the views found
 * by id in source, and sets them back to null in unbind.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;

public class SubjectAdapter$ViewHolder$$ViewBinder<T extends SubjectAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Every lookup is required, so a missing id makes bind fail and names the quoted field. iv_tag
    // must be a ColorImageView and ll_subject a LinearLayout, or the casts fail.
    View view = (View)finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'");
    target.mTvText = ((TextView)finder.castView(view, R.id.tv_text, "field 'mTvText'"));
    View view1 = (View)finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTag'");
    target.mIvTag = ((ColorImageView)finder.castView(view1, R.id.iv_tag, "field 'mIvTag'"));
    View view2 = (View)finder.findRequiredView(source, R.id.ll_subject, "field 'mLinearSubject'");
    target.mLinearSubject = ((LinearLayout)finder.castView(view2, R.id.ll_subject, "field 'mLinearSubject'"));
  }

  @Override
  public void unbind(T target)
  {
    target.mTvText = null;
    target.mIvTag = null;
    target.mLinearSubject = null;
  }
}

/*
 * Binds the four view fields of a PSubjectAdapter.MyViewHolder from the views found by id in
 * source, and sets them back to null in unbind.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class PSubjectAdapter$MyViewHolder$$ViewBinder<T extends PSubjectAdapter.MyViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup is required, so a layout missing one of these ids makes bind fail with the
    // quoted field name in the error. ll_content is stored as a plain View, with no cast.
    View view = (View)finder.findRequiredView(source, R.id.psubject_pic, "field 'mIvImage'");
    target.mIvImage = ((ImageView)finder.castView(view, R.id.psubject_pic, "field 'mIvImage'"));
    View view1 = (View)finder.findRequiredView(source, R.id.psubject_tvinfo, "field 'mTvInfo'");
    target.mTvInfo = ((TextView)finder.castView(view1, R.id.psubject_tvinfo, "field 'mTvInfo'"));
    View view2 = (View)finder.findRequiredView(source, R.id.psubject_tvname, "field 'mTvName'");
    target.mTvName = ((TextView)finder.castView(view2, R.id.psubject_tvname, "field 'mTvName'"));
    View view3 = (View)finder.findRequiredView(source, R.id.ll_content, "field 'itemView'");
    target.itemView = view3;
  }

  @Override
  public void unbind(T target)
  {
    target.mIvImage = null;
    target.mTvInfo = null;
    target.mTvName = null;
    target.itemView = null;
  }
}

/*
 * Looks up the five views of a VIPBuyLivedAdapter row (avatar, teacher, subject, time and control
 * button) and stores them in the holder's fields. Every lookup is required, so the row layout must
 * contain all five ids with matching view types, or binding fails with the field name. unbind
 * nulls each field so the holder drops its references to the row's views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class VIPBuyLivedAdapter$MyViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.VIPBuyLivedAdapter.MyViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View headView = (View)finder.findRequiredView(source, R.id.item_head, "field 'mIvHead'");
    target.mIvHead = ((ImageView)finder.castView(headView, R.id.item_head, "field 'mIvHead'"));
    View teacherView = (View)finder.findRequiredView(source, R.id.item_teacher, "field 'mTvTeacher'");
    target.mTvTeacher = ((TextView)finder.castView(teacherView, R.id.item_teacher, "field 'mTvTeacher'"));
    View subjectNameView = (View)finder.findRequiredView(source, R.id.item_subjectname, "field 'mTvSubjectName'");
    target.mTvSubjectName = ((TextView)finder.castView(subjectNameView, R.id.item_subjectname, "field 'mTvSubjectName'"));
    View timeView = (View)finder.findRequiredView(source, R.id.item_time, "field 'mTvTime'");
    target.mTvTime = ((TextView)finder.castView(timeView, R.id.item_time, "field 'mTvTime'"));
    // item_btn must be a Button, since castView checks the type.
    View buttonView = (View)finder.findRequiredView(source, R.id.item_btn, "field 'mBtnControl'");
    target.mBtnControl = ((Button)finder.castView(buttonView, R.id.item_btn, "field 'mBtnControl'"));
  }

  public void unbind(T target)
  {
    target.mIvHead = null;
    target.mTvTeacher = null;
    target.mTvSubjectName = null;
    target.mTvTime = null;
    target.mBtnControl = null;
  }
}

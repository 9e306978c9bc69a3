/*
 * Looks up the six views of a LiveAdapter course row (avatar image, teacher, subject, time, number
 * text and control button) and stores them in the holder's fields. Each lookup is required: a
 * missing id or a view of another type raises an error naming the field. unbind nulls every field
 * so the holder no longer refers to the row's views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveAdapter$MyViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.LiveAdapter.MyViewHolder>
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
    View numberView = (View)finder.findRequiredView(source, R.id.item_number, "field 'mTvNumber'");
    target.mTvNumber = ((TextView)finder.castView(numberView, R.id.item_number, "field 'mTvNumber'"));
    // The button is cast to Button, so item_btn in the row layout must be a Button or a subclass
    // of it.
    View buttonView = (View)finder.findRequiredView(source, R.id.item_btn, "field 'mBtnControl'");
    target.mBtnControl = ((Button)finder.castView(buttonView, R.id.item_btn, "field 'mBtnControl'"));
  }

  public void unbind(T target)
  {
    target.mIvHead = null;
    target.mTvTeacher = null;
    target.mTvSubjectName = null;
    target.mTvTime = null;
    target.mTvNumber = null;
    target.mBtnControl = null;
  }
}

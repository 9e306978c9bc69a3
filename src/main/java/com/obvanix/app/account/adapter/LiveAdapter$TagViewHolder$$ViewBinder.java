/*
 * Binds a LiveAdapter tag holder's mTvTag to the view with id tv_state, so the tag row layout must
 * contain a TextView with that id; unbind nulls the field.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveAdapter$TagViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.LiveAdapter.TagViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.tv_state, "field 'mTvTag'");
    target.mTvTag = ((TextView)finder.castView(view, R.id.tv_state, "field 'mTvTag'"));
  }

  public void unbind(T target)
  {
    target.mTvTag = null;
  }
}

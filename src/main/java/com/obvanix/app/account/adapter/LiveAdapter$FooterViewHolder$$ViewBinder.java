/*
 * Binds a LiveAdapter footer holder's mTvState to the tv_state view in its row, throwing with the
 * field name if the view is missing or not a TextView; unbind nulls it.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveAdapter$FooterViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.LiveAdapter.FooterViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = ((TextView)finder.castView(view, R.id.tv_state, "field 'mTvState'"));
  }

  public void unbind(T target)
  {
    target.mTvState = null;
  }
}

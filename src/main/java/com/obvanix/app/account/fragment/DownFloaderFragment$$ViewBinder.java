/*
 * Binds the view with id listview into the fragment's mRecycler field during bind, and sets that
 * field back to null in unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorListView;

public class DownFloaderFragment$$ViewBinder<T extends DownFloaderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this id fails here with an error naming mRecycler.
    view = finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.listview, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}

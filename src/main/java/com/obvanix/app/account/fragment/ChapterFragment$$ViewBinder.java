/*
 * Puts the list view with id listview into ChapterFragment.mRecycler in bind and clears it in
 * unbind, so the fragment keeps no view reference after its view is gone.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChapterFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.ChapterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.listview, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}

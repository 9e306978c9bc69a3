/*
 * Finds the view with id listview in the source, casts it and stores it in the fragment's
 * mRecycler; findRequiredView fails when that view is absent. unbind clears the field again.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChapterSelectFragment$$ViewBinder<T extends ChapterSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.listview, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}

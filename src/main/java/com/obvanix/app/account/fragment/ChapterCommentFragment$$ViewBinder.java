/*
 * Binds and clears the fragment's mRecycler field. bind finds the required view with id
 * recylerview in the source and fails if it is absent, then casts it to
 * PullToRefreshColorListView; unbind sets the field to null.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.PullToRefreshColorListView;

public class ChapterCommentFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.ChapterCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = (PullToRefreshColorListView) finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}

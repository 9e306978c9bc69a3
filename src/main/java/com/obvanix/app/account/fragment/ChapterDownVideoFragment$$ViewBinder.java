/*
 * Binds the views of a ChapterDownVideoFragment to its fields and wires its clicks, using
 * ButterKnife's Finder to look up each view by id in the source. bind must run before the fragment
 * touches mRecycler, tvFloder, ivDelete, rlFloder or line. unbind clears the same five fields so
 * the fragment keeps no views once its view is gone. Both clickable views call the one
 * target.onClick, which tells them apart by view id.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChapterDownVideoFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.ChapterDownVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the bound layout, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.listview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.tv_floder, "field 'tvFloder' and method 'onClick'");
    target.tvFloder = finder.castView(view, R.id.tv_floder, "field 'tvFloder'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the folder screen or sends "closeDown" only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_floder, "field 'rlFloder'");
    target.rlFloder = finder.castView(view, R.id.rl_floder, "field 'rlFloder'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is kept as a plain View, so it needs no cast.
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.tvFloder = null;
    target.ivDelete = null;
    target.rlFloder = null;
    target.line = null;
  }
}

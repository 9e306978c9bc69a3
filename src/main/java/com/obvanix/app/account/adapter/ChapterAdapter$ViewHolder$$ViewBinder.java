/*
 * Binds the four views of one chapter list row into a ChapterAdapter.ViewHolder. bind looks up
 * each required view by id in the source, casts it and stores it in the matching field, and unbind
 * clears those fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class ChapterAdapter$ViewHolder$$ViewBinder<T extends ChapterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is found first and then cast to the field's declared type, so the layout must hold
    // a view of a matching class under every id.
    view = finder.findRequiredView(source, R.id.tv_chapter_name, "field 'tvChapterName'");
    target.tvChapterName = finder.castView(view, R.id.tv_chapter_name, "field 'tvChapterName'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity'");
    target.tvQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.rl_content, "field 'mContent'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views, so bind must run again
   * before the holder is used.
   */
  @Override public void unbind(T target) {
    target.tvChapterName = null;
    target.tvQuantity = null;
    target.ivPlay = null;
    target.mContent = null;
  }
}

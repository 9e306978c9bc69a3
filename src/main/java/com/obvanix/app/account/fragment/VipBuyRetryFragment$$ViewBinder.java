/*
 * Binds four fields of the fragment to views in the given source by id: the pull-to-refresh list,
 * the download-all button, its image and the download-all layout. Each lookup fails if its view is
 * missing. Unbind sets all four fields to null, so the fragment must not use them afterwards.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VipBuyRetryFragment$$ViewBinder<T extends VipBuyRetryFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.btn_downall, "field 'mBtnDownAll'");
    target.mBtnDownAll = finder.castView(view, R.id.btn_downall, "field 'mBtnDownAll'");
    view = finder.findRequiredView(source, R.id.iv_downall, "field 'mIvDownAll'");
    target.mIvDownAll = finder.castView(view, R.id.iv_downall, "field 'mIvDownAll'");
    view = finder.findRequiredView(source, R.id.ll_downall, "field 'mLinearDownAll'");
    target.mLinearDownAll = finder.castView(view, R.id.ll_downall, "field 'mLinearDownAll'");
  }

  /**
   * Releases every field set in bind, so references to the views do not outlive the layout.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mBtnDownAll = null;
    target.mIvDownAll = null;
    target.mLinearDownAll = null;
  }
}

/*
 * Binds MessageInfoActivity's views: bind requires the views with ids tv_title, tv_time and
 * webview in source and casts them into mTvTitle, mTvTime and mWebView, and unbind sets all three
 * fields back to null.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MessageInfoActivity$$ViewBinder<T extends com.obvanix.app.account.activity.MessageInfoActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted field description
   * names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mWebView = null;
  }
}

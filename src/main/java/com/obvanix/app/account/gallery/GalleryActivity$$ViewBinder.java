/*
 * Binds GalleryActivity's two annotated view fields to the views with the matching resource ids
 * and clears them again on unbind. bind looks up each view through the Finder, which fails with
 * the quoted field name if a required view is missing, then casts it to the field's type.
 */
package com.obvanix.app.account.gallery;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.rl, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mContainer = null;
  }
}

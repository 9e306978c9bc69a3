/*
 * Binds ChangeThemeActivity's nine view fields: five LinearLayouts, ll1 to ll5, and four
 * TextViews, tv1 to tv4. bind() finds each id in the source and casts it to the field's type;
 * unbind() sets all nine fields back to null. ChangeThemeActivity reaches this through
 * ButterKnife.bind(this) in onCreate, before it reads any field.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChangeThemeActivity$$ViewBinder<T extends ChangeThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: an absent id raises an error quoting the field name instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.ll1, "field 'mLinear1'");
    target.mLinear1 = finder.castView(view, R.id.ll1, "field 'mLinear1'");
    view = finder.findRequiredView(source, R.id.ll2, "field 'mLinear2'");
    target.mLinear2 = finder.castView(view, R.id.ll2, "field 'mLinear2'");
    view = finder.findRequiredView(source, R.id.ll3, "field 'mLinear3'");
    target.mLinear3 = finder.castView(view, R.id.ll3, "field 'mLinear3'");
    view = finder.findRequiredView(source, R.id.ll4, "field 'mLinear4'");
    target.mLinear4 = finder.castView(view, R.id.ll4, "field 'mLinear4'");
    view = finder.findRequiredView(source, R.id.ll5, "field 'mLinear5'");
    target.mLinear5 = finder.castView(view, R.id.ll5, "field 'mLinear5'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv3, "field 'mTv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'mTv4'");
    target.mTv4 = finder.castView(view, R.id.tv4, "field 'mTv4'");
  }

  @Override public void unbind(T target) {
    // Clearing all nine fields lets the target drop its view references once it is unbound.
    target.mLinear1 = null;
    target.mLinear2 = null;
    target.mLinear3 = null;
    target.mLinear4 = null;
    target.mLinear5 = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mTv4 = null;
  }
}

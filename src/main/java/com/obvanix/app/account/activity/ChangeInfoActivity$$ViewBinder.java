/*
 * Binds ChangeInfoActivity's mEtInfo to the editNewInfo EditText in bind() and clears it in
 * unbind(). The lookup is required, so a layout without that id raises an error naming the field.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChangeInfoActivity$$ViewBinder<T extends ChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editNewInfo, "field 'mEtInfo'");
    target.mEtInfo = finder.castView(view, R.id.editNewInfo, "field 'mEtInfo'");
  }

  @Override public void unbind(T target) {
    target.mEtInfo = null;
  }
}

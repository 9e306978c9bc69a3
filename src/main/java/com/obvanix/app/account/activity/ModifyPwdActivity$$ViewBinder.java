/*
 * Binds ModifyPwdActivity's three password fields: bind requires the views with ids et_oldpwd,
 * et_newpwd and et_confirmpwd in source and casts them into mEtOldPwd, mEtNewPwd and
 * mEtConfirmPwd, and unbind sets all three fields back to null.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.obvanix.app.account.activity.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted field description
   * names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'mEtOldPwd'");
    target.mEtOldPwd = finder.castView(view, R.id.et_oldpwd, "field 'mEtOldPwd'");
    view = finder.findRequiredView(source, R.id.et_newpwd, "field 'mEtNewPwd'");
    target.mEtNewPwd = finder.castView(view, R.id.et_newpwd, "field 'mEtNewPwd'");
    view = finder.findRequiredView(source, R.id.et_confirmpwd, "field 'mEtConfirmPwd'");
    target.mEtConfirmPwd = finder.castView(view, R.id.et_confirmpwd, "field 'mEtConfirmPwd'");
  }

  @Override public void unbind(T target) {
    target.mEtOldPwd = null;
    target.mEtNewPwd = null;
    target.mEtConfirmPwd = null;
  }
}

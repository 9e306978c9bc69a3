/*
 * Connects RegisterActivity's six view fields to its layout and clears them again. The code button
 * is cast to ColorTextView, so the layout must hold that type at tv_getvercode or binding fails.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every id is required; a missing or mistyped view raises an error that names the field given in
   * the string, and the remaining fields are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.et_vercode, "field 'mEtVercode'");
    target.mEtVercode = finder.castView(view, R.id.et_vercode, "field 'mEtVercode'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.tv_getvercode, "field 'mTvGetVercode'");
    target.mTvGetVercode = finder.castView(view, R.id.tv_getvercode, "field 'mTvGetVercode'");
  }

  /**
   * Nulls the same six fields that bind assigns; a field added there needs a line here.
   */
  @Override public void unbind(T target) {
    target.mBtnRegister = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mEtVercode = null;
    target.mTvTag = null;
    target.mTvGetVercode = null;
  }
}

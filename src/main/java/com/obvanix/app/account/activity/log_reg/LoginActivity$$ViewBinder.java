/*
 * Connects LoginActivity's nine view fields to the views in its layout and releases them again.
 * bind looks up each id in source through the ButterKnife Finder and casts the view to the field's
 * type. unbind nulls the same nine fields, so the activity stops holding those views. The string
 * passed with each lookup names the field in the error raised when an id is missing or has the
 * wrong type.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of lines finds a required view and then casts it into its field. A missing id raises
   * an error at that pair, so fields further down are never set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_chat, "field 'mIvChat'");
    target.mIvChat = finder.castView(view, R.id.iv_chat, "field 'mIvChat'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'mIvQQ'");
    target.mIvQQ = finder.castView(view, R.id.iv_qq, "field 'mIvQQ'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.tv_forgetpwd, "field 'mTvForgetPwd'");
    target.mTvForgetPwd = finder.castView(view, R.id.tv_forgetpwd, "field 'mTvForgetPwd'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.iv_delete_account, "field 'mIvDeleteAccount'");
    target.mIvDeleteAccount = finder.castView(view, R.id.iv_delete_account, "field 'mIvDeleteAccount'");
    view = finder.findRequiredView(source, R.id.iv_delete_pwd, "field 'mIvDeletePwd'");
    target.mIvDeletePwd = finder.castView(view, R.id.iv_delete_pwd, "field 'mIvDeletePwd'");
  }

  /**
   * Clears exactly the fields bind assigns. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mIvChat = null;
    target.mIvQQ = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvForgetPwd = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mIvDeleteAccount = null;
    target.mIvDeletePwd = null;
  }
}

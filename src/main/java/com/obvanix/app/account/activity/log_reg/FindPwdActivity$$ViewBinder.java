/*
 * Binds the views of the password-reset screen to the fields of a FindPwdActivity. bind looks up
 * each view by resource id in the given source, casts it to the field's type and stores it in the
 * target, and unbind sets the same eleven fields back to null. The activity triggers bind through
 * ButterKnife.bind(this) after setting its layout.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * For each field, findRequiredView locates the view by id and castView converts it to the
   * field's declared type; the quoted field description is the text used in the error ButterKnife
   * raises when the id is absent from the layout or the view has the wrong type.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTvVerTag = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_vertag, "field 'mTvVerTag'"), R.id.tv_vertag, "field 'mTvVerTag'"));
    target.mTvVerTagNumber = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_vertagnumber, "field 'mTvVerTagNumber'"), R.id.tv_vertagnumber, "field 'mTvVerTagNumber'"));
    target.mRlVercode = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_vercode, "field 'mRlVercode'"), R.id.rl_vercode, "field 'mRlVercode'"));
    target.mTvGetVercode = ((ColorTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_getvercode, "field 'mTvGetVercode'"), R.id.tv_getvercode, "field 'mTvGetVercode'"));
    target.mRlRedPwd = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_repwd, "field 'mRlRedPwd'"), R.id.rl_repwd, "field 'mRlRedPwd'"));
    target.mRlConfirmPwd = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_confirmpwd, "field 'mRlConfirmPwd'"), R.id.rl_confirmpwd, "field 'mRlConfirmPwd'"));
    target.mEtRePwd = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_repwd, "field 'mEtRePwd'"), R.id.et_repwd, "field 'mEtRePwd'"));
    target.mEtConfirmPwd = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_confirmpwd, "field 'mEtConfirmPwd'"), R.id.et_confirmpwd, "field 'mEtConfirmPwd'"));
    target.mEtAccount = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'"), R.id.et_account, "field 'mEtAccount'"));
    target.mBtnConfirm = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'"), R.id.btn_confirm, "field 'mBtnConfirm'"));
    // viewLine is declared as a plain View, so the found view is stored without a castView step.
    target.viewLine = ((View)finder.findRequiredView(source, R.id.confirm_line, "field 'viewLine'"));
  }

  /**
   * Nulls exactly the fields assigned in bind, so the activity holds no view references afterwards
   * and any later use of those fields sees null.
   */
  public void unbind(T target)
  {
    target.mTvVerTag = null;
    target.mTvVerTagNumber = null;
    target.mRlVercode = null;
    target.mTvGetVercode = null;
    target.mRlRedPwd = null;
    target.mRlConfirmPwd = null;
    target.mEtRePwd = null;
    target.mEtConfirmPwd = null;
    target.mEtAccount = null;
    target.mBtnConfirm = null;
    target.viewLine = null;
  }
}

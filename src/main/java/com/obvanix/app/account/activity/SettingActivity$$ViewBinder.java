/*
 * Binds SettingActivity's seven view fields by id from the source and casts each view to its field
 * type: two toggle switches, a button, three text views and a row. unbind nulls the same seven
 * fields. SettingActivity calls ButterKnife.bind right after setContentView and uses the fields in
 * initData immediately afterwards. As a result, a missing or mistyped id in the settings layout
 * stops the screen during bind.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.zcw.togglebutton.ToggleButton;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both switches are the third-party ToggleButton type, so castView fails if the layout uses
    // any other view class for these ids.
    view = finder.findRequiredView(source, R.id.tb_black, "field 'mTogBlack'");
    target.mTogBlack = finder.castView(view, R.id.tb_black, "field 'mTogBlack'");
    view = finder.findRequiredView(source, R.id.tb_notify, "field 'mTogNotify'");
    target.mTogNotify = finder.castView(view, R.id.tb_notify, "field 'mTogNotify'");
    view = finder.findRequiredView(source, R.id.tv_aboutus, "field 'mTvAboutUs'");
    target.mTvAboutUs = finder.castView(view, R.id.tv_aboutus, "field 'mTvAboutUs'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view = finder.findRequiredView(source, R.id.tv_colortheme, "field 'mTvColor'");
    target.mTvColor = finder.castView(view, R.id.tv_colortheme, "field 'mTvColor'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting'");
    target.mTvSetting = finder.castView(view, R.id.tv_setting, "field 'mTvSetting'");
    view = finder.findRequiredView(source, R.id.rl_colortheme, "field 'mRlColor'");
    target.mRlColor = finder.castView(view, R.id.rl_colortheme, "field 'mRlColor'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, in the same order.
    target.mTogBlack = null;
    target.mTogNotify = null;
    target.mTvAboutUs = null;
    target.mBtnLogout = null;
    target.mTvColor = null;
    target.mTvSetting = null;
    target.mRlColor = null;
  }
}

/*
 * Connects the views of a LivePlayActivity layout to that activity's fields, and disconnects them
 * again. bind looks up each view id in the source, casts the view to the field's type and stores
 * it on the target. unbind sets the same eighteen fields back to null so the activity no longer
 * holds those views.
 */
package com.obvanix.app.account.activity.Live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.FavorLayout;
import com.obvanix.app.account.view.SelectItemsView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * The type parameter accepts LivePlayActivity or any subclass, so the same binder fills the
 * inherited fields of a subclass.
 */
public class LivePlayActivity$$ViewBinder<T extends LivePlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind after the layout is set, because every lookup needs the
   * inflated views. Each field follows the same two steps. findRequiredView fails with an error
   * naming the quoted field if the id is absent from the layout. castView then converts the view
   * to the field's declared type, such as GSVideoView or ProgressBar, and fails if the view has a
   * different type. The order of the pairs does not matter; each one writes a single field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in error messages and names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.videoView, "field 'mGsVideoView'");
    target.mGsVideoView = finder.castView(view, R.id.videoView, "field 'mGsVideoView'");
    view = finder.findRequiredView(source, R.id.rl_favor, "field 'mRlFavor'");
    target.mRlFavor = finder.castView(view, R.id.rl_favor, "field 'mRlFavor'");
    view = finder.findRequiredView(source, R.id.live_sitems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.live_sitems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.btn_screen, "field 'mBtnScreen'");
    target.mBtnScreen = finder.castView(view, R.id.btn_screen, "field 'mBtnScreen'");
    view = finder.findRequiredView(source, R.id.iv_love, "field 'mIvLove'");
    target.mIvLove = finder.castView(view, R.id.iv_love, "field 'mIvLove'");
    view = finder.findRequiredView(source, R.id.btn_ppt, "field 'mBtnPPT'");
    target.mBtnPPT = finder.castView(view, R.id.btn_ppt, "field 'mBtnPPT'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare'");
    target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_speak, "field 'mBtnSpeak'");
    target.mBtnSpeak = finder.castView(view, R.id.btn_speak, "field 'mBtnSpeak'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLinearBottom'");
    target.mLinearBottom = finder.castView(view, R.id.ll_bottom, "field 'mLinearBottom'");
    view = finder.findRequiredView(source, R.id.tv_currentLove, "field 'mTvCurrentLove'");
    target.mTvCurrentLove = finder.castView(view, R.id.tv_currentLove, "field 'mTvCurrentLove'");
    view = finder.findRequiredView(source, R.id.tv_mylove, "field 'mTvMyLove'");
    target.mTvMyLove = finder.castView(view, R.id.tv_mylove, "field 'mTvMyLove'");
    view = finder.findRequiredView(source, R.id.docview, "field 'mGsDocView'");
    target.mGsDocView = finder.castView(view, R.id.docview, "field 'mGsDocView'");
    view = finder.findRequiredView(source, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    target.mTvTiaojie = finder.castView(view, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.iv_live_logo, "field 'mIvLiveLogo'");
    target.mIvLiveLogo = finder.castView(view, R.id.iv_live_logo, "field 'mIvLiveLogo'");
    view = finder.findRequiredView(source, R.id.iv_live_loading, "field 'mIvLoading'");
    target.mIvLoading = finder.castView(view, R.id.iv_live_loading, "field 'mIvLoading'");
  }

  /**
   * Clears exactly the eighteen fields that bind filled. After this runs, any use of these fields
   * before a new bind sees null.
   */
  @Override public void unbind(T target) {
    target.mGsVideoView = null;
    target.mRlFavor = null;
    target.mSelectItems = null;
    target.mBtnScreen = null;
    target.mIvLove = null;
    target.mBtnPPT = null;
    target.mBtnBack = null;
    target.mBtnShare = null;
    target.mViewPager = null;
    target.mBtnSpeak = null;
    target.mLinearBottom = null;
    target.mTvCurrentLove = null;
    target.mTvMyLove = null;
    target.mGsDocView = null;
    target.mTvTiaojie = null;
    target.mTvMessage = null;
    target.mIvLiveLogo = null;
    target.mIvLoading = null;
  }
}

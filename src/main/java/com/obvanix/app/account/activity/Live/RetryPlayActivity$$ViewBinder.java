/*
 * Binds seventeen views from the inflated layout to the matching fields of RetryPlayActivity and
 * clears them again. bind runs once the layout is set; each view is looked up by id, checked
 * against the field's type and stored on the target. unbind sets the same seventeen fields back to
 * null. The field names in the description strings match the @Bind fields declared in the
 * activity.
 */
package com.obvanix.app.account.activity.Live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Generic over subclasses of RetryPlayActivity, so it can fill the package-visible view fields of
 * any such activity that ButterKnife.bind passes in.
 */
public class RetryPlayActivity$$ViewBinder<T extends RetryPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs only after setContentView, because every lookup expects the view to be in the inflated
   * hierarchy. findRequiredView fails with an error that names the field in quotes, so a layout
   * that lacks any of these ids stops binding at that view. castView then checks the view against
   * the field's declared type before it is assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup, so every field is read and assigned
    // immediately after its own findRequiredView call.
    View view;
    view = (View) finder.findRequiredView(source, R.id.videoView, "field 'mGsVideoView'");
    target.mGsVideoView = (GSVideoView) finder.castView(view, R.id.videoView, "field 'mGsVideoView'");
    view = (View) finder.findRequiredView(source, R.id.docView, "field 'mGsDocView'");
    target.mGsDocView = (GSDocViewGx) finder.castView(view, R.id.docView, "field 'mGsDocView'");
    view = (View) finder.findRequiredView(source, R.id.live_rl_show, "field 'mRlShow'");
    target.mRlShow = (RelativeLayout) finder.castView(view, R.id.live_rl_show, "field 'mRlShow'");
    view = (View) finder.findRequiredView(source, R.id.live_sitems, "field 'mSelectItems'");
    target.mSelectItems = (SelectItemsView) finder.castView(view, R.id.live_sitems, "field 'mSelectItems'");
    view = (View) finder.findRequiredView(source, R.id.btn_screen, "field 'mBtnScreen'");
    target.mBtnScreen = (ImageView) finder.castView(view, R.id.btn_screen, "field 'mBtnScreen'");
    view = (View) finder.findRequiredView(source, R.id.btn_ppt, "field 'mBtnPPT'");
    target.mBtnPPT = (ImageView) finder.castView(view, R.id.btn_ppt, "field 'mBtnPPT'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    target.mSkbProgress = (SeekBar) finder.castView(view, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    view = (View) finder.findRequiredView(source, R.id.better_logo, "field 'mIvBetterLogo'");
    target.mIvBetterLogo = (ImageView) finder.castView(view, R.id.better_logo, "field 'mIvBetterLogo'");
    view = (View) finder.findRequiredView(source, R.id.better_loading, "field 'mIvBetterLoading'");
    target.mIvBetterLoading = (ProgressBar) finder.castView(view, R.id.better_loading, "field 'mIvBetterLoading'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    target.mLinearBottomControl = (LinearLayout) finder.castView(view, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    view = (View) finder.findRequiredView(source, R.id.iv_playstop, "field 'mIvPlayStop'");
    target.mIvPlayStop = (ImageView) finder.castView(view, R.id.iv_playstop, "field 'mIvPlayStop'");
    view = (View) finder.findRequiredView(source, R.id.ll_topcontrol, "field 'mLinearTopControl'");
    target.mLinearTopControl = (LinearLayout) finder.castView(view, R.id.ll_topcontrol, "field 'mLinearTopControl'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_duration, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_duration, "field 'mTvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_titlename, "field 'mTvTitleName'");
    target.mTvTitleName = (TextView) finder.castView(view, R.id.tv_titlename, "field 'mTvTitleName'");
    view = (View) finder.findRequiredView(source, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    target.mTvTiaojie = (TextView) finder.castView(view, R.id.tv_tiaojie, "field 'mTvTiaojie'");
  }

  /**
   * Clears each field set in bind so the target no longer points at views after the binding is
   * released. The views themselves are left untouched.
   */
  @Override
  public void unbind(T target) {
    target.mGsVideoView = null;
    target.mGsDocView = null;
    target.mRlShow = null;
    target.mSelectItems = null;
    target.mBtnScreen = null;
    target.mBtnPPT = null;
    target.mViewPager = null;
    target.mSkbProgress = null;
    target.mIvBetterLogo = null;
    target.mIvBetterLoading = null;
    target.mLinearBottomControl = null;
    target.mIvPlayStop = null;
    target.mLinearTopControl = null;
    target.mIvBack = null;
    target.mTvTime = null;
    target.mTvTitleName = null;
    target.mTvTiaojie = null;
  }
}

/*
 * Connects the chapter player screen's layout views to the activity's fields and releases them
 * again. bind looks up each view by its resource id in the given source, casts it to the field's
 * declared type and assigns it on the target. unbind sets those same fields back to null. The
 * activity calls ButterKnife.bind(this) right after setContentView, so bind runs once the layout
 * is inflated, and the fields hold views only after that call.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.view.SelectItemsView;

// Generated code from Butter Knife. Do not modify!
public class ChapterPlayActivity$$ViewBinder<T extends com.obvanix.app.account.activity.chapter.ChapterPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fails with an error naming the quoted field when the id is
   * absent from source, and castView fails the same way when the view has another type. A layout
   * change that drops or retypes one of these views therefore shows up here, at bind time, instead
   * of as a later null or cast error in the activity. The single view local is reused for every
   * lookup, so each pair of lines stands on its own.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = (SelectItemsView) finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'mRlVedio'");
    target.mRlVedio = (RelativeLayout) finder.castView(view, R.id.rl_vedio, "field 'mRlVedio'");
    view = finder.findRequiredView(source, R.id.surfaceView1, "field 'surfaceView'");
    target.surfaceView = (SurfaceView) finder.castView(view, R.id.surfaceView1, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    target.mSkbProgress = (SeekBar) finder.castView(view, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    view = finder.findRequiredView(source, R.id.better_logo, "field 'mIvBetterLogo'");
    target.mIvBetterLogo = (ImageView) finder.castView(view, R.id.better_logo, "field 'mIvBetterLogo'");
    view = finder.findRequiredView(source, R.id.better_loading, "field 'mIvBetterLoading'");
    target.mIvBetterLoading = (ProgressBar) finder.castView(view, R.id.better_loading, "field 'mIvBetterLoading'");
    view = finder.findRequiredView(source, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    target.mLinearBottomControl = (RelativeLayout) finder.castView(view, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    view = finder.findRequiredView(source, R.id.iv_playstop, "field 'mIvPlayStop'");
    target.mIvPlayStop = (ImageView) finder.castView(view, R.id.iv_playstop, "field 'mIvPlayStop'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext'");
    target.mIvNext = (ImageView) finder.castView(view, R.id.iv_next, "field 'mIvNext'");
    view = finder.findRequiredView(source, R.id.better_screen, "field 'mIvScreen'");
    target.mIvScreen = (ImageView) finder.castView(view, R.id.better_screen, "field 'mIvScreen'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_duration, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_maxduration, "field 'mTvMaxTime'");
    target.mTvMaxTime = (TextView) finder.castView(view, R.id.tv_maxduration, "field 'mTvMaxTime'");
    view = finder.findRequiredView(source, R.id.tv_titlename, "field 'mTvTitleName'");
    target.mTvTitleName = (TextView) finder.castView(view, R.id.tv_titlename, "field 'mTvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    target.mTvTiaojie = (TextView) finder.castView(view, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment'");
    target.mBtnComment = (Button) finder.castView(view, R.id.btn_comment, "field 'mBtnComment'");
    // These last four fields are typed ColorImageView and ColorLinearLayout, so the layout must
    // declare those widget classes (or subclasses) for these ids; a plain ImageView or
    // LinearLayout there would fail the cast.
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = (ColorImageView) finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.iv_ask, "field 'ivAsk'");
    target.ivAsk = (ColorImageView) finder.castView(view, R.id.iv_ask, "field 'ivAsk'");
    view = finder.findRequiredView(source, R.id.iv_down, "field 'ivDown'");
    target.ivDown = (ColorImageView) finder.castView(view, R.id.iv_down, "field 'ivDown'");
    view = finder.findRequiredView(source, R.id.ll_bottoms, "field 'llBottoms'");
    target.llBottoms = (ColorLinearLayout) finder.castView(view, R.id.ll_bottoms, "field 'llBottoms'");
  }

  /**
   * Clears exactly the fields that bind assigns, in the same order. A field added to bind needs a
   * matching null here, or the target keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mRlVedio = null;
    target.surfaceView = null;
    target.mSkbProgress = null;
    target.mIvBetterLogo = null;
    target.mIvBetterLoading = null;
    target.mLinearBottomControl = null;
    target.mIvPlayStop = null;
    target.mIvNext = null;
    target.mIvScreen = null;
    target.mIvBack = null;
    target.mIvShare = null;
    target.mTvTime = null;
    target.mTvMaxTime = null;
    target.mTvTitleName = null;
    target.mTvTiaojie = null;
    target.mBtnComment = null;
    target.ivCollect = null;
    target.ivAsk = null;
    target.ivDown = null;
    target.llBottoms = null;
  }
}

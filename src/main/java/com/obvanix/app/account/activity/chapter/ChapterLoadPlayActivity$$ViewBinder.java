/*
 * Connects the chapter video activity to its layout. bind looks up thirteen views by resource id
 * in the source and stores each one, cast to its field's type, in the matching field of the
 * target. unbind clears the same thirteen fields, so bind must run after the layout is set and
 * before any of those fields are used.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;

public class ChapterLoadPlayActivity$$ViewBinder<T extends com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup, because each view is stored in its field straight
    // after the cast.
    View view;
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'mRlVedio'");
    target.mRlVedio = finder.castView(view, R.id.rl_vedio, "field 'mRlVedio'");
    view = finder.findRequiredView(source, R.id.surfaceView1, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView1, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    target.mSkbProgress = finder.castView(view, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    view = finder.findRequiredView(source, R.id.better_logo, "field 'mIvBetterLogo'");
    target.mIvBetterLogo = finder.castView(view, R.id.better_logo, "field 'mIvBetterLogo'");
    view = finder.findRequiredView(source, R.id.better_loading, "field 'mIvBetterLoading'");
    target.mIvBetterLoading = finder.castView(view, R.id.better_loading, "field 'mIvBetterLoading'");
    view = finder.findRequiredView(source, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    target.mLinearBottomControl = finder.castView(view, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    view = finder.findRequiredView(source, R.id.iv_playstop, "field 'mIvPlayStop'");
    target.mIvPlayStop = finder.castView(view, R.id.iv_playstop, "field 'mIvPlayStop'");
    view = finder.findRequiredView(source, R.id.ll_topcontrol, "field 'mLinearTopControl'");
    target.mLinearTopControl = finder.castView(view, R.id.ll_topcontrol, "field 'mLinearTopControl'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_duration, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_maxduration, "field 'mTvMaxTime'");
    target.mTvMaxTime = finder.castView(view, R.id.tv_maxduration, "field 'mTvMaxTime'");
    view = finder.findRequiredView(source, R.id.tv_titlename, "field 'mTvTitleName'");
    target.mTvTitleName = finder.castView(view, R.id.tv_titlename, "field 'mTvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    target.mTvTiaojie = finder.castView(view, R.id.tv_tiaojie, "field 'mTvTiaojie'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind set, in the same order, so after unbind the activity holds no
    // reference to any bound view.
    target.mRlVedio = null;
    target.surfaceView = null;
    target.mSkbProgress = null;
    target.mIvBetterLogo = null;
    target.mIvBetterLoading = null;
    target.mLinearBottomControl = null;
    target.mIvPlayStop = null;
    target.mLinearTopControl = null;
    target.mIvBack = null;
    target.mTvTime = null;
    target.mTvMaxTime = null;
    target.mTvTitleName = null;
    target.mTvTiaojie = null;
  }

}

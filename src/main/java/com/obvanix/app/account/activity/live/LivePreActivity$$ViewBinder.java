/*
 * ButterKnife binder for LivePreActivity. bind looks up each required view in source, stores it in
 * the activity's field, and for ten of them routes clicks through a DebouncingOnClickListener to
 * the single target.onClick, which must tell the views apart by id. liveInfo and etSubjectname are
 * bound without a click handler. unbind nulls all twelve fields.
 */
package com.obvanix.app.account.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class LivePreActivity$$ViewBinder<T extends LivePreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not in the layout, using the description string in its
   * message, so every id here must exist in the activity's layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field gets its own cast below.
    View view;
    view = finder.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onClick'");
    // castView casts to the field's declared type; a view of another type fails here with the
    // field description.
    target.ivSina = finder.castView(view, R.id.iv_sina, "field 'ivSina'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing base skips a click that arrives while a previous one is still being
        // handled; p0 is the clicked view, passed on so onClick can switch on its id.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Same pattern as above: required lookup, cast into the field, click sent to the shared
    // onClick.
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle' and method 'onClick'");
    target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Same pattern; all share icons land in the same onClick.
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onClick'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Same pattern as the other share icons.
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Last share icon, same required lookup and shared onClick.
    view = finder.findRequiredView(source, R.id.iv_qqzone, "field 'ivQqzone' and method 'onClick'");
    target.ivQqzone = finder.castView(view, R.id.iv_qqzone, "field 'ivQqzone'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // tvAddSubject both fills a field and sends its clicks to onClick.
    view = finder.findRequiredView(source, R.id.tv_add_subject, "field 'tvAddSubject' and method 'onClick'");
    target.tvAddSubject = finder.castView(view, R.id.tv_add_subject, "field 'tvAddSubject'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // liveInfo is only looked up and stored; no click is wired for it.
    view = finder.findRequiredView(source, R.id.live_info, "field 'liveInfo'");
    target.liveInfo = finder.castView(view, R.id.live_info, "field 'liveInfo'");
    // btnBeginLive and btnYuyueLive both go to the same onClick, which decides between them by
    // view id.
    view = finder.findRequiredView(source, R.id.btn_begin_live, "field 'btnBeginLive' and method 'onClick'");
    target.btnBeginLive = finder.castView(view, R.id.btn_begin_live, "field 'btnBeginLive'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_yuyue_live, "field 'btnYuyueLive' and method 'onClick'");
    target.btnYuyueLive = finder.castView(view, R.id.btn_yuyue_live, "field 'btnYuyueLive'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // ivClose follows the same required lookup and debounced click.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // tvLocation is clickable too, through the shared onClick.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // etSubjectname is only stored, with no listener.
    view = finder.findRequiredView(source, R.id.et_subjectname, "field 'etSubjectname'");
    target.etSubjectname = finder.castView(view, R.id.et_subjectname, "field 'etSubjectname'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivSina = null;
    target.ivCircle = null;
    target.ivWx = null;
    target.ivQq = null;
    target.ivQqzone = null;
    target.tvAddSubject = null;
    target.liveInfo = null;
    target.btnBeginLive = null;
    target.btnYuyueLive = null;
    target.ivClose = null;
    target.tvLocation = null;
    target.etSubjectname = null;
  }
}

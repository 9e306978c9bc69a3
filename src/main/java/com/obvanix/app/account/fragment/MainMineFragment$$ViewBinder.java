/*
 * Binds twelve views of the mine tab layout to MainMineFragment's fields: the profile and message
 * rows, seven menu text entries, the avatar image, the nickname and the unread message label. bind
 * looks each one up as required and casts it to the field's type; unbind sets the same twelve
 * fields to null.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MainMineFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.MainMineFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; only the cast value is kept in the
        // target.
        View view;
        // Each id is required: a missing view throws, and the quoted field text names it in the
        // message.
        view = finder.findRequiredView(source, R.id.rl_personalinfo, "field 'mRlPersonalInfo'");
        target.mRlPersonalInfo = finder.castView(view, R.id.rl_personalinfo, "field 'mRlPersonalInfo'");
        view = finder.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon'");
        target.mTvCoupon = finder.castView(view, R.id.tv_coupon, "field 'mTvCoupon'");
        view = finder.findRequiredView(source, R.id.tv_order, "field 'mTvOrder'");
        target.mTvOrder = finder.castView(view, R.id.tv_order, "field 'mTvOrder'");
        view = finder.findRequiredView(source, R.id.tv_focus, "field 'mTvFocus'");
        target.mTvFocus = finder.castView(view, R.id.tv_focus, "field 'mTvFocus'");
        view = finder.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting'");
        target.mTvSetting = finder.castView(view, R.id.tv_setting, "field 'mTvSetting'");
        view = finder.findRequiredView(source, R.id.tv_recommend, "field 'mTvRecommend'");
        target.mTvRecommend = finder.castView(view, R.id.tv_recommend, "field 'mTvRecommend'");
        view = finder.findRequiredView(source, R.id.tv_subject, "field 'mTvSubject'");
        target.mTvSubject = finder.castView(view, R.id.tv_subject, "field 'mTvSubject'");
        view = finder.findRequiredView(source, R.id.tv_mysubject, "field 'mTvMySubject'");
        target.mTvMySubject = finder.castView(view, R.id.tv_mysubject, "field 'mTvMySubject'");
        // castView casts to the field's type, here ImageView, and throws if the view in the layout
        // has another type.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
        target.mTvNickName = finder.castView(view, R.id.tv_nickname, "field 'mTvNickName'");
        view = finder.findRequiredView(source, R.id.rl_message, "field 'mRlMessage'");
        target.mRlMessage = finder.castView(view, R.id.rl_message, "field 'mRlMessage'");
        // The unread count label, shown or hidden by initMessageCount.
        view = finder.findRequiredView(source, R.id.tv_messagenum, "field 'mTvMessageNumber'");
        target.mTvMessageNumber = finder.castView(view, R.id.tv_messagenum, "field 'mTvMessageNumber'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, initMessageCount in the fragment finds mTvMessageNumber null and skips its
        // update.
        target.mRlPersonalInfo = null;
        target.mTvCoupon = null;
        target.mTvOrder = null;
        target.mTvFocus = null;
        target.mTvSetting = null;
        target.mTvRecommend = null;
        target.mTvSubject = null;
        target.mTvMySubject = null;
        target.mIvHead = null;
        target.mTvNickName = null;
        target.mRlMessage = null;
        target.mTvMessageNumber = null;
    }

}

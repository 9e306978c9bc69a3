/*
 * Fills a live-room user card from a UserInfo in the constructor and routes the three buttons to a
 * LivingListener. Follow calls focusAnchor and leaves the card open; the host reports success back
 * through focusSuccess, which marks the user as followed and disables the button. The
 * private-message and mention buttons dismiss the card first, then pass on the user or
 * "@nickname".
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

/**
 * 直播间的用户卡片：头像、昵称、等级、签名、关注/粉丝数。关注只对主播（且自己不是主播）；
 * 私信和 @TA 交给直播页；回放里不能 @TA；自己的卡片不显示按钮。
 */
public class UserInfoDialog extends Dialog implements View.OnClickListener {
    private final UserInfo user;
    private final LivingListener listener;
    private final TextView tvFocus;

    public UserInfoDialog(Context context, UserInfo user, boolean userIsAnchor, boolean selfIsAnchor, boolean selfIsAdmin,
                          LivingListener listener, String roomId, boolean isRetry) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_info);
        setCanceledOnTouchOutside(true);
        this.user = user;
        this.listener = listener;

        CircleImageView ivHead = (CircleImageView) findViewById(R.id.iv_head);
        HttpBetter.applyShowImage(user.avatar_url + "@80w", R.drawable.default_icon, ivHead);
        ivHead.setLevel(user.level);
        ((TextView) findViewById(R.id.tv_name)).setText(user.nickname);
        // Trace: id 1024, level 5 and city "上海" give "ID:1024  Lv.5  上海"; when the city is empty
        // the text ends after the level.
        String info = "ID:" + user.id + "  Lv." + user.level;
        if (!TextUtils.isEmpty(user.city_name)) {
            info += "  " + user.city_name;
        }
        ((TextView) findViewById(R.id.tv_info)).setText(info);
        ((TextView) findViewById(R.id.tv_intro)).setText(TextUtils.isEmpty(user.personal_sign) ? "这个人很懒，什么都没写" : user.personal_sign);
        ((TextView) findViewById(R.id.tv_total)).setText("关注 " + user.followee_cnt + "  |  粉丝 " + user.follower_cnt);

        tvFocus = (TextView) findViewById(R.id.btn1);
        TextView tvPrivate = (TextView) findViewById(R.id.btn2);
        TextView tvReply = (TextView) findViewById(R.id.btn_send);
        // On one's own card the whole bottom bar is hidden, which removes all three buttons
        // whatever the other flags say.
        if (TextUtils.equals(user.id, BaseApplication.getLoginUserId())) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        // Follow shows only when the card's user is the anchor and the viewer is not; an anchor
        // already followed (is_followed 1) shows "已关注" and is disabled.
        if (userIsAnchor && !selfIsAnchor) {
            showFocus(user.is_followed == 1);
        } else {
            tvFocus.setVisibility(View.GONE);
        }
        // isRetry hides only the mention button; the private-message button stays.
        if (isRetry) {
            tvReply.setVisibility(View.GONE);
        }
        // Attaching listeners to hidden buttons does nothing harmful, because GONE views receive
        // no clicks.
        tvFocus.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvReply.setOnClickListener(this);
    }

    private void showFocus(boolean followed) {
        tvFocus.setText(followed ? "已关注" : "关注");
        // Once followed, the button is disabled, so a second tap cannot send another follow and
        // the card offers no unfollow.
        tvFocus.setEnabled(!followed);
    }

    /**
     * The follow went through while the card was open.
     */
    public void focusSuccess() {
        // Updating the UserInfo keeps is_followed in step with the button for any later reader of
        // this object.
        user.is_followed = 1;
        showFocus(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // There is no dismiss here, so the card stays open until the host calls
                // focusSuccess or the user closes it.
                listener.focusAnchor();
                break;
            case R.id.btn2:
                dismiss();
                listener.bshowPrivateMessage(true, user);
                break;
            case R.id.btn_send:
                dismiss();
                listener.beditMessage("@" + user.nickname);
                break;
        }
    }
}

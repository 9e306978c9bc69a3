/*
 * Mine tab: shows the stored user's nickname, avatar and unread message count, and opens account
 * pages from its rows. After the activity is created it registers itself as click listener on nine
 * views and fills the header from BaseApplication's login info. onClick routes by view id; for six
 * account entries, a missing user_id leads to a toast and the login page instead. Pages opened
 * with request codes 273 and 546 report back through onActivityResult, which refreshes the header
 * or asks MainActivity for the message count.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.CouponActivity;
import com.obvanix.app.account.activity.FocusActivity;
import com.obvanix.app.account.activity.Live.MyLiveBuyActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.MessageActivity;
import com.obvanix.app.account.activity.MyCollectActivity;
import com.obvanix.app.account.activity.PersonalInfoActivity;
import com.obvanix.app.account.activity.RecommendActivity;
import com.obvanix.app.account.activity.SettingActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.gallery.GalleryActivity;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

/**
 * “我的”fragment
 */
public class MainMineFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_coupon)
    TextView mTvCoupon;
    @Bind(R.id.tv_order)
    TextView mTvOrder;
    @Bind(R.id.tv_focus)
    TextView mTvFocus;
    @Bind(R.id.tv_setting)
    TextView mTvSetting;
    @Bind(R.id.tv_recommend)
    TextView mTvRecommend;
    @Bind(R.id.tv_subject)
    TextView mTvSubject;
    @Bind(R.id.tv_mysubject)
    TextView mTvMySubject;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_nickname)
    TextView mTvNickName;
    @Bind(R.id.rl_personalinfo)
    RelativeLayout mRlPersonalInfo;
    @Bind(R.id.rl_message)
    RelativeLayout mRlMessage;
    @Bind(R.id.tv_messagenum)
    TextView mTvMessageNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_mine, container,
                false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent(true);
        initData();
    }

    private void initData() {
        // Nine views route to onClick; the avatar, nickname and count label get no listener.
        mRlPersonalInfo.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);
        mTvOrder.setOnClickListener(this);
        mTvCoupon.setOnClickListener(this);
        mTvSubject.setOnClickListener(this);
        mTvFocus.setOnClickListener(this);
        mTvRecommend.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mTvMySubject.setOnClickListener(this);
        // Nickname and avatar are read from BaseApplication's login info here, and again after the
        // profile page returns with 273.
        mTvNickName.setText(BaseApplication.getLoginInfo().nickname);
        HttpBetter.applyShowImage(getActivity(), BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, mIvHead);
        initMessageCount();
    }

    /**
     * Public, so it can be called again from outside; the null check skips it while the views are
     * not bound. A count of 0 hides the label and any other count shows it, e.g. 3 as "3", and the
     * launcher badge is set to the same count, 0 included.
     */
    public void initMessageCount() {
        if (mTvMessageNumber != null) {
            mTvMessageNumber.setVisibility(BaseApplication.messageCount == 0 ? View.GONE : View.VISIBLE);
            // The text is set even when the label is hidden, so it is current if the label is
            // shown later.
            mTvMessageNumber.setText("" + BaseApplication.messageCount);
            BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.messageCount);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case do nothing.
        switch (v.getId()) {
            case R.id.tv_setting://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.rl_personalinfo://个人信息
                // A null user_id counts as not logged in: the user sees a prompt to log in first
                // and gets the login page, and the break skips the requested page. The five cases
                // below repeat this check.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    break;
                }
                // 273 is the request code onActivityResult matches to refresh the nickname and
                // avatar.
                startActivity(PersonalInfoActivity.class, 273);
                break;
            case R.id.rl_message://消息
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    break;
                }
                // 546 makes onActivityResult ask MainActivity for a new message count.
                startActivity(MessageActivity.class, 546);

                break;
            case R.id.tv_order://订单
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    break;
                }
                startActivity(MyLiveBuyActivity.class);

                break;
            case R.id.tv_coupon://优惠券
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    break;
                }
                startActivity(CouponActivity.class);

                break;
            case R.id.tv_subject://我的收藏
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    break;
                }
                startActivity(MyCollectActivity.class);

                break;
            case R.id.tv_focus://我的关注
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    break;
                }
                startActivity(FocusActivity.class);
                break;
            // This entry, recommend and settings open without the login check.
            case R.id.tv_mysubject://我的科目
                startActivity(GalleryActivity.class);
                break;
            case R.id.tv_recommend://推荐有奖
                startActivity(RecommendActivity.class);

                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any result code the profile page returned, so the header is always reread.
        if (requestCode == 273) {//个人信息页返回后
            mTvNickName.setText(BaseApplication.getLoginInfo().nickname);
            HttpBetter.applyShowImage(getActivity(), BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, mIvHead);
        }
        // The cast requires a MainActivity host; a result for 546 in any other host would throw
        // ClassCastException.
        if (requestCode == 546) {
            ((MainActivity) getActivity()).getMessageNumber();
        }
    }
}

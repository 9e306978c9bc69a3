/*
 * Fills a ListView of teachers, each row showing an avatar, name, intro, title, a score bar with a
 * one-decimal score label, and a follow toggle. Rows are inflated from a day or a night layout
 * according to the global theme flag and reuse a ButterKnife holder stored in the view tag. A tap
 * on the toggle sends users without a user_id to login. Otherwise it posts a follow or unfollow
 * request under the "TeacherAdapter" tag behind a progress dialog, and on a non-null parsed result
 * it flips the teacher's followed flag and redraws the list.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.Teacher;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    /**
     * Set only through notifyDataSetChanged(List); until then getCount reports zero rows.
     */
    private List<Teacher> list;
    private BaseFragmentActivity activity;

    public TeacherAdapter(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public TeacherAdapter() {
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The theme is checked only when a row is first inflated, so a recycled row keeps the
        // layout it was created with.
        if (view == null) {
            if (BaseApplication.bNightTheme) {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_teacher_night, parent, false);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_teacher, parent, false);
            }
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below updates this same Teacher object when its request
        // completes.
        final Teacher mTeacherInfo = list.get(position);
        HttpBetter.applyShowImage(activity, mTeacherInfo.avatar_url, R.drawable.default_icon, viewHolder.mIvHead);
        viewHolder.mTvIntro.setText(mTeacherInfo.intro);
        viewHolder.mTvName.setText(mTeacherInfo.name);
        // The bar runs from 0 to 100 and the int cast drops any fraction. For example, a score of
        // 87 fills 87 of the bar's 100 units, and the label shows 87 / 10.0 = 8.7.
        viewHolder.mRating.setMax(100);
        viewHolder.mRating.setProgress((int) mTeacherInfo.score);
        viewHolder.mTvTag.setText(mTeacherInfo.title);
        // Both branches set the background, the colour and the text, so a recycled row never keeps
        // the styling of the other state.
        if (mTeacherInfo.followed) {

            viewHolder.mTvFocus.setAttrBg(R.attr.green_nofill_big);
            viewHolder.mTvFocus.setAttrColor(R.attr.color1);
            viewHolder.mTvFocus.setText("已关注");
        } else {
            viewHolder.mTvFocus.setAttrBg(R.attr.orange_nofill_big);
            viewHolder.mTvFocus.setAttrColor(R.attr.color21);
            viewHolder.mTvFocus.setText("关注");
        }
        // The "0.0" pattern always prints one decimal, so a score of 80 gives 8.0 followed by the
        // suffix.
        viewHolder.mTvScore.setText(new DecimalFormat("0.0").format(mTeacherInfo.score / 10.0) + "分");
        // A new listener is attached on every bind, replacing the one left by the row's previous
        // position.
        viewHolder.mTvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user_id sends the user to LoginActivity and no request is made.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(activity, "请先登录", Toast.LENGTH_SHORT);
                    activity.startActivity(LoginActivity.class);
                } else {
                    // Cancels anything still pending under the same tag that both requests below
                    // are sent with.
                    HttpBetter.cancelAll("TeacherAdapter");
                    HashMap<String, String> map = new HashMap();
                    map.put("user_id", BaseApplication.getLoginInfo().user_id);
                    map.put("teacher_id", mTeacherInfo.id);
                    // Each of the four callbacks dismisses this dialog before doing anything else.
                    final BetterDialog betterDialog = new BetterDialog(activity);
                    betterDialog.setTextTip("正在执行，请稍后");
                    betterDialog.show();
                    // The current flag picks the endpoint: a followed teacher goes to the unfollow
                    // URL and any other teacher goes to the follow URL, with the same user_id and
                    // teacher_id map in both cases.
                    if (mTeacherInfo.followed) {
                        HttpBetter.applyNetWork(Request.Method.POST, activity.getString(R.string.url_unfollowteacher), map, new HttpListener() {

                            @Override
                            public String onSuccess(String object) {
                                betterDialog.dismiss();
                                // A null result from onSuccessResult is handled as failure, and
                                // only a non-null result changes the flag.
                                String result = activity.onSuccessResult(object);
                                if (result == null) {
                                    ToastBetter.show(activity, "取消关注失败", Toast.LENGTH_SHORT);
                                } else {
                                    // Updates both the list element and the captured object, then
                                    // redraws so the button shows the new state.
                                    list.get(position).followed = false;
                                    mTeacherInfo.followed = false;
                                    notifyDataSetChanged();
                                }
                                return null;
                            }

                            @Override
                            public void onError(VolleyError error) {
                                betterDialog.dismiss();
                                ToastBetter.show(activity, "取消关注失败", Toast.LENGTH_SHORT);
                            }
                        }, "TeacherAdapter");
                    } else {
                        HttpBetter.applyNetWork(Request.Method.POST, activity.getString(R.string.url_followteacher), map, new HttpListener() {

                            @Override
                            public String onSuccess(String object) {
                                betterDialog.dismiss();
                                String result = activity.onSuccessResult(object);
                                if (result == null) {
                                    ToastBetter.show(activity, "关注失败", Toast.LENGTH_SHORT);
                                } else {
                                    list.get(position).followed = true;
                                    mTeacherInfo.followed = true;
                                    notifyDataSetChanged();
                                }
                                return null;
                            }

                            @Override
                            public void onError(VolleyError error) {
                                betterDialog.dismiss();
                                ToastBetter.show(activity, "关注失败", Toast.LENGTH_SHORT);
                            }
                        }, "TeacherAdapter");
                    }
                }
            }
        });
        return view;


    }

    /**
     * Keeps the caller's list by reference and redraws with it.
     */
    public void notifyDataSetChanged(List<Teacher> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.iv_head)
        ImageView mIvHead;
        @Bind(R.id.tv_intro)
        TextView mTvIntro;
        @Bind(R.id.tvName)
        TextView mTvName;
        @Bind(R.id.tv_tag)
        TextView mTvTag;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.tv_score)
        TextView mTvScore;
        @Bind(R.id.tv_focusstatus)
        ColorTextView mTvFocus;
        @Bind(R.id.ll_comment)
        LinearLayout mLinearComment;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

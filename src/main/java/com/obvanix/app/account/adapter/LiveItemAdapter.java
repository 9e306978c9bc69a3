/*
 * Renders each live-course row and lets the user book it, cancel a booking, or enter the live room
 * from it. executeHolder drives every bind: showContent fills the text and avatar, showBtnControl
 * picks one of four states from the clock and the booking flag and styles the button, and
 * showListener attaches a tap handler to the row that acts on that state. Booking and cancelling
 * change the LiveInfo item at once and call notifyDataSetChanged, which rebinds the row so the new
 * state and count show. The network reply then keeps or reverts the change and adds or removes a
 * local reminder keyed by the course id.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.LivePlayActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.JumpingBeans;
import com.obvanix.app.account.view.ToastBetter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveItemAdapter extends BetterAdapter {

    /**
     * Kept as BaseFragmentActivity for its startActivity(Class) and startActivity(Class, Bundle)
     * helpers and for onSuccessResult, which the tap handler uses.
     */
    private BaseFragmentActivity context;

    public LiveItemAdapter(BaseFragmentActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * This layout is inflated for each row; getViewHolder wraps the inflated view, and
     * executeHolder receives that holder with the row's item.
     */
    @Override
    public int getResId() {
        return R.layout.adapter_live_item;
    }

    @Override
    public Object getViewHolder(View view) {

        return new MyViewHolder(view);
    }

    /**
     * Order matters here: showContent makes the count visible, then showBtnControl may hide it for
     * a live course. Swapping them would leave a recycled row showing the count while the course
     * is live.
     */
    @Override
    protected void executeHolder(Object holderObject, Object item, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holderObject;
        final LiveInfo mLiveInfo = (LiveInfo) item;
        showContent(viewHolder, mLiveInfo);
        int infoState = showBtnControl(viewHolder, mLiveInfo);
        showListener(infoState, viewHolder, mLiveInfo);
    }


    /**
     * The state is fixed when the row is bound, so a tap acts on what the row showed. After a
     * booking change, notifyDataSetChanged rebinds the row, and a new listener with the new state
     * replaces this one. State 4 (ended) falls to default and does nothing.
     */
    private void showListener(int infoState, MyViewHolder viewHolder, final LiveInfo mLiveInfo) {

        final int finalInfoState = infoState;
        viewHolder.mRipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (finalInfoState) {
                    case 1:
                        // A null user_id means nobody is logged in, so the handler opens the login
                        // screen and sends no request.
                        if (BaseApplication.getLoginInfo().user_id == null) {
                            ToastBetter.show(context, "请先登录", Toast.LENGTH_SHORT);
                            context.startActivity(LoginActivity.class);
                            return;
                        }
                        //预约
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("course_id", mLiveInfo.id);
                        maps.put("user_id", BaseApplication.getLoginInfo().user_id);
                        HttpBetter.applyNetWork(Request.Method.POST, context.getString(R.string.url_booking), maps, new HttpListener() {
                            @Override
                            public String onSuccess(String content) {
                                // A null from onSuccessResult is handled as a rejected reply,
                                // which undoes the optimistic booking the same way a network error
                                // does.
                                String contentRet = context.onSuccessResult(content);
                                if (contentRet == null) {
                                    ToastBetter.show(context, "预约失败", Toast.LENGTH_SHORT);
                                    mLiveInfo.has_booking = false;
                                    mLiveInfo.booking_num--;
                                    notifyDataSetChanged();
                                } else {
                                    // 添加消息
                                    JPushLocalNotification ln = new JPushLocalNotification();
                                    ln.setBuilderId(0);
                                    ln.setContent(mLiveInfo.name);
                                    ln.setTitle("直播课开始了");
                                    // The course id doubles as the notification id so that a later
                                    // cancel can remove the reminder. The id must parse as a long,
                                    // or parseLong throws.
                                    ln.setNotificationId(Long.parseLong(mLiveInfo.id));
                                    // 开课前一分钟提醒
                                    ln.setBroadcastTime(mLiveInfo.begin_time * 1000L - 60000L);
                                    final Map<String, Object> map = new HashMap<>();
                                    // The extras carry the same keys the live screen is given in
                                    // case 3, plus the activity class name, so that tapping the
                                    // reminder can open the room.
                                    map.put("activity", "com.obvanix.app.account.activity.Live.LivePlayActivity");
                                    map.put("room", mLiveInfo.live_room);
                                    map.put("pwd", mLiveInfo.live_code);
                                    map.put("teacherid", mLiveInfo.teacher_id);
                                    map.put("cover_url", mLiveInfo.teacher_avatar_url);
                                    map.put("name", mLiveInfo.name);
                                    map.put("shareurl", mLiveInfo.live_url);
                                    final JSONObject json = new JSONObject(map);
                                    ln.setExtras(json.toString());
                                    JPushInterface.addLocalNotification(context, ln);
                                }
                                return null;
                            }

                            @Override
                            public void onError(VolleyError error) {
                                ToastBetter.show(context, "预约失败", Toast.LENGTH_SHORT);
                                mLiveInfo.has_booking = false;
                                mLiveInfo.booking_num--;
                                notifyDataSetChanged();
                                //网络错误
                            }
                        }, "TodayLiveFragment");
                        // The row is marked booked and the count is raised straight after the
                        // request is queued, without waiting for the reply. A failed or rejected
                        // reply reverts both.
                        mLiveInfo.has_booking = true;
                        mLiveInfo.booking_num++;
                        notifyDataSetChanged();
                        break;
                    case 2:
                        if (BaseApplication.getLoginInfo().user_id == null) {
                            ToastBetter.show(context, "请先登录", Toast.LENGTH_SHORT);
                            context.startActivity(LoginActivity.class);
                            return;
                        }
                        //取消预约
                        final int prevNum = mLiveInfo.booking_num;
                        HashMap<String, String> maps1 = new HashMap<>();
                        maps1.put("course_id", mLiveInfo.id);
                        maps1.put("user_id", BaseApplication.getLoginInfo().user_id);
                        HttpBetter.applyNetWork(Request.Method.POST, context.getString(R.string.url_unbooking), maps1, new HttpListener() {
                            @Override
                            public String onSuccess(String content) {
                                String contentRet = context.onSuccessResult(content);
                                if (contentRet == null) {
                                    ToastBetter.show(context, "取消预约失败", Toast.LENGTH_SHORT);
                                    mLiveInfo.has_booking = true;
                                    mLiveInfo.booking_num = prevNum;
                                    notifyDataSetChanged();
                                } else {
                                    // 移除消息
                                    JPushInterface.removeLocalNotification(context, Long.parseLong(mLiveInfo.id));
                                }
                                return null;
                            }

                            @Override
                            public void onError(VolleyError error) {
                                ToastBetter.show(context, "取消预约失败", Toast.LENGTH_SHORT);
                                mLiveInfo.has_booking = true;
                                mLiveInfo.booking_num = prevNum;
                                notifyDataSetChanged();
                            }
                        }, "TodayLiveFragment");
                        // Updated at once, like booking; a failed or rejected reply restores both.
                        // The count is clamped so repeated cancels never show a negative number.
                        mLiveInfo.has_booking = false;
                        mLiveInfo.booking_num--;
                        if (mLiveInfo.booking_num < 0)
                            mLiveInfo.booking_num = 0;
                        notifyDataSetChanged();
                        break;
                    // While the course is live there is no login check and no request. The tap
                    // just opens LivePlayActivity with the room details, and teacher_id is turned
                    // into a string by concatenation.
                    case 3:
                        Bundle bundle = new Bundle();
                        bundle.putString("room", mLiveInfo.live_room);
                        bundle.putString("pwd", mLiveInfo.live_code);
                        bundle.putString("teacherid", mLiveInfo.teacher_id + "");
                        bundle.putString("cover_url", mLiveInfo.teacher_avatar_url);
                        bundle.putString("name", mLiveInfo.name);
                        bundle.putString("shareurl", mLiveInfo.live_url);
                        context.startActivity(LivePlayActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Returns 4 when play_over is 1 or now is at or past end_time, 3 when begin_time <= now <
     * end_time, and otherwise 2 if the course is booked or 1 if it is not. Times are in seconds,
     * so with begin 100 and end 200: now 250 gives 4, now 150 gives 3, and now 50 gives 2 or 1
     * depending on has_booking. The ended check comes first, so play_over wins even inside the
     * live window.
     */
    private int showBtnControl(MyViewHolder viewHolder, final LiveInfo mLiveInfo) {
        // The button only displays the state; with it not clickable, it does not consume the tap,
        // which the row's ripple layout listener handles.
        viewHolder.mBtnControl.setClickable(false);
        int infoState = -1;
        if (mLiveInfo.play_over == 1 || new Date().getTime() / 1000 >= mLiveInfo.end_time) {
            infoState = 4;
            viewHolder.mBtnControl.setText("已结束");
            viewHolder.mBtnControl.setAttrColor(R.attr.color11);
            viewHolder.mBtnControl.setAttrBg(R.attr.gray_nofill_big);
        } else {
            if (new Date().getTime() / 1000 < mLiveInfo.end_time && new Date().getTime() / 1000 >= mLiveInfo.begin_time) {
                infoState = 3;
                viewHolder.mTvNumber.setVisibility(View.GONE);
                viewHolder.mBtnControl.setText("直播中");
                viewHolder.mBtnControl.setAttrColor(R.attr.head_text_color);
                viewHolder.mBtnControl.setAttrBg(R.attr.green_fill_big);
                // Adds animated dots after the live label on the button.
                JumpingBeans.with(viewHolder.mBtnControl)
                        .appendJumpingDots()
                        .build();
                viewHolder.mTvNumber.setText("正在直播~");
            } else {
                if (mLiveInfo.has_booking) {
                    infoState = 2;
                    viewHolder.mBtnControl.setText("已预约");
                    viewHolder.mBtnControl.setAttrColor(R.attr.color1);
                    viewHolder.mBtnControl.setAttrBg(R.attr.green_nofill_big);
                } else {
                    if (!mLiveInfo.has_booking) {
                        infoState = 1;
                        viewHolder.mBtnControl.setText("预约");
                        viewHolder.mBtnControl.setAttrColor(R.attr.color21);
                        viewHolder.mBtnControl.setAttrBg(R.attr.orange_nofill_big);
                    }
                }
            }
        }
        return infoState;
    }

    /**
     * Resets every field a recycled row may have changed, including making the count visible
     * again.
     */
    private void showContent(MyViewHolder viewHolder, LiveInfo mLiveInfo) {
        viewHolder.mTvSubjectName.setText(mLiveInfo.name);
        HttpBetter.applyShowImage(context, mLiveInfo.teacher_avatar_url, R.drawable.default_icon, viewHolder.mIvHead);
        viewHolder.mTvTeacher.setText(mLiveInfo.teacher_name);
        // Seconds are scaled to milliseconds and shown as a start-end range in the device's
        // default time zone, for example "09:00-10:30".
        viewHolder.mTvTime.setText(new SimpleDateFormat("HH:mm").format(new Date((mLiveInfo.begin_time) * 1000L))
                + "-" + new SimpleDateFormat("HH:mm").format(new Date((mLiveInfo.end_time) * 1000L)));
        // For example, booking_num 12 shows "12人预约".
        viewHolder.mTvNumber.setText(mLiveInfo.booking_num + "人预约");
        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Fields are filled by ButterKnife.bind through LiveItemAdapter$MyViewHolder$$ViewBinder. They
     * are package-visible so that this binder can assign them directly.
     */
    public class MyViewHolder {
        @Bind(R.id.item_head)
        ImageView mIvHead;
        @Bind(R.id.item_teacher)
        TextView mTvTeacher;
        @Bind(R.id.item_subjectname)
        TextView mTvSubjectName;
        @Bind(R.id.item_time)
        TextView mTvTime;
        @Bind(R.id.item_number)
        TextView mTvNumber;

        @Bind(R.id.item_btn)
        ColorButton mBtnControl;

        @Bind(R.id.ripelayout)
        RelativeLayout mRipeLayout;

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

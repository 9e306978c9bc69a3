/*
 * Lists live courses from a caller-supplied list, adding a date header whenever a row's day
 * differs from the previous row's. For each row, getView picks one of four button states from
 * play_over, the current time, begin/end seconds and has_booking. The chosen state is captured in
 * the row's click listener. For logged-in users, a tap books, unbooks or opens LivePlayActivity.
 * Booking and unbooking change the shared LiveInfo object at once and send a POST; a failure
 * restores the old flag and count and redraws. A successful booking schedules a JPush local
 * notification one minute before the start, and a successful unbooking removes it by the same id.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.JumpingBeans;
import com.obvanix.app.account.view.ToastBetter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NearLiveItemAdapter extends BaseAdapter {

    /**
     * The caller's list object, set by notifyDataSetChanged(List). Items are changed in place by
     * the booking handlers.
     */
    private List<LiveInfo> list;
    /**
     * Used to start activities, show toasts, build request URLs and read server responses.
     */
    private BaseFragmentActivity context;

    public NearLiveItemAdapter(BaseFragmentActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 用convertView做缓存
        MyViewHolder viewHolder;
        // A new row is inflated only when there is no recycled one. Its holder goes into the tag
        // so later binds can fetch it back.
        if (convertView == null) {
            // 填充布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nearlive_item, parent, false);
            // 创建ViewHolder对象
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        final LiveInfo mLiveInfo = list.get(position);

        // The first row always shows its date and never a divider above it.
        if(position==0){
            viewHolder.view_divier.setVisibility(View.GONE);
            viewHolder.mTvDate.setVisibility(View.VISIBLE);
            viewHolder.mTvDate.setText(BaseUtil.getMonthDayWeekStr(mLiveInfo.begin_time));
        }else{
            // Rows are grouped by comparing day strings with the row before. For rows on Mon 9:00,
            // Mon 14:00 and Tue 9:00, row 1 hides both views, and row 2 shows the header and the
            // divider. Both views are set in every branch because a recycled row keeps its old
            // visibility.
            if(BaseUtil.getMonthDayWeekStr(list.get(position-1).begin_time).equals(BaseUtil.getMonthDayWeekStr(mLiveInfo.begin_time))){
                viewHolder.mTvDate.setVisibility(View.GONE);
                viewHolder.view_divier.setVisibility(View.GONE);
            }else{
                viewHolder.mTvDate.setVisibility(View.VISIBLE);
                viewHolder.view_divier.setVisibility(View.VISIBLE);
                viewHolder.mTvDate.setText(BaseUtil.getMonthDayWeekStr(mLiveInfo.begin_time));
            }
        }

        // Making the button non-clickable lets touches on it reach the ripple layout, which holds
        // the only click listener.
        viewHolder.mBtnControl.setClickable(false);
        viewHolder.mTvSubjectName.setText(mLiveInfo.name);
        HttpBetter.applyShowImage(context, mLiveInfo.teacher_avatar_url, R.drawable.default_icon, viewHolder.mIvHead);
        viewHolder.mTvTeacher.setText(mLiveInfo.teacher_name);
        // begin_time and end_time are seconds. The 1000L makes the product a long, so large second
        // counts don't overflow int when turned into milliseconds. Times are shown as 24-hour
        // HH:mm in the device's default time zone.
        viewHolder.mTvTime.setText(new SimpleDateFormat("HH:mm").format(new Date(mLiveInfo.begin_time * 1000L)) + "-" + new SimpleDateFormat("HH:mm").format(new Date(mLiveInfo.end_time * 1000L)));
        final int finalInfoState;
        // The checks run in order: ended, then live, then booked, then bookable. With begin 100,
        // end 200 and now 150, the state is 3. With now 50 and has_booking true, it is 2. With now
        // 250, it is 4 whatever the booking.
        if (mLiveInfo.play_over == 1 || new Date().getTime() / 1000 >= mLiveInfo.end_time) {//早已结束
            finalInfoState = 4;
            viewHolder.mBtnControl.setText("已结束");
            viewHolder.mBtnControl.setAttrColor(R.attr.color11);
            viewHolder.mBtnControl.setAttrBg(R.attr.gray_nofill_big);
        } else if (new Date().getTime() / 1000 >= mLiveInfo.begin_time && new Date().getTime() / 1000 < mLiveInfo.end_time) {//正在直播
            finalInfoState = 3;
            viewHolder.mBtnControl.setText("直播中");
            viewHolder.mBtnControl.setAttrColor(R.attr.head_text_color);
            viewHolder.mBtnControl.setAttrBg(R.attr.green_fill_big);
            JumpingBeans.with(viewHolder.mBtnControl).appendJumpingDots().build();
        } else if (mLiveInfo.has_booking) { //已经预约
            finalInfoState = 2;
            viewHolder.mBtnControl.setText("已预约");
            viewHolder.mBtnControl.setAttrColor(R.attr.color1);
            viewHolder.mBtnControl.setAttrBg(R.attr.green_nofill_big);
        } else if (!mLiveInfo.has_booking) {//只有未预约状态，才能点击预约按钮
            finalInfoState = 1;
            viewHolder.mBtnControl.setText("预约");
            viewHolder.mBtnControl.setAttrColor(R.attr.color21);
            viewHolder.mBtnControl.setAttrBg(R.attr.orange_nofill_big);
        } else {
            // Needed only so the final variable is assigned on every path. The two booking
            // branches above already cover true and false.
            finalInfoState = -1;
        }
        // The listener holds the state and LiveInfo taken at bind time. After a booking change,
        // the new state only takes effect once the row is rebound by the notifyDataSetChanged
        // calls.
        viewHolder.mRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user_id counts as logged out. The tap then only sends the user to
                // LoginActivity, whatever the state.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(context, "请先登录", Toast.LENGTH_SHORT);
                    context.startActivity(LoginActivity.class);

                } else {
                    // States 4 (ended) and -1 fall to default, so tapping those rows does nothing.
                    switch (finalInfoState) {
                        case 1: {//预约
                            // Saved before the local increment below, so a failed request can put
                            // back the exact earlier count.
                            final int prevNum = mLiveInfo.booking_num;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("course_id", mLiveInfo.id);
                            map.put("user_id", BaseApplication.getLoginInfo().user_id);
                            HttpBetter.applyNetWork(Request.Method.POST, context.getString(R.string.url_booking), map, new HttpListener() {
                                @Override
                                public String onSuccess(String response) {
                                    String result = context.onSuccessResult(response);
                                    // A null result from onSuccessResult is treated as a failed
                                    // booking. It undoes the local change just as onError does.
                                    if (result == null) {
                                        ToastBetter.show(context, "预约失败", Toast.LENGTH_SHORT);
                                        mLiveInfo.has_booking = false;
                                        mLiveInfo.booking_num = prevNum;
                                        NearLiveItemAdapter.this.notifyDataSetChanged();
                                    } else {
                                        JPushLocalNotification ln = new JPushLocalNotification();
                                        ln.setBuilderId(0);
                                        ln.setContent(mLiveInfo.name);
                                        ln.setTitle("直播课开始啦");
                                        // The course id becomes the notification id, which lets
                                        // unbooking remove the same notification later. The id
                                        // must parse as a long.
                                        ln.setNotificationId(Long.parseLong(mLiveInfo.id));
                                        // Seconds to milliseconds, minus 60,000 ms. A begin_time
                                        // of 1000 gives 1,000,000 − 60,000 = 940,000 ms.
                                        ln.setBroadcastTime(mLiveInfo.begin_time * 1000L - 60 * 1000);// 1分钟前
                                        // Extras carried with the notification: the live-play
                                        // activity's class name and the room, code, teacher and
                                        // share details, stored as one JSON string.
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("activity", "com.obvanix.app.account.activity.Live.LivePlayActivity");
                                        map.put("room", mLiveInfo.live_room);
                                        map.put("pwd", mLiveInfo.live_code);
                                        map.put("teacherid", mLiveInfo.teacher_id);
                                        map.put("cover_url", mLiveInfo.teacher_avatar_url);
                                        map.put("name", mLiveInfo.name);
                                        map.put("shareurl", mLiveInfo.live_url);
                                        JSONObject json = new JSONObject(map);
                                        ln.setExtras(json.toString());
                                        JPushInterface.addLocalNotification(context, ln);
                                    }
                                    return null;
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastBetter.show(context, "预约失败", Toast.LENGTH_SHORT);
                                    mLiveInfo.has_booking = false;
                                    mLiveInfo.booking_num = prevNum;
                                    NearLiveItemAdapter.this.notifyDataSetChanged();
                                }
                            }, "NearerLiveFragment");
                            // The flag and count change at once without waiting for the reply.
                            // They are restored if the request fails.
                            list.get(position).has_booking = true;
                            list.get(position).booking_num++;
                            // Redraws so the row shows the new state and count before the server
                            // replies.
                            notifyDataSetChanged();
                        }
                        break;
                        // Unbooking mirrors booking. The flag is cleared and the count lowered
                        // locally, and both are restored to their earlier values on failure.
                        case 2: {
                            final int prevNum = mLiveInfo.booking_num;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("course_id", mLiveInfo.id);
                            map.put("user_id", BaseApplication.getLoginInfo().user_id);
                            HttpBetter.applyNetWork(Request.Method.POST, context.getString(R.string.url_unbooking), map, new HttpListener() {
                                @Override
                                public String onSuccess(String response) {
                                    String result = context.onSuccessResult(response);
                                    if (result == null) {
                                        ToastBetter.show(context, "取消预约失败", Toast.LENGTH_SHORT);
                                        mLiveInfo.has_booking = true;
                                        mLiveInfo.booking_num = prevNum;
                                        NearLiveItemAdapter.this.notifyDataSetChanged();
                                    } else {
                                        // Cancels the reminder that booking scheduled under the
                                        // same parsed course id.
                                        JPushInterface.removeLocalNotification(context, Long.parseLong(mLiveInfo.id));
                                    }
                                    return null;
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastBetter.show(context, "取消预约失败", Toast.LENGTH_SHORT);
                                    mLiveInfo.has_booking = true;
                                    mLiveInfo.booking_num = prevNum;
                                    NearLiveItemAdapter.this.notifyDataSetChanged();
                                }
                            }, "NearerLiveFragment");
                            list.get(position).has_booking = false;
                            list.get(position).booking_num--;
                            // Keeps the shown count from going below zero. A count of 0 becomes −1
                            // and is then set to 0, while prevNum still holds the original 0 for a
                            // rollback.
                            if(list.get(position).booking_num<0){
                                list.get(position).booking_num=0;
                            }
                            notifyDataSetChanged();
                        }
                        break;
                        case 3: {
                            // Opens live play with only the room and its code. The other course
                            // fields are not passed.
                            Bundle bundle = new Bundle();
                            bundle.putString("room", mLiveInfo.live_room);
                            bundle.putString("pwd", mLiveInfo.live_code);
                            context.startActivity(LivePlayActivity.class, bundle);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });
        // Written on every bind, so the count follows the local changes made by the booking
        // handlers.
        viewHolder.mTvNumber.setText(mLiveInfo.booking_num+"人预约");
        return convertView;
    }

    /**
     * Keeps the caller's list object instead of a copy and redraws. The handlers above change
     * items in that same list.
     */
    public void notifyDataSetChanged(List<LiveInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

        /**
         * The view-holding part of RecyclerView.ViewHolder is used only as a tag-stored cache of
         * the nine row views.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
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
            @Bind(R.id.tv_date)
            TextView mTvDate;
            @Bind(R.id.view_divier)
            View view_divier;
            @Bind(R.id.ripplelayout)
            RelativeLayout mRippleLayout;

            public MyViewHolder(View view) {
                super(view);
                // Fills all @Bind fields from the row, so they are set before getView uses them.
                ButterKnife.bind(this, view);
            }
        }
    }

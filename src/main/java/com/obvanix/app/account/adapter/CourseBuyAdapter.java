/*
 * Lists purchased courses and starts playback when a row is tapped, either live or as a replay
 * depending on the constructor used. getView fills each row and styles its button from
 * play_status, or with one fixed watch style in replay mode. In replay mode a tap checks the local
 * download record first: a finished download whose file still exists opens RetryPlayActivity
 * directly, otherwise VodSite is asked for the on-demand object. currentInfo carries the tapped
 * course to onVodObject, which opens the player on the UI thread, while onVodErr shows a mapped
 * error toast.
 */
package com.obvanix.app.account.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.LivePlayActivity;
import com.obvanix.app.account.activity.Live.RetryPlayActivity;
import com.obvanix.app.account.bean.CourseItemInfo;
import com.obvanix.app.account.bean.LiveVod;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.db.DatabaseVodUtil;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.JumpingBeans;
import com.obvanix.app.account.view.ToastBetter;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseBuyAdapter extends BaseAdapter implements VodSite.OnVodListener{

    private BaseFragmentActivity context;
    private List<CourseItemInfo> list;
    private BetterDialog betterDialog;
    private VodSite vodSite;
    /**
     * The course whose on-demand lookup is pending. It is set just before each getVodObject call
     * and read by onVodObject, so a second tap before the callback replaces it.
     */
    private CourseItemInfo currentInfo;
    /**
     * Chooses replay behaviour in getView and in the row click handler; only the two-argument
     * constructor sets it.
     */
    private boolean isRetry = false;

    private DatabaseVodUtil baseUtil;

    public CourseBuyAdapter(BaseFragmentActivity context) {
        this.context = context;
        betterDialog = new BetterDialog(context);
        vodSite = new VodSite(context);
        vodSite.setVodListener(this);
        baseUtil = new DatabaseVodUtil(context);
    }

    /**
     * Any value of retry, including null, switches this adapter to replay mode; the string itself
     * is not stored.
     */
    public CourseBuyAdapter(BaseFragmentActivity context,String retry) {
        this.context = context;
        this.isRetry = true;
        betterDialog = new BetterDialog(context);
        vodSite = new VodSite(context);
        vodSite.setVodListener(this);
        baseUtil = new DatabaseVodUtil(context);
    }

    @Override
    public int getCount() {
        // list stays null until notifyDataSetChanged(List) is called, so no rows are shown before
        // then.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view gets a holder stored in its tag; a recycled view hands the same holder
        // back from the tag.
        CourseViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coursebuy_item, parent, false);
            viewHolder = new CourseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) convertView.getTag();
        }
        final CourseItemInfo info = list.get(position);

        viewHolder.mTvSubjectName.setText(info.name);
        viewHolder.mTvTeacher.setText(info.teacher_name);
        // The time text is the begin date string, two spaces, then the begin and end hour-minute
        // strings joined by a colon.
        viewHolder.mTvTime.setText(BaseUtil.getTimeStr(info.begin_time)+"  "+BaseUtil.getHourMinuteStr(info.begin_time)+":"+BaseUtil.getHourMinuteStr(info.end_time));
        HttpBetter.applyShowImage(context,info.teacher_avatar_url, R.drawable.default_icon, viewHolder.mIvHead); // 头像
        // A new listener is attached on every bind so it captures this row's info; what a tap does
        // depends on isRetry.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(isRetry){
                    // Looks up the stored download record by the course's vod_room number. A
                    // missing record or an empty status goes straight to the online lookup below.
                    LiveVod liveVod = baseUtil.queryByNumber(info.vod_room);
                    if(liveVod != null && !TextUtils.isEmpty(liveVod.status)){
                        // status holds a download state as numeric text and is compared with the
                        // finished state's code.
                        int getnStatus = Integer.parseInt(liveVod.status);
                        if(getnStatus == VodDownLoadStatus.FINISH.getStatus()){
                            String loacalPath = liveVod.localPath;
                            File localFile = new File(loacalPath);// 路径存本地，播放用
                            // The record says finished but the file is gone. The record's status
                            // and path are cleared and saved under its vodid, that vodid is
                            // broadcast for deletion in the vodlist extra, and playback falls back
                            // to the online lookup.
                            if(!localFile.exists()){
                                ArrayList<String> list = new ArrayList<>();
                                liveVod.status = "";
                                liveVod.localPath = "";
                                baseUtil.UpdateVodId(liveVod,liveVod.vodid);
                                list.add(liveVod.vodid);
                                Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.delete");
                                intent.putStringArrayListExtra("vodlist",list);
                                context.sendBroadcast(intent);
                                betterDialog.setTextTip("正在进入");
                                betterDialog.show();
                                // currentInfo must be set before getVodObject, because onVodObject
                                // reads it to build the player's extras.
                                currentInfo = info;
                                vodSite.getVodObject(getInitParams(info));
                            }else{
                                // A finished download is present on disk, so it plays straight
                                // from play_path without contacting VodSite.
                                Intent intent = new Intent(context,RetryPlayActivity.class);
                                currentInfo = info;
                                Bundle bundle = new Bundle();
                                bundle.putString("id", currentInfo.id);
                                bundle.putString("name", currentInfo.name);
                                bundle.putString("lecture_url",currentInfo.lecture_url);
                                bundle.putString("vodid",liveVod.vodid);
                                bundle.putString("play_path",loacalPath);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                        else{
                            betterDialog.setTextTip("正在进入");
                            betterDialog.show();
                            currentInfo = info;
                            vodSite.getVodObject(getInitParams(info));
                        }
                    }else{
                        betterDialog.setTextTip("正在进入");
                        betterDialog.show();
                        currentInfo = info;
                        vodSite.getVodObject(getInitParams(info));
                    }

                }else{
                    // Outside replay mode only status 2 reacts to a tap; rows that are not started
                    // or have ended do nothing.
                    if(info.play_status == 2){//直播
                        Bundle bundle=new Bundle();
                        bundle.putString("room",info.live_room);
                        bundle.putString("pwd",info.live_code);
                        bundle.putString("teacherid",info.teacher_id+"");
                        context.startActivity(LivePlayActivity.class,bundle);
                    }
                }
            }
        });

        // In replay mode every row shows the same watch button, whatever its play_status.
        if(isRetry){
            viewHolder.mBtnControl.setText("观看");
            viewHolder.mBtnControl.setAttrColor(R.attr.head_text_color);
            viewHolder.mBtnControl.setAttrBg(R.attr.green_fill_big);
        }else{
            // There is no default branch, so a status other than 1, 2 or 3 keeps the text and
            // style the recycled button last had.
            switch (info.play_status){
                case 1://未开始
                    viewHolder.mBtnControl.setText("未开始");
                    viewHolder.mBtnControl.setAttrColor(R.attr.color1);
                    viewHolder.mBtnControl.setAttrBg(R.attr.green_nofill_big);
                    break;
                case 2://直播中
                    viewHolder.mBtnControl.setText("直播中");
                    JumpingBeans.with(viewHolder.mBtnControl).appendJumpingDots().build();
                    viewHolder.mBtnControl.setAttrColor(R.attr.head_text_color);
                    viewHolder.mBtnControl.setAttrBg(R.attr.green_fill_big);
                    break;
                case 3://结束
                    viewHolder.mBtnControl.setText("已结束");
                    viewHolder.mBtnControl.setAttrColor(R.attr.head_text_color);
                    viewHolder.mBtnControl.setAttrBg(R.attr.gray_fill_big);
                    break;
            }
        }
        return convertView;
    }

    public class CourseViewHolder{
        @Bind(R.id.item_teacher)
        TextView mTvTeacher;
        @Bind(R.id.item_subjectname)
        TextView mTvSubjectName;
        @Bind(R.id.item_time)
        TextView mTvTime;
        @Bind(R.id.item_btn)
        ColorButton mBtnControl;
        @Bind(R.id.item_view)
        RelativeLayout itemView;
        @Bind(R.id.iv_head)
        CircleImageView mIvHead;
        public CourseViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds the VodSite request from the course's vod_room and vod_code, plus the logged-in
     * user's nickname and mobile number, with a fixed domain and service type.
     */
    protected InitParam getInitParams(CourseItemInfo classCourseInfo) {
        InitParam initParam = new InitParam();
        // 初始化RECP服务器域名
        initParam.setDomain("webcast.example");

        // 点播编号与点播密码
        initParam.setNumber(classCourseInfo.vod_room);
        initParam.setVodPwd(classCourseInfo.vod_code);

        String nickName = BaseApplication.getLoginInfo().nickname;//账号
        // A nickname that passes the phone-number check is masked. Characters 0–2 and 7–10 are
        // kept and the middle four are replaced, so 12345678901 becomes 123****8901. A value
        // shorter than 11 characters throws inside the try and is sent unmasked.
        boolean isNum = BaseUtil.isPhoneNO(nickName);
        if (isNum) {
            try {
                String pre = nickName.substring(0,3);
                String end = nickName.substring(7,11);
                nickName = pre + "****" + end;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        initParam.setNickName(nickName);

        // If mobile does not parse as a long, the user id is left unset and the request still goes
        // out.
        try{
            initParam.setUserId(Long.parseLong(BaseApplication.getLoginInfo().mobile ));  //唯一id
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        initParam.setServiceType(ServiceType.ST_CASTLINE);
        return initParam;
    }

    /**
     * Stores the given list reference and redraws; passing null empties the view.
     */
    public void notifyDataSetChanged(List<CourseItemInfo> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * The dialog and activity work is posted with runOnUiThread so it runs on the UI thread
     * whatever thread delivers this callback. The extras come from currentInfo, the last row that
     * asked for a lookup.
     */
    @Override
    public void onVodObject(final String vodid) {
        // 回调成功, 开始点播
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                betterDialog.dismiss();
                Bundle bundle=new Bundle();
                bundle.putString("vodid", vodid);
                bundle.putString("name", currentInfo.name);
                bundle.putString("lecture_url", currentInfo.lecture_url);
                bundle.putString("id", currentInfo.id);
                context.startActivity(RetryPlayActivity.class, bundle);
            }
        });
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    /**
     * Closes the loading dialog, then shows a toast only when getErrMsg has text for the code.
     */
    @Override
    public void onVodErr(final int errCode) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                betterDialog.dismiss();
                String msg = getErrMsg(errCode);
                if (!TextUtils.isEmpty(msg)) {
                    ToastBetter.show(context, msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

    }
    /**
     * Maps VodSite error codes to user text. Unlisted codes return an empty string, which onVodErr
     * treats as no message.
     */
    private String getErrMsg(int errCode) {
        String msg = "";
        switch (errCode){
            case -100:
                msg = "domain 不正确";
                break;
            case -101:
                msg = "超时";
                break;
            case -103:
                msg = "站点不可用";
                break;
            case -104:
                msg = "无网络请检查网络连接";
                break;
            case -105:
                msg = "数据过期";
                break;
            case -106:
                msg = "请检查填写的serviceType";
                break;
            case -107:
                msg = "请检查参数";
                break;
            case 14:
                msg = "调用getVodObject失败";
                break;
            case 15:
                msg = "点播编号不存在或点播不存在";
                break;
            case 16:
                msg = "点播密码错误";
                break;
            case 17:
                msg = "登录帐号或登录密码错误";
                break;
            case 18:
                msg = "不支持移动设备";
                break;
            default:
                break;
        }
        return msg;
    }
}

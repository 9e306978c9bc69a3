/*
 * Shows one course's recorded live lessons, loaded 20 at a time by POST request, with each
 * lesson's download state read from a local database and a bar for the space the download folder
 * uses. Tapping a row's state button marks it WAIT and asks VodSite for the lesson; on mobile data
 * a confirmation dialog comes first. onVodObject then broadcasts the vodId under an add action,
 * and onVodErr clears the status again. Broadcasts from the service reach LiveReceiver only
 * between onResume and onPause, and each one redraws the rows and disk space. currentPage is
 * shared by the pull callbacks, onSuccess and onError, which step it back when a page fails.
 */
package com.obvanix.app.account.activity.Live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.bean.CourseItemInfo;
import com.obvanix.app.account.bean.LiveVod;
import com.obvanix.app.account.bean.VodDownEntity;
import com.obvanix.app.account.db.DatabaseVodUtil;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.service.LiveDownloadService;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.PullToRefreshColorListView;
import com.obvanix.app.account.view.ToastBetter;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Also overrides BaseActivity's onSuccess and onError, which receive the answers to
 * getListBySubject.
 */
public class LiveLoadActivity extends BaseActivity implements View.OnClickListener, VodSite.OnVodListener {

    /**
     * These four are filled by ButterKnife.bind in onCreate, so they must not be used before that
     * call.
     */
    @Bind(R.id.chapter_loadnumber_lin)
    LinearLayout mChapterLoadnumberLin;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;
    @Bind(R.id.disk_space)
    TextView mDiskSpace;
    @Bind(R.id.list)
    PullToRefreshColorListView mRecycler;


    /**
     * The adapter reads the list field directly, so reassigning list is seen at the next
     * notifyDataSetChanged.
     */
    private LiveAdapter liveAdapter=null;
    private LayoutInflater inflater;
    private VodSite vodSite;
    //本地数据库
    private DatabaseVodUtil baseUtil;
    /**
     * Page 0 replaces this list and later pages append to it; getCount needs it to be non-null.
     */
    private List<CourseItemInfo> list;
    private IntentFilter filter;
    private LiveReceiver receiver;
    private String mCourseId;
    /**
     * The vod_id of the latest lookup, set before getVodObject; onVodErr clears its WAIT status.
     * A second tap before the answer overwrites it.
     */
    private String pendingVodId;
    /**
     * Created with the activity on the main thread, so the runnable posted in onResume runs there.
     */
    private Handler mHandler = new Handler() {
    };

    /**
     * Non-null exactly while the end-of-list footer is attached to the list view.
     */
    private View footerView;
    /**
     * Zero-based page index; the request offset is currentPage * 20.
     */
    private int currentPage;

    public class LiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the CourseItemInfo; rows read list.get(position)
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its holder in the tag, so only new rows are inflated and bound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_livedown_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CourseItemInfo liveVodBean = list.get(position);
            holder.mTvName.setText(liveVodBean.name);
            // The server's size string is shown as given, for example "12.5" becomes "12.5M".
            holder.mTvSize.setText(liveVodBean.video_size + "M");
            String statusInfo="";
            // The status is read from the database on every bind, so a change written elsewhere
            // shows at the next redraw.
            LiveVod liveVod = baseUtil.queryByNumber(liveVodBean.vod_room);
            if (liveVod==null){
                statusInfo="";
            }else{
                statusInfo=liveVod.status;
            }
            final String savedStatus=statusInfo;
            // Status is stored as a decimal string of a VodDownLoadStatus value; empty means the
            // lesson was never queued.
            if (!TextUtils.isEmpty(savedStatus))   {
                int getnStatus= Integer.parseInt(savedStatus);
                if (getnStatus == VodDownLoadStatus.FINISH.getStatus()) {
                    holder.mTvState.setText("已完成");
                    holder.mTvState.setTextColor(getResources().getColor(R.color.color2));
                    holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (getnStatus == VodDownLoadStatus.FAILED.getStatus()
                        || getnStatus == VodDownLoadStatus.STOP.getStatus()
                        || getnStatus == VodDownLoadStatus.DENY.getStatus()) {
                    holder.mTvState.setText("暂停中");
                    holder.mTvState.setTextColor(getResources().getColor(R.color.color7));
                    holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (getnStatus == VodDownLoadStatus.BEGIN.getStatus()
                        || getnStatus == VodDownLoadStatus.START.getStatus()) {
                    holder.mTvState.setText("下载中");
                    holder.mTvState.setTextColor(getResources().getColor(R.color.color7));
                    holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (getnStatus == VodDownLoadStatus.WAIT.getStatus()) {
                    holder.mTvState.setText("等待中");
                    holder.mTvState.setTextColor(getResources().getColor(R.color.color7));
                    holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (getnStatus == 100) {
                    holder.mTvState.setText("加载中");
                    holder.mTvState.setTextColor(getResources().getColor(R.color.color7));
                    holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                // Only this branch sets the drawable background; the others replace it with a
                // transparent colour, since rows are recycled.
                holder.mTvState.setText("下载");
                holder.mTvState.setTextColor(getResources().getColor(R.color.color1));
                holder.mTvState.setBackgroundResource(R.drawable.green_nofill_big);
            }
            // The click only acts while the status is empty, both when the row was bound and in
            // the database now, so a second tap before the next rebind does not queue it again.
            holder.mTvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any network type other than WIFI, including none, goes through the
                    // confirmation dialog first.
                    String type = BaseUtil.getNetworkType(LiveLoadActivity.this);
                    if (!"WIFI".equalsIgnoreCase(type)) {
                        new DialogCenter(LiveLoadActivity.this, 2, "您正在使用移动应用网络，继续使用会产生流量费用，是否继续？", new String[]{"取消下载", "我是土豪"}, true, new OnDialogListener() {
                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                // Assumes a database row exists for this vod_id; onSuccess inserts
                                // one for each lesson that lacks one.
                                if (TextUtils.isEmpty(savedStatus) && TextUtils.isEmpty(baseUtil.queryByVodId(liveVodBean.vod_id).status)) {
                                    // getVodObject answers asynchronously through onVodObject or
                                    // onVodErr. The row is marked WAIT in both the UI and the
                                    // database before that answer arrives.
                                    pendingVodId = liveVodBean.vod_id;
                                    vodSite.getVodObject(getInitParams(liveVodBean));
                                    holder.mTvState.setText("等待中");
                                    holder.mTvState.setTextColor(getResources().getColor(R.color.color7));
                                    holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                                    holder.mTvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    LiveVod liveVod = baseUtil.queryByVodId(liveVodBean.vod_id);
                                    // Stored as the decimal string of WAIT so the adapter's
                                    // parseInt can read it back.
                                    liveVod.status = "" + VodDownLoadStatus.WAIT.getStatus();
                                    baseUtil.UpdateVodId(liveVod,liveVodBean.vod_id);
                                }
                            }
                        });
                    } else {
                        if (TextUtils.isEmpty(savedStatus) && TextUtils.isEmpty(baseUtil.queryByVodId(liveVodBean.vod_id).status)) {
                            pendingVodId = liveVodBean.vod_id;
                            vodSite.getVodObject(getInitParams(liveVodBean));
                            holder.mTvState.setText("等待中");
                            holder.mTvState.setTextColor(getResources().getColor(R.color.color7));
                            holder.mTvState.setBackgroundColor(Color.parseColor("#00000000"));
                            LiveVod liveVod = baseUtil.queryByVodId(liveVodBean.vod_id);
                            liveVod.status = "" + VodDownLoadStatus.WAIT.getStatus();
                            baseUtil.UpdateVodId(liveVod,liveVodBean.vod_id);
                        }
                    }
                }
            });
            // The empty listener makes this area clickable, so taps on it are taken here and do
            // nothing.
            holder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    }

    /**
     * Built once per inflated row; the constructor binds the five views through the generated
     * ViewBinder.
     */
    class ViewHolder {
        @Bind(R.id.live_name)
        TextView mTvName;
        @Bind(R.id.live_size)
        TextView mTvSize;
        @Bind(R.id.live_btn_state)
        TextView mTvState;
        @Bind(R.id.live_progress)
        ProgressBar mProgress;
        @Bind(R.id.fram_control)
        LinearLayout mLinear;
        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_load);
        ButterKnife.bind(this);
        // Sent as vip_course_id in every page request.
        mCourseId = getIntent().getStringExtra("CourseId");
        // Must follow ButterKnife.bind, because it uses mChapterLoadnumberLin and mRecycler.
        findViewById();
        initData();
        refreshDiskSpace();
    }

    private void findViewById() {
        mChapterLoadnumberLin.setOnClickListener(this);
        // Starting mode only; onSuccess resets it from the size of each page.
        mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        inflater = getLayoutInflater();
    }

    /**
     * Sums file lengths recursively; a path that is not a directory returns its own length, which
     * File.length gives as 0 when nothing exists there.
     */
    public static long getDirSize(File dir) {
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size=0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                size += getDirSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }
    /**
     * Shows the downloaded size and the free size, and sets the bar to the downloaded share of
     * both.
     */
    public void refreshDiskSpace() {
        String path = Environment.getExternalStorageDirectory().toString()
                + "/ObvaNix/BetterLive";
        File file =new File(path);
        long downloadSize= getDirSize(file);
        long availSdcardDir = BaseUtil.getAvailSdcardDir();
        mDiskSpace.setText("已下载 "+BaseUtil.blockSizeFormat(downloadSize)+" 剩余"+BaseUtil.blockSizeFormat(availSdcardDir)+"可用");
        // Example: 50 MB downloaded and 950 MB free gives 5.0. With 0 and 0 it gives NaN, which
        // fails the check below and casts to 0.
        double progressBar=((100*downloadSize)/((availSdcardDir+downloadSize)*1.0));
        Log.v("SDcardDir", "progressSize = " + progressBar);
        // A share between 0 and 1, such as 1 MB of 1000 MB giving 0.1, shows as 1 so a small
        // download is still visible.
        if (progressBar<1&&progressBar > 0){
            mProgressBar.setProgress(1);
        }else{
            mProgressBar.setProgress((int) progressBar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests sent under this activity's tag.
        HttpBetter.cancelAll("LiveLoadActivity");
    }

    private void initData() {
        setTitle(getIntent().getStringExtra("name"));
        baseUtil = new DatabaseVodUtil(this);
        vodSite = new VodSite(this);
        // Answers to getVodObject arrive at onVodObject or onVodErr on this activity.
        vodSite.setVodListener(this);
        // The downloads queued from here (onVodObject) and the list asked for in onResume are
        // answered by the download service.
        startService(new Intent(this, LiveDownloadService.class));
        receiver = new LiveReceiver();
        // Only the list-update action is accepted; the filter is registered in onResume.
        filter = new IntentFilter();
        filter.addAction("com.obvanix.app.account.designerlive.vod.notifyKJlist");
        list = new ArrayList<>();
        liveAdapter = new LiveAdapter ();
        // down restarts from page 0; up advances currentPage before asking, and a failed page
        // steps it back.
        AttrBaseUtil.setWanColorListView(mRecycler,liveAdapter, new RefreshListener() {
            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(0);
            }

            @Override
            public void up() {
                currentPage++ ;
                getListBySubject(currentPage);
            }
        });
        list=new ArrayList<>();
        showLoading(true);
        // currentPage is still 0 here, so the first page is requested.
        getListBySubject(currentPage);
    }


    /**
     * Cancels any earlier request under the same tag, so only the latest page is outstanding.
     * Example: page 2 sends offset 40 with limit 20.
     */
    public void getListBySubject(final int page) {
        HttpBetter.cancelAll("LiveLoadActivity");
        HashMap<String, String> map = new HashMap<>();
        map.put("vip_course_id", mCourseId);
        map.put("play_type", "2");
        map.put("offset", page*20+"");
        map.put("limit", 20+"");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.vip_getmycourselist), map, this, "LiveLoadActivity");
    }

    @Override
    public String onSuccess(String result) {
        // Called first so the pull indicator stops on every outcome below.
        mRecycler.onRefreshComplete();
        result = super.onSuccess(result);
        // A null from the base class counts as a failed page, so the step made by up() is undone.
        if (result == null && currentPage > 0) {
            currentPage--;
        }
        if (result != null) {
            try {
                showContent(true);
                JSONObject jobj=new JSONObject(result);
                List<CourseItemInfo> listCache = BaseApplication.gson.fromJson(jobj.getString("list"), new TypeToken<List<CourseItemInfo>>() {
                }.getType());
                // Each lesson without a row for its vod_room gets one with an empty status.
                // video_size in MB becomes bytes: "12.5" gives 13107200. Existing rows keep their
                // status.
                for (int i=0;i<listCache.size();i++){
                    LiveVod liveVod = baseUtil.queryByNumber(listCache.get(i).vod_room);
                    if (liveVod==null){
                        LiveVod bean=new LiveVod(listCache.get(i).vod_room,listCache.get(i).vod_id,mCourseId,getIntent().getStringExtra("name"),"","",(long)(1024*1024*Float.parseFloat(listCache.get(i).video_size))+"");
                        baseUtil.Insert(bean);
                    }
                }
                // Page 0 replaces the list, as on a pull-down refresh; other pages append.
                if (currentPage != 0) {
                    list.addAll(listCache);
                } else {
                    list = listCache;
                }
                liveAdapter.notifyDataSetChanged();
                // A short page means there is no more data: pull-up is turned off and the footer
                // is added once. A full page restores both modes and removes the footer.
                if (listCache.size()<20){
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (footerView==null){
                        footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview,null);
                        mRecycler.getRefreshableView().addFooterView(footerView);
                    }
                }else{
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                    if (footerView!=null){
                        mRecycler.getRefreshableView().removeFooterView(footerView);
                        footerView=null;
                    }
                }
                // The empty state is shown only if nothing at all is listed, not just an empty
                // later page.
                if (list == null || list.size() == 0) {
                    showNullContent(2, "暂无课程", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (currentPage > 0) {
                    currentPage--;
                }
                showNullContent(3, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int i) {
                        // Retry always restarts from page 0.
                        currentPage = 0;
                        getListBySubject(0);
                        showLoading(true);
                    }
                });
            }
        } else if (list == null || list.size() == 0) {
            showNullContent(3, null, new ItemListener() {
                @Override
                public void onSelectItems(int i) {
                    currentPage = 0;
                    getListBySubject(0);
                    showLoading(true);
                }
            });
        }
        return null;
    }


    @Override
    public void onError(VolleyError volleyError) {
        mRecycler.onRefreshComplete();
        super.onError(volleyError);
        if (currentPage > 0) {
            currentPage--;
        }
        if (list == null || list.size() == 0) {
            showNullContent(1, null, new ItemListener() {
                @Override
                public void onSelectItems(int i) {
                    currentPage = 0;
                    getListBySubject(0);
                    showLoading(true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapter_loadnumber_lin:
                startActivity(LiveFloderActivity.class);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        registerReceiver(receiver, filter);
        // Half a second after resuming, asks for the current download list. The receiver is
        // registered just above, so a prompt reply on notifyKJlist is not missed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.notifylist.service");
                sendBroadcast(intent);
            }
        }, 500);
    }


    /**
     * Only vod_room (as the number) and vod_code (as the vod password) come from the lesson; the
     * other fields are fixed.
     */
    protected InitParam getInitParams(CourseItemInfo liveVodBean) {
        InitParam initParam = new InitParam();
        initParam.setDomain("vodsite.example");
        initParam.setNumber(liveVodBean.vod_room);
        initParam.setLoginAccount("account");
        initParam.setLoginPwd("pwd");
        initParam.setVodPwd(liveVodBean.vod_code);
        initParam.setNickName("nickname");
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        return initParam;
    }

    /**
     * The detail and history callbacks are not used here.
     */
    @Override
    public void onVodDetail(VodObject vodInfo) {
    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
    }

    @Override
    public void onVodErr(final int errCode) {
        // Posted to the UI thread because the toast must be shown there. Codes that getErrMsg does
        // not map give an empty message and no toast. The failed lesson's row offers the download
        // again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the status makes the row show the download button again at the next
                // bind.
                LiveVod liveVod = baseUtil.queryByVodId(pendingVodId);
                liveVod.status = "";
                baseUtil.UpdateVodId(liveVod, pendingVodId);
                liveAdapter.notifyDataSetChanged();
                // Any code that getErrMsg does not map gives an empty message, so no toast is
                // shown.
                String errMsg = getErrMsg(errCode);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastBetter.show(LiveLoadActivity.this, errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onVodObject(String vodId) {
        Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.add");
        intent.putExtra("vodId",vodId);
        sendBroadcast(intent);
    }

    /**
     * Maps the listed codes to messages; any other code returns an empty string.
     */
    private String getErrMsg(int errCode) {
        String errMsg = "";
        switch (errCode) {
            case -100:
                errMsg = "domain 不正确";
                break;
            case -101:
                errMsg = "超时";
                break;
            case -107:
                errMsg = "请检查参数";
                break;
            case -106:
                errMsg = "请检查填写的serviceType";
                break;
            case -105:
                errMsg = "数据过期";
                break;
            case -104:
                errMsg = "无网络请检查网络连接";
                break;
            case -103:
                errMsg = "站点不可用";
                break;
            case -201:
                errMsg = "请先调用getVodObject";
                break;
            case 14:
                errMsg = "调用getVodObject失败";
                break;
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errMsg = "点播密码错误";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case 18:
                errMsg = "不支持移动设备";
                break;
        }
        return errMsg;
    }


    /**
     * The entity list is not read; rows reread their status from the database in getView, and the
     * disk usage is recomputed.
     */
    public void notifyData(List<VodDownEntity> serializableExtra) {
        liveAdapter.notifyDataSetChanged();
        refreshDiskSpace();
    }

    /**
     * Acts only on notifyKJlist intents that carry a vodentity extra; any other intent is ignored.
     */
    protected class LiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obvanix.app.account.designerlive.vod.notifyKJlist".equals(action)){
                if (intent.hasExtra("vodentity")) {
                    List<VodDownEntity> serializableExtra = (List<VodDownEntity>) intent.getSerializableExtra("vodentity");
                    notifyData(serializableExtra);
                }
            }
        }
    }
}

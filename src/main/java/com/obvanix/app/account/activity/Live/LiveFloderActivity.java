/*
 * Shows the VIP downloads screen: a disk-usage line and bar, plus a list of finished downloads
 * grouped by parent course and one extra row for downloads still running. onCreate binds views,
 * starts LiveDownloadService and prepares a receiver. onResume registers that receiver and sends a
 * request broadcast after 500 ms. Each notifyKJlist broadcast carrying a vodentity list goes to
 * notifyData, which rebuilds the shared list, sorts it, refreshes disk usage and redraws
 * LiveAdapter. Tapping a row opens LiveDownloadActivity with that row's id.
 */
package com.obvanix.app.account.activity.Live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.bean.LiveVod;
import com.obvanix.app.account.bean.VodDownEntity;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DatabaseVodUtil;
import com.obvanix.app.account.service.LiveDownloadService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.PullToRefreshColorListView;
import com.gensee.download.VodDownLoadStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * @Description: VIP课程已下载界面
 */
public class LiveFloderActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so these are null until setContentView and bind have
     * run.
     */
    @Bind(R.id.tv_download_number)
    TextView mTvDownloadNumber;
    @Bind(R.id.disk_space)
    TextView mDiskSpace;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;
    @Bind(R.id.list)
    PullToRefreshColorListView mPullToRefreshListView;

    private LayoutInflater inflater;
    /**
     * Grouped rows written by notifyData and read by LiveAdapter; null until the first notifyData,
     * which the adapter reports as zero rows.
     */
    private List<FloderVodDownEntity> list;
    private LiveAdapter liveAdapter = null;
    private IntentFilter filter;
    /**
     * Registered only between onResume and onPause, so broadcasts sent while the screen is paused
     * are missed.
     */
    private LiveReceiver receiver;
    private DatabaseVodUtil baseUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_floder);
        ButterKnife.bind(this);
        // The loading state stays until notifyData calls showContent.
        showLoading(true);
        // Must follow ButterKnife.bind because it uses the bound list view; this is a no-argument
        // setup helper, not a view lookup.
        findViewById();
        initData();
        refreshDiskSpace();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Balances registerReceiver in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        registerReceiver(receiver, filter);
        // Sends the request half a second after the receiver is registered, so a notifyKJlist
        // broadcast sent in response can still be caught.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.notifylist.service");
                sendBroadcast(intent);

            }
        }, 500);

    }

    private Handler mHandler = new Handler() {
    };

    private void findViewById() {
        setTitle("VIP下载管理");
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        inflater = getLayoutInflater();
    }


    // 刷新总磁盘空间和剩余磁盘空间的total
    public void refreshDiskSpace() {
        File path = new File(Environment.getExternalStorageDirectory().toString()+"/ObvaNix/BetterLive");
        // 已下载
        long downloadSize = getDirSize(path);
        // 剩余空间
        long availSize = BaseUtil.getAvailSdcardDir();
        mDiskSpace.setText("已下载 " + BaseUtil.blockSizeFormat(downloadSize) + " 剩余" + BaseUtil.blockSizeFormat(availSize) + "可用");
        // Downloaded bytes as a percentage of downloaded plus free space. For example, 50 MB
        // downloaded and 4950 MB free gives 100*50/5000 = 1.0.
        double progressSize = 100 * downloadSize / ((availSize + downloadSize) * 1.0);
        Log.v("SDcardDir", "progressSize = " + progressSize);
        // A share between 0 and 1 would truncate to 0, so it is raised to 1. For example, 10 MB of
        // 10000 MB gives 0.1 and the bar shows 1. If both sizes are 0, the division gives NaN,
        // this test is false, and (int) NaN sets 0.
        if (progressSize < 1d && progressSize > 0) {
            mProgressBar.setProgress(1);
        } else {
            mProgressBar.setProgress((int) progressSize);
        }
    }

    /**
     * Sums file lengths recursively: a missing path gives 0, a plain file gives its length, and a
     * directory whose listing returns null adds nothing.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] subs = dir.listFiles();
                if (subs != null) {
                    for (File sub : subs) {
                        size += getDirSize(sub);
                    }
                }
            } else {
                size = dir.length();
            }
        }
        return size;
    }


    private void initData() {
        baseUtil = new DatabaseVodUtil(this);
        liveAdapter = new LiveAdapter();
        mPullToRefreshListView.setAdapter(liveAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        Intent mIntent1 = new Intent(this, LiveDownloadService.class);
        startService(mIntent1);

        receiver = new LiveReceiver();
        filter = new IntentFilter();
        // 添加要监听的Action
        filter.addAction("com.obvanix.app.account.designerlive.vod.notifyKJlist");
    }

    /**
     * Rebuilds list from scratch on each call. Each entry is looked up by download id, and entries
     * with no database row or an empty status are dropped. Finished entries merge per parentId
     * into a folder row that counts files and adds sizes. Every other state goes into a single row
     * with id "-1".
     */
    public void notifyData(List<VodDownEntity> vodList) {
        showContent(true);
        List<VodDownEntity> mylist = vodList;
        if (list == null) {
            list = new ArrayList<FloderVodDownEntity>();
        }
        list.clear();
        for (int i = 0; i < mylist.size(); i++) {
            VodDownEntity vodDownEntity = mylist.get(i);
            LiveVod queryByVodId = baseUtil.queryByVodId(vodDownEntity.getDownloadId);
            if (queryByVodId!=null && !TextUtils.isEmpty(queryByVodId.status)) {
                if (vodDownEntity.getnStatus == VodDownLoadStatus.FINISH.getStatus()) {
                    // contains and indexOf compare against a probe built from the id alone, so
                    // merging depends on FloderVodDownEntity.equals matching on that id. For
                    // example, finished files of sizes 100, 200 and 300 under one parent become
                    // one row with number 3 and getnLength 600.
                    if (!list.contains(new FloderVodDownEntity(queryByVodId.parentId))) {
                        FloderVodDownEntity entity = new FloderVodDownEntity();
                        entity.getVodSubject = queryByVodId.parentName;
                        entity.siteId = queryByVodId.parentId;
                        entity.number = 1;
                        // Long.parseLong throws NumberFormatException on a non-numeric stored
                        // size, and the exception propagates out of notifyData.
                        entity.getnLength = Long.parseLong(queryByVodId.size);
                        list.add(entity);
                    } else {
                        int index = list.indexOf(new FloderVodDownEntity(queryByVodId.parentId));
                        list.get(index).number = list.get(index).number + 1;
                        list.get(index).getnLength = list.get(index).getnLength + Long.parseLong(queryByVodId.size);
                    }
                } else {
                    if (!list.contains(new FloderVodDownEntity("-1"))) {
                        FloderVodDownEntity entity = new FloderVodDownEntity();
                        entity.getVodSubject = "正在下载";
                        entity.siteId = "-1";
                        entity.number = 1;
                        entity.getnLength = Long.parseLong(queryByVodId.size);
                        // The percent comes only from the first unfinished entry met; later ones
                        // add to count and size but leave it unchanged.
                        entity.getnPercent = vodDownEntity.getnPercent;
                        list.add(entity);
                    } else {
                        int index = list.indexOf(new FloderVodDownEntity("-1"));
                        list.get(index).number = list.get(index).number + 1;
                        list.get(index).getnLength = list.get(index).getnLength + Long.parseLong(queryByVodId.size);
                    }
                }

            }
        }
        Collections.sort(list);
        refreshDiskSpace();
        liveAdapter.notifyDataSetChanged();

        // Checked after redrawing, so an empty result switches to the empty-state view instead of
        // showing a blank list.
        if (list == null || list.size() == 0) { // 没有下载时显示
            showNullContent(2, "暂无VIP课下载", null);
        }
    }

    /**
     * Converts bytes to whole kilobytes by integer division, then to megabytes with up to two
     * decimals above 1024 KB. For example, 1,572,864 bytes is 1536 KB, shown as "1.5M", and
     * 512,000 bytes is 500 KB, shown as "500K".
     */
    public String getSize(long size) {
        long mb = size / 1024;
        String sizeName = "";
        if (mb > 1024) {
            DecimalFormat df = new DecimalFormat("##.##");
            sizeName = df.format((double) mb / 1024) + "M";
        } else {
            sizeName = mb + "K";
        }

        return sizeName;
    }


    protected class LiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obvanix.app.account.designerlive.vod.notifyKJlist".equals(action)) {
                //通知数据更新
                if (intent.hasExtra("vodentity")) {
                    // The unchecked cast means a list of another element type fails only when
                    // notifyData reads an entry.
                    List<VodDownEntity> serializableExtra = (List<VodDownEntity>) intent.getSerializableExtra("vodentity");
                    notifyData(serializableExtra);
                }
            }
        }
    }

    class ViewHolder {
        @Bind(R.id.fram_control)
        LinearLayout mLinear;
        @Bind(R.id.live_name)
        ColorTextView mTvName;
        @Bind(R.id.live_size)
        TextView mTvSize;
        @Bind(R.id.live_progress)
        ProgressBar mProgress;
        @Bind(R.id.live_state)
        TextView mTvStateName;
        @Bind(R.id.iv_floder)
        ImageView mIvFloder;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public class LiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entity; getView reads list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row gets its holder back from the tag, so every view state set below has
            // to be set on both branches of the "-1" test.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_floder_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            final FloderVodDownEntity liveVodBean = list.get(position);

            holder.mTvName.setText(liveVodBean.getVodSubject);
            holder.mTvSize.setText(BaseUtil.parseSize(liveVodBean.getnLength));
            holder.mTvStateName.setText(liveVodBean.number + "个文件");
            // The "-1" row shows the progress bar with its percent and the downloading icon;
            // folder rows hide the bar and show the finished icon.
            if ("-1".equals(liveVodBean.siteId)) {
                holder.mTvName.setAttrColor(R.attr.color13);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(liveVodBean.getnPercent);
                holder.mIvFloder.setImageResource(R.drawable.vod_downing);
            } else {
                holder.mTvName.setAttrColor(R.attr.color7);
                holder.mProgress.setVisibility(View.GONE);
                holder.mIvFloder.setImageResource(R.drawable.vod_down_over);
            }

            // The listener is replaced on each bind and captures this row's entity, so a recycled
            // view opens the right group, with id "-1" for the in-progress row.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LiveFloderActivity.this, LiveDownloadActivity.class);
                    intent.putExtra("id", liveVodBean.siteId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }
}

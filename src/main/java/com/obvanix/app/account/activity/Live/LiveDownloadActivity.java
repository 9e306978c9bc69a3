/*
 * Lists video downloads for one category, or all unfinished downloads, and lets the user play,
 * pause, resume or delete them. The list arrives by broadcast: initData registers LiveReceiver and
 * then asks for the list. notifyData filters the received entities into the shared list field, and
 * LiveAdapter renders that list. Row buttons and the delete action update records through
 * DatabaseVodUtil and send broadcasts to start, stop or delete downloads. Selection state lives in
 * each entity's bChecked flag, and the bBianji flag switches every row between edit mode and
 * normal mode.
 */
package com.obvanix.app.account.activity.Live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.LiveVod;
import com.obvanix.app.account.bean.VodDownEntity;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DatabaseVodUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.gensee.download.VodDownLoadStatus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveDownloadActivity extends BaseActivity implements View.OnClickListener
{
    private DatabaseVodUtil baseUtil;
    /**
     * Category id from the launching intent; "-1" selects the unfinished-download view, and any
     * other value names a parent category whose finished items are shown.
     */
    private String siteid;
    private LiveAdapter liveAdapter = null;
    private IntentFilter filter;
    private LiveReceiver receiver;
    private LayoutInflater inflater;
    @Bind(R.id.list)
    ListView mPullToRefreshListView;
    /**
     * Shared by the adapter and the selection helpers; notifyData clears and refills it in place
     * rather than replacing it.
     */
    private List<VodDownEntity> list = new ArrayList<>();
    private String parentName = "";//分类文件夹的
    @Bind(R.id.btn_all_select)
    Button mBtnAllSelect;
    @Bind(R.id.btn_all_del)
    Button mBtnAllDel;
    @Bind(R.id.tv_download_number)
    TextView mTvDownloadNumber;
    @Bind(R.id.disk_space)
    TextView mDiskSpace;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;
    /**
     * Edit-mode flag read by getView; when true each row shows its checkbox instead of its state
     * button.
     */
    private boolean bBianji;
    @Bind(R.id.lin_control)
    LinearLayout mLinControl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_download);
        ButterKnife.bind(this);
        baseUtil = new DatabaseVodUtil(getApplicationContext());
        // The "-1" comparison decides the title here and the filter in notifyData; other ids are
        // resolved to a category name through the database.
        siteid = getIntent().getStringExtra("id");
        if (siteid.equals("-1"))
            parentName = "正在下载";
        else
            parentName = baseUtil.queryById(siteid);
        // findViewById must run before initData because it creates the inflater that getView uses.
        findViewById();
        initView();
        initData();
        refreshDiskSpace();
    }


    private void findViewById()
    {
        // Puts an "Edit" button on the title bar; each label change in this class installs a
        // listener that calls back into onClickBianJi, so the button always toggles edit mode.
        showHideRight(true, "编辑", 0, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                onClickBianJi();
            }
        });
        setTitle(parentName);
        inflater = getLayoutInflater();
    }

    private void initView()
    {
        mBtnAllSelect.setOnClickListener(this);
        mBtnAllDel.setOnClickListener(this);
    }

    /**
     * 刷新磁盘大小显示
     */
    public void refreshDiskSpace()
    {
        // Reports disk use as the size of the download folder against free card space. The
        // percentage is downloaded/(downloaded+available)*100. For example, 10 MB downloaded with
        // 990 MB free gives 1.0.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/ObvaNix/BetterLive");
        long downloadSize = getDirSize(file);
        long availSdcardDir = BaseUtil.getAvailSdcardDir();
        mDiskSpace.setText("已下载 " + BaseUtil.blockSizeFormat(downloadSize) + " 剩余" + BaseUtil.blockSizeFormat(availSdcardDir) + "可用");
        // If both sizes are zero the result is NaN, which fails the range check and becomes 0
        // through the int cast.
        double progressSize = 100 * (downloadSize) / ((availSdcardDir + downloadSize) * 1.0);
        Log.v("SDcardDir", "progressSize = " + progressSize);
        // A share above 0 but below 1 percent is raised to 1 so that any downloaded data shows on
        // the bar. For example, 0.1 becomes 1, while exactly 0 stays 0.
        if (progressSize < 1 && progressSize > 0)
        {
            mProgressBar.setProgress(1);
        }
        else
        {
            mProgressBar.setProgress(Integer.valueOf((int) progressSize));
        }
    }

    /**
     * Returns the total byte size under a path, recursing into subdirectories. A missing path
     * gives 0, and a plain file gives its own length.
     */
    public static long getDirSize(File dir)
    {
        long size = 0;
        try
        {
            if (!dir.exists())
            {
                size = 0;
            }
            else if (dir.isDirectory())
            {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0)
                {
                    // The loop ends at the first null entry, so files after it are not counted.
                    for (int i = 0; i < files.length && files[i] != null; i++)
                    {
                        if (files[i].isDirectory())
                            size += getDirSize(files[i]);
                        else
                        {
                            size += files[i].length();
                        }
                    }
                }
            }
            else
            {
                size = dir.length();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            size = 0;
        }
        return size;
    }

    private void initData()
    {
        // Replaces the instance made in onCreate with one built from the activity context; all
        // later queries use this one.
        baseUtil = new DatabaseVodUtil(this);
        liveAdapter = new LiveAdapter();
        mPullToRefreshListView.setAdapter(liveAdapter);
        receiver = new LiveReceiver();
        filter = new IntentFilter();
        filter.addAction("com.obvanix.app.account.designerlive.vod.notifyKJlist");
        // The receiver is registered before the request below is sent, so a list sent back in
        // reply reaches notifyData.
        registerReceiver(receiver, filter);
        Intent intent1 = new Intent("com.obvanix.app.account.designerlive.vod.notifylist.service");
        sendBroadcast(intent1);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_all_select:
                onBtnAllSelect();
                break;
            case R.id.btn_all_del:
                onBtnAllDel();
                break;
            default:
                break;
        }
    }

    private void onClickBianJi()
    {
        // Enters edit mode only when the control bar is hidden and there is something to select;
        // every other case, including an empty list, leaves edit mode.
        if (mLinControl.getVisibility() == View.GONE && !isEmptyData())
        {
            mLinControl.setVisibility(View.VISIBLE);
            showHideRight(true, "取消", 0, new ItemListener()
            {
                @Override
                public void onSelectItems(int position)
                {
                    onClickBianJi();
                }
            });
            // Redraws the rows with their checkboxes and then syncs the two bottom buttons with
            // the current selection.
            notifySetChangeShiPing(true);
            refreshSelectDelViewState();
        }
        else
        {
            mLinControl.setVisibility(View.GONE);
            showHideRight(true, "编辑", 0, new ItemListener()
            {
                @Override
                public void onSelectItems(int position)
                {
                    onClickBianJi();
                }
            });
            notifySetChangeShiPing(false);
            refreshSelectDelViewState();
        }
    }

    @Override
    public void onBackPressed()
    {
        // In edit mode the back key only leaves edit mode; the activity closes on the next press.
        if (mLinControl.getVisibility() != View.GONE)
        {
            mLinControl.setVisibility(View.GONE);
            showHideRight(true, "编辑", 0, new ItemListener()
            {
                @Override
                public void onSelectItems(int position)
                {
                    onClickBianJi();
                }
            });
            notifySetChangeShiPing(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Entries are not removed from the list here; they change only when notifyData receives a new
     * list.
     */
    private void onBtnAllDel()
    {
        delSelectItem();
        refreshSelectDelViewState();
    }

    private void onBtnAllSelect()
    {
        // The button toggles: if every entry is already checked it clears them all, otherwise it
        // checks them all.
        if (isSlelctAll())
        {
            cancelAllItem();
        }
        else
        {
            selectAllItem();
        }
        refreshSelectDelViewState();
    }

    /**
     * Sets the labels and enabled state of both bottom buttons from the list. With three checked
     * items the delete button is enabled and reads "Delete ( 3 )".
     */
    public void refreshSelectDelViewState()
    {
        int delNumber = getDelNumber();
        Log.v("refreshPauseStartViewState", "delNumber = " + delNumber);
        if (delNumber > 0)
        {
            mBtnAllDel.setEnabled(true);
            mBtnAllDel.setTextColor(getResources().getColor(R.color.color1));
            mBtnAllDel.setText("删除 ( " + delNumber + " )");
        }
        else
        {
            mBtnAllDel.setEnabled(false);
            mBtnAllDel.setTextColor(getResources().getColor(R.color.color7));
            mBtnAllDel.setText("删除");
        }
        Log.v("refreshPauseStartViewState", "isSlelctAll() = " + isSlelctAll());
        // This check must come first because isSlelctAll returns true for an empty list, which
        // would otherwise show "Deselect all" with nothing to select.
        if (isEmptyData())
        {
            mBtnAllSelect.setText("全选");
            mBtnAllSelect.setEnabled(false);
            mBtnAllSelect.setTextColor(getResources().getColor(R.color.color7));
        }
        else
        {
            if (isSlelctAll())
            {
                mBtnAllSelect.setText("取消全选");
                mBtnAllSelect.setEnabled(true);
                mBtnAllSelect.setTextColor(getResources().getColor(R.color.color1));
            }
            else
            {
                mBtnAllSelect.setText("全选");
                mBtnAllSelect.setEnabled(true);
                mBtnAllSelect.setTextColor(getResources().getColor(R.color.color1));
            }
        }

    }

    /**
     * 刷新编辑下载状态
     */
    public void refreshDelState()
    {
        // Leaves edit mode the same way onBackPressed does, and does nothing when edit mode is
        // already off.
        if (mLinControl.getVisibility() != View.GONE)
        {
            mLinControl.setVisibility(View.GONE);
            showHideRight(true, "编辑", 0, new ItemListener()
            {
                @Override
                public void onSelectItems(int position)
                {
                    onClickBianJi();
                }
            });
            notifySetChangeShiPing(false);
        }
    }

    protected class LiveReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // The payload is a serialized List of VodDownEntity; an intent without the "vodentity"
            // extra is ignored.
            if ("com.obvanix.app.account.designerlive.vod.notifyKJlist".equals(action))
            {
                if (intent.hasExtra("vodentity"))
                {
                    List<VodDownEntity> vodEntities = (List<VodDownEntity>) intent.getSerializableExtra("vodentity");
                    notifyData(vodEntities);
                }
            }
        }
    }

    /**
     * Holds one row's views. It is attached to the row as its tag, so recycled rows skip the
     * lookups.
     */
    class ViewHolder
    {

        @Bind(R.id.fram_control)
        LinearLayout mLinear;
        @Bind(R.id.live_name)
        TextView mTvName;
        @Bind(R.id.live_size)
        TextView mTvSize;
        @Bind(R.id.live_btn_state)
        ColorTextView mTvState;
        @Bind(R.id.live_progress)
        ProgressBar mProgress;
        @Bind(R.id.im_check_select)
        ColorImageView imCheckSelect;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    public class LiveAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return (null == list) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself rather than the entity; callers needing the entity read
            // list directly.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            ViewHolder viewHolder;
            // Reuses the holder stored in the tag of a recycled row and inflates a new row only
            // when none is given.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.adapter_livedown_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final VodDownEntity liveVodBean = list.get(position);
            viewHolder.mTvName.setText(liveVodBean.getVodSubject);
            // The total size comes from the stored record's size string, and the downloaded part
            // is total*percent/100. For example, 10485760 bytes at 30 percent gives 3145728, shown
            // through getSize as "3M/10M".
            viewHolder.mTvSize.setText(getSize(Long.parseLong(baseUtil.queryByVodId(liveVodBean.getDownloadId).size) * liveVodBean.getnPercent / 100) + "/" + getSize(Long.parseLong(baseUtil.queryByVodId(liveVodBean.getDownloadId).size)));
            viewHolder.mProgress.setVisibility(View.VISIBLE);
            viewHolder.mProgress.setProgress(liveVodBean.getnPercent);
            // INVISIBLE keeps the state button's space in edit mode, so the row layout does not
            // shift when the checkbox appears.
            if (bBianji)
            {
                viewHolder.imCheckSelect.setVisibility(View.VISIBLE);
                viewHolder.mTvState.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.imCheckSelect.setVisibility(View.GONE);
                viewHolder.mTvState.setVisibility(View.VISIBLE);
            }
            if (liveVodBean.bChecked)
            {
                viewHolder.imCheckSelect.setAttrImageResource(R.attr.radio_select);
            }
            else
            {
                viewHolder.imCheckSelect.setAttrImageResource(R.attr.radio_normal);
            }
            viewHolder.imCheckSelect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles the entity's own flag and redraws, so the choice persists across row
                    // recycling and is carried over by notifyData.
                    liveVodBean.bChecked = !liveVodBean.bChecked;
                    notifyDataSetChanged();
                    refreshSelectDelViewState();
                }
            });

            final String liveVodId = liveVodBean.getDownloadId;
            // Status and path are read once at bind time; the click handler below acts on these
            // values until the row is bound again.
            final String status = baseUtil.queryByVodId(liveVodId).status;
            final String localPath = baseUtil.queryByVodId(liveVodId).localPath;
            // An empty status means no download is recorded, so the row offers "Download".
            if (TextUtils.isEmpty(status))
            {
                viewHolder.mTvState.setText("下载");
                viewHolder.mTvState.setAttrColor(R.attr.color1);
                viewHolder.mTvState.setAttrBg(R.attr.green_nofill_big);
            }
            else
            {
                int getnStatus = Integer.parseInt(status);
                // Finished: the state button reads "Watch" and the progress bar is hidden. Failed,
                // stopped or denied downloads read "Paused"; running ones show their percentage;
                // waiting ones read "Waiting". Status 100 reads "Loading".
                if (getnStatus == VodDownLoadStatus.FINISH.getStatus())
                {
                    viewHolder.mTvState.setText("观看");
                    viewHolder.mTvState.setAttrColor(R.attr.head_text_color);
                    viewHolder.mTvState.setAttrBg(R.attr.green_fill_big);
                    viewHolder.mProgress.setVisibility(View.GONE);
                }
                else if (getnStatus == VodDownLoadStatus.FAILED.getStatus() || getnStatus == VodDownLoadStatus.STOP.getStatus() || getnStatus == VodDownLoadStatus.DENY.getStatus())
                {
                    viewHolder.mTvState.setText("暂停中");
                    viewHolder.mTvState.setAttrColor(R.attr.color7);
                    viewHolder.mTvState.setAttrBg(R.attr.green_nofill_big);
                }
                else if (getnStatus == VodDownLoadStatus.BEGIN.getStatus() || getnStatus == VodDownLoadStatus.START.getStatus())
                {
                    viewHolder.mTvState.setText(liveVodBean.getnPercent + "%");
                    viewHolder.mTvState.setAttrColor(R.attr.color7);
                    viewHolder.mTvState.setAttrBg(R.attr.green_nofill_big);
                }
                else if (getnStatus == VodDownLoadStatus.WAIT.getStatus())
                {
                    viewHolder.mTvState.setText("等待中");
                    viewHolder.mTvState.setAttrColor(R.attr.color7);
                    viewHolder.mTvState.setAttrBg(R.attr.green_nofill_big);
                }
                else if (getnStatus == 100)
                {
                    viewHolder.mTvState.setText("加载中");
                    viewHolder.mTvState.setAttrColor(R.attr.color7);
                    viewHolder.mTvState.setAttrBg(R.attr.green_nofill_big);
                }
            }
            final ViewHolder holder = viewHolder;
            viewHolder.mTvState.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Clicks on a row with an empty status do nothing here.
                    if (!TextUtils.isEmpty(status))
                    {
                        int getnStatus = Integer.parseInt(status);
                        if (getnStatus == VodDownLoadStatus.FINISH.getStatus())
                        {
                            String s = localPath;
                            // If the finished file is gone, the record's status and path are
                            // cleared and a delete broadcast is sent for the id, so the item no
                            // longer counts as downloaded.
                            if (!new File(localPath).exists())
                            {
                                List<String> list = new ArrayList<String>();
                                ToastBetter.show(getApplicationContext(), "本地视频不存在", Toast.LENGTH_SHORT);
                                LiveVod live = baseUtil.queryByVodId(liveVodId);
                                if (live != null)
                                {
                                    live.status = "";
                                    live.localPath = "";
                                    baseUtil.UpdateVodId(live, liveVodId);
                                }
                                list.add(liveVodId);
                                Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.delete");
                                intent.putStringArrayListExtra("vodlist", (ArrayList<String>) list);
                                sendBroadcast(intent);
                                liveAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // Otherwise playback opens RetryPlayActivity with the id and local
                                // path as extras.
                                Intent intent = new Intent(LiveDownloadActivity.this, RetryPlayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("vodid", liveVodId);
                                bundle.putString("play_path", localPath);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                        else if (getnStatus == VodDownLoadStatus.FAILED.getStatus() || getnStatus == VodDownLoadStatus.STOP.getStatus() || getnStatus == VodDownLoadStatus.DENY.getStatus())
                        {
                            //从暂停切换到等待状态
                            holder.mTvState.setText("等待中");
                            // The label changes at once to "Waiting", and the stored status
                            // becomes WAIT before the begin broadcast is sent.
                            holder.mTvState.setAttrColor(R.attr.color7);
                            holder.mTvState.setAttrBg(R.attr.green_nofill_big);
                            LiveVod live = baseUtil.queryByVodId(liveVodId);
                            live.status = "" + VodDownLoadStatus.WAIT.getStatus();
                            baseUtil.UpdateVodId(live, liveVodId);
                            Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.begin");
                            intent.putExtra("vodId", liveVodId);
                            sendBroadcast(intent);
                        }
                        else if (getnStatus == VodDownLoadStatus.BEGIN.getStatus() || getnStatus == VodDownLoadStatus.START.getStatus() || getnStatus == 100)
                        {
                            // A running or loading download only gets a stop broadcast; its label
                            // changes when a later list arrives.
                            Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.stop");
                            intent.putExtra("vodId", liveVodBean.getDownloadId);
                            sendBroadcast(intent);
                        }
                        else if (getnStatus == VodDownLoadStatus.WAIT.getStatus())
                        {
                            //从等待中状态改变为暂停状态
                            holder.mTvState.setText("暂停中");
                            // A waiting item is marked STOP both on screen and in the database
                            // before the stop broadcast, so it shows "Paused" straight away.
                            holder.mTvState.setAttrColor(R.attr.color7);
                            holder.mTvState.setAttrBg(R.attr.green_nofill_big);
                            LiveVod live = baseUtil.queryByVodId(liveVodId);
                            live.status = "" + VodDownLoadStatus.STOP.getStatus();
                            baseUtil.UpdateVodId(live, liveVodId);
                            Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.stop");
                            intent.putExtra("vodId", liveVodBean.getDownloadId);
                            sendBroadcast(intent);
                        }
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Rebuilds the list from a received snapshot. First, checked flags are copied from current
     * entries onto equal entities in the new list, so the selection survives each refresh.
     * Entities with no database record are dropped. With siteid "-1" only unfinished entries are
     * kept; otherwise only finished ones whose record's parentId equals siteid.
     */
    public void notifyData(List<VodDownEntity> vodEntity)
    {

        if (null == list)
        {
            list = new ArrayList<>();
        }
        // This is the caller's list itself, so flags are written into the received objects.
        List<VodDownEntity> listCache = vodEntity;
        for (int j = 0; j < list.size(); j++)
        {
            if (listCache.contains(list.get(j)))
            {
                listCache.get(listCache.indexOf(list.get(j))).bChecked = list.get(j).bChecked;
            }
        }
        list.clear();
        for (int i = 0; i < listCache.size(); i++)
        {
            VodDownEntity vodDownEntity = listCache.get(i);
            LiveVod live = baseUtil.queryByVodId(vodDownEntity.getDownloadId);
            if (live == null)
                continue;
            if ("-1".equals(siteid) && vodDownEntity.getnStatus != VodDownLoadStatus.FINISH.getStatus())
            {
                list.add(vodDownEntity);
            }
            else
            {
                if (!"-1".equals(siteid) && vodDownEntity.getnStatus == VodDownLoadStatus.FINISH.getStatus() && live.parentId.equals(siteid))
                    list.add(vodDownEntity);
            }
        }
        refreshDiskSpace();
        liveAdapter.notifyDataSetChanged();
        refreshSelectDelViewState();
        // An empty result closes the screen.
        if (list.size() == 0)
        {
            finish();
        }
    }

    /**
     * Converts bytes to whole kilobytes, and shows values above 1024 K in megabytes with at most
     * two decimals. For example, 1536000 bytes is 1500 K, which gives "1.46M"; exactly 1024 K
     * stays "1024K".
     */
    public String getSize(long getnLength)
    {
        long k = getnLength / 1024;
        if (k > 1024)
        {
            DecimalFormat df = new DecimalFormat("##.##");
            return df.format(k / 1024.0) + "M";
        }
        else
            return k + "K";
    }

    /**
     * Sets the edit flag that getView reads and redraws every visible row.
     */
    public void notifySetChangeShiPing(boolean hasChange)
    {
        bBianji = hasChange;
        liveAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the ids of checked entries and clears each one's stored status and path. It then
     * sends all the ids in one delete broadcast.
     */
    public void delSelectItem()
    {
        ArrayList<String> vodlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
        {
            boolean isSelectState = list.get(i).bChecked;
            if (isSelectState)
            {
                vodlist.add(list.get(i).getDownloadId);
                LiveVod live = baseUtil.queryByVodId(list.get(i).getDownloadId);
                if (live != null)
                {
                    live.status = "";
                    live.localPath = "";
                    baseUtil.UpdateVodId(live, list.get(i).getDownloadId);
                }
            }
        }
        Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.delete");
        intent.putStringArrayListExtra("vodlist", vodlist);
        sendBroadcast(intent);
    }

    /**
     * Returns true only if no entry is unchecked, which includes an empty list.
     */
    public boolean isSlelctAll()
    {
        boolean isSelectAll = true;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).bChecked == false)
            {
                isSelectAll = false;
            }
        }
        return isSelectAll;
    }

    /**
     * Clears every flag and redraws; the caller's later refreshSelectDelViewState repeats the
     * button update.
     */
    public void cancelAllItem()
    {
        for (int i = 0; i < list.size(); i++)
        {
            list.get(i).bChecked = false;
        }
        liveAdapter.notifyDataSetChanged();
        refreshSelectDelViewState();
    }

    public void selectAllItem()
    {
        for (int i = 0; i < list.size(); i++)
        {
            list.get(i).bChecked = true;
        }
        liveAdapter.notifyDataSetChanged();
        refreshSelectDelViewState();
    }

    /**
     * Counts checked entries; the delete button shows this number and is disabled at zero.
     */
    public int getDelNumber()
    {
        int number = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).bChecked == true)
            {
                number++;
            }
        }
        return number;
    }

    public boolean isEmptyData()
    {
        return list.size() == 0 ? true : false;
    }

}

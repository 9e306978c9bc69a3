/*
 * Lists the download entries for the id in the launching intent, shows used and free storage, and
 * lets the user start or pause every entry or switch to a selection mode that deletes chosen
 * entries. Entries are read from DataSet, sorted, and passed to ChapterDownManageAdapter. Commands
 * leave as broadcasts, and the activity listens for the service's downloading, downloaded and
 * downloadrefresh broadcasts to reload the list and relabel the two bottom buttons. The list
 * field, the adapter's selected tags and isBianjiStatus are shared state: the flag decides whether
 * the buttons mean start/pause or select-all/delete.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.adapter.ChapterDownManageAdapter;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.service.DownloadService;
import com.obvanix.app.account.util.BaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课程下载管理页面
 */
public class ChapterDownManageActivity extends BaseActivity implements View.OnClickListener
{

    private ChapterDownManageAdapter adapter;
    /**
     * Replaced by a fresh sorted read from DataSet on every broadcast. stopAll, beginAll and
     * getAllDownStatus all read whatever copy is current.
     */
    private List<DownloadInfo> list;
    @Bind(R.id.listview)
    ListView mRecycler;
    @Bind(R.id.tv_size)
    TextView mTvSize;
    @Bind(R.id.btn_all_select)
    ColorButton mBtnAll;
    @Bind(R.id.btn_all_del)
    ColorButton mBtnDel;
    @Bind(R.id.lin_control)
    LinearLayout mLinearControl;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    private DownloadedReceiver receiver;
    private BetterDialog betterDialog;
    /**
     * True while the bottom buttons act as select-all and delete. It is false on entry and flipped
     * only by onClickBianJi.
     */
    private boolean isBianjiStatus = false;
    /**
     * Debounces storage-size refreshes through message code 273. See scheduleSizeRefresh.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaptermanage_down);
        setTitle(getIntent().getStringExtra("title"));
        // Must precede initData and changeSize, which touch the bound views at once.
        ButterKnife.bind(this);
        receiver = new DownloadedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("obvanix.designer.chapter.service.downloaded");
        filter.addAction("obvanix.designer.chapter.service.downloading");
        filter.addAction("obvanix.designer.chapter.service.downloadrefresh");

        registerReceiver(receiver, filter);
        // The service receives the start and pause broadcasts of this screen.
        startService(new Intent(this, DownloadService.class));
        // May call onBackPressed when no entries exist. The rest of onCreate still runs, so the
        // views and handler are still set up.
        initData();
        try
        {
            changeSize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Created after the receiver is registered. This still works because onReceive runs on the
        // main thread and cannot be called before onCreate returns, so scheduleSizeRefresh never sees a null
        // handler.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                try
                {
                    changeSize();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Toggles between normal mode and selection mode and relabels both bottom buttons to match the
     * mode being entered.
     */
    private void onClickBianJi()
    {
        if (!isBianjiStatus)  //编辑
        {
            mLinearControl.setVisibility(View.VISIBLE);
            showRightText("取消");
            if (adapter.isAllSelect())
                mBtnAll.setText("取消全选");
            else
                mBtnAll.setText("全选");
            mBtnAll.setEnabled(true);
            mBtnAll.setAttrColor(R.attr.color1);
            // The delete button is disabled with no selection. Otherwise its label carries the
            // count, e.g. three selected entries read "删除 (3)".
            if (adapter.getSelectItem() == 0)
            {
                mBtnDel.setEnabled(false);
                mBtnDel.setAttrColor(R.attr.color7);
                mBtnDel.setText("删除");
            }
            else
            {
                mBtnDel.setEnabled(true);
                mBtnDel.setAttrColor(R.attr.color1);
                mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
            }
            // Passes the new mode to the adapter so the rows redraw for it.
            adapter.notifyDataSetChanged(true);

        }
        else//还原状态
        {
            showRightText("编辑");
            if ("-1".equals(getIntent().getStringExtra("id")))
                mLinearControl.setVisibility(View.VISIBLE);
            else
                mLinearControl.setVisibility(View.GONE);
            // This switch repeats setBottomButtons because the flag is still true at this point,
            // and setBottomButtons would skip it.
            switch (getAllDownStatus())
            {
                case 0:
                    mBtnAll.setText("全部开始");
                    mBtnDel.setText("全部暂停");
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setAttrColor(R.attr.color1);
                    mBtnDel.setAttrColor(R.attr.color1);
                    break;
                case 1:
                    mBtnAll.setText("全部开始");
                    mBtnDel.setText("全部暂停");
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setAttrColor(R.attr.color1);
                    mBtnDel.setAttrColor(R.attr.color7);
                    break;
                case 2:
                    mBtnAll.setText("全部开始");
                    mBtnDel.setText("全部暂停");
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setAttrColor(R.attr.color7);
                    mBtnDel.setAttrColor(R.attr.color1);
                    break;
            }
            adapter.notifyDataSetChanged(false);
        }
        // Flipped last, so both branches above test the mode being left.
        isBianjiStatus = !isBianjiStatus;
    }

    private void initData()
    {

        IntentFilter filter = new IntentFilter();
        filter.addAction("obvanix.designer.chapter.service.downloaded");
        filter.addAction("obvanix.designer.chapter.service.downloading");
        filter.addAction("obvanix.designer.chapter.service.downloadrefresh");
        filter.addAction("obvanix.designer.chapter.service.downloadbegin");
        betterDialog = new BetterDialog(this);

        // The adapter calls this listener whenever the selection changes. It keeps the select-all
        // label and the delete count in step with adapter.getSelectItem().
        adapter = new ChapterDownManageAdapter(this, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                super.onSelectItems(position);
                if (adapter.isAllSelect())
                    mBtnAll.setText("取消全选");
                else
                    mBtnAll.setText("全选");
                if (adapter.getSelectItem() == 0)
                {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setAttrColor(R.attr.color7);
                    mBtnDel.setText("删除");
                }
                else
                {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setAttrColor(R.attr.color1);
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }
        });
        // Loads only the entries for the intent's id. The entries are sorted with their own
        // Comparable order before display.
        list = DataSet.getDownloadInfos(getIntent().getStringExtra("id"));
        Collections.sort(list);
        mRecycler.setAdapter(adapter);

        adapter.notifyDataSetChanged(list);
        // An empty list closes the screen, but setup below continues anyway.
        if (list.size() == 0)
            onBackPressed();
        setBottomButtons();
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        // The start/pause bar stays visible only when the id extra is "-1". Otherwise it is hidden
        // until selection mode shows it.
        if ("-1".equals(getIntent().getStringExtra("id")))
            mLinearControl.setVisibility(View.VISIBLE);
        else
            mLinearControl.setVisibility(View.GONE);

        // The title bar's right-hand "编辑" action toggles selection mode through onClickBianJi.
        showHideRight(true, "编辑", 0, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                onClickBianJi();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_all_select:
                // The dialog tip is set on every press of this button, in either mode.
                betterDialog.setTextTip("全部开始");
                // In selection mode the button selects every row. Otherwise it resumes the
                // downloads.
                if (isBianjiStatus) //选择
                {
                    if (adapter != null)
                        adapter.setAllSelect(true);//全选事件
                }
                else
                {
                    beginAll();

                }
                break;

            case R.id.btn_all_del:

                if (isBianjiStatus)// 删除
                {
                    batchDelete();
                }
                else
                {
                    stopAll();
                }
                break;
        }

    }

    /**
     * 删除
     */
    private void batchDelete()
    {
        // Snapshots the count and copies the tags before the loop. The loop removes each handled
        // tag from adapter.listTags, which would shift the indices of the live list.
        int selectSize = adapter.getSelectItem();
        List<String> tagList = new ArrayList<String>();
        for (int i = 0; i < adapter.listTags.size(); i++)
        {
            tagList.add(adapter.listTags.get(i));

        }
        for (int i = 0; i < selectSize; i++)
        {
            String videoId = tagList.get(i);

            // Only entries still present in DataSet get a stop broadcast, a record removal and a
            // delete of their file on external storage. The tag is dropped from the adapter either
            // way.
            if (DataSet.hasDownloadInfo(videoId))
            {
                Intent intent = new Intent("com.obvanix.app.account.designerchapter.stop");
                intent.putExtra("videoId", videoId);
                sendBroadcast(intent);
                DataSet.removeDownloadInfo(videoId);
                new File(Environment.getExternalStorageDirectory(), "ObvaNix/" + videoId + ".pcm").delete();
            }
            adapter.listTags.remove(videoId);
        }
        // The activity's own receiver handles this action by reloading the list from DataSet, so
        // deleted entries vanish from the view.
        Intent intent = new Intent("obvanix.designer.chapter.service.downloading");
        sendBroadcast(intent);
        if (adapter.getSelectItem() == 0)
        {
            mBtnDel.setEnabled(false);
            mBtnDel.setAttrColor(R.attr.color7);
            mBtnDel.setText("删除");
        }
        else
        {
            mBtnDel.setEnabled(true);
            mBtnDel.setAttrColor(R.attr.color1);
            mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
        }
    }


    /**
     * Marks every entry not already at 300 as 300, in memory and in DataSet, then sends one stop
     * broadcast for all of them.
     */
    private void stopAll()
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).status != 300)
            {
                list.get(i).status = 300;
                updateStatus(list.get(i).videoId, 300);
            }
        }
        Intent intent = new Intent("com.obvanix.app.account.designerchapter.stop");
        // The stopAll extra set to true is what makes this broadcast stop everything.
        intent.putExtra("videoId", "11111"); //随意传  主要目的是 stopAll 为true 停掉所有
        intent.putExtra("stopAll", true);
        sendBroadcast(intent);
    }

    /**
     * Resumes the downloads. For example, statuses {300, 100, 200} become {100, 100, 200}. Add
     * broadcasts go out for the first two entries but not the third.
     */
    private void beginAll()
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).status == 300)
            {
                list.get(i).status = 100;
                updateStatus(list.get(i).videoId, 100);
            }
            // A separate if rather than else, so an entry just moved from 300 to 100 is sent in
            // the same pass.
            if (list.get(i).status == 100)
            {
                Intent intent = new Intent("com.obvanix.app.account.designerchapter.add");//发送下载命令
                intent.putExtra("videoId", list.get(i).videoId);
                sendBroadcast(intent);
            }
        }
        // Makes the own receiver reload the list and relabel the buttons after the status changes.
        Intent intent = new Intent("obvanix.designer.chapter.service.downloading");//通知刷新下载状态
        sendBroadcast(intent);
    }

    /**
     * Persists a status change only when DataSet still holds the entry. The caller updates the
     * in-memory list item itself.
     */
    private void updateStatus(String videoId, int status)
    {
        DownloadInfo info = DataSet.getDownloadInfo(videoId);
        if (info != null)
        {
            info.status = status;
            DataSet.updateDownloadInfo(info);
        }
    }


    /**
     * 获取全选状态
     *
     * @return 0 暂停.开始都有 1只有暂停 2 只有开始
     */
    public int getAllDownStatus()
    {
        // Two flags record whether any entry is at 300 and whether any is at 100 or 200. For
        // example, {300, 200} gives 0, {300} gives 1, {100} gives 2, and an empty list or other
        // statuses give 0.
        boolean bAllBegin = false;
        boolean bAllPause = false;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).status == 300)//有暂停的
            {
                bAllBegin = true;
            }
            if (list.get(i).status == 100 || list.get(i).status == 200)//有开始的
            {
                bAllPause = true;
            }

        }
        if (bAllBegin && bAllPause)//都有
            return 0;
        else if (bAllBegin)//只有暂停
            return 1;
        else if (bAllPause)//只有开始
            return 2;
        else
            return 0;
    }

    /**
     * Each call cancels any pending refresh and reposts it 5 seconds out. A burst of
     * downloadrefresh broadcasts therefore produces one changeSize call, 5 seconds after the last
     * one.
     */
    public void scheduleSizeRefresh()
    {
        if (handler.hasMessages(273))
            handler.removeMessages(273);
        handler.sendEmptyMessageDelayed(273, 5000);
    }

    public void changeSize()
    {
        mTvSize.setText("已下载 " + BaseUtil.getHasDownSize() + "    剩余 " + BaseUtil.getSDAvailableSize() + "可用");
        mProgressBar.setMax(100);
        // Percent used is downloaded divided by downloaded plus available, computed in floating
        // point. For example, 300 and 700 give 300·100/1000 = 30.
        mProgressBar.setProgress((int) ((BaseUtil.getHasDown() * 100L * 1.0) / ((BaseUtil.getHasDown() + BaseUtil.getSDAvaliable()) * 1.0)));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Writes DataSet out before the receiver that triggers reloads is unregistered. The
        // receiver was registered in onCreate.
        DataSet.saveData();
        unregisterReceiver(receiver);
    }

    /**
     * Does nothing in selection mode, so a broadcast arriving then leaves the select-all and
     * delete labels alone. Otherwise it enables "全部开始" only when something is at 300, and "全部暂停"
     * only when something is at 100 or 200.
     */
    public void setBottomButtons()
    {
        if (!isBianjiStatus)
        {
            switch (getAllDownStatus())
            {
                case 0:
                    mBtnAll.setText("全部开始");
                    mBtnDel.setText("全部暂停");
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setAttrColor(R.attr.color1);
                    mBtnDel.setAttrColor(R.attr.color1);
                    break;
                case 1:
                    mBtnAll.setText("全部开始");
                    mBtnDel.setText("全部暂停");
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setAttrColor(R.attr.color1);
                    mBtnDel.setAttrColor(R.attr.color7);
                    break;
                case 2:
                    mBtnAll.setText("全部开始");
                    mBtnDel.setText("全部暂停");
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setAttrColor(R.attr.color7);
                    mBtnDel.setAttrColor(R.attr.color1);
                    break;
            }
        }
    }


    /**
     * Runs on the main thread for the three actions registered in onCreate. It reloads and
     * re-sorts the list for the same id each time.
     */
    private class DownloadedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The downloading and downloaded actions take the same path: reload, close when empty,
            // and relabel the buttons.
            if ("obvanix.designer.chapter.service.downloading".equals(intent.getAction()))
            {
                list = DataSet.getDownloadInfos(getIntent().getStringExtra("id"));
                Collections.sort(list);
                adapter.notifyDataSetChanged(list);
                if (list.size() == 0)
                {
                    onBackPressed();
                }
                setBottomButtons();

            }
            else if ("obvanix.designer.chapter.service.downloaded".equals(intent.getAction()))
            {
                list = DataSet.getDownloadInfos(getIntent().getStringExtra("id"));
                Collections.sort(list);
                adapter.notifyDataSetChanged(list);

                if (list.size() == 0)
                {
                    onBackPressed();
                }
                setBottomButtons();

            }
            else if ("obvanix.designer.chapter.service.downloadrefresh".equals(intent.getAction()))
            {
                list = DataSet.getDownloadInfos(getIntent().getStringExtra("id"));
                Collections.sort(list);
                adapter.notifyDataSetChanged(list);
                // Only this action refreshes the storage figures, and it does so after the
                // debounce delay.
                scheduleSizeRefresh();
                // This path closes the screen when empty but does not relabel the bottom buttons.
                if (list.size() == 0)
                {
                    onBackPressed();
                }
                if (isBianjiStatus)
                {
                }

            }
        }
    }
}

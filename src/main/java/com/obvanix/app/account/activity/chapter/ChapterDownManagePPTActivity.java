/*
 * Shows the stored PPT download records for one id taken from the launching intent, along with a
 * disk-usage line and bar, and offers an edit mode for selecting and deleting records. onCreate
 * binds views, then initData registers a broadcast receiver, builds the adapter and loads the
 * sorted list. The receiver reloads that list on either download action, and the screen closes
 * itself whenever the list comes back empty. A title-bar action flips isBianjiStatus, which gates
 * both bottom buttons. onDestroy saves records through DataSetPPT and unregisters the receiver.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.obvanix.app.account.adapter.ChapterDownManagePptAdapter;
import com.obvanix.app.account.bean.DownloadPptInfo;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.db.DataSetPPT;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterDownManagePPTActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.listview)
    ListView mRecycler;
    private DownloadedReceiver receiver;
    private ChapterDownManagePptAdapter adapter;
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
    private List<DownloadPptInfo> list;
    //true编辑 false非编辑
    private boolean isBianjiStatus = false;

    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaptermanage_down);
        setTitle(getIntent().getStringExtra("title"));
        // Binding must come before initData, which reads the bound list view and buttons.
        ButterKnife.bind(this);
        initData();
        try {
            // A failure in the size readout is only logged, so the screen still opens.
            changeSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any message refreshes the size line; the handler is only assigned here, so scheduleSizeRefresh must
        // not run before onCreate finishes.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    changeSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Toggles edit mode, and the branch tests the state from before the flip at the end. Entering
     * edit mode shows the control bar with Cancel in the title and labels the buttons from the
     * adapter's current selection. Delete is disabled at zero, otherwise it shows the count, e.g.
     * "Delete (3)". Leaving edit mode restores the Start all / Pause all labels and tells the
     * adapter to hide selection.
     */
    private void onClickBianJi() {
        if (!isBianjiStatus){
            mLinearControl.setVisibility(View.VISIBLE);
            showRightText("取消");
            if (adapter.isAllSelect()){
                mBtnAll.setText("取消全选");
            }else {
                mBtnAll.setText("全选");
            }
            if (adapter.getSelectItem() == 0){
                mBtnDel.setEnabled(false);
                mBtnDel.setAttrColor(R.attr.color7);
                mBtnDel.setText("删除");
            }else {
                mBtnDel.setEnabled(true);
                mBtnDel.setAttrColor(R.attr.color1);
                mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
            }
            adapter.notifyDataSetChanged(true);
        }else {
            showRightText("编辑");
            mLinearControl.setVisibility(View.GONE);
            mBtnAll.setText("全部开始");
            mBtnDel.setText("全部暂停");
            mBtnDel.setEnabled(true);
            mBtnDel.setAttrColor(R.attr.color1);
            adapter.notifyDataSetChanged(false);
        }
        isBianjiStatus = !isBianjiStatus;
    }

    private void initData(){

        receiver = new DownloadedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("obvanix.designer.chapter.service.downloadedppt");
        intentFilter.addAction("obvanix.designer.chapter.service.downloadingppt");
        registerReceiver(receiver, intentFilter);
        // The adapter reports selection changes here, so the select-all label and the delete
        // button's state and count follow the current selection.
        adapter = new ChapterDownManagePptAdapter(this,new ItemListener(){
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                if (adapter.isAllSelect()){
                    mBtnAll.setText("取消全选");
                }else {
                    mBtnAll.setText("全选");
                }
                if (adapter.getSelectItem() == 0){
                    mBtnDel.setEnabled(false);
                    mBtnDel.setAttrColor(R.attr.color7);
                    mBtnDel.setText("删除");
                }else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setAttrColor(R.attr.color1);
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }
        });

        // The initial load and each broadcast reload both sort the list, which relies on
        // DownloadPptInfo being Comparable. An empty result closes the screen at once.
        list = DataSetPPT.getDownloadPptInfos(getIntent().getStringExtra("id"));
        Collections.sort(list);
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);
        if (list.size() == 0){
            onBackPressed();
        }

        mBtnAll.setText("全部开始");
        mBtnDel.setText("全部暂停");
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mLinearControl.setVisibility(View.GONE);
        showHideRight(true, "编辑", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                onClickBianJi();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both buttons act only while in edit mode; outside it a click has no effect.
            case R.id.btn_all_select:
                if (isBianjiStatus && adapter != null){
                    adapter.setAllSelect(true);
                }
                break;
            case R.id.btn_all_del:
                if (isBianjiStatus){
                    int length = adapter.getSelectItem();
                    // The tags are copied first because the loop below removes each handled tag
                    // from adapter.listTags, which would shift the indexes it reads. With tags [a,
                    // b, c] and a selection count of 2, the copy yields a and b.
                    List<String> listid = new ArrayList<>();
                    for (int i = 0; i < adapter.listTags.size(); i++){
                        listid.add(adapter.listTags.get(i));
                    }
                    for (int i = 0; i < length; i++){
                        String id = listid.get(i);
                        // A tag with no stored record is still dropped from the adapter's tags.
                        if (DataSetPPT.hasDownloadPptInfo(id)) {
                            DownloadPptInfo downloadInfo = DataSetPPT.getDownloadPptInfo(id);
                            if (downloadInfo.status == 200) {
                            }
                            DataSetPPT.removeDownloadPptInfo(id);
                        }
                        adapter.listTags.remove(id);
                    }
                    // This activity's own receiver also handles this action, so the list reloads
                    // from DataSetPPT and the screen closes if nothing is left.
                    sendBroadcast(new Intent("obvanix.designer.chapter.service.downloadingppt"));
                    if (adapter.getSelectItem() == 0){
                        mBtnDel.setEnabled(false);
                        mBtnDel.setAttrColor(R.attr.color7);
                        mBtnDel.setText("删除");
                    }else {
                        mBtnDel.setEnabled(true);
                        mBtnDel.setAttrColor(R.attr.color1);
                        mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                    }
                }
                break;
        }
    }

    /**
     * Both actions are handled the same way: reload this id's records, sort them, refresh the
     * adapter, and leave when the list is empty.
     */
    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("obvanix.designer.chapter.service.downloadingppt".equals(intent.getAction())){
                list = DataSetPPT.getDownloadPptInfos(getIntent().getStringExtra("id"));
                Collections.sort(list);
                adapter.notifyDataSetChanged(list);
                if (list.size() == 0){
                    onBackPressed();
                }
            }else if ("obvanix.designer.chapter.service.downloadedppt".equals(intent.getAction())){
                list = DataSetPPT.getDownloadPptInfos(getIntent().getStringExtra("id"));
                Collections.sort(list);
                adapter.notifyDataSetChanged(list);
                if (list.size() == 0){
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Debounces size refreshes: any pending message is dropped before a new one is queued. Calls
     * at 0 s and 3 s therefore give a single refresh at 8 s.
     */
    public void scheduleSizeRefresh() {
        if (handler.hasMessages(273)) handler.removeMessages(273);
        handler.sendEmptyMessageDelayed(273,5000);
    }

    public void changeSize(){
        mTvSize.setText("已下载 "+ BaseUtil.getHasDownSize() + "    剩余 "+ BaseUtil.getSDAvailableSize()+"可用");
        mProgressBar.setMax(100);
        // The bar shows the downloaded share of downloaded plus free space as a whole percent. For
        // example, 30 downloaded and 70 free give 3000 / 100 = 30, and any fraction is truncated
        // by the int cast.
        mProgressBar.setProgress((int)((BaseUtil.getHasDown()*100)*1.0/(BaseUtil.getHasDown() + BaseUtil.getSDAvaliable())*1.0));
    }

    @Override
    protected void onDestroy() {
        // Download records are saved when the screen is destroyed, and the receiver registered in
        // initData is released here.
        super.onDestroy();
        DataSetPPT.saveData();
        unregisterReceiver(receiver);
    }
}

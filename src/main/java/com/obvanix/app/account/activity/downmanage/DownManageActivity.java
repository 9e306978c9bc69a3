/*
 * Lists downloads of one type (intent extra "type"), filtered by intent extra "id". It lets the
 * user start or pause all of them or, in edit mode, select rows and delete them. The button
 * actions change each DownloadInfo status in DataSet and post DownEvents on a worker thread, and
 * then refreshList reloads the sorted list from DataSet and hands it to the adapter on the UI
 * thread. The isBianjiStatus flag decides what the two bottom buttons do and show, and
 * getAllDownStatus derives their enabled state from the statuses in list. Completion and progress
 * events from EventBus trigger reloads, with progress reloads throttled.
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.DownManageAdapter;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.service.DownloadService;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownManageActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.listview)
	ListView mRecycler;
	@Bind(R.id.lin_control)
	LinearLayout mLinearControl;
	@Bind(R.id.btn_all_select)
	Button mBtnAll;
	@Bind(R.id.btn_all_del)
	Button mBtnDel;
	@Bind(R.id.tv_size)
	TextView mTvSize;
	@Bind(R.id.progress)
	ProgressBar mProgressBar;
	private DownManageAdapter adapter;
	/**
	 * Current rows, kept sorted. refreshList and refreshProgressList replace this list as a whole,
	 * and getAllDownStatus and the worker threads read it.
	 */
	private List<DownloadInfo> list;
	/**
	 * True while edit mode is on; in that mode the bottom buttons mean select-all and delete
	 * instead of start-all and pause-all.
	 */
	private boolean isBianjiStatus = false;
	/**
	 * Download type from the intent; every DataSet call uses it, and incoming DownEvents are
	 * matched against it.
	 */
	private String type;
	private BetterDialog betterDialog;
	/**
	 * A pending message 273 on this handler serves only as a 5-second marker for throttling
	 * progress refreshes.
	 */
	private WeakHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaptermanage_down);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		startService(new Intent(this, DownloadService.class));
		initData();
		changeSize();
	}

	/**
	 * Toggles edit mode. The branch is chosen by the old value of isBianjiStatus, which is flipped
	 * only at the end. Entering shows the control bar and labels the buttons by selection state;
	 * leaving restores the start and pause labels, using the same status rules as
	 * setBottomButtons.
	 */
	private void onClickBianJi() {
		if (!isBianjiStatus) {
			mLinearControl.setVisibility(View.VISIBLE);
			showRightText("取消");
			if (adapter.isAllSelect()) {
				mBtnAll.setText("取消全选");
			} else {
				mBtnAll.setText("全选");
			}

			mBtnAll.setEnabled(true);
			mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
			// Delete is enabled only when at least one row is selected, and its label carries the
			// count, e.g. "删除 (3)" for three rows.
			if (adapter.getSelectItem() == 0) {
				mBtnDel.setEnabled(false);
				mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
				mBtnDel.setText("删除");
			} else {
				mBtnDel.setEnabled(true);
				mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
				mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
			}
			adapter.notifyDataSetChanged(true);
		} else {
			showRightText("编辑");
			// With id "-1" the control bar stays visible outside edit mode too; any other id hides
			// it there.
			if ("-1".equals(getIntent().getStringExtra("id"))) {
				mLinearControl.setVisibility(View.VISIBLE);
			} else {
				mLinearControl.setVisibility(View.GONE);
			}
			mBtnAll.setText("全部开始");
			mBtnDel.setText("全部暂停");
			switch (getAllDownStatus()) {
			case 0:
				mBtnAll.setEnabled(true);
				mBtnDel.setEnabled(true);
				mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
				mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
				break;
			case 1:
				mBtnAll.setEnabled(true);
				mBtnDel.setEnabled(false);
				mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
				mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
				break;
			case 2:
				mBtnAll.setEnabled(false);
				mBtnDel.setEnabled(true);
				mBtnAll.setTextColor(getResources().getColor(R.color.center_gray_color));
				mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
				break;
			}
			adapter.notifyDataSetChanged(false);
		}
		isBianjiStatus = !isBianjiStatus;

	}

	private void initData() {
		this.setTitle(getIntent().getStringExtra("title"));
		type = getIntent().getStringExtra("type");
		betterDialog = new BetterDialog(this);
		// The adapter calls this when the selection changes, which keeps the select-all label and
		// the delete button in step with the selected count.
		adapter = new DownManageAdapter(this, new ItemListener() {

			@Override
			public void onSelectItems(int position) {
				super.onSelectItems(position);
				if (adapter.isAllSelect()) {
					mBtnAll.setText("取消全选");
				} else {
					mBtnAll.setText("全选");
				}
				if (adapter.getSelectItem() == 0) {
					mBtnDel.setEnabled(false);
					mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
					mBtnDel.setText("删除");
				} else {
					mBtnDel.setEnabled(true);
					mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
					mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
				}

			}
		}, type);
		// The id extra narrows the rows, and sorting uses the natural ordering of DownloadInfo.
		list = DataSet.getDownloadInfos(type, getIntent().getStringExtra("id"));
		Collections.sort(list);
		mRecycler.setAdapter(adapter);
		adapter.notifyDataSetChanged(list);
		setBottomButtons();
		mBtnAll.setOnClickListener(DownManageActivity.this);
		mBtnDel.setOnClickListener(DownManageActivity.this);
		if ("-1".equals(getIntent().getStringExtra("id"))) {
			mLinearControl.setVisibility(View.VISIBLE);
		} else {
			mLinearControl.setVisibility(View.GONE);
		}
		showHideRight(true, "编辑", 0, new ItemListener() {

			@Override
			public void onSelectItems(int position) {
				onClickBianJi();
			}
		});
		handler=new WeakHandler();
	}

	/**
	 * Outside edit mode, btn_all_select starts every paused row and btn_all_del pauses all rows;
	 * inside edit mode, btn_all_del deletes the selection.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_all_select:
			betterDialog.setTextTip("全部开始");
			// In the edit state this button selects or deselects every row instead of starting downloads.
			if (isBianjiStatus) {
				if (adapter != null)
					adapter.setAllSelect(true);

			} else {
				beginAll();
			}
			break;
		case R.id.btn_all_del:
			if (isBianjiStatus) {
				batchDelete();

			} else {
				stopAll();
			}
			break;

		}
	}

	/**
	 * Runs the deletion off the UI thread behind a progress dialog that touches outside it cannot
	 * cancel. For each selected id still in DataSet, the entry is first set to paused (300) and
	 * saved, then a delete event (2) is posted. refreshList then reloads from DataSet, and the UI
	 * thread resets the buttons and closes the dialog.
	 */
	private void batchDelete() {
		betterDialog.setTextTip("正在执行");
		betterDialog.setCanceledOnTouchOutside(false);
		betterDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Taken before any removal, so it is the number of rows selected at the start.
				int length = adapter.getSelectItem();
				DownloadInfo downloadinfo;
				// The ids are copied first because each pass removes its id from adapter.listTags,
				// which would otherwise shift positions in the list being walked.
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < adapter.listTags.size(); i++) {
					list.add(adapter.listTags.get(i));
				}
				for (int i = 0; i < length; i++) {
					String videoId = list.get(i);
					if (DataSet.hasDownloadInfo(type, videoId)) {
						downloadinfo = DataSet.getDownloadInfo(type, videoId);
						// 300: paused
						downloadinfo.status = 300;
						DataSet.updateDownloadInfo(type, downloadinfo);
					}
					if (DataSet.hasDownloadInfo(type, videoId)) {
						// 2: delete event
						EventBus.getDefault().post(new DownEvent(type, videoId, 2));
					}
					adapter.listTags.remove(videoId);
				}
				refreshList();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setBottomButtons();
						if (betterDialog != null && betterDialog.isShowing()) {
							betterDialog.dismiss();
						}
						if (adapter.getSelectItem() == 0) {
							mBtnDel.setEnabled(false);
							mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
							mBtnDel.setText("删除");
						} else {
							mBtnDel.setEnabled(true);
							mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
							mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Pauses all rows on a worker thread. Statuses other than 300 are set to 300 and saved, and
	 * then a pause event (1) is posted for every row, including rows that were already paused.
	 * Nothing runs if the activity is finishing.
	 */
	private void stopAll() {
		betterDialog.setTextTip("正在执行");
		betterDialog.setCanceledOnTouchOutside(false);
		betterDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (!isFinishing()) {
					for (DownloadInfo downloadInfo : list) {
						if (downloadInfo.status != 300) {
							downloadInfo.status = 300;
							DataSet.updateDownloadInfo(type, downloadInfo);
						}
					}
					// 1: pause event
					for (DownloadInfo downloadinfo : list) {
						EventBus.getDefault().post(new DownEvent(type, downloadinfo.videoId, 1));
					}

					refreshList();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setBottomButtons();
							if (betterDialog != null && betterDialog.isShowing()) {
								betterDialog.dismiss();
							}
						}
					});

				}
			}
		}).start();
	}

	/**
	 * On a worker thread behind the dialog, moves every paused row (300) to waiting (100), saves
	 * it and posts a begin event (0) that carries the DownloadInfo. Rows in any other status are
	 * left unchanged.
	 */
	private void beginAll() {
		betterDialog.setTextTip("正在执行");
		betterDialog.setCanceledOnTouchOutside(false);
		betterDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					// 300 -> 100: paused to waiting; 0: begin event
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).status == 300) {
							list.get(i).status = 100;
							DataSet.updateDownloadInfo(type, list.get(i));
							EventBus.getDefault().post(
									new DownEvent(type, list.get(i).videoId, 0, list.get(i)));
						}
					}
					for (DownloadInfo downloadInfo : list) {
						if (downloadInfo.status == 300) {
							downloadInfo.status = 100;
							DataSet.updateDownloadInfo(type, downloadInfo);
							EventBus.getDefault()
									.post(new DownEvent(type, downloadInfo.videoId, 0, downloadInfo));
						}
					}
					refreshList();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setBottomButtons();
							if (betterDialog != null && betterDialog.isShowing()) {
								betterDialog.dismiss();
							}
						}
					});

				}
			}
		}).start();
	}
	/**
	 * Summarises list for the start and pause buttons. It returns 1 when only paused rows (300)
	 * are present, so start is useful and pause is not, and 2 when only rows at 100 or 200 are
	 * present, the reverse. It returns 0 when both kinds exist or neither does: statuses [300,
	 * 200] give 0, and an empty list also gives 0, which enables both buttons.
	 */
	public int getAllDownStatus() {
		boolean bAllBegin = false;
		boolean bAllPause = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).status == 300) {
				bAllBegin = true;
			}
			if (list.get(i).status == 100 || list.get(i).status == 200) {
				bAllPause = true;
			}
		}
		if (bAllBegin && bAllPause) {
			return 0;
		} else if (bAllBegin) { // 全开始，可点击
			return 1;
		} else if (bAllPause) { // 全暂停，可点击
			return 2;
		} else {
			return 0;
		}
	}
	@Subscribe
    public void onEventMainThread(DownEvent downEvent) {
		// 3: download completed
		if (TextUtils.equals(type,downEvent.type) && downEvent.event==3 ) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshList();
					setBottomButtons();
				}
			});
		}
		// 4: progress update, throttled to once every 5 seconds
		if (TextUtils.equals(type, downEvent.type) && downEvent.event==4) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A pending message 273 means a refresh ran within the last 5 s, so this event
					// is dropped; for example, events at 0, 1, 4 and 6 s refresh at 0 and 6 only.
					if(!handler.hasMessages(273)){
						refreshProgressList();
						handler.sendEmptyMessageDelayed(273, 5000);
					}
				}
			});
		}
    }
	/**
	 * Reloads and re-sorts list for the progress display only; unlike refreshList, it neither
	 * refreshes storage figures nor leaves the screen when the list is empty. It is synchronized
	 * with refreshList, so the two never replace list at the same time.
	 */
	private synchronized void refreshProgressList(){
		list = DataSet.getDownloadInfos(type, getIntent().getStringExtra("id"));
		Collections.sort(list);
		adapter.notifyDataSetChanged(list);
	}
	/**
	 * Can be called from worker threads: the DataSet read and the sort run on the caller's thread,
	 * and only the adapter update is posted to the UI thread. An empty result closes the screen
	 * through onBackPressed, e.g. after the last row is deleted; otherwise the storage bar is
	 * refreshed.
	 */
	public synchronized void refreshList(){
		list=DataSet.getDownloadInfos(type, getIntent().getStringExtra("id"));
		Collections.sort(list);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged(list);
				if (list.size() == 0) {
					onBackPressed();
				} else {
					changeSize();
				}
			}
		});
	}
	/**
	 * Progress is out of 1000; any error from the size lookups is printed and the previous display
	 * is kept.
	 */
	public void changeSize() {
		try {
			mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
			mProgressBar.setMax(1000);
			mProgressBar.setProgress(BaseUtil.getPercentSDSize());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering first means no DownEvent reaches this activity after destruction; a
		// failing DataSet.saveData is only printed.
		EventBus.getDefault().unregister(this);
		try {
			DataSet.saveData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * Outside edit mode, labels the buttons start-all and pause-all and enables each by
 * getAllDownStatus. In edit mode it changes nothing, and the selection callbacks set the button
 * state instead.
 */
public void setBottomButtons(){
	if (!isBianjiStatus) {
		mBtnAll.setText("全部开始");
		mBtnDel.setText("全部暂停");
		switch (getAllDownStatus()) {
		case 0:
			mBtnAll.setEnabled(true);
			mBtnDel.setEnabled(true);
			mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
			mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
			break;
		case 1:
			mBtnAll.setEnabled(true);
			mBtnDel.setEnabled(false);
			mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
			mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
			break;
		case 2:
			mBtnAll.setEnabled(false);
			mBtnDel.setEnabled(true);
			mBtnAll.setTextColor(getResources().getColor(R.color.center_gray_color));
			mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
			break;
		}
	}
}
}

/*
 * Keeps recorded-session downloads running in the background and mirrors their state to the rest
 * of the app through broadcasts. onCreate builds the downloader, requeues unfinished entries and
 * registers LiveReceiver, whose actions drive the downloader. The downloader calls back into the
 * On* listener methods. These write the new status into that id's database row and then call
 * notifyData. notifyData sends the downloader's whole list in one broadcast, so each change,
 * including every progress tick, reaches listeners as a full snapshot.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvanix.app.account.bean.LiveVod;
import com.obvanix.app.account.bean.VodDownEntity;
import com.obvanix.app.account.db.DatabaseVodUtil;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDownloadService extends Service implements VodDownLoader.OnDownloadListener{

	private VodDownLoader mVodDownLoader;
	private static final String TAG = "DownloadService";
	private static final int DURTIME = 2000;
	
	private DatabaseVodUtil baseUtil;
	private String currentVodId;
	private LiveReceiver receiver;
	private IntentFilter filter;
	/**
	 * Static, so the counter keeps rising across service instances within the process.
	 */
	private static int index = 0;

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		baseUtil = new DatabaseVodUtil(this);
		// The service is both the Context and the listener, so every callback lands in the On*
		// methods below; files go under ObvaNix/BetterLive on external storage.
		mVodDownLoader = VodDownLoader.instance(this, this,
				Environment.getExternalStorageDirectory().toString()
						+ "/ObvaNix/BetterLive/");
		mVodDownLoader.setAutoDownloadNext(true);

		// Entries left in START, BEGIN, WAIT or DENY state from an earlier run are queued again so
		// they resume; other states are left alone.
		List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
		for(int i=0;i<downloadList.size();i++){
			if(downloadList.get(i).getnStatus() == VodDownLoadStatus.START.getStatus()||
					downloadList.get(i).getnStatus() == VodDownLoadStatus.BEGIN.getStatus()||
					downloadList.get(i).getnStatus() == VodDownLoadStatus.WAIT.getStatus()||
					downloadList.get(i).getnStatus() == VodDownLoadStatus.DENY.getStatus()){
				mVodDownLoader.download(downloadList.get(i).getDownLoadId());
			}
		}
		
		receiver = new LiveReceiver();
		filter = new IntentFilter();
		filter.addAction("com.obvanix.app.account.designerlive.vod.add");
		filter.addAction("com.obvanix.app.account.designerlive.vod.delete");
		filter.addAction("com.obvanix.app.account.designerlive.vod.begin");
		filter.addAction("com.obvanix.app.account.designerlive.vod.stop");
		filter.addAction("com.obvanix.app.account.designerlive.vod.notifylist.service");
		// From Android 13 a runtime-registered receiver must state its export flag; NOT_EXPORTED
		// limits these actions to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDLFinish(String downLoadId, String localPath) {
		GenseeLog.i(TAG, "onDLFinish downLoadId = " + downLoadId);
		// Statuses are stored as decimal strings of the downloader's status codes.
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = VodDownLoadStatus.FINISH.getStatus()+"";
		vodBean.localPath = localPath;
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(5);
	}
	
	@Override
	public void onDLPosition(String downLoadId, int percent) {
		// No database write here; the percent reaches listeners only through the downloader list
		// that notifyData copies.
		notifyData(6);
	}

	@Override
	public void onDLPrepare(String downLoadId) {
		GenseeLog.i(TAG, "onDLPrepare downLoadId = " + downLoadId);
		currentVodId = downLoadId;
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Stored as a literal string rather than a VodDownLoadStatus code; onDLStart overwrites it
		// with START.
		vodBean.status = "100";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(7);
	}

	@Override
	public void onDLStart(String downLoadId) {
		GenseeLog.i(TAG, "onDLStart downLoadId = " + downLoadId);
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = ""+VodDownLoadStatus.START.getStatus();
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(8);
	}

	@Override
	public void onDLStop(String downLoadId) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Rows with an empty status are left unchanged and no broadcast is sent.
		if(TextUtils.isEmpty(vodBean.status)){
			
		}else{
			vodBean.status = ""+VodDownLoadStatus.STOP.getStatus();
			baseUtil.UpdateVodId(vodBean, downLoadId);
			notifyData(9);
		}
	}

	@Override
	public void onDLError(String downLoadId, int errorCode) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = ""+VodDownLoadStatus.FAILED.getStatus();
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(10);
	}
	
	@Override
	public void onDestroy() {
		// Unregistering first means no later broadcast can reach the downloader after it is
		// released and nulled.
		unregisterReceiver(receiver);
		mVodDownLoader.release();
		mVodDownLoader = null;
		super.onDestroy();
	}
	
	private  void download(String vodId) {
		int ret;
		
		// Re-enabled on every add so the queue keeps advancing past this item.
		mVodDownLoader.setAutoDownloadNext(true);
		
		synchronized (this) {
			ret = mVodDownLoader.download(vodId);
			// Result codes returned by VodDownLoader.download
			switch (ret) {
			// Any other return value shows no toast.
			case 1:
				Toast.makeText(this, "录制件已在下载队列中", DURTIME).show();
				break;
			case 3:
				Toast.makeText(this, "SD卡异常", DURTIME).show();
				break;
			case 4:
				Toast.makeText(this, "目标不存在", DURTIME).show();
				break;
			case 5:
				Toast.makeText(this, "传入参数为空", DURTIME).show();
				break;
			case 6:
				Toast.makeText(this, "下载地址为空", DURTIME).show();
				break;
			}
		}
		
	}
	/**
	 * The add action goes through download() for toast feedback, while begin calls the downloader
	 * directly; every branch except add broadcasts the list at once, and add relies on the later
	 * callbacks.
	 */
	protected class LiveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.obvanix.app.account.designerlive.vod.add".equals(action)){
				String vodId = intent.getStringExtra("vodId");
				download(vodId);
			}else if("com.obvanix.app.account.designerlive.vod.delete".equals(action)){
				ArrayList<String> vodlist = intent.getStringArrayListExtra("vodlist");
				mVodDownLoader.delete(vodlist);
				notifyData(1);
			}else if("com.obvanix.app.account.designerlive.vod.begin".equals(action)){
				String vodId = intent.getStringExtra("vodId");
				mVodDownLoader.download(vodId);
				notifyData(2);
			}else if("com.obvanix.app.account.designerlive.vod.stop".equals(action)){
				String vodId = intent.getStringExtra("vodId");
				mVodDownLoader.stop(vodId);
				notifyData(3);
			}else if("com.obvanix.app.account.designerlive.vod.notifylist.service".equals(action)){
				notifyData(4);
			}
		}
		
	}

	/**
	 * Copies each downloader entry into a plain VodDownEntity, so receivers get status, subject,
	 * percent, id and length without the downloader's types.
	 */
	private void notifyData(int tag){
		List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
		List<VodDownEntity> downlist = new ArrayList<VodDownEntity>();
		for(int i=0;i<downloadList.size();i++){
			VodDownEntity entity  = new VodDownEntity();
			entity.getnStatus = downloadList.get(i).getnStatus();
			entity.getVodSubject = downloadList.get(i).getVodSubject();
			entity.getnPercent = downloadList.get(i).getnPercent();
			entity.getDownloadId = downloadList.get(i).getDownLoadId();
			entity.getnLength = downloadList.get(i).getnLength();
			downlist.add(entity);
		}

		Intent intent = new Intent("com.obvanix.app.account.designerlive.vod.notifyKJlist");
		// The cast selects the Serializable overload of putExtra; ArrayList is Serializable.
		intent.putExtra("vodentity", (Serializable)downlist);
		// Post-increment: the first broadcast carries 0, the next 1, letting receivers tell
		// successive snapshots apart.
		intent.putExtra("index", index++);
		sendBroadcast(intent);
	
	}
}

/*
 * Downloads a newer APK named by the caller, shows progress in a notification, and opens the
 * system installer once the file passes a signature check. onStartCommand builds both file names
 * from the titleId string and the version code. It skips the network when the .apk already exists;
 * otherwise it streams into a .des file that is renamed to .apk on success. The FinalHttp
 * callbacks only post messages to updateHandler, which runs the check, installer launch,
 * notification cancel and stopSelf. BaseApplication.bUpgradeService is true from onCreate until
 * onDestroy.
 */
package com.obvanix.app.account.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.util.LogUtil;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateService extends Service {

	/**
	 * String resource id; its text plus the version code form both names, e.g. "App" and "12" give
	 * App12.des and App12.apk.
	 */
	private int titleId = 0;

	private File updateDir = null;
	private File updateFile = null;
	private File updateNewVersion = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private PendingIntent updatePendingIntent = null;
	RemoteViews contentView;

	int downloadCount = 0;
	int currentSize = 0;
	long totalSize = 0;
	int updateTotalSize = 0;

	private String downurl;

	private String versionCode;

	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	private static final int DOWNLOADE_BEGIN = 2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from a sticky restart with nothing pending; NOT_STICKY keeps the
		// system from restarting it again.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		titleId = intent.getIntExtra("titleId", 0);
		downurl = intent.getStringExtra("url");
		versionCode = intent.getStringExtra("version_code");
		

		// Without mounted external storage there is nowhere to write, so the service stops without
		// downloading.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			updateDir = new File(Environment.getExternalStorageDirectory(),
					"/ObvaNix/NewVersion");
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			// The partial download keeps a .des name, so an .apk exists only after a completed
			// download is renamed.
			updateFile = new File(updateDir.getPath(), getResources().getString(titleId)
					+ versionCode+".des");
			updateNewVersion = new File(updateDir.getPath(),
					getResources().getString(titleId) + versionCode+".apk");

		} else {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		if (updateNewVersion.exists()) {
			// The download is skipped and the file goes straight to the signature check.
			updateHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
			return super.onStartCommand(intent, flags, startId);

		}
		updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		
		mBuilder.setContentTitle("正在下载新版本")
		.setWhen(System.currentTimeMillis())
		.setPriority(0)
		.setOngoing(false)
		.setSmallIcon(R.drawable.ic_launcher);
		 updateNotification = mBuilder.build();
        // FLAG_NO_CLEAR stops the user swiping it away; only cancel(1382) in the handler removes
        // it.
        updateNotification.flags =
        Notification.FLAG_NO_CLEAR;
        
		updateNotificationManager.notify(1382, updateNotification);
		
		FinalHttp fh = new FinalHttp();

		fh.download(downurl, updateFile.getAbsolutePath(), true,
				new AjaxCallBack<File>() {

					@Override
					public void onSuccess(File file) {
						super.onSuccess(file);
						// The rename marks completion: a later start finds the .apk and goes
						// straight to the check.
						updateFile.renameTo(updateNewVersion);
						updateHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
					}

					@Override
					public AjaxCallBack<File> progress(
							boolean progress, int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						updateHandler.sendEmptyMessage(DOWNLOAD_FAIL);
						super.onFailure(t, strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
							// count is the total size and current the bytes so far, passed to
							// setProgress as max and progress.
							LogUtil.lgStr("progressonLoading", count+":"+current);
							setProgress(count, current);
						super.onLoading(count, current);
					}

					@Override
					public void onStart() {
						super.onStart();
						updateHandler.sendEmptyMessage(DOWNLOADE_BEGIN);
					}

				});

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BaseApplication.bUpgradeService = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.bUpgradeService = false;
	}

	/**
	 * Returns true only when the archive parses, names this app's package and carries a signature
	 * array equal to the installed app's; any exception counts as a mismatch.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	private int currentPrecent = -1;

	public void setProgress(long max, long progress) {

		// Scales progress into 20 steps so the notification is rebuilt only about every 5 percent:
		// with max 1000, progress 260 and 290 both give 5, and 300 gives 6.
		int precent = (int) ((20 * progress) / max);

		// currentPrecent starts at -1, so the first call, setProgress(100, 0) from
		// DOWNLOADE_BEGIN, always draws.
		if (currentPrecent != precent) {
			currentPrecent = precent;
			updateNotification.contentView = new RemoteViews(
					getPackageName(), R.layout.notification_item);
			updateNotification.contentView.setTextViewText(R.id.notificationTitle,
					"正在下载");
			// The text uses the full percent, e.g. 260 of 1000 shows 26%.
			updateNotification.contentView.setTextViewText(R.id.notificationPercent,
					(100 * progress) / max + "%");
			updateNotification.contentView.setProgressBar(R.id.notificationProgress,
					(int) max, (int) progress, false);
			updateNotificationManager.notify(1382, updateNotification);
		}

	}

	private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADE_BEGIN:
				UpdateService.this.setProgress(100, 0);

				break;
			case DOWNLOAD_COMPLETE:
				if (isSignedLikeThisApp(updateNewVersion)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(updateNewVersion),
							"application/vnd.android.package-archive");
					startActivity(intent);
				} else {
					// A file that fails the check is deleted, so the next start downloads afresh
					// instead of reusing it.
					updateNewVersion.delete();
				}
				UpdateService.this.stopSelf();
				try {
					updateNotificationManager.cancel(1382);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case DOWNLOAD_FAIL:
				// After a failed download, an earlier complete .apk is still offered if it passes
				// the same check.
				if (updateNewVersion.exists() && isSignedLikeThisApp(updateNewVersion)) {
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.setDataAndType(Uri.fromFile(updateNewVersion),
							"application/vnd.android.package-archive");
					startActivity(intent1);
				}
			// DOWNLOAD_FAIL falls through to here, so a failure also cancels the notification and
			// stops the service.
			default:
				try {
					updateNotificationManager.cancel(1382);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UpdateService.this.stopSelf();
				break;
			}
		}
	};

}

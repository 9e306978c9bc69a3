/*
 * Keeps PPT download tasks in a static map keyed by videoId. init loads the map from a SQLite
 * table, and saveData writes it back in full. init must run first, because every other method uses
 * the map and helper that it creates. add, update and remove change only the map, so their changes
 * reach disk only when saveData runs. Status codes drive the queries: 100 marks the task returned
 * as next, tasks with 400 are grouped into folders by parentId, and all other statuses fall into a
 * single folder with siteId "-1".
 */
package com.obvanix.app.account.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvanix.app.account.bean.DownloadPptInfo;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	下载ppt列表
 *
 */
@SuppressLint("SimpleDateFormat")
public class DataSetPPT {
	
	/**
	 * Also serves as the lock object, so every read and write of the map is serialized on it.
	 */
	private static Map<String, DownloadPptInfo> DownloadPptInfoMap;
	/**
	 * Name of the table. It has the same spelling as the DownloadPptInfo type; in string
	 * concatenation it refers to this constant.
	 */
	private static final String DownloadPptInfo = "DownloadPptInfo";
	private static SQLiteOpenHelper sqLiteOpenHelper;
	private static DownloadPptInfo nextDownloadPptInfo;

	/**
	 * 初始化DB
	 */
	public static void init(Context context) {
		// Raising the version number would run onUpgrade, which does nothing, so an existing table
		// would keep its old columns.
		sqLiteOpenHelper = new SQLiteOpenHelper(context, "betterfutureppt", null, 1) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				//create tab
				String sql = "CREATE TABLE IF NOT EXISTS " + DownloadPptInfo + "(id INTEGER PRIMARY KEY AUTOINCREMENT, chapterid INTEGER," +
						"parentId VERCHAR, parentName VERCHAR, videoId VERCHAR, title VERCHAR, progress INTEGER, progressText VERCHAR, status INTEGER, " +
						"createTime DATETIME, videoSize FLOAT, definition INTEGER)";
				// The id column is a row key that the map never uses. The task's own id is stored
				// in chapterid, and maxDuration is stored in videoSize.
				db.execSQL(sql);

			}
		};
		// A new map on each init means that calling init again drops any unsaved changes and
		// reloads from disk.
		DownloadPptInfoMap = new HashMap<String, DownloadPptInfo>();
		reloadData();
	}

	/**
	 * 重新读取数据
	 */
	private static void reloadData() {
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			synchronized (DownloadPptInfoMap) {
				cursor = db.rawQuery("SELECT * FROM ".concat(DownloadPptInfo), null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					try {
						DownloadPptInfo info = buildDownloadPptInfo(cursor);
						// If two rows share a videoId, the later row replaces the earlier one.
						DownloadPptInfoMap.put(info.videoId, info);
					} catch (ParseException e) {
						// A row whose createTime does not parse is skipped, and loading goes on
						// with the next row.
						Log.e("Parse date error", e.getMessage());
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any other error stops the loading; the rows read so far stay in the map.
			Log.e("cursor error", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 将所有数据写回DB
	 */
	public static void saveData() {
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			// Delete and re-insert happen in one transaction. If anything in the loop throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back, so the table
			// keeps its previous rows.
			db.delete(DownloadPptInfo, null, null);
			synchronized (DownloadPptInfoMap) {
			for (DownloadPptInfo downloadPptInfo : 
					DownloadPptInfoMap.values()) {
				ContentValues values = new ContentValues();
				// The task id goes to chapterid rather than to the autoincrement id, so row ids
				// are renumbered on every save.
				values.put("chapterid", downloadPptInfo.id);
				values.put("parentId", downloadPptInfo.parentId);
				values.put("parentName", downloadPptInfo.parentName);
				values.put("videoId", downloadPptInfo.videoId);
				values.put("title", downloadPptInfo.title);
				values.put("progress", downloadPptInfo.progress);
				values.put("progressText", downloadPptInfo.progressText);
				values.put("status", downloadPptInfo.status);
				values.put("definition", downloadPptInfo.definition);
				// The pattern must match the one in buildDownloadPptInfo, or rows would fail to
				// parse on the next load.
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				values.put("createTime", formater.format(downloadPptInfo.createTime));
				values.put("videoSize", downloadPptInfo.maxDuration);
				db.insert(DownloadPptInfo, null, values);
			}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("db error", e.getMessage());
		} finally {
			db.endTransaction();
		}
		// The database is closed after each save; later calls to getReadableDatabase open it
		// again.
		db.close();
	}

	/**
	 * 获取所有数据 
	 */
	public static List<DownloadPptInfo> getDownloadPptInfos() {
		synchronized (DownloadPptInfoMap) {
			// Returns a copy of the values, so callers can iterate without the lock. The task
			// objects themselves are shared with the map.
			return new ArrayList<DownloadPptInfo>(DownloadPptInfoMap.values());
		}
	}
	/**
	 * 获取指定文件夹中的数据
	 */
	public static List<DownloadPptInfo> getDownloadPptInfos(String siteId) {
		List<DownloadPptInfo> videoResumeList = new ArrayList<>();
		synchronized (DownloadPptInfoMap) {
		for (Map.Entry<String ,DownloadPptInfo> downloadPptInfoEntry : DownloadPptInfoMap.entrySet()){
			DownloadPptInfo downloadPptInfo = downloadPptInfoEntry.getValue();
			// The value "-1" selects the in-progress folder, which is every task whose status is
			// not 400. Any other siteId selects status-400 tasks with that parentId; for example,
			// "7" returns the finished tasks whose parentId is "7".
			if("-1".equals(siteId)){
				if(downloadPptInfo.status != 400){
					videoResumeList.add(downloadPptInfo);
				}
			}else {
				if(downloadPptInfo.status == 400 &&downloadPptInfo.parentId.equals(siteId)){
					videoResumeList.add(downloadPptInfo);
				}
			}

		}
		}
		return videoResumeList;
	}
	/**
	 * 是否存在指定视频
	 */
	public static boolean hasDownloadPptInfo(String video_id) {
		synchronized (DownloadPptInfoMap) {
			return DownloadPptInfoMap.containsKey(video_id);
		}
	}
	/**
	 * 获取指定视频下载信息
	 */
	public static DownloadPptInfo getDownloadPptInfo(String video_id) {
		synchronized (DownloadPptInfoMap) {
			return DownloadPptInfoMap.get(video_id);
		}
	}

	/**
	 * 添加一个新任务
	 */
	public static void addDownloadPptInfo(DownloadPptInfo info) {
		synchronized (DownloadPptInfoMap) {
			// The first entry is kept: a videoId already present is ignored, whereas
			// updateDownloadPptInfo replaces it.
			if (!DownloadPptInfoMap.containsKey(info.videoId)) {
				DownloadPptInfoMap.put(info.videoId, info);
			}
		}
	}

	/**
	 * 删除任务
	 */
	public static void removeDownloadPptInfo(String id) {
		synchronized (DownloadPptInfoMap) {
			// The key is a videoId, even though the parameter is named id.
			DownloadPptInfoMap.remove(id);
		}
	}

	/**
	 * 更新数据
	 */
	public static void updateDownloadPptInfo(DownloadPptInfo info) {
		synchronized (DownloadPptInfoMap) {
			LogUtil.lgStr("pogressput1",info.videoId+":"+info.status);
			// put also inserts a task that is absent, so updating can add new tasks.
			DownloadPptInfoMap.put(info.videoId, info);
		}
	}

	/**
	 * 构造数据
	 */
	private static DownloadPptInfo buildDownloadPptInfo(Cursor cursor) throws ParseException {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Text that is not in the pattern saveData writes throws ParseException, and reloadData
		// then skips that row.
		Date createTime = formater.parse(cursor.getString(cursor.getColumnIndex("createTime")));
		LogUtil.lgStr("status", cursor.getColumnIndex("status") + ":200");
		// chapterid feeds the constructor's first argument, the mirror of saveData storing id into
		// chapterid.
		DownloadPptInfo DownloadPptInfo = new DownloadPptInfo(
				cursor.getInt(cursor.getColumnIndex("chapterid")),
				cursor.getString(cursor.getColumnIndex("parentId")),
				cursor.getString(cursor.getColumnIndex("parentName")),
				cursor.getString(cursor.getColumnIndex("videoId")),
				cursor.getString(cursor.getColumnIndex("title")),
				cursor.getInt(cursor.getColumnIndex("progress")),
				cursor.getString(cursor.getColumnIndex("progressText")),
				//读取时将状态200改为300
				cursor.getInt(cursor.getColumnIndex("status")) == 200?300:cursor.getInt(cursor.getColumnIndex("status")),
				createTime, cursor.getFloat(cursor.getColumnIndex("videoSize")), cursor.getInt(cursor.getColumnIndex("definition")));
		return DownloadPptInfo;
	}
	/**
	 * 获取下一个待下载的视频
	 */
	public static DownloadPptInfo getNextDownloadPptInfo() {

		DownloadPptInfo downloadPptInfo;
		synchronized (DownloadPptInfoMap) {
		// HashMap order is not defined, so when several tasks have status 100, which one is
		// returned is not fixed. Returns null when none has status 100.
		for (Map.Entry<String ,DownloadPptInfo> downloadPptInfoEntry : DownloadPptInfoMap.entrySet()){
			downloadPptInfo = downloadPptInfoEntry.getValue();
			if(downloadPptInfo.status == 100){
				return downloadPptInfo;
			}
		}
		}
		return null;
	}
	/*
	* 获取文件夹list
	* */
	public static List<FloderVodDownEntity> getFloderList(){
		List<FloderVodDownEntity> list = new ArrayList<>();
		synchronized (DownloadPptInfoMap) {
		// Grouping relies on FloderVodDownEntity's equals, through contains and indexOf with a
		// probe entity built from the id. Example: two status-400 tasks with parentId "3" and
		// maxDuration 10.5 and 20.9 give one entry with number 2 and getnLength 30, because each
		// value is cut to a long before it is added.
		for (Map.Entry<String ,DownloadPptInfo> downloadPptInfoEntry : DownloadPptInfoMap.entrySet()){
			String key = downloadPptInfoEntry.getKey();
			DownloadPptInfo downloadPptInfo = downloadPptInfoEntry.getValue();
			if (downloadPptInfo.status == 400) {
				if(!list.contains(new FloderVodDownEntity(downloadPptInfo.parentId))){
					FloderVodDownEntity floderVodDownEntity = new FloderVodDownEntity();
					floderVodDownEntity.getVodSubject = downloadPptInfo.parentName;
					floderVodDownEntity.siteId = downloadPptInfo.parentId;
					floderVodDownEntity.number =1;
					floderVodDownEntity.getnLength =(long) downloadPptInfo.maxDuration;
					list.add(floderVodDownEntity);
				}else {
					int index = list.indexOf(new FloderVodDownEntity(downloadPptInfo.parentId));
					list.get(index).number = list.get(index).number +1;
					list.get(index).getnLength = list.get(index).getnLength + (long) downloadPptInfo.maxDuration;
				}
			}else {
				if(!list.contains(new FloderVodDownEntity("-1"))){
					FloderVodDownEntity floderVodDownEntity = new FloderVodDownEntity();
					floderVodDownEntity.getVodSubject = "正在下载";
					floderVodDownEntity.siteId = "-1";
					floderVodDownEntity.number =1;
					floderVodDownEntity.getnLength =(long) downloadPptInfo.maxDuration;
					list.add(floderVodDownEntity);
				}else {
					int index = list.indexOf(new FloderVodDownEntity("-1"));
					list.get(index).number = list.get(index).number +1;
					list.get(index).getnLength = list.get(index).getnLength + (long) downloadPptInfo.maxDuration;
				}

			}
		}
		}
		// The order comes from FloderVodDownEntity's own compareTo.
		Collections.sort(list);
		return list;
	}
}

/*
 * Keeps download records in an in-memory map grouped by type and keyed by videoId, backed by one
 * SQLite table. init builds the helper and loads every row into the map. After that, all reads and
 * edits touch only the map, under its own lock, and nothing reaches the database until saveData
 * replaces the whole table with the map's contents. Queries pick records by status code (100 and
 * 400 are treated specially) and by parent folder. getFloderList rolls the records up into folder
 * summaries.
 */
package com.obvanix.app.account.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvanix.app.account.bean.DownloadInfo;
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
 * 下载视频列表（章节视频 DOWN_CHAPTER、直播回放 DOWN_BACK）
 *
 * The same cache as DataSetPPT, kept per type: each record carries its type in a column, and a
 * videoId is unique within its type. The forms without a type are the chapter video downloads.
 */
@SuppressLint("SimpleDateFormat")
public class DataSet {

    /**
     * Key used for rows whose type column is null and by every overload that takes no type.
     */
    private static final String TYPE_CHAPTER = "DOWN_CHAPTER";

    /**
     * Records by type, then by videoId. init must run before any other method.
     */
    private static Map<String, Map<String, DownloadInfo>> downloadInfoMap;
    /**
     * Table name. Where this word appears as an expression it means this string; as a type it
     * still names the bean class.
     */
    private static final String DownloadInfo = "DownloadInfo";
    /**
     * Set by init; every database call goes through it.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    /**
     * 初始化DB
     */
    public static void init(Context context) {
        // Database betterfuture at version 1 with an empty onUpgrade, so the table layout is set
        // only by onCreate.
        sqLiteOpenHelper = new SQLiteOpenHelper(context, "betterfuture", null, 1) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // chapterid holds DownloadInfo.id and videoSize holds maxDuration; the
                // autoincrement id column is never read back.
                String sql = "CREATE TABLE IF NOT EXISTS " + DownloadInfo + "(id INTEGER PRIMARY KEY AUTOINCREMENT, type VERCHAR, chapterid INTEGER," +
                        "parentId VERCHAR, parentName VERCHAR, videoId VERCHAR, title VERCHAR, progress INTEGER, progressText VERCHAR, status INTEGER, " +
                        "createTime DATETIME, videoSize FLOAT, definition INTEGER)";
                db.execSQL(sql);
            }
        };
        // The map must exist before reloadData runs, because reloadData both locks on it and fills
        // it.
        downloadInfoMap = new HashMap<String, Map<String, DownloadInfo>>();
        reloadData();
    }

    /**
     * The map of one type, made on first use.
     */
    private static Map<String, DownloadInfo> typeMap(String type) {
        // Callers that already hold this lock re-enter it, since Java monitors are reentrant; an
        // unknown type gets an empty map that stays in the cache.
        synchronized (downloadInfoMap) {
            Map<String, DownloadInfo> map = downloadInfoMap.get(type);
            if (map == null) {
                map = new HashMap<String, DownloadInfo>();
                downloadInfoMap.put(type, map);
            }
            return map;
        }
    }

    /**
     * 重新读取数据
     */
    private static void reloadData() {
        // Opening the database runs onCreate on first use, so the SELECT below never meets a
        // missing table.
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The whole read runs under the map lock, so no other method can see a half-loaded
            // cache.
            synchronized (downloadInfoMap) {
                cursor = db.rawQuery("SELECT * FROM ".concat(DownloadInfo), null);
                // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // A row whose createTime cannot be parsed is skipped.
                        DownloadInfo info = buildDownloadInfo(cursor);
                        String type = cursor.getString(cursor.getColumnIndex("type"));
                        // A later row with the same type and videoId overwrites an earlier one in
                        // the map.
                        typeMap(type == null ? TYPE_CHAPTER : type).put(info.videoId, info);
                    } catch (ParseException e) {
                        Log.e("Parse date error", e.getMessage());
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any other failure ends the load early; the rows read before it stay in the map.
            Log.e("cursor error", String.valueOf(e.getMessage()));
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
        // The database is closed at the end, so the next getReadableDatabase call opens it again.
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        // All rows are deleted and the cache written back in one transaction; if an insert throws
        // the old rows remain.
        db.beginTransaction();
        try {
            // Clearing first means a record removed from the map also disappears from the table.
            db.delete(DownloadInfo, null, null);
            // The lock stops other threads from changing the map while it is written out; all the
            // inserts run inside it.
            synchronized (downloadInfoMap) {
                for (Map.Entry<String, Map<String, DownloadInfo>> typeEntry : downloadInfoMap.entrySet()) {
                    for (DownloadInfo downloadInfo : typeEntry.getValue().values()) {
                        ContentValues values = new ContentValues();
                        // The type comes from the outer map key, not from the record, so one
                        // object stored under two types is saved twice.
                        values.put("type", typeEntry.getKey());
                        values.put("chapterid", downloadInfo.id);
                        values.put("parentId", downloadInfo.parentId);
                        values.put("parentName", downloadInfo.parentName);
                        values.put("videoId", downloadInfo.videoId);
                        values.put("title", downloadInfo.title);
                        values.put("progress", downloadInfo.progress);
                        values.put("progressText", downloadInfo.progressText);
                        values.put("status", downloadInfo.status);
                        values.put("definition", downloadInfo.definition);
                        // Must match the format parsed in buildDownloadInfo, or reloaded rows are
                        // dropped.
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // A null createTime makes format throw, which rolls back the whole
                        // transaction, including the delete.
                        values.put("createTime", formater.format(downloadInfo.createTime));
                        values.put("videoSize", downloadInfo.maxDuration);
                        db.insert(DownloadInfo, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only logged; saveData returns normally, so a caller can't tell that the
            // write failed.
            Log.e("db error", String.valueOf(e.getMessage()));
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls everything back.
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 获取指定文件夹中的数据（章节视频）
     */
    public static List<DownloadInfo> getDownloadInfos(String siteId) {
        return getDownloadInfos(TYPE_CHAPTER, siteId);
    }

    /**
     * 获取指定文件夹中的数据. "-1" selects every record not yet finished (status other than 400);
     * null selects every record of the type; any other id selects the finished records of that
     * folder.
     */
    public static List<DownloadInfo> getDownloadInfos(String type, String siteId) {
        // The list is new, but it holds the cached objects themselves, so changing a returned
        // record changes the cache.
        List<DownloadInfo> videoResumeList = new ArrayList<>();
        synchronized (downloadInfoMap) {
            for (Map.Entry<String, DownloadInfo> downloadInfoEntry : typeMap(type).entrySet()) {
                DownloadInfo downloadInfo = downloadInfoEntry.getValue();
                // Example: records with status 100 and 400, both in folder A. null returns both,
                // "-1" returns the 100 one, and "A" returns the 400 one.
                if (siteId == null) {
                    videoResumeList.add(downloadInfo);
                } else if ("-1".equals(siteId)) {
                    if (downloadInfo.status != 400) {
                        videoResumeList.add(downloadInfo);
                    }
                } else {
                    // A finished record must have a non-null parentId, because equals is called on
                    // it.
                    if (downloadInfo.status == 400 && downloadInfo.parentId.equals(siteId)) {
                        videoResumeList.add(downloadInfo);
                    }
                }
            }
        }
        // The order follows HashMap iteration and is unspecified.
        return videoResumeList;
    }

    /**
     * 是否存在指定视频
     */
    public static boolean hasDownloadInfo(String videoId) {
        return hasDownloadInfo(TYPE_CHAPTER, videoId);
    }

    public static boolean hasDownloadInfo(String type, String videoId) {
        synchronized (downloadInfoMap) {
            // Even a lookup adds an empty map for an unknown type, through typeMap.
            return typeMap(type).containsKey(videoId);
        }
    }

    /**
     * 获取指定视频下载信息
     */
    public static DownloadInfo getDownloadInfo(String videoId) {
        return getDownloadInfo(TYPE_CHAPTER, videoId);
    }

    public static DownloadInfo getDownloadInfo(String type, String videoId) {
        synchronized (downloadInfoMap) {
            return typeMap(type).get(videoId);
        }
    }

    /**
     * 添加一个新任务. A record with the same videoId is kept and the new one ignored; use
     * updateDownloadInfo to replace it.
     */
    public static void addDownloadInfo(DownloadInfo info) {
        addDownloadInfo(TYPE_CHAPTER, info);
    }

    public static void addDownloadInfo(String type, DownloadInfo info) {
        synchronized (downloadInfoMap) {
            Map<String, DownloadInfo> map = typeMap(type);
            if (!map.containsKey(info.videoId)) {
                map.put(info.videoId, info);
            }
        }
    }

    /**
     * 删除任务
     */
    public static void removeDownloadInfo(String videoId) {
        removeDownloadInfo(TYPE_CHAPTER, videoId);
    }

    public static void removeDownloadInfo(String type, String videoId) {
        synchronized (downloadInfoMap) {
            // Removing a videoId that is not present changes nothing.
            typeMap(type).remove(videoId);
        }
    }

    /**
     * 更新数据
     */
    public static void updateDownloadInfo(DownloadInfo info) {
        updateDownloadInfo(TYPE_CHAPTER, info);
    }

    public static void updateDownloadInfo(String type, DownloadInfo info) {
        synchronized (downloadInfoMap) {
            LogUtil.lgStr("pogressput", type + ":" + info.videoId + ":" + info.status);
            // put replaces any record with the same videoId, or adds one if none exists, unlike
            // addDownloadInfo.
            typeMap(type).put(info.videoId, info);
        }
    }

    /**
     * 构造数据. A stored status of 200 comes back as 300: a download cut off by a restart reads
     * as paused.
     */
    private static DownloadInfo buildDownloadInfo(Cursor cursor) throws ParseException {
        // This must parse the same pattern saveData writes; a mismatch throws ParseException and
        // reloadData skips the row.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date createTime = formater.parse(cursor.getString(cursor.getColumnIndex("createTime")));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        // The arguments go in this order: id, parentId, parentName, videoId, title, progress,
        // progressText, status, createTime, videoSize, definition. The order must stay in step
        // with the DownloadInfo constructor.
        return new DownloadInfo(
                cursor.getInt(cursor.getColumnIndex("chapterid")),
                cursor.getString(cursor.getColumnIndex("parentId")),
                cursor.getString(cursor.getColumnIndex("parentName")),
                cursor.getString(cursor.getColumnIndex("videoId")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getInt(cursor.getColumnIndex("progress")),
                cursor.getString(cursor.getColumnIndex("progressText")),
                //读取时将状态200改为300
                status == 200 ? 300 : status,
                createTime, cursor.getFloat(cursor.getColumnIndex("videoSize")), cursor.getInt(cursor.getColumnIndex("definition")));
    }

    /**
     * 获取下一个待下载的视频: the first waiting record (status 100) of the type, or null.
     */
    public static DownloadInfo getNextDownloadInfo(String type) {
        synchronized (downloadInfoMap) {
            // Which waiting record comes first depends on HashMap order, not on when the record
            // was added or on its createTime.
            for (Map.Entry<String, DownloadInfo> downloadInfoEntry : typeMap(type).entrySet()) {
                DownloadInfo downloadInfo = downloadInfoEntry.getValue();
                if (downloadInfo.status == 100) {
                    return downloadInfo;
                }
            }
        }
        // null when the type has no record with status 100, including an empty or unknown type.
        return null;
    }

    /*
     * 获取文件夹list（章节视频）: finished records grouped by folder, all others in one "-1" group
     * titled "正在下载".
     */
    public static List<FloderVodDownEntity> getFloderList() {
        return getFloderList(TYPE_CHAPTER);
    }

    public static List<FloderVodDownEntity> getFloderList(String type) {
        List<FloderVodDownEntity> list = new ArrayList<>();
        synchronized (downloadInfoMap) {
            for (Map.Entry<String, DownloadInfo> downloadInfoEntry : typeMap(type).entrySet()) {
                DownloadInfo downloadInfo = downloadInfoEntry.getValue();
                String siteId = downloadInfo.status == 400 ? downloadInfo.parentId : "-1";
                String name = downloadInfo.status == 400 ? downloadInfo.parentName : "正在下载";
                // contains and indexOf find the group by comparing against an entity built from
                // siteId only.
                if (!list.contains(new FloderVodDownEntity(siteId))) {
                    FloderVodDownEntity floderVodDownEntity = new FloderVodDownEntity();
                    floderVodDownEntity.getVodSubject = name;
                    floderVodDownEntity.siteId = siteId;
                    // number counts the records in a group, and getnLength sums their maxDuration.
                    floderVodDownEntity.number = 1;
                    floderVodDownEntity.getnLength = (long) downloadInfo.maxDuration;
                    list.add(floderVodDownEntity);
                } else {
                    int index = list.indexOf(new FloderVodDownEntity(siteId));
                    list.get(index).number = list.get(index).number + 1;
                    // Each maxDuration is truncated to a long before adding, so 10.6 and 20.2 give
                    // getnLength 30 and number 2.
                    list.get(index).getnLength = list.get(index).getnLength + (long) downloadInfo.maxDuration;
                }
            }
        }
        // Sorting uses FloderVodDownEntity's own ordering; without it the groups would come out in
        // HashMap order.
        Collections.sort(list);
        return list;
    }
}

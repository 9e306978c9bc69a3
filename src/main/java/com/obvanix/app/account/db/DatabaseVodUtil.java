/*
 * Stores LiveVod records in the SQLite table named by VodHelper.TABLE_NAME, using seven text
 * columns: number, vodid, parentid, parentname, status, localPath and size. Every public method
 * opens the database from the shared VodHelper, runs one statement or query, and closes it before
 * returning, so no connection is kept between calls. All methods are synchronized on the instance,
 * so calls through one DatabaseVodUtil run one at a time. Rows are addressed by vodid or number
 * for update, delete and lookup, and by status or parentid for lookup only.
 */
package com.obvanix.app.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvanix.app.account.bean.LiveVod;

import java.util.ArrayList;
import java.util.List;

public class DatabaseVodUtil {
	/**
	 * Created once in the constructor; each method asks it for a fresh readable or writable
	 * database and closes that database itself.
	 */
	private VodHelper			helper;
	public DatabaseVodUtil(Context context) {
		helper = new VodHelper(context);
	}

	/**
	 * Adds one row from msg's seven fields through bound arguments. When SQLite raises an
	 * SQLException it returns false instead of throwing, and the finally block closes the database
	 * on both paths.
	 */
	public synchronized boolean Insert(LiveVod msg) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into " + VodHelper.TABLE_NAME
				+ "(number,vodid,parentid,parentname,status,localPath,size) values (?,?,?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { msg.number, msg.vodid, msg.parentId, msg.parentName, msg.status,
					msg.localPath, msg.size });
			return true;
		} catch (SQLException e) {
			Log.e("err", "insert failed");
			return false;
		} finally {
			db.close();
		}
	}
	
	/**
	 * Overwrites all seven columns of every row whose vodid equals the vodid argument, not
	 * msg.vodid. For example, passing the old id with a msg that holds a new id re-keys the row.
	 * The argument is turned into text with "" + vodid, so null matches the literal text null, and
	 * matching no row changes nothing.
	 */
	public synchronized void UpdateVodId(LiveVod msg, String vodid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("number",msg.number);
		values.put("vodid", msg.vodid);
		values.put("parentid", msg.parentId);
		values.put("parentname", msg.parentName);
		values.put("status", msg.status);
		values.put("localPath", msg.localPath);
		values.put("size", msg.size);
		// 第一个参数是表名
		// 第二个参数是ContentValues类型--要修改的值的val
		// 第三个参数是第三个参数要为哪一行的值赋值
		// 第四个参数是指定值为第二个参数的哪行赋值
		db.update(VodHelper.TABLE_NAME, values, "vodid=?", new String[] { "" + vodid });
		db.close();
	}
	
	/**
	 * Does the same overwrite as UpdateVodId, but selects the rows by the number column.
	 */
	public synchronized void UpdateNumber(LiveVod msg, String number) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("number",msg.number);
		values.put("vodid", msg.vodid);
		values.put("parentid", msg.parentId);
		values.put("parentname", msg.parentName);
		values.put("status", msg.status);
		values.put("localPath", msg.localPath);
		values.put("size", msg.size);
		// 第一个参数是表名
		// 第二个参数是ContentValues类型--要修改的值的val
		// 第三个参数是第三个参数要为哪一行的值赋值
		// 第四个参数是指定值为第二个参数的哪行赋值
		db.update(VodHelper.TABLE_NAME, values, "number=?", new String[] { "" + number });
		db.close();
	}
	
	public synchronized void DeleteByVodId(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(VodHelper.TABLE_NAME, "vodid=?", new String[] { "" + id });
		db.close();
	}
	public synchronized void DeleteByNumber(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(VodHelper.TABLE_NAME, "number=?", new String[] { "" + id });
		db.close();
	}
	
	/**
	 * A null where clause deletes every row of the table.
	 */
	public synchronized void DeleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(VodHelper.TABLE_NAME, null, null);
		db.close();
	}
	

	/**
	 * Returns the first row whose vodid matches, copied field by field into a new LiveVod, or null
	 * when no row matches.
	 */
	public synchronized LiveVod queryByVodId(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		LiveVod msg = null;
		Cursor cursor = db.query(VodHelper.TABLE_NAME, new String[] { "number", "vodid", "parentid",
			"parentname", "status" , "localPath", "size" }, "vodid=?",
				new String[] { "" + id }, null, null, null);
		if (cursor.moveToNext()) {
			msg = new LiveVod();
			msg.number = cursor.getString(cursor.getColumnIndex("number"));
			msg.vodid = cursor.getString(cursor.getColumnIndex("vodid"));
			msg.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
			msg.parentName = cursor.getString(cursor.getColumnIndex("parentname"));
			msg.status = cursor.getString(cursor.getColumnIndex("status"));
			msg.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
			msg.size = cursor.getString(cursor.getColumnIndex("size"));
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return msg;
	}
	public synchronized LiveVod queryByNumber(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		LiveVod msg = null;
		Cursor cursor = db.query(VodHelper.TABLE_NAME, new String[] { "number", "vodid", "parentid",
			"parentname", "status" , "localPath", "size" }, "number=?",
				new String[] { "" + id }, null, null, null);
		if (cursor.moveToNext()) {
			msg = new LiveVod();
			msg.number = cursor.getString(cursor.getColumnIndex("number"));
			msg.vodid = cursor.getString(cursor.getColumnIndex("vodid"));
			msg.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
			msg.parentName = cursor.getString(cursor.getColumnIndex("parentname"));
			msg.status = cursor.getString(cursor.getColumnIndex("status"));
			msg.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
			msg.size = cursor.getString(cursor.getColumnIndex("size"));
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return msg;
	}
	/**
	 * Returns the first row whose status equals the argument. The query gives no order, so when
	 * several rows share that status SQLite decides which one comes first.
	 */
	public synchronized LiveVod queryByState(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		LiveVod msg = null;
		Cursor cursor = db.query(VodHelper.TABLE_NAME, new String[] { "number", "vodid", "parentid",
			"parentname", "status" , "localPath", "size" }, "status=?",
				new String[] { "" + id }, null, null, null);
		if (cursor.moveToNext()) {
			msg = new LiveVod();
			msg.number = cursor.getString(cursor.getColumnIndex("number"));
			msg.vodid = cursor.getString(cursor.getColumnIndex("vodid"));
			msg.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
			msg.parentName = cursor.getString(cursor.getColumnIndex("parentname"));
			msg.status = cursor.getString(cursor.getColumnIndex("status"));
			msg.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
			msg.size = cursor.getString(cursor.getColumnIndex("size"));
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return msg;
	}
	/**
	 * Returns the parentname of the first row with the given parentid, or an empty string when no
	 * row has it. Callers therefore cannot tell a missing parent from a stored empty name.
	 */
	public synchronized String queryById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String strname = "";
		Cursor cursor = db.query(VodHelper.TABLE_NAME, new String[] { "parentname"}, "parentid=?",
				new String[] { "" + id }, null, null, null);
		if (cursor.moveToNext()) {
			strname = cursor.getString(cursor.getColumnIndex("parentname"));	
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return strname;
	}
	/**
	 * Reads every row into a new list in cursor order. An empty table gives an empty list, never
	 * null.
	 */
	public synchronized List<LiveVod> queryAll() {
		List<LiveVod> list = new ArrayList<LiveVod>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(VodHelper.TABLE_NAME, new String[] { "number", "vodid", "parentid",
			"parentname", "status" , "localPath", "size" }, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			LiveVod msg = new LiveVod();
			msg.number = cursor.getString(cursor.getColumnIndex("number"));
			msg.vodid = cursor.getString(cursor.getColumnIndex("vodid"));
			msg.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
			msg.parentName = cursor.getString(cursor.getColumnIndex("parentname"));
			msg.status = cursor.getString(cursor.getColumnIndex("status"));
			msg.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
			msg.size = cursor.getString(cursor.getColumnIndex("size"));
			list.add(msg);
		}
		cursor.close();
		db.close();
		return list;
	}
}

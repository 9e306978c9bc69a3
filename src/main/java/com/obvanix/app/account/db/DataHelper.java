/*
 * Opens a per-user SQLite database through SqliteHelper and gives lookup, insert, update and
 * delete on the chapter_vedio_time table, which pairs an id with a len string. The database is
 * opened writable in the constructor and stays open until Close. After Close, the instance must
 * not be used again.
 */
package com.obvanix.app.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.bean.VedioTime;
import com.obvanix.app.account.util.LogUtil;

/*
* 用户模块数据库
*
* */
public class DataHelper {
  
  private SqliteHelper dbHelper;  
  private SQLiteDatabase db;  
  private static String DB_NAME = "obvanix";  
  private static int DB_VERSION = 1;  
    public DataHelper(Context context) {
      // Each logged-in user gets a separate file, e.g. user_id 42 opens "obvanix42.db". Login
      // info must therefore be set before this runs, and switching users needs a new DataHelper.
      this.dbHelper = new SqliteHelper(context, DB_NAME+ BaseApplication.getLoginInfo().user_id+".db", null, DB_VERSION);  
      this.db = dbHelper.getWritableDatabase();  
  }  
  
  /*
   * 关闭销毁
   * */  
  public void Close(){  
      // Closes the open database handle before closing the helper that produced it.
      db.close();  
      dbHelper.close();  
  }

  /*
  * vedio time
  * */
    public VedioTime getVedioTime(String id){
        // Columns are read by position, 0 as id and 1 as len, so the table must keep that column
        // order. The method returns null when no row has this id.
        Cursor cursor = db.rawQuery("select * from chapter_vedio_time where id=?", new String[]{id});
        VedioTime userInfo = null;
        // Only the first matching row is used.
        if(cursor.moveToNext()){
            userInfo = new VedioTime();
            userInfo.setId(cursor.getString(0));
            userInfo.setLen(cursor.getString(1));
        }
        cursor.close();
        return userInfo;
    }

    public void updateVedioTime(VedioTime user){
        ContentValues cv = new ContentValues();
        cv.put("id",user.getId());
        cv.put("len",user.getLen());
        // If no row has this id, nothing is written; this does not fall back to an insert. Callers
        // choose between update and insert, for example by calling getVedioTime first.
        db.update("chapter_vedio_time", cv, "id=?", new String[]{user.getId()});

    }
    public void insertVedioTime(VedioTime user){
        LogUtil.lgStr("TIME_INSERT:"+user.getLen());
        ContentValues cv = new ContentValues();
        cv.put("id",user.getId());
        cv.put("len",user.getLen());
        db.insert("chapter_vedio_time", null, cv);
    }

    public void deleteVedioTime(String id){
        db.delete("chapter_vedio_time", "id=?", new String[]{id});
    }
    /**
     * Without ORDER BY, which row comes first is not fixed. Returns null when the table is empty.
     */
    public VedioTime getVedioTime(){
        Cursor cursor = db.rawQuery("select * from chapter_vedio_time", new String[0]);
        VedioTime userInfo = null;
        if(cursor.moveToNext()){
            userInfo = new VedioTime();
            userInfo.setId(cursor.getString(0));
            userInfo.setLen(cursor.getString(1));
        }
        cursor.close();
        return userInfo;
    }
    public void deleteVedioTime(){
        // Removes every row but keeps the table.
        db.execSQL("delete from chapter_vedio_time");
    }
}

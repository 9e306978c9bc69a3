package com.obvanix.app.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Per-user database opened by DataHelper. chapter_vedio_time keeps the play position (len, ms) of
 * each video id; DataHelper reads id as column 0 and len as column 1.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String TB_VEDIO_TIME = "chapter_vedio_time";

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_VEDIO_TIME + "(id VARCHAR, len VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

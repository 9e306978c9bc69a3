package com.obvanix.app.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of downloaded live replays (LiveVod rows) used by DatabaseVodUtil. Every column is
 * text, as LiveVod holds them.
 */
public class VodHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "obvanixvod.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "live_vod";

    public VodHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(number VARCHAR, vodid VARCHAR, "
                + "parentid VARCHAR, parentname VARCHAR, status VARCHAR, localPath VARCHAR, size VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

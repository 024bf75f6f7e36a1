/*
 * Opens videohistory.db at schema version 1 and creates the videohistory table on first use; the
 * DAO takes its database handles from here.
 */
package com.obvanex.mahua.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoHistoryDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "videohistory.db";

    public VideoHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes _id the rowid alias; IF NOT EXISTS keeps a rerun harmless.
        String sql = "CREATE TABLE IF NOT EXISTS videohistory(_id INTEGER PRIMARY KEY, url VARCHAR, title VARCHAR, position INTEGER, total INTEGER," +
                "time VARCHAR, shortPic BLOB,filename VARCHAR)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "ALTER TABLE videohistory ADD COLUMN other STRING";
        db.execSQL(sql);
    }

}

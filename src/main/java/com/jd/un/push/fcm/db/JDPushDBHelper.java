/*
 * Creates the SQLite file jdpush.db at version 1 with two tables. Each table has an autoincrement
 * id, and every other column is stored as TEXT.
 */
package com.jd.un.push.fcm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: requests kept for a retry (NecessaryMessage) and open records
 * (RecordPushInfo).
 */
public class JDPushDBHelper extends SQLiteOpenHelper {

    public JDPushDBHelper(Context context) {
        super(context, "jdpush.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE necessary_message (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " appId TEXT, appSecret TEXT, command TEXT, msgBody TEXT)");
        // Queries on this table must use the column name commad exactly as written here.
        db.execSQL("CREATE TABLE record_push_info (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " appId TEXT, commad TEXT, msgBody TEXT, msgSeq TEXT, status TEXT)");
    }

    /**
     * Nothing happens on upgrade, so raising the version number alone changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

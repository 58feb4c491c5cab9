/*
 * Wraps a JDPushDBHelper and keeps the last database it opened in mDatabase, so closeDB closes
 * whichever handle was opened most recently.
 */
package com.jd.un.push.fcm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDBUtil {
    private static final String TAG = BaseDBUtil.class.getSimpleName();
    public SQLiteDatabase mDatabase;
    public JDPushDBHelper mDbHelper;

    public BaseDBUtil(Context mContext) {
        this.mDbHelper = new JDPushDBHelper(mContext);
    }

    /**
     * On failure returns null and leaves mDatabase unchanged.
     */
    public SQLiteDatabase openReadableDB() {
        try {
            this.mDatabase = this.mDbHelper.getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
        return this.mDatabase;
    }

    public SQLiteDatabase openWritaleDB() {
        try {
            this.mDatabase = this.mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
        return this.mDatabase;
    }

    /**
     * Any exception, including one from a null mDatabase when nothing was opened, is swallowed.
     */
    public void closeDB() {
        try {
            this.mDatabase.close();
        } catch (Exception e) {
        }
    }
}

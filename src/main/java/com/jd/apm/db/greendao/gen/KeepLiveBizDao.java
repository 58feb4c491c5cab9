/*
 * greenDAO mapping between KeepLiveBiz objects and the KEEP_LIVE_BIZ SQLite table: createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, and
 * readEntity builds one from a cursor row. Column positions are shared by all of these and by
 * Properties, so the order id, record date, device type, ping interval, background level, detail
 * must stay the same everywhere. The key is the autoincrement _id, null before insert and filled
 * from the row id afterwards.
 */
package com.jd.apm.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jd.apm.entity.KeepLiveBiz;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEEP_LIVE_BIZ".
 */
public class KeepLiveBizDao extends AbstractDao<KeepLiveBiz, Long> {

    public static final String TABLENAME = "KEEP_LIVE_BIZ";

    public static class Properties {
        /**
         * Ordinal, Java type, property name, whether primary key, and column name; the ordinal is
         * the column's position in statements and cursors.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordDate = new Property(1, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property DeviceType = new Property(2, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property PingInterval = new Property(3, long.class, "pingInterval", false, "PING_INTERVAL");
        public final static Property TotalBackgroundLevel = new Property(4, int.class, "totalBackgroundLevel", false, "TOTAL_BACKGROUND_LEVEL");
        public final static Property Detail = new Property(5, String.class, "detail", false, "DETAIL");
    }

    public KeepLiveBizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Ping interval and background level are NOT NULL because their Java types are primitives;
        // the text columns allow null.
        db.execSQL("CREATE TABLE " + constraint + "\"KEEP_LIVE_BIZ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"RECORD_DATE\" TEXT," + //
                "\"DEVICE_TYPE\" TEXT," + //
                "\"PING_INTERVAL\" INTEGER NOT NULL," + //
                "\"TOTAL_BACKGROUND_LEVEL\" INTEGER NOT NULL," + //
                "\"DETAIL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEEP_LIVE_BIZ\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeepLiveBiz entity) {
        // Cleared first so a null field binds as SQL NULL instead of the value from the last
        // entity bound to this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, one above the Properties ordinals.
            stmt.bindLong(1, id);
        }
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(2, recordDate);
        }
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(3, deviceType);
        }
        stmt.bindLong(4, entity.getPingInterval());
        stmt.bindLong(5, entity.getTotalBackgroundLevel());
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeepLiveBiz entity) {
        // The raw SQLite variant wraps the statement and reuses the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a query can place them after
        // other columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public KeepLiveBiz readEntity(Cursor cursor, int offset) {
        return new KeepLiveBiz(readKey(cursor, offset), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.getLong(offset + 3), //
                cursor.getInt(offset + 4), //
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, KeepLiveBiz entity, int offset) {
        // Refreshes only the id; the other fields of an existing object are left as they are.
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(KeepLiveBiz entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KeepLiveBiz entity) {
        // A null entity gives a null key instead of throwing; hasKey, by contrast, needs a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(KeepLiveBiz entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}

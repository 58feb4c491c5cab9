/*
 * Maps PluginCapBiz records to the PLUGIN_CAP_BIZ table for greenDAO: one key column plus
 * capability, opdate and pin as text. bindValues fills an insert statement from an entity, and
 * readEntity rebuilds an entity from a cursor row that starts at a given offset. Both follow the
 * ordinals in Properties, so a change to column order has to be made in the schema, the binder and
 * the reader together. The id stays null until insert, when updateKeyAfterInsert stores the row id
 * SQLite assigned.
 */
package com.jd.apm.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jd.apm.entity.PluginCapBiz;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLUGIN_CAP_BIZ".
 */
public class PluginCapBizDao extends AbstractDao<PluginCapBiz, Long> {

    public static final String TABLENAME = "PLUGIN_CAP_BIZ";

    /**
     * Ordinal n is cursor offset + n in readEntity and bind index n + 1 in bindValues; for
     * example, Pin has ordinal 3 and binds at index 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Capability = new Property(1, String.class, "capability", false, "CAPABILITY");
        public final static Property Opdate = new Property(2, String.class, "opdate", false, "OPDATE");
        public final static Property Pin = new Property(3, String.class, "pin", false, "PIN");
    }

    public PluginCapBizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every data column is nullable TEXT; only _id carries a constraint, as an
        // autoincrementing primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"PLUGIN_CAP_BIZ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"CAPABILITY\" TEXT," + //
                "\"OPDATE\" TEXT," + //
                "\"PIN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUGIN_CAP_BIZ\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PluginCapBiz entity) {
        // Clearing first keeps values from the last entity out of this row, because null fields
        // below are skipped and would otherwise keep their old binding.
        stmt.clearBindings();
        Long id = entity.getId();
        // A new entity has no id, so _id is left to AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String capability = entity.getCapability();
        if (capability != null) {
            stmt.bindString(2, capability);
        }
        String opdate = entity.getOpdate();
        if (opdate != null) {
            stmt.bindString(3, opdate);
        }
        String pin = entity.getPin();
        if (pin != null) {
            stmt.bindString(4, pin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PluginCapBiz entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as a null Long, never as 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PluginCapBiz readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, capability comes from column 1, opdate from column 2 and pin
        // from column 3, and each NULL becomes null.
        return new PluginCapBiz(readKey(cursor, offset), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, PluginCapBiz entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(PluginCapBiz entity, long rowId) {
        // Stores the SQLite row id in the entity so later calls to getKey and hasKey see it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PluginCapBiz entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PluginCapBiz entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}

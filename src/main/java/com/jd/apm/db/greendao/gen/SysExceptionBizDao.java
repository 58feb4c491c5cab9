/*
 * Maps SysExceptionBiz records to the SYS_EXCEPTION_BIZ table for greenDAO. It holds an integer
 * error type that is never null, plus business code, description and date as nullable text.
 * bindValues fills an insert statement from an entity, and readEntity rebuilds one from a cursor
 * row. Both follow the ordinals in Properties. The autoincrement row id is written back to the
 * entity by updateKeyAfterInsert.
 */
package com.jd.apm.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jd.apm.entity.SysExceptionBiz;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYS_EXCEPTION_BIZ".
 */
public class SysExceptionBizDao extends AbstractDao<SysExceptionBiz, Long> {

    public static final String TABLENAME = "SYS_EXCEPTION_BIZ";

    /**
     * Type is the only primitive property (int.class), which is why it is the only data column
     * that is read and bound without a null check.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property BusinessCode = new Property(2, String.class, "businessCode", false, "BUSINESS_CODE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Opdate = new Property(4, String.class, "opdate", false, "OPDATE");
    }

    public SysExceptionBizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE is declared NOT NULL to match the primitive int field; the other data columns may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_EXCEPTION_BIZ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"TYPE\" INTEGER NOT NULL," + //
                "\"BUSINESS_CODE\" TEXT," + //
                "\"DESCRIPTION\" TEXT," + //
                "\"OPDATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_EXCEPTION_BIZ\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysExceptionBiz entity) {
        // Clears the last entity's bindings, so a skipped null field is written as NULL rather
        // than as the previous value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id to AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound because an int can't be null; a builder that never set the type stores 0.
        // Example: type 3 with a null business code binds index 2 to 3 and leaves index 3 as NULL.
        stmt.bindLong(2, entity.getType());
        String businessCode = entity.getBusinessCode();
        if (businessCode != null) {
            stmt.bindString(3, businessCode);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        String opdate = entity.getOpdate();
        if (opdate != null) {
            stmt.bindString(5, opdate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysExceptionBiz entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SysExceptionBiz readEntity(Cursor cursor, int offset) {
        // TYPE is read without a null check because the schema forbids NULL there. With offset 0
        // the type is at column 1 and the three texts at columns 2 to 4.
        return new SysExceptionBiz(readKey(cursor, offset), //
                cursor.getInt(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, SysExceptionBiz entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysExceptionBiz entity, long rowId) {
        // Copies the new row id into the entity so it has a key once the insert is done.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysExceptionBiz entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SysExceptionBiz entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}

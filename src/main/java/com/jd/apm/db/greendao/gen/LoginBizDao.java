/*
 * Maps LoginBiz records to rows of the LOGIN_BIZ table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert statement, and the readers turn a
 * cursor row back into an entity. Column order is fixed by the Properties ordinals, so ordinal n
 * sits at cursor offset + n and at statement index n + 1. The row id is also the key: it stays
 * unbound on a new entity, SQLite assigns it, and updateKeyAfterInsert copies it back into the
 * entity.
 */
package com.jd.apm.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jd.apm.entity.LoginBiz;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_BIZ".
 */
public class LoginBizDao extends AbstractDao<LoginBiz, Long> {

    public static final String TABLENAME = "LOGIN_BIZ";

    /**
     * Ordinal 0 is the key column _id and ordinal 1 is OPDATE; bindValues and readEntity depend on
     * this order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Opdate = new Property(1, String.class, "opdate", false, "OPDATE");
    }

    public LoginBizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls leave an existing table and its rows untouched
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_BIZ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"OPDATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_BIZ\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginBiz entity) {
        // A reused statement would otherwise keep the previous entity's values; after clearing, a
        // null field stays unbound and is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so AUTOINCREMENT picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String opdate = entity.getOpdate();
        if (opdate != null) {
            stmt.bindString(2, opdate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginBiz entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can be NULL, so it maps to a null Long rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LoginBiz readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 0 gives the id and column 1 the opdate, and a NULL opdate
        // becomes null.
        return new LoginBiz(readKey(cursor, offset), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, LoginBiz entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginBiz entity, long rowId) {
        // Receives the new SQLite row id, so the in-memory entity carries the key it was given on
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginBiz entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LoginBiz entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}

/*
 * Maps BuriedBiz entities to rows of the BURIED_BIZ table for greenDAO: an auto-increment _id key
 * followed by ten nullable text columns. Properties gives each column an ordinal, and that ordinal
 * must stay aligned with three other places: the column order in createTable, the 1-based bind
 * index in both bindValues overloads (ordinal plus one), and the cursor offset in readKey and both
 * readEntity methods (offset plus ordinal). greenDAO calls bindValues when writing and readEntity
 * when loading. After an insert it calls updateKeyAfterInsert so the entity holds its generated
 * id. Adding a column means changing all of these together.
 */
package com.jd.apm.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jd.apm.entity.BuriedBiz;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * <p/>
 * DAO for table "BURIED_BIZ".
 */
public class BuriedBizDao extends AbstractDao<BuriedBiz, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BURIED_BIZ";

    /**
     * Properties of entity BuriedBiz.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field name, whether this is the primary
         * key, and column name; the key maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BuriedPoint = new Property(1, String.class, "buriedPoint", false, "BURIED_POINT");
        public final static Property Opdate = new Property(2, String.class, "opdate", false, "OPDATE");
        public final static Property Extend1 = new Property(3, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(4, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(5, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(6, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(7, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(8, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(9, String.class, "extend7", false, "EXTEND7");
        /**
         * Pin has ordinal 10, so it is bound at index 11 and read at cursor offset plus 10;
         * ApmDaoHelper filters queries on it.
         */
        public final static Property Pin = new Property(10, String.class, "pin", false, "PIN");
    }


    public BuriedBizDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession builds the DAO this way so that the DAO works within that session's identity
     * scope.
     */
    public BuriedBizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, which DaoMaster.OpenHelper.onCreate passes, creating a table
        // that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign a new _id when the id is left unbound, and it never
        // reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"BURIED_BIZ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BURIED_POINT\" TEXT," + // 1: buriedPoint
                "\"OPDATE\" TEXT," + // 2: opdate
                "\"EXTEND1\" TEXT," + // 3: extend1
                "\"EXTEND2\" TEXT," + // 4: extend2
                "\"EXTEND3\" TEXT," + // 5: extend3
                "\"EXTEND4\" TEXT," + // 6: extend4
                "\"EXTEND5\" TEXT," + // 7: extend5
                "\"EXTEND6\" TEXT," + // 8: extend6
                "\"EXTEND7\" TEXT," + // 9: extend7
                "\"PIN\" TEXT);"); // 10: pin
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper's upgrade passes ifExists true, so a table that is missing does not stop
        // the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BURIED_BIZ\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuriedBiz entity) {
        // The clear comes first because a prepared statement can be reused: a null field below is
        // skipped, and without this clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so the insert gets a generated key; an id that is set is
        // written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String buriedPoint = entity.getBuriedPoint();
        if (buriedPoint != null) {
            stmt.bindString(2, buriedPoint);
        }

        String opdate = entity.getOpdate();
        if (opdate != null) {
            stmt.bindString(3, opdate);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(4, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(5, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(6, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(7, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(8, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(9, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(10, extend7);
        }

        String pin = entity.getPin();
        if (pin != null) {
            // Index 11 is the last of the eleven columns; SQLite bind indices start at 1, so each
            // index is the property ordinal plus one.
            stmt.bindString(11, pin);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuriedBiz entity) {
        // Binds the same values as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement; the two overloads must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String buriedPoint = entity.getBuriedPoint();
        if (buriedPoint != null) {
            stmt.bindString(2, buriedPoint);
        }

        String opdate = entity.getOpdate();
        if (opdate != null) {
            stmt.bindString(3, opdate);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(4, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(5, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(6, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(7, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(8, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(9, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(10, extend7);
        }

        String pin = entity.getPin();
        if (pin != null) {
            stmt.bindString(11, pin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset itself because _id has ordinal 0; offset marks where this
        // entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BuriedBiz readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes Java null; without the isNull checks, getLong would return 0 for a
        // NULL id. The argument order must match the BuriedBiz constructor: id, buriedPoint,
        // opdate, extend1 to extend7, then pin.
        BuriedBiz entity = new BuriedBiz( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // buriedPoint
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // opdate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extend1
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extend2
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extend3
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extend4
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extend5
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extend6
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extend7
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // pin
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BuriedBiz entity, int offset) {
        // Overwrites every field of the given entity, setting it to null wherever the row holds
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuriedPoint(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpdate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtend1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtend2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtend3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtend4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtend5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtend6(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtend7(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(BuriedBiz entity, long rowId) {
        // Copies SQLite's row id into the entity so it can later be updated or deleted by key;
        // because _id is an INTEGER PRIMARY KEY, the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BuriedBiz entity) {
        // Handles a null entity; it also returns null for an entity whose id has not been set yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BuriedBiz entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update and refresh operations on these entities.
        return true;
    }

}

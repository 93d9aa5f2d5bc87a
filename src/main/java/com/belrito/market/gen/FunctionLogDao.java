/*
 * Stores FunctionLog records in a nine-column SQLite table with an auto-incremented Long id, seven
 * NOT NULL integer columns and one nullable text column for remarks. Properties ordinals, the
 * createTable column order, cursor offsets and bind indices all follow one sequence: ordinal n is
 * read from cursor column offset + n and bound to parameter n + 1. A new entity with a null id is
 * inserted with parameter 1 left NULL, SQLite picks the id, and updateKeyAfterInsert writes that
 * row id back onto the entity. Both bindValues overloads and both readEntity overloads carry the
 * same mapping and must be changed together.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.FunctionLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 *  FunctionLog
 */
public class FunctionLogDao extends AbstractDao<FunctionLog, Long> {

    public static final String TABLENAME = "FUNCTION_LOG";

    /**
     * Properties of entity FunctionLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long, so null can mark an entity that has no key yet; hasKey and both
         * bindValues overloads depend on this.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property addTime = new Property(1, long.class, "addTime", false, "ADD_TIME");
        public final static Property resId = new Property(2, long.class, "resId", false, "RES_ID");
        public final static Property fromResId = new Property(3, long.class, "fromResId", false, "FROM_RES_ID");
        public final static Property position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property positionIndex = new Property(5, int.class, "positionIndex", false, "POSITION_INDEX");
        public final static Property status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property remarks = new Property(7, String.class, "remarks", false, "REMARKS");
        public final static Property type = new Property(8, int.class, "type", false, "TYPE");
    }

    ;


    public FunctionLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public FunctionLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite hands out ids larger than any it has used in this table, so
        // ids of deleted rows are not reused. REMARKS is the only column allowed to be NULL, which
        // is why only id and remarks get null checks when reading and binding.
        db.execSQL("CREATE TABLE " + constraint + "\"FUNCTION_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 1: addTime
                "\"RES_ID\" INTEGER NOT NULL ," + // 2: resId
                "\"FROM_RES_ID\" INTEGER NOT NULL ," + // 3: fromResId
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"POSITION_INDEX\" INTEGER NOT NULL ," + // 5: positionIndex
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"REMARKS\" TEXT," + // 7: remarks
                "\"TYPE\" INTEGER NOT NULL );"); // 8: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNCTION_LOG\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so that a NULL key comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FunctionLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 through offset + 8. With offset 2, for
        // example, remarks is read from column 9 and type from column 10.
        FunctionLog entity = new FunctionLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // addTime
                cursor.getLong(offset + 2), // resId
                cursor.getLong(offset + 3), // fromResId
                cursor.getInt(offset + 4), // position
                cursor.getInt(offset + 5), // positionIndex
                cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remarks
                cursor.getInt(offset + 8) // type
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FunctionLog entity, int offset) {
        // Refills an existing entity from the same columns instead of allocating a new one,
        // overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddTime(cursor.getLong(offset + 1));
        entity.setResId(cursor.getLong(offset + 2));
        entity.setFromResId(cursor.getLong(offset + 3));
        entity.setPosition(cursor.getInt(offset + 4));
        entity.setPositionIndex(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setRemarks(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(FunctionLog entity, long rowId) {
        // Copies the row id that SQLite assigned onto the entity, so getKey and hasKey see the
        // stored key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(FunctionLog entity) {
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
    public boolean hasKey(FunctionLog entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FunctionLog entity) {
        // Resets parameters from the previous entity. Without this, a null id or null remarks
        // would keep the last bound value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getAddTime());
        stmt.bindLong(3, entity.getResId());
        stmt.bindLong(4, entity.getFromResId());
        // The int fields are widened to long, because all of these columns are SQLite INTEGER.
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getPositionIndex());
        stmt.bindLong(7, entity.getStatus());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(8, remarks);
        }
        // Type goes to parameter 9, one past its ordinal 8.
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FunctionLog entity) {
        // Does the same binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement. Here id is auto-unboxed when passed to bindLong.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddTime());
        stmt.bindLong(3, entity.getResId());
        stmt.bindLong(4, entity.getFromResId());
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getPositionIndex());
        stmt.bindLong(7, entity.getStatus());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(8, remarks);
        }
        stmt.bindLong(9, entity.getType());
    }
}

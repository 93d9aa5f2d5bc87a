/*
 * Maps ViewLog entities to rows of the VIEW_LOG table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, the two bindValues methods write an entity's nine fields into a
 * prepared statement, and the readEntity methods rebuild an entity from a cursor row. The key is
 * addTime, stored in the _id column, so readKey, getKey and updateKeyAfterInsert all work on that
 * one field. Four orders must stay in step: the Properties ordinals, the CREATE TABLE columns, the
 * bind indexes (one higher) and the cursor offsets.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.ViewLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIEW_LOG".
 * addTime (seconds) is the key, so one view log per second is kept.
 */
public class ViewLogDao extends AbstractDao<ViewLog, Long> {

    public static final String TABLENAME = "VIEW_LOG";

    /**
     * Properties of entity ViewLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true makes addTime the key, and its column is
         * named "_id" rather than ADD_TIME.
         */
        public final static Property addTime = new Property(0, long.class, "addTime", true, "_id");
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property resId = new Property(3, long.class, "resId", false, "RES_ID");
        public final static Property startTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property url = new Property(5, String.class, "url", false, "URL");
        public final static Property category = new Property(6, int.class, "category", false, "CATEGORY");
        public final static Property source = new Property(7, int.class, "source", false, "SOURCE");
        public final static Property endTime = new Property(8, long.class, "endTime", false, "END_TIME");
    }

    public ViewLogDao(DaoConfig config) {
        super(config);
    }

    public ViewLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call can be repeated on a database that already has the table
        // without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TITLE and URL are the only columns without NOT NULL, which matches the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: addTime
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"RES_ID\" INTEGER NOT NULL ," + // 3: resId
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"URL\" TEXT," + // 5: url
                "\"CATEGORY\" INTEGER NOT NULL ," + // 6: category
                "\"SOURCE\" INTEGER NOT NULL ," + // 7: source
                "\"END_TIME\" INTEGER NOT NULL);"); // 8: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewLog entity) {
        // Clearing comes first because the statement is reused: a null title or url is skipped
        // rather than bound, so without this it would keep the previous entity's value.
        stmt.clearBindings();
        // Bind indexes start at 1, one above the Properties ordinals, so addTime at index 1 lands
        // in _id.
        stmt.bindLong(1, entity.getAddTime());
        stmt.bindLong(2, entity.getType());
 
        String title = entity.getTitle();
        // A null title is left unbound, and SQLite stores an unbound parameter as NULL.
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getResId());
        stmt.bindLong(5, entity.getStartTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getCategory());
        stmt.bindLong(8, entity.getSource());
        stmt.bindLong(9, entity.getEndTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewLog entity) {
        // This binding duplicates the DatabaseStatement version for the platform SQLiteStatement,
        // so the two must be changed together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAddTime());
        stmt.bindLong(2, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getResId());
        stmt.bindLong(5, entity.getStartTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getCategory());
        stmt.bindLong(8, entity.getSource());
        stmt.bindLong(9, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's columns. offset shifts every read when those columns
        // do not start at the cursor's first column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ViewLog readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the column order. Text columns are
        // tested with isNull so that a NULL comes back as null.
        ViewLog entity = new ViewLog( //
            cursor.getLong(offset + 0), // addTime
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // resId
            cursor.getLong(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.getInt(offset + 6), // category
            cursor.getInt(offset + 7), // source
            cursor.getLong(offset + 8) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViewLog entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor path
        // above.
        entity.setAddTime(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResId(cursor.getLong(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.getInt(offset + 6));
        entity.setSource(cursor.getInt(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ViewLog entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so writing it back
        // keeps addTime unchanged. For example, an inserted addTime of 42 returns row id 42.
        entity.setAddTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ViewLog entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getAddTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ViewLog entity) {
        // Every call throws. addTime is a primitive long, so there is no null-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows from changed entities by their addTime
        // key.
        return true;
    }

}

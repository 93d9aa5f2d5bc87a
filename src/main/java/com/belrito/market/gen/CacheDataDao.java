/*
 * Maps CacheData objects to rows of the CACHE_DATA table for greenDAO, keyed by a text key the
 * caller chooses rather than by a SQLite row id. The static createTable and dropTable are driven
 * by DaoMaster. greenDAO's AbstractDao calls the instance methods: bindValues fills insert and
 * update statements, readEntity and readKey turn cursor rows back into objects, and the key
 * methods tell the library how to identify and cache each entity. Column positions are shared by
 * Properties, the CREATE statement, the bind indices and the cursor reads, so all four must change
 * together.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.CacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_DATA".
 * One row per cache key; a new save under the same key replaces the old row.
 */
public class CacheDataDao extends AbstractDao<CacheData, String> {

    public static final String TABLENAME = "CACHE_DATA";

    /**
     * Properties of entity CacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read from cursor column offset + 0 and bound at index 1; the same
         * ordinal-plus-one rule holds for Time and CacheData.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property CacheData = new Property(2, byte[].class, "cacheData", false, "CACHE_DATA");
    }

    public CacheDataDao(DaoConfig config) {
        super(config);
    }

    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is a NOT NULL text primary key, so SQLite rejects a row without a key; only the blob
        // column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"CACHE_DATA\" BLOB);"); // 2: cacheData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheData entity) {
        // Statements are reused across entities, so clearing first makes a skipped null key or
        // blob go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        // time is a primitive long, so it is always bound and never stored as NULL.
        stmt.bindLong(2, entity.getTime());
 
        byte[] cacheData = entity.getCacheData();
        if (cacheData != null) {
            stmt.bindBlob(3, cacheData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheData entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; both must bind the
        // same values at the same indices.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getTime());
 
        byte[] cacheData = entity.getCacheData();
        if (cacheData != null) {
            stmt.bindBlob(3, cacheData);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CacheData readEntity(Cursor cursor, int offset) {
        // offset lets the same reader pick these columns out of a wider row; a NULL key or blob
        // comes back as null.
        CacheData entity = new CacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2) // cacheData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheData entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setCacheData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CacheData entity, long rowId) {
        // The rowId from SQLite is ignored because the text key is the identity, so the entity
        // keeps the key it was inserted with.
        return entity.getKey();
    }

    @Override
    public String getKey(CacheData entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheData entity) {
        // Only a null key counts as missing; any non-null key tells the library the entity already
        // has an identity.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refresh an existing CacheData object in place through the
        // three-argument readEntity.
        return true;
    }

}

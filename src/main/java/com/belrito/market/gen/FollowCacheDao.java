/*
 * Maps FollowCache entities to a one-column SQLite table whose only column is an INTEGER primary
 * key, so each row records nothing but an id. The static createTable and dropTable methods manage
 * the schema. The readKey and readEntity methods turn cursor columns into keys and entities, and
 * the bindValues methods write an entity into a prepared statement. All of them must agree on one
 * column position: id is ordinal 0 in Properties, cursor column offset + 0, and bind parameter 1.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.FollowCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 *  FollowCache
 */
public class FollowCacheDao extends AbstractDao<FollowCache, Long> {

    public static final String TABLENAME = "FOLLOW_CACHE";

    /**
     * Properties of entity FollowCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A primitive long, so an entity always carries an id and has no null-key state.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
    }

    ;


    public FollowCacheDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public FollowCacheDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no AUTOINCREMENT, and this INTEGER PRIMARY KEY column acts as SQLite's rowid
        // alias. Because bindValues always binds id, the entity's own value becomes the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_CACHE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FollowCache readEntity(Cursor cursor, int offset) {
        FollowCache entity = new FollowCache( //
                cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FollowCache entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(FollowCache entity, long rowId) {
        // Since _id aliases the rowid, rowId here equals the id that bindValues bound, so writing
        // it back leaves the entity's value unchanged.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(FollowCache entity) {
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
    public boolean hasKey(FollowCache entity) {
        // Throws on every call, since a primitive id cannot tell an assigned key from an unset
        // one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowCache entity) {
        // Drops values left from a previous entity. Parameter 1 is the 1-based SQLite index for
        // ordinal 0.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowCache entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }
}

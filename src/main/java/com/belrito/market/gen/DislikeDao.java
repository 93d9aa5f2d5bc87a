/*
 * Stores Dislike objects in the DISLIKE table, with an optional reason text and two integer
 * position fields. The id is a primitive long that the caller sets and that is always written, so
 * SQLite never chooses it. DaoMaster creates and drops the table. greenDAO calls bindValues to
 * write a row and readEntity to read one, matching columns through the ordinals in Properties.
 * hasKey is unsupported, so callers must choose between insert and update themselves.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.Dislike;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISLIKE".
 * One row per disliked news id.
 */
public class DislikeDao extends AbstractDao<Dislike, Long> {

    public static final String TABLENAME = "DISLIKE";

    /**
     * Properties of entity Dislike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps the primary key to _id; ordinals 0 to 3 are read from cursor column offset + n and
         * bound at index n + 1.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property reason = new Property(1, String.class, "reason", false, "REASON");
        public final static Property position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property positionIndex = new Property(3, int.class, "positionIndex", false, "POSITION_INDEX");
    }

    public DislikeDao(DaoConfig config) {
        super(config);
    }

    public DislikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the SQLite row id itself,
        // and a plain insert of an id that is already present fails.
        db.execSQL("CREATE TABLE " + constraint + "\"DISLIKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"REASON\" TEXT," + // 1: reason
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"POSITION_INDEX\" INTEGER NOT NULL);"); // 3: positionIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISLIKE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Dislike entity) {
        // Clearing keeps a null reason from inheriting the previous entity's text on a reused
        // statement.
        stmt.clearBindings();
        // Bound unconditionally because a primitive long cannot be null; an id that was never set
        // goes in as 0.
        stmt.bindLong(1, entity.getId());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(2, reason);
        }
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getPositionIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Dislike entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(2, reason);
        }
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getPositionIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the column is NOT NULL, so every row has an id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Dislike readEntity(Cursor cursor, int offset) {
        // offset shifts each column read so that a wider row can be read; reason is the only field
        // that can come back null.
        Dislike entity = new Dislike( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reason
            cursor.getInt(offset + 2), // position
            cursor.getInt(offset + 3) // positionIndex
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Dislike entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setReason(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setPositionIndex(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Dislike entity, long rowId) {
        // In an INTEGER PRIMARY KEY table the row id equals the _id just bound, so this writes
        // back the same value; inserting id 42 yields row id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Dislike entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Dislike entity) {
        // A primitive id can never be null, so this class cannot tell a new entity from a stored
        // one; any library path that asks, such as save, gets this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refresh an existing Dislike object in place through the
        // three-argument readEntity.
        return true;
    }

}

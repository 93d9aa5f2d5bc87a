/*
 * Persists History records in a two-column SQLite table, each keyed by a text name and holding a
 * numeric time. Because the key is the NAME string rather than the row id, updateKeyAfterInsert
 * ignores the rowId it receives and reports the entity's own name. Reading and binding follow the
 * same mapping as the schema: name is ordinal 0, cursor column offset + 0 and parameter 1, and
 * time is ordinal 1, column offset + 1 and parameter 2.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.History;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 *  History
 */
public class HistoryDao extends AbstractDao<History, String> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity History.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a String, so two entries with the same name refer to the same row.
         */
        public final static Property name = new Property(0, String.class, "name", true, "NAME");
        public final static Property time = new Property(1, long.class, "time", false, "TIME");
    }


    public HistoryDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public HistoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only an INTEGER PRIMARY KEY aliases SQLite's rowid, so with this TEXT key the table
        // keeps a separate rowid that is not the entity key.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"TIME\" INTEGER NOT NULL );"); // 1: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Null-checked like the other reads, so a NULL NAME column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public History readEntity(Cursor cursor, int offset) {
        History entity = new History( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.getLong(offset + 1) // time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(History entity, long rowId) {
        // Returns the name rather than rowId, because with a TEXT key the rowid says nothing about
        // which entity was stored.
        return entity.getName();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(History entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(History entity) {
        // An entity counts as keyed whenever its name is non-null.
        return entity.getName() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Clears the previous bindings, so a null name leaves parameter 1 NULL instead of the
        // previous entity's name. The NOT NULL key column then rejects that row on insert.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement, so the two must stay
        // identical.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getTime());
    }
}

/*
 * Stores DownloadLog records in the DOWNLOAD_LOG table. Each row holds an app id, an identifier, a
 * version code and version name, a url, a name, an icon, a download time and two integer fields,
 * status and downType. The id is a nullable Long over an AUTOINCREMENT column, and after SQLite
 * assigns it, updateKeyAfterInsert copies it back into the object. DaoMaster creates and drops the
 * table. greenDAO calls bindValues when writing and readEntity when reading, and both rely on the
 * column order fixed in Properties.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.DownloadLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_LOG".
 * The key is assigned by SQLite when a log with a null id is inserted.
 */
public class DownloadLogDao extends AbstractDao<DownloadLog, Long> {

    public static final String TABLENAME = "DOWNLOAD_LOG";

    /**
     * Properties of entity DownloadLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long, so null can mean the log has not been inserted; ordinals 0 to 10 are read
         * from cursor column offset + n and bound at index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadTime = new Property(1, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property Identifier = new Property(2, String.class, "identifier", false, "IDENTIFIER");
        public final static Property VersionCode = new Property(3, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property AppId = new Property(4, long.class, "appId", false, "APP_ID");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property VersionName = new Property(8, String.class, "versionName", false, "VERSION_NAME");
        /**
         * status and downType are plain ints in NOT NULL columns, so a value that was never set is
         * stored as 0.
         */
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property DownType = new Property(10, int.class, "downType", false, "DOWN_TYPE");
    }

    public DownloadLogDao(DaoConfig config) {
        super(config);
    }

    public DownloadLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, even
        // after deletes: if the highest id ever was 41 and that row is gone, the next insert with
        // a null id still gets 42.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 1: downloadTime
                "\"IDENTIFIER\" TEXT," + // 2: identifier
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 3: versionCode
                "\"APP_ID\" INTEGER NOT NULL ," + // 4: appId
                "\"URL\" TEXT," + // 5: url
                "\"NAME\" TEXT," + // 6: name
                "\"ICON\" TEXT," + // 7: icon
                "\"VERSION_NAME\" TEXT," + // 8: versionName
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"DOWN_TYPE\" INTEGER NOT NULL);"); // 10: downType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadLog entity) {
        // Clearing is what lets a null id reach SQLite as NULL; otherwise a reused statement would
        // still hold the previous log's id and the insert would collide with that row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Primitive fields are always bound, while the five text fields are bound only when
        // non-null, so their columns otherwise stay NULL.
        stmt.bindLong(2, entity.getDownloadTime());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
        stmt.bindLong(4, entity.getVersionCode());
        stmt.bindLong(5, entity.getAppId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(9, versionName);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getDownType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadLog entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; the same 1-based
        // indices must be used in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getDownloadTime());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
        stmt.bindLong(4, entity.getVersionCode());
        stmt.bindLong(5, entity.getAppId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(9, versionName);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getDownType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the column is NULL, which is the same state as a log that has not yet
        // been inserted.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadLog readEntity(Cursor cursor, int offset) {
        // offset shifts every read so that these eleven columns can be taken from a wider row; the
        // index order must match the CREATE TABLE order.
        DownloadLog entity = new DownloadLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // downloadTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // identifier
            cursor.getInt(offset + 3), // versionCode
            cursor.getLong(offset + 4), // appId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // versionName
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10) // downType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadLog entity, int offset) {
        // Overwrites every field of an existing object, which greenDAO uses when it refreshes a
        // cached log in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadTime(cursor.getLong(offset + 1));
        entity.setIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersionCode(cursor.getInt(offset + 3));
        entity.setAppId(cursor.getLong(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersionName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setDownType(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadLog entity, long rowId) {
        // Copies the new row id into the entity, so after inserting a log with a null id, getId
        // returns a value such as 42, and later updates or deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadLog entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadLog entity) {
        // A log whose id is still null counts as unsaved, and any non-null id counts as stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the in-place readEntity above to be used for DownloadLog objects.
        return true;
    }

}

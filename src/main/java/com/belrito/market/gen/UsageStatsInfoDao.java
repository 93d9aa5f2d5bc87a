/*
 * Maps each UsageStatsInfo object to a row of the USAGE_STATS_INFO table and back. The table has
 * an id key and package, time and date columns. Every field, id included, is a reference type and
 * may be null, so bindValues skips nulls and readEntity checks every column for NULL. An entity
 * inserted without an id is given one by SQLite, and updateKeyAfterInsert then copies that id back
 * into it.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.UsageStatsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USAGE_STATS_INFO".
*/
public class UsageStatsInfoDao extends AbstractDao<UsageStatsInfo, Long> {

    public static final String TABLENAME = "USAGE_STATS_INFO";

    /**
     * Properties of entity UsageStatsInfo.
     */
    public static class Properties {
        /**
         * The id uses the boxed Long type, so a null id marks an entity that has no row yet.
         * hasKey relies on that.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property packageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property totalTime = new Property(2, Long.class, "totalTime", false, "TOTAL_TIME");
        public final static Property startStamp = new Property(3, Long.class, "startStamp", false, "START_STAMP");
        public final static Property stopStamp = new Property(4, Long.class, "stopStamp", false, "STOP_STAMP");
        public final static Property useDate = new Property(5, String.class, "useDate", false, "USE_DATE");
    }


    public UsageStatsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UsageStatsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint. AUTOINCREMENT makes SQLite choose ids larger than any it has
        // used in this table, so ids of deleted rows are not handed out again. Every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USAGE_STATS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"TOTAL_TIME\" INTEGER," + // 2: totalTime
                "\"START_STAMP\" INTEGER," + // 3: startStamp
                "\"STOP_STAMP\" INTEGER," + // 4: stopStamp
                "\"USE_DATE\" TEXT);"); // 5: useDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USAGE_STATS_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UsageStatsInfo entity) {
        stmt.clearBindings();
 
        // If the id is null, parameter 1 stays NULL after clearBindings, and the insert gets a new
        // rowid from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        // A null Long is stored as NULL rather than 0, so "no value" stays distinct from a
        // duration or timestamp of zero.
        Long totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(3, totalTime);
        }
 
        Long startStamp = entity.getStartStamp();
        if (startStamp != null) {
            stmt.bindLong(4, startStamp);
        }
 
        Long stopStamp = entity.getStopStamp();
        if (stopStamp != null) {
            stmt.bindLong(5, stopStamp);
        }
 
        String useDate = entity.getUseDate();
        if (useDate != null) {
            stmt.bindString(6, useDate);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UsageStatsInfo entity) {
        // This overload mirrors the DatabaseStatement overload above, and any change has to be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        Long totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(3, totalTime);
        }
 
        Long startStamp = entity.getStartStamp();
        if (startStamp != null) {
            stmt.bindLong(4, startStamp);
        }
 
        Long stopStamp = entity.getStopStamp();
        if (stopStamp != null) {
            stmt.bindLong(5, stopStamp);
        }
 
        String useDate = entity.getUseDate();
        if (useDate != null) {
            stmt.bindString(6, useDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The NULL check gives a null key, not 0, for a row read without an _id value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UsageStatsInfo readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL before it is read, because the table declares nothing
        // NOT NULL besides the key.
        UsageStatsInfo entity = new UsageStatsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // totalTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startStamp
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // stopStamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // useDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UsageStatsInfo entity, int offset) {
        // This overwrites all six fields in place, setting them to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStopStamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUseDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UsageStatsInfo entity, long rowId) {
        // An entity inserted with a null id receives the id that SQLite assigned. After that,
        // hasKey reports true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UsageStatsInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(UsageStatsInfo entity) {
    	// A null id means the entity has never been stored or given a key.
    	return entity.getId() != null;
    }
    
}

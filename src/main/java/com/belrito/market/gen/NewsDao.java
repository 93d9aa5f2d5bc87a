/*
 * Maps each News object to one row of the NEWS table and back, with one column per field in a
 * fixed order. The Properties ordinals, the column order in createTable, the 1-based indexes in
 * both bindValues overloads and the cursor offsets in both readEntity overloads all describe that
 * same order. Writes go through bindValues, which stores booleans as 1 or 0 and turns the picture
 * list into text. Reads go through readEntity, which reverses both conversions and maps SQL NULL
 * back to null. After an insert, updateKeyAfterInsert copies the row id into the entity.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.News;
import com.belrito.market.bean.Pic;
import com.belrito.market.data.JsonTypeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEWS".
*/
public class NewsDao extends AbstractDao<News, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again rather than using the
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "NEWS";
    /**
     * This one converter serves both bindValues overloads and both readEntity overloads. It turns
     * the whole List<Pic> into a single TEXT value for PIC_LIST, and turns that text back into a
     * list when a row is read.
     */
    private final JsonTypeConverter.PicListConverter picListConverter = new JsonTypeConverter.PicListConverter();

    /**
     * Properties of entity News.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the 0-based cursor column that readEntity
         * reads. Adding one gives the 1-based parameter index that bindValues binds. For example,
         * title has ordinal 1, so it is read at offset + 1 and bound at index 2. Only id is
         * flagged as the primary key, and it maps to the _id column.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property newsType = new Property(5, int.class, "newsType", false, "NEWS_TYPE");
        public final static Property time = new Property(6, long.class, "time", false, "TIME");
        public final static Property author = new Property(7, String.class, "author", false, "AUTHOR");
        public final static Property source = new Property(8, String.class, "source", false, "SOURCE");
        public final static Property sourceUrl = new Property(9, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property follow = new Property(10, String.class, "follow", false, "FOLLOW");
        public final static Property comment = new Property(11, int.class, "comment", false, "COMMENT");
        /**
         * The type here is String because the column holds the converter's text, while the entity
         * field itself is a List<Pic>.
         */
        public final static Property picList = new Property(12, String.class, "picList", false, "PIC_LIST");
        public final static Property fileTypeShow = new Property(13, int.class, "fileTypeShow", false, "FILE_TYPE_SHOW");
        public final static Property detailUrl = new Property(14, String.class, "detailUrl", false, "DETAIL_URL");
        /**
         * Boolean properties such as this one are stored in INTEGER NOT NULL columns as 1 or 0.
         */
        public final static Property iscopyright = new Property(15, boolean.class, "iscopyright", false, "ISCOPYRIGHT");
        public final static Property content = new Property(16, String.class, "content", false, "CONTENT");
        public final static Property identifier = new Property(17, String.class, "identifier", false, "IDENTIFIER");
        public final static Property downloadUrl = new Property(18, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property rectime = new Property(19, long.class, "rectime", false, "RECTIME");
        public final static Property position = new Property(20, int.class, "position", false, "POSITION");
        public final static Property positionIndex = new Property(21, int.class, "positionIndex", false, "POSITION_INDEX");
        public final static Property isTop = new Property(22, boolean.class, "isTop", false, "IS_TOP");
        public final static Property isCollect = new Property(23, boolean.class, "isCollect", false, "IS_COLLECT");
        public final static Property shareUrl = new Property(24, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property fileType = new Property(25, int.class, "fileType", false, "FILE_TYPE");
        public final static Property quick = new Property(26, boolean.class, "quick", false, "QUICK");
        public final static Property isRead = new Property(27, boolean.class, "isRead", false, "IS_READ");
        public final static Property isAgree = new Property(28, boolean.class, "isAgree", false, "IS_AGREE");
        public final static Property agreeCount = new Property(29, int.class, "agreeCount", false, "AGREE_COUNT");
    }


    public NewsDao(DaoConfig config) {
        super(config);
    }
    
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing, where the plain statement would fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Fields of primitive type get NOT NULL columns and fields of reference type get nullable
        // TEXT columns. _id is an INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it the
        // SQLite rowid, so the id that bindValues binds is stored exactly as given.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUBTITLE\" TEXT," + // 2: subtitle
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"CATEGORY\" INTEGER NOT NULL ," + // 4: category
                "\"NEWS_TYPE\" INTEGER NOT NULL ," + // 5: newsType
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"AUTHOR\" TEXT," + // 7: author
                "\"SOURCE\" TEXT," + // 8: source
                "\"SOURCE_URL\" TEXT," + // 9: sourceUrl
                "\"FOLLOW\" TEXT," + // 10: follow
                "\"COMMENT\" INTEGER NOT NULL ," + // 11: comment
                "\"PIC_LIST\" TEXT," + // 12: picList
                "\"FILE_TYPE_SHOW\" INTEGER NOT NULL ," + // 13: fileTypeShow
                "\"DETAIL_URL\" TEXT," + // 14: detailUrl
                "\"ISCOPYRIGHT\" INTEGER NOT NULL ," + // 15: iscopyright
                "\"CONTENT\" TEXT," + // 16: content
                "\"IDENTIFIER\" TEXT," + // 17: identifier
                "\"DOWNLOAD_URL\" TEXT," + // 18: downloadUrl
                "\"RECTIME\" INTEGER NOT NULL ," + // 19: rectime
                "\"POSITION\" INTEGER NOT NULL ," + // 20: position
                "\"POSITION_INDEX\" INTEGER NOT NULL ," + // 21: positionIndex
                "\"IS_TOP\" INTEGER NOT NULL ," + // 22: isTop
                "\"IS_COLLECT\" INTEGER NOT NULL ," + // 23: isCollect
                "\"SHARE_URL\" TEXT," + // 24: shareUrl
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 25: fileType
                "\"QUICK\" INTEGER NOT NULL ," + // 26: quick
                "\"IS_READ\" INTEGER NOT NULL ," + // 27: isRead
                "\"IS_AGREE\" INTEGER NOT NULL ," + // 28: isAgree
                "\"AGREE_COUNT\" INTEGER NOT NULL );"); // 29: agreeCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent succeeds rather than raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, News entity) {
        // Clearing first matters for the null checks below. A null field is simply not bound, so
        // it becomes SQL NULL rather than keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        // The id is a primitive long, so it is always bound and never left NULL. If a new News
        // carries the id of an existing row, the two collide on the primary key.
        stmt.bindLong(1, entity.getId());
 
        // Nullable strings are bound only when non-null. Otherwise the column stays NULL, and
        // readEntity turns NULL back into null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        // Fields of type int are bound through bindLong and widen without loss. Their columns are
        // NOT NULL, so every one is bound.
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getNewsType());
        stmt.bindLong(7, entity.getTime());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(10, sourceUrl);
        }
 
        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(11, follow);
        }
        stmt.bindLong(12, entity.getComment());
 
        // A null list leaves PIC_LIST as NULL. Any other list, including an empty one, is passed
        // to the converter and stored as whatever text it returns.
        List<Pic> picList = entity.getPicList();
        if (picList != null) {
            stmt.bindString(13, picListConverter.convertToDatabaseValue(picList));
        }
        stmt.bindLong(14, entity.getFileTypeShow());
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(15, detailUrl);
        }
        // Booleans are stored as 1 for true and 0 for false. readEntity tests getShort != 0, so
        // any nonzero value stored here reads back as true.
        stmt.bindLong(16, entity.getIscopyright() ? 1L: 0L);
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(18, identifier);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(19, downloadUrl);
        }
        stmt.bindLong(20, entity.getRectime());
        stmt.bindLong(21, entity.getPosition());
        stmt.bindLong(22, entity.getPositionIndex());
        stmt.bindLong(23, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsCollect() ? 1L: 0L);
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(25, shareUrl);
        }
        stmt.bindLong(26, entity.getFileType());
        stmt.bindLong(27, entity.getQuick() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsAgree() ? 1L: 0L);
        // The last index is 30, which is ordinal 29 plus one. It matches the 30th column,
        // AGREE_COUNT.
        stmt.bindLong(30, entity.getAgreeCount());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, News entity) {
        // This overload binds through Android's SQLiteStatement. It must stay identical to the
        // DatabaseStatement overload above, so any change to indexes, null handling or conversions
        // has to be made in both.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getNewsType());
        stmt.bindLong(7, entity.getTime());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(10, sourceUrl);
        }
 
        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(11, follow);
        }
        stmt.bindLong(12, entity.getComment());
 
        List<Pic> picList = entity.getPicList();
        if (picList != null) {
            stmt.bindString(13, picListConverter.convertToDatabaseValue(picList));
        }
        stmt.bindLong(14, entity.getFileTypeShow());
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(15, detailUrl);
        }
        stmt.bindLong(16, entity.getIscopyright() ? 1L: 0L);
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(18, identifier);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(19, downloadUrl);
        }
        stmt.bindLong(20, entity.getRectime());
        stmt.bindLong(21, entity.getPosition());
        stmt.bindLong(22, entity.getPositionIndex());
        stmt.bindLong(23, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsCollect() ? 1L: 0L);
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(25, shareUrl);
        }
        stmt.bindLong(26, entity.getFileType());
        stmt.bindLong(27, entity.getQuick() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsAgree() ? 1L: 0L);
        stmt.bindLong(30, entity.getAgreeCount());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's offset. No null check is needed because
        // createTable declares _id NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a row whose News columns start later in a wider
        // cursor can still be read. With offset 5, for example, title comes from column 6 and
        // agreeCount from column 34. The arguments are passed by position, so their order must
        // follow the News constructor.
        News entity = new News(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subtitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
            cursor.getInt(offset + 4), // category
            cursor.getInt(offset + 5), // newsType
            cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sourceUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // follow
            cursor.getInt(offset + 11), // comment
            cursor.isNull(offset + 12) ? null : picListConverter.convertToEntityProperty(cursor.getString(offset + 12)), // picList
            cursor.getInt(offset + 13), // fileTypeShow
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // detailUrl
            cursor.getShort(offset + 15) != 0, // iscopyright
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // content
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // identifier
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // downloadUrl
            cursor.getLong(offset + 19), // rectime
            cursor.getInt(offset + 20), // position
            cursor.getInt(offset + 21), // positionIndex
            cursor.getShort(offset + 22) != 0, // isTop
            cursor.getShort(offset + 23) != 0, // isCollect
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // shareUrl
            cursor.getInt(offset + 25), // fileType
            cursor.getShort(offset + 26) != 0, // quick
            cursor.getShort(offset + 27) != 0, // isRead
            cursor.getShort(offset + 28) != 0, // isAgree
            cursor.getInt(offset + 29) // agreeCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // This overload overwrites every field of an existing News from the row, including setting
        // fields to null. A column that is NULL in the database therefore clears the stale
        // in-memory value.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.getInt(offset + 4));
        entity.setNewsType(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSourceUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFollow(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setComment(cursor.getInt(offset + 11));
        // The picture list gets the same NULL-to-null rule here as in the constructor path, and it
        // goes through the same converter.
        entity.setPicList(cursor.isNull(offset + 12) ? null : picListConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setFileTypeShow(cursor.getInt(offset + 13));
        entity.setDetailUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIscopyright(cursor.getShort(offset + 15) != 0);
        entity.setContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIdentifier(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDownloadUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRectime(cursor.getLong(offset + 19));
        entity.setPosition(cursor.getInt(offset + 20));
        entity.setPositionIndex(cursor.getInt(offset + 21));
        entity.setIsTop(cursor.getShort(offset + 22) != 0);
        entity.setIsCollect(cursor.getShort(offset + 23) != 0);
        entity.setShareUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFileType(cursor.getInt(offset + 25));
        entity.setQuick(cursor.getShort(offset + 26) != 0);
        entity.setIsRead(cursor.getShort(offset + 27) != 0);
        entity.setIsAgree(cursor.getShort(offset + 28) != 0);
        entity.setAgreeCount(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(News entity, long rowId) {
        // The SQLite row id is written back into the entity and returned as its key. Because _id
        // is the rowid, this equals the id that bindValues bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(News entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the in-place readEntity overload to refresh an existing News from
        // its row.
        return true;
    }
    
}

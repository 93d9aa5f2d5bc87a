/*
 * Stores App objects as rows of the SQLite table APP through greenDAO's AbstractDao, keyed by the
 * long dbId in the autoincrement column _id. Properties gives each column an ordinal, and
 * createTable declares the columns in that same order. The bindValues overloads write a field with
 * ordinal n into statement parameter n + 1, and the readEntity methods read it back from cursor
 * column offset + n, so these orders must change together. Four converter fields, shared by writes
 * and reads, turn structured fields into TEXT and back. After an insert, the new row id is written
 * back into the entity's dbId.
 */
package com.belrito.market.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrito.market.bean.AdBean;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Pic;
import com.belrito.market.data.JsonTypeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP".
*/
public class AppDao extends AbstractDao<App, Long>
{
    /**
     * The table name is repeated as a quoted literal in createTable and dropTable, so a rename has
     * to touch all three places.
     */
    public static final String TABLENAME = "APP";
    /**
     * Properties of entity App.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties
    {
      /**
       * dbId is the only property with the primary-key flag set, mapped to _id. Each ordinal here
       * equals the cursor offset used in readEntity and is one less than the parameter index used
       * in bindValues.
       */
      public final static Property dbId = new Property(0, long.class, "dbId", true, "_id");
      /**
       * id is an ordinary NOT NULL column, separate from the row key dbId. createTable puts no
       * UNIQUE constraint on ID, so several rows may hold the same id.
       */
      public final static Property id = new Property(1, long.class, "id", false, "ID");
      public final static Property resType = new Property(2, int.class, "resType", false, "RES_TYPE");
      public final static Property name = new Property(3, String.class, "name", false, "NAME");
      public final static Property identifier = new Property(4, String.class, "identifier", false, "IDENTIFIER");
      public final static Property backgroundImg = new Property(5, String.class, "backgroundImg", false, "BACKGROUND_IMG");
      public final static Property icon = new Property(6, String.class, "icon", false, "ICON");
      public final static Property categoryId = new Property(7, int.class, "categoryId", false, "CATEGORY_ID");
      public final static Property fileSize = new Property(8, long.class, "fileSize", false, "FILE_SIZE");
      /**
       * star is stored as REAL and bound with bindDouble, but readEntity reads it with getFloat,
       * so it comes back at float precision.
       */
      public final static Property star = new Property(9, float.class, "star", false, "STAR");
      public final static Property comment = new Property(10, int.class, "comment", false, "COMMENT");
      public final static Property download = new Property(11, String.class, "download", false, "DOWNLOAD");
      public final static Property follow = new Property(12, String.class, "follow", false, "FOLLOW");
      public final static Property versionCode = new Property(13, String.class, "versionCode", false, "VERSION_CODE");
      public final static Property versionName = new Property(14, String.class, "versionName", false, "VERSION_NAME");
      public final static Property detailUrl = new Property(15, String.class, "detailUrl", false, "DETAIL_URL");
      public final static Property downloadUrl = new Property(16, String.class, "downloadUrl", false, "DOWNLOAD_URL");
      /**
       * Boolean properties are stored in INTEGER columns as 1 or 0, and any nonzero value reads
       * back as true.
       */
      public final static Property isFollow = new Property(17, boolean.class, "isFollow", false, "IS_FOLLOW");
      public final static Property isExcellent = new Property(18, boolean.class, "isExcellent", false, "IS_EXCELLENT");
      public final static Property reason = new Property(19, String.class, "reason", false, "REASON");
      public final static Property description = new Property(20, String.class, "description", false, "DESCRIPTION");
      public final static Property author = new Property(21, String.class, "author", false, "AUTHOR");
      public final static Property updateTime = new Property(22, long.class, "updateTime", false, "UPDATE_TIME");
      public final static Property summary = new Property(23, String.class, "summary", false, "SUMMARY");
      public final static Property position = new Property(24, int.class, "position", false, "POSITION");
      public final static Property positionIndex = new Property(25, int.class, "positionIndex", false, "POSITION_INDEX");
      /**
       * The property type is String.class because the column holds the converter's TEXT form of
       * the entity's String array, not the array itself.
       */
      public final static Property screenList = new Property(26, String.class, "screenList", false, "SCREEN_LIST");
      /**
       * picList and ads at ordinal 29 likewise hold converted TEXT for the entity's List values.
       */
      public final static Property picList = new Property(27, String.class, "picList", false, "PIC_LIST");
      public final static Property fileTypeShow = new Property(28, int.class, "fileTypeShow", false, "FILE_TYPE_SHOW");
      public final static Property ads = new Property(29, String.class, "ads", false, "ADS");
      public final static Property shareUrl = new Property(30, String.class, "shareUrl", false, "SHARE_URL");
      public final static Property editor = new Property(31, String.class, "editor", false, "EDITOR");
      /**
       * The column name INDEX is a SQL keyword, which works only because createTable wraps every
       * column name in double quotes.
       */
      public final static Property index = new Property(32, int.class, "index", false, "INDEX");
      public final static Property bindTime = new Property(33, long.class, "bindTime", false, "BIND_TIME");
      public final static Property isPgc = new Property(34, boolean.class, "isPgc", false, "IS_PGC");
      public final static Property contentType = new Property(35, int.class, "contentType", false, "CONTENT_TYPE");
      public final static Property videoUrl = new Property(36, String.class, "videoUrl", false, "VIDEO_URL");
      public final static Property avatar = new Property(37, String.class, "avatar", false, "AVATAR");
      public final static Property isContributor = new Property(38, boolean.class, "isContributor", false, "IS_CONTRIBUTOR");
      public final static Property recReason = new Property(39, String.class, "recReason", false, "REC_REASON");
      public final static Property recEditor = new Property(40, String.class, "recEditor", false, "REC_EDITOR");
      /**
       * recAvatar has the last ordinal, 41, so the table has 42 columns and bindValues uses
       * parameters 1 to 42.
       */
      public final static Property recAvatar = new Property(41, String.class, "recAvatar", false, "REC_AVATAR");
    }

    /**
     * Each DAO instance holds its own converters. Both bindValues overloads and both readEntity
     * methods call them, and only ever with non-null values, because nulls are filtered out before
     * each call.
     */
    private final App.BackgroundImgConverter backgroundImgConverter = new App.BackgroundImgConverter();
    /**
     * Turns the entity's String[] screenList into a single TEXT value and back.
     */
    private final JsonTypeConverter.StringArrayConverter screenListConverter = new JsonTypeConverter.StringArrayConverter();
    private final JsonTypeConverter.PicListConverter picListConverter = new JsonTypeConverter.PicListConverter();
    private final JsonTypeConverter.AdListConverter adsConverter = new JsonTypeConverter.AdListConverter();

    /**
     * Builds the DAO with no session, passing the config straight to AbstractDao.
     */
    public AppDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the owning DaoSession to AbstractDao.
     */
    public AppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this makes the statement begin CREATE TABLE IF NOT EXISTS "APP",
        // so running it on a database that already has the table does nothing. With false, the
        // clause is empty and the call fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order. Columns for primitive fields are NOT NULL, and
        // columns for object fields are nullable TEXT, which is what the null checks in bindValues
        // and the isNull checks in readEntity depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"APP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: dbId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"RES_TYPE\" INTEGER NOT NULL ," + // 2: resType
                "\"NAME\" TEXT," + // 3: name
                "\"IDENTIFIER\" TEXT," + // 4: identifier
                "\"BACKGROUND_IMG\" TEXT," + // 5: backgroundImg
                "\"ICON\" TEXT," + // 6: icon
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 7: categoryId
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 8: fileSize
                "\"STAR\" REAL NOT NULL ," + // 9: star
                "\"COMMENT\" INTEGER NOT NULL ," + // 10: comment
                "\"DOWNLOAD\" TEXT," + // 11: download
                "\"FOLLOW\" TEXT," + // 12: follow
                "\"VERSION_CODE\" TEXT," + // 13: versionCode
                "\"VERSION_NAME\" TEXT," + // 14: versionName
                "\"DETAIL_URL\" TEXT," + // 15: detailUrl
                "\"DOWNLOAD_URL\" TEXT," + // 16: downloadUrl
                "\"IS_FOLLOW\" INTEGER NOT NULL ," + // 17: isFollow
                "\"IS_EXCELLENT\" INTEGER NOT NULL ," + // 18: isExcellent
                "\"REASON\" TEXT," + // 19: reason
                "\"DESCRIPTION\" TEXT," + // 20: description
                "\"AUTHOR\" TEXT," + // 21: author
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 22: updateTime
                "\"SUMMARY\" TEXT," + // 23: summary
                "\"POSITION\" INTEGER NOT NULL ," + // 24: position
                "\"POSITION_INDEX\" INTEGER NOT NULL ," + // 25: positionIndex
                "\"SCREEN_LIST\" TEXT," + // 26: screenList
                "\"PIC_LIST\" TEXT," + // 27: picList
                "\"FILE_TYPE_SHOW\" INTEGER NOT NULL ," + // 28: fileTypeShow
                "\"ADS\" TEXT," + // 29: ads
                "\"SHARE_URL\" TEXT," + // 30: shareUrl
                "\"EDITOR\" TEXT," + // 31: editor
                "\"INDEX\" INTEGER NOT NULL ," + // 32: index
                "\"BIND_TIME\" INTEGER NOT NULL ," + // 33: bindTime
                "\"IS_PGC\" INTEGER NOT NULL ," + // 34: isPgc
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 35: contentType
                "\"VIDEO_URL\" TEXT," + // 36: videoUrl
                "\"AVATAR\" TEXT," + // 37: avatar
                "\"IS_CONTRIBUTOR\" INTEGER NOT NULL ," + // 38: isContributor
                "\"REC_REASON\" TEXT," + // 39: recReason
                "\"REC_EDITOR\" TEXT," + // 40: recEditor
                "\"REC_AVATAR\" TEXT);"); // 41: recAvatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "APP", which is harmless when the
        // table is absent. With false, the plain DROP fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, App entity) {
        // A statement can be reused across entities, and null fields below are skipped instead of
        // bound. Clearing first resets every parameter to NULL, so a skipped field cannot keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so ordinal 0 (dbId) goes to parameter 1. Primitive fields
        // are always bound because they cannot be null.
        stmt.bindLong(1, entity.getDbId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getResType());
 
        // A null name is not bound, so parameter 4 stays NULL from clearBindings and the nullable
        // NAME column gets NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(5, identifier);
        }
 
        // The converter runs only for a non-null background image, and its String result goes into
        // BACKGROUND_IMG.
        App.BackgroundImg backgroundImg = entity.getBackgroundImg();
        if (backgroundImg != null) {
            stmt.bindString(6, backgroundImgConverter.convertToDatabaseValue(backgroundImg));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
        // categoryId, fileSize, star and comment are primitives feeding NOT NULL columns, so they
        // are bound without checks.
        stmt.bindLong(8, entity.getCategoryId());
        stmt.bindLong(9, entity.getFileSize());
        // The float is widened to double for binding, and the REAL column stores it at that width.
        stmt.bindDouble(10, entity.getStar());
        stmt.bindLong(11, entity.getComment());
 
        String download = entity.getDownload();
        if (download != null) {
            stmt.bindString(12, download);
        }
 
        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(13, follow);
        }
 
        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(14, versionCode);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(15, versionName);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(16, detailUrl);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(17, downloadUrl);
        }
        // For example, isFollow true binds 1 and false binds 0. readEntity turns any nonzero short
        // back into true.
        stmt.bindLong(18, entity.getIsFollow() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsExcellent() ? 1L: 0L);
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(20, reason);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(21, description);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(22, author);
        }
        // updateTime is a primitive long bound straight into parameter 23.
        stmt.bindLong(23, entity.getUpdateTime());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(24, summary);
        }
        stmt.bindLong(25, entity.getPosition());
        stmt.bindLong(26, entity.getPositionIndex());
 
        // The array is serialized to one string. A null array leaves SCREEN_LIST as NULL, which
        // readEntity turns back into null rather than running the converter on it.
        String[] screenList = entity.getScreenList();
        if (screenList != null) {
            stmt.bindString(27, screenListConverter.convertToDatabaseValue(screenList));
        }
 
        // The picture list is converted the same way into parameter 28, matching ordinal 27.
        List<Pic> picList = entity.getPicList();
        if (picList != null) {
            stmt.bindString(28, picListConverter.convertToDatabaseValue(picList));
        }
        // fileTypeShow sits between picList and ads, so parameter 29 belongs to it, not to a list.
        stmt.bindLong(29, entity.getFileTypeShow());
 
        // A null ad list leaves ADS as NULL. A non-null list, even an empty one, goes through the
        // converter.
        List<AdBean> ads = entity.getAds();
        if (ads != null) {
            stmt.bindString(30, adsConverter.convertToDatabaseValue(ads));
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(31, shareUrl);
        }
 
        String editor = entity.getEditor();
        if (editor != null) {
            stmt.bindString(32, editor);
        }
        // index binds to parameter 33 (ordinal 32), and bindTime binds to parameter 34 right after
        // it.
        stmt.bindLong(33, entity.getIndex());
        stmt.bindLong(34, entity.getBindTime());
        stmt.bindLong(35, entity.getIsPgc() ? 1L: 0L);
        stmt.bindLong(36, entity.getContentType());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(37, videoUrl);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(38, avatar);
        }
        // isContributor is written as 1 or 0 into parameter 39.
        stmt.bindLong(39, entity.getIsContributor() ? 1L: 0L);
 
        String recReason = entity.getRecReason();
        if (recReason != null) {
            stmt.bindString(40, recReason);
        }
 
        String recEditor = entity.getRecEditor();
        if (recEditor != null) {
            stmt.bindString(41, recEditor);
        }
 
        String recAvatar = entity.getRecAvatar();
        if (recAvatar != null) {
            // Parameter 42 is the last one and matches ordinal 41, the final column in
            // createTable.
            stmt.bindString(42, recAvatar);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, App entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement, using the
        // same indices and null rules. An edit to either overload has to be repeated in the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDbId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getResType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(5, identifier);
        }
 
        App.BackgroundImg backgroundImg = entity.getBackgroundImg();
        if (backgroundImg != null) {
            stmt.bindString(6, backgroundImgConverter.convertToDatabaseValue(backgroundImg));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
        stmt.bindLong(8, entity.getCategoryId());
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindDouble(10, entity.getStar());
        stmt.bindLong(11, entity.getComment());
 
        String download = entity.getDownload();
        if (download != null) {
            stmt.bindString(12, download);
        }
 
        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(13, follow);
        }
 
        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(14, versionCode);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(15, versionName);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(16, detailUrl);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(17, downloadUrl);
        }
        stmt.bindLong(18, entity.getIsFollow() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsExcellent() ? 1L: 0L);
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(20, reason);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(21, description);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(22, author);
        }
        stmt.bindLong(23, entity.getUpdateTime());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(24, summary);
        }
        stmt.bindLong(25, entity.getPosition());
        stmt.bindLong(26, entity.getPositionIndex());
 
        String[] screenList = entity.getScreenList();
        if (screenList != null) {
            stmt.bindString(27, screenListConverter.convertToDatabaseValue(screenList));
        }
 
        List<Pic> picList = entity.getPicList();
        if (picList != null) {
            stmt.bindString(28, picListConverter.convertToDatabaseValue(picList));
        }
        stmt.bindLong(29, entity.getFileTypeShow());
 
        List<AdBean> ads = entity.getAds();
        if (ads != null) {
            stmt.bindString(30, adsConverter.convertToDatabaseValue(ads));
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(31, shareUrl);
        }
 
        String editor = entity.getEditor();
        if (editor != null) {
            stmt.bindString(32, editor);
        }
        stmt.bindLong(33, entity.getIndex());
        stmt.bindLong(34, entity.getBindTime());
        stmt.bindLong(35, entity.getIsPgc() ? 1L: 0L);
        stmt.bindLong(36, entity.getContentType());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(37, videoUrl);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(38, avatar);
        }
        stmt.bindLong(39, entity.getIsContributor() ? 1L: 0L);
 
        String recReason = entity.getRecReason();
        if (recReason != null) {
            stmt.bindString(40, recReason);
        }
 
        String recEditor = entity.getRecEditor();
        if (recEditor != null) {
            stmt.bindString(41, recEditor);
        }
 
        String recAvatar = entity.getRecAvatar();
        if (recAvatar != null) {
            stmt.bindString(42, recAvatar);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first entity column. Adding offset lets the row be read from a
        // cursor where this entity's columns start later, for example at offset 3, reading column
        // 3.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public App readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow the App constructor's parameter order. Each
        // nullable column is checked with isNull first, so converters never get null and NULL
        // comes back as null. With offset 0, name comes from column 3. With offset 5, it comes
        // from column 8.
        App entity = new App(
            cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // id
            cursor.getInt(offset + 2), // resType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // identifier
            cursor.isNull(offset + 5) ? null : backgroundImgConverter.convertToEntityProperty(cursor.getString(offset + 5)), // backgroundImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.getInt(offset + 7), // categoryId
            cursor.getLong(offset + 8), // fileSize
            cursor.getFloat(offset + 9), // star
            cursor.getInt(offset + 10), // comment
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // download
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // follow
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // versionCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // versionName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // detailUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // downloadUrl
            cursor.getShort(offset + 17) != 0, // isFollow
            cursor.getShort(offset + 18) != 0, // isExcellent
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reason
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // description
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // author
            cursor.getLong(offset + 22), // updateTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // summary
            cursor.getInt(offset + 24), // position
            cursor.getInt(offset + 25), // positionIndex
            cursor.isNull(offset + 26) ? null : screenListConverter.convertToEntityProperty(cursor.getString(offset + 26)), // screenList
            cursor.isNull(offset + 27) ? null : picListConverter.convertToEntityProperty(cursor.getString(offset + 27)), // picList
            cursor.getInt(offset + 28), // fileTypeShow
            cursor.isNull(offset + 29) ? null : adsConverter.convertToEntityProperty(cursor.getString(offset + 29)), // ads
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // shareUrl
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // editor
            cursor.getInt(offset + 32), // index
            cursor.getLong(offset + 33), // bindTime
            cursor.getShort(offset + 34) != 0, // isPgc
            cursor.getInt(offset + 35), // contentType
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // videoUrl
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // avatar
            cursor.getShort(offset + 38) != 0, // isContributor
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // recReason
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // recEditor
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // recAvatar
        );
        // Hands back the newly built entity, which is not tied to any other object here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, App entity, int offset) {
        // Refills an existing instance from the same column offsets as the constructor-based
        // readEntity. Every field is overwritten, so a NULL column replaces the old value with
        // null.
        entity.setDbId(cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setResType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL column gives a null background image, and the converter is not called.
        entity.setBackgroundImg(cursor.isNull(offset + 5) ? null : backgroundImgConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategoryId(cursor.getInt(offset + 7));
        entity.setFileSize(cursor.getLong(offset + 8));
        // getFloat matches the float setter, even though the column is REAL.
        entity.setStar(cursor.getFloat(offset + 9));
        entity.setComment(cursor.getInt(offset + 10));
        entity.setDownload(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFollow(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersionCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVersionName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDetailUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownloadUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // A stored 0 gives false, and 1 or any other nonzero value gives true.
        entity.setIsFollow(cursor.getShort(offset + 17) != 0);
        entity.setIsExcellent(cursor.getShort(offset + 18) != 0);
        entity.setReason(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDescription(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAuthor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdateTime(cursor.getLong(offset + 22));
        entity.setSummary(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPosition(cursor.getInt(offset + 24));
        entity.setPositionIndex(cursor.getInt(offset + 25));
        // The list columns at offsets 26, 27 and 29 go through their converters only when not
        // NULL.
        entity.setScreenList(cursor.isNull(offset + 26) ? null : screenListConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setPicList(cursor.isNull(offset + 27) ? null : picListConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setFileTypeShow(cursor.getInt(offset + 28));
        entity.setAds(cursor.isNull(offset + 29) ? null : adsConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setShareUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEditor(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIndex(cursor.getInt(offset + 32));
        entity.setBindTime(cursor.getLong(offset + 33));
        entity.setIsPgc(cursor.getShort(offset + 34) != 0);
        entity.setContentType(cursor.getInt(offset + 35));
        entity.setVideoUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setAvatar(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // isContributor is read the same way as the other flags, nonzero meaning true.
        entity.setIsContributor(cursor.getShort(offset + 38) != 0);
        entity.setRecReason(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setRecEditor(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // recAvatar at offset 41 is the last column read, matching the final bind parameter 42.
        entity.setRecAvatar(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(App entity, long rowId) {
        // Copies the SQLite row id into dbId so the in-memory entity carries the key of the row
        // just inserted. The same value is returned, boxed as Long.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(App entity) {
        // A null entity gives null. Otherwise dbId is boxed, and since it is a primitive it is
        // never null; an entity never saved reports its current value, for example 0 if it was
        // never set.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(App entity) {
        // Every call throws, whatever entity is passed, including null. No method in this class
        // calls it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks App rows as updatable through AbstractDao's update operations.
        return true;
    }
    
}

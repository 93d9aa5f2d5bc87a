/*
 * Plain data holder for one app entry: public fields carry the values, each field also has a
 * same-named getter and setter, and the object can be Java-serialized. Identity rests on id alone,
 * so collections and comparisons treat two copies with the same id as one entry even when their
 * other fields, dbId included, differ. Two nested types handle the background picture: one holds
 * the image and video strings, and one converts it for storage.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An app (or other resource) as the server sends it and as the APP table stores it.
 */
public class App implements Serializable {

    /**
     * Kept fixed so serialized App objects still read back after compatible field changes;
     * changing it makes old serialized copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left out of equals and hashCode, so a copy with a different dbId still matches the same app.
     */
    public long dbId;
    public long id;
    public int resType;
    public String name;
    public String identifier;
    public BackgroundImg backgroundImg;
    public String icon;
    public int categoryId;
    public long fileSize;
    public float star;
    public int comment;
    public String download;
    public String follow;
    /**
     * versionCode is held as a String, so ordering versions needs parsing first; comparing the
     * strings would put "10" before "9".
     */
    public String versionCode;
    public String versionName;
    public String detailUrl;
    public String downloadUrl;
    /**
     * isFollow and isExcellent start as false when the no-argument constructor is used.
     */
    public boolean isFollow;
    public boolean isExcellent;
    public String reason;
    public String description;
    public String author;
    public long updateTime;
    public String summary;
    public int position;
    public int positionIndex;
    /**
     * The constructor and setter store the caller's array itself, so later changes to that array
     * show through this object.
     */
    public String[] screenList;
    /**
     * Serializing an App also serializes picList and ads, so their lists and elements must be
     * Serializable or writeObject throws NotSerializableException.
     */
    public List<Pic> picList;
    public int fileTypeShow;
    public List<AdBean> ads;
    public String shareUrl;
    public String editor;
    public int index;
    public long bindTime;
    public boolean isPgc;
    public int contentType;
    public String videoUrl;
    public String avatar;
    public boolean isContributor;
    public String recReason;
    public String recEditor;
    public String recAvatar;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public App() {
    }

    /**
     * Sets every instance field in declaration order. Arguments are positional and many neighbours
     * share a type, such as name and identifier, so swapped arguments compile and go unnoticed.
     */
    public App(long dbId, long id, int resType, String name, String identifier, BackgroundImg backgroundImg, String icon, int categoryId, long fileSize, float star, int comment, String download, String follow, String versionCode, String versionName, String detailUrl, String downloadUrl, boolean isFollow, boolean isExcellent, String reason, String description, String author, long updateTime, String summary, int position, int positionIndex, String[] screenList, List<Pic> picList, int fileTypeShow, List<AdBean> ads, String shareUrl, String editor, int index, long bindTime, boolean isPgc, int contentType, String videoUrl, String avatar, boolean isContributor, String recReason, String recEditor, String recAvatar) {
        this.dbId = dbId;
        this.id = id;
        this.resType = resType;
        this.name = name;
        this.identifier = identifier;
        this.backgroundImg = backgroundImg;
        this.icon = icon;
        this.categoryId = categoryId;
        this.fileSize = fileSize;
        this.star = star;
        this.comment = comment;
        this.download = download;
        this.follow = follow;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.detailUrl = detailUrl;
        this.downloadUrl = downloadUrl;
        this.isFollow = isFollow;
        this.isExcellent = isExcellent;
        this.reason = reason;
        this.description = description;
        this.author = author;
        this.updateTime = updateTime;
        this.summary = summary;
        this.position = position;
        this.positionIndex = positionIndex;
        this.screenList = screenList;
        this.picList = picList;
        this.fileTypeShow = fileTypeShow;
        this.ads = ads;
        this.shareUrl = shareUrl;
        this.editor = editor;
        this.index = index;
        this.bindTime = bindTime;
        this.isPgc = isPgc;
        this.contentType = contentType;
        this.videoUrl = videoUrl;
        this.avatar = avatar;
        this.isContributor = isContributor;
        this.recReason = recReason;
        this.recEditor = recEditor;
        this.recAvatar = recAvatar;
    }

    /**
     * Each accessor from here on reads or writes its public field directly with no checks, so
     * writing the field or calling the setter has the same effect. The boolean ones are named
     * getIsX and setIsX rather than isX.
     */
    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getId() {
        return id;
    }

    /**
     * Changing id changes equals and hashCode; keep it fixed while the object is a key in a
     * HashMap or an entry in a HashSet, or lookups will miss it.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public BackgroundImg getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(BackgroundImg backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean getIsExcellent() {
        return isExcellent;
    }

    public void setIsExcellent(boolean isExcellent) {
        this.isExcellent = isExcellent;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this App.
     */
    public String[] getScreenList() {
        return screenList;
    }

    public void setScreenList(String[] screenList) {
        this.screenList = screenList;
    }

    public List<Pic> getPicList() {
        return picList;
    }

    public void setPicList(List<Pic> picList) {
        this.picList = picList;
    }

    public int getFileTypeShow() {
        return fileTypeShow;
    }

    public void setFileTypeShow(int fileTypeShow) {
        this.fileTypeShow = fileTypeShow;
    }

    public List<AdBean> getAds() {
        return ads;
    }

    public void setAds(List<AdBean> ads) {
        this.ads = ads;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    /**
     * index is separate from position and positionIndex; the class keeps no link between them.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public boolean getIsPgc() {
        return isPgc;
    }

    public void setIsPgc(boolean isPgc) {
        this.isPgc = isPgc;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getIsContributor() {
        return isContributor;
    }

    public void setIsContributor(boolean isContributor) {
        this.isContributor = isContributor;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public String getRecEditor() {
        return recEditor;
    }

    public void setRecEditor(String recEditor) {
        this.recEditor = recEditor;
    }

    public String getRecAvatar() {
        return recAvatar;
    }

    public void setRecAvatar(String recAvatar) {
        this.recAvatar = recAvatar;
    }
    /**
     * Two apps are the same app when their server ids match, whatever their row ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain App, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // E.g. two objects with id 42 but different versionName are equal, so a list's contains or
        // indexOf finds whichever copy comes first.
        return id == ((App) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same value
        // Long.hashCode gives; e.g. id 0x100000002 gives 1 ^ 2 = 3. It depends only on id,
        // matching equals.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Serializable because App writes its backgroundImg field along with itself; it defines no
     * equals, so two instances are equal only when they are the same object.
     */
    public static class BackgroundImg implements Serializable {

        private static final long serialVersionUID = 1L;

        public String image;
        public String video;
    }

    /**
     * Stores BackgroundImg as a JSON string column.
     */
    public static class BackgroundImgConverter extends com.belrito.market.data.JsonTypeConverter<BackgroundImg> {
    }
}

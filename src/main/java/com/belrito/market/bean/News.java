/*
 * Plain news record used both for parsing the server's items and for rows of the NEWS table. Every
 * field is public and all but the game fields also have a getter and setter pair. The
 * thirty-argument constructor builds a stored row, and the no-argument one serves field-by-field
 * filling. Being Serializable, a whole item, pictures included, can be written to a stream.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A news item as the server sends it and as the NEWS table stores it.
 */
public class News implements Serializable {

    /**
     * Fixed so the serialized form stays stable; changing it makes previously written instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String subtitle;
    public String summary;
    public int category;
    public int newsType;
    public long time;
    public String author;
    public String source;
    public String sourceUrl;
    public String follow;
    public int comment;
    /**
     * Serializing a News also serializes this list and each Pic in it, so both must be
     * Serializable or writing throws NotSerializableException.
     */
    public List<Pic> picList;
    public int fileTypeShow;
    public String detailUrl;
    /**
     * Lower-case c in the name; its getter is getIscopyright.
     */
    public boolean iscopyright;
    public String content;
    public String identifier;
    public String downloadUrl;
    public long rectime;
    public int position;
    public int positionIndex;
    public boolean isTop;
    public boolean isCollect;
    public String shareUrl;
    public int fileType;
    public boolean quick;
    public boolean isRead;
    public boolean isAgree;
    /**
     * Independent of isAgree: setIsAgree does not touch this count, so a change of like state must
     * update both fields.
     */
    public int agreeCount;
    /**
     * The game linked from the news item; not stored in the NEWS table.
     */
    public String gameId;
    /**
     * Unlike the fields above, the game fields have no getter or setter and are reached only as
     * public fields.
     */
    public String gameIcon;
    public String gameTitle;
    public String gameDesc;

    /**
     * Leaves every reference null, picList included, so code iterating the pictures of such an
     * item must check for null first.
     */
    public News() {
    }

    /**
     * Fills the thirty non-game fields in declaration order; gameId, gameIcon, gameTitle and
     * gameDesc stay null, so an item built this way, as from a stored row, carries no game link
     * until they are set directly.
     */
    public News(long id, String title, String subtitle, String summary, int category, int newsType, long time, String author, String source, String sourceUrl, String follow, int comment, List<Pic> picList, int fileTypeShow, String detailUrl, boolean iscopyright, String content, String identifier, String downloadUrl, long rectime, int position, int positionIndex, boolean isTop, boolean isCollect, String shareUrl, int fileType, boolean quick, boolean isRead, boolean isAgree, int agreeCount) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.category = category;
        this.newsType = newsType;
        this.time = time;
        this.author = author;
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.follow = follow;
        this.comment = comment;
        this.picList = picList;
        this.fileTypeShow = fileTypeShow;
        this.detailUrl = detailUrl;
        this.iscopyright = iscopyright;
        this.content = content;
        this.identifier = identifier;
        this.downloadUrl = downloadUrl;
        this.rectime = rectime;
        this.position = position;
        this.positionIndex = positionIndex;
        this.isTop = isTop;
        this.isCollect = isCollect;
        this.shareUrl = shareUrl;
        this.fileType = fileType;
        this.quick = quick;
        this.isRead = isRead;
        this.isAgree = isAgree;
        this.agreeCount = agreeCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public List<Pic> getPicList() {
        return picList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPicList.
     */
    public void setPicList(List<Pic> picList) {
        this.picList = picList;
    }

    public int getFileTypeShow() {
        return fileTypeShow;
    }

    public void setFileTypeShow(int fileTypeShow) {
        this.fileTypeShow = fileTypeShow;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean getIscopyright() {
        return iscopyright;
    }

    public void setIscopyright(boolean iscopyright) {
        this.iscopyright = iscopyright;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getRectime() {
        return rectime;
    }

    public void setRectime(long rectime) {
        this.rectime = rectime;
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
     * Boolean getters keep the get prefix with the field name, getIsTop for isTop, rather than an
     * is prefix.
     */
    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean getQuick() {
        return quick;
    }

    public void setQuick(boolean quick) {
        this.quick = quick;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsAgree() {
        return isAgree;
    }

    /**
     * Changes only the flag; agreeCount keeps its old value.
     */
    public void setIsAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }
}

/*
 * Reads URL query parameters through android.net.Uri into holders with public fields. Each numeric
 * parameter keeps its default when it is absent, empty or unparsable: position 0, positionIndex 1,
 * resType 2 and ids 0. parseResourceParams is the shared core: parseGiftParams, parseResParams and
 * parseIdParams differ only in the key that carries the id, and parseViewLog builds on it with
 * "id". parseIdentifierParams, parseCommentParams and parseUrl repeat the same parse-or-default
 * pattern for their own keys.
 */
package com.belrito.market.util;

import android.net.Uri;
import android.text.TextUtils;

public class ResourceParser{

    /**
     * Reads only position and positionIndex and ignores every other key.
     */
    public static PositionParams parsePositionParams(String url) {
        Uri uri = Uri.parse(url);
        String positionStr = uri.getQueryParameter("position");
        String positionIndexStr = uri.getQueryParameter("positionIndex");

        int position = 0;
        int positionIndex = 1;

        // TextUtils.isEmpty covers both a missing key (null) and "position=". Parse failures are
        // swallowed, so "abc" or a value past int range keeps 0, while "3" gives 3.
        if(!TextUtils.isEmpty(positionStr)) {
            try {
                position = Integer.parseInt(positionStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(positionIndexStr)) {
            try {
                positionIndex = Integer.parseInt(positionIndexStr);
            }catch(Exception e) { }
        }

        return new PositionParams(position, positionIndex);
    }

    public static class PositionParams {
        public int position;
        public int positionIndex;

        PositionParams(int position, int positionIndex) {
            this.position = position;
            this.positionIndex = positionIndex;
        }
    }

    /**
     * idName picks the key that holds the id: through parseResParams, "?resId=42&position=3" gives
     * id 42, position 3, positionIndex 1, resType 2 and keyword null.
     */
    private static ResourceParams parseResourceParams(String url, String idName) {
        Uri uri = Uri.parse(url);
        String positionStr = uri.getQueryParameter("position");
        String positionIndexStr = uri.getQueryParameter("positionIndex");
        String idStr = uri.getQueryParameter(idName);
        String resTypeStr = uri.getQueryParameter("resType");
        String keyword = uri.getQueryParameter("keyword");

        int position = 0;
        int positionIndex = 1;
        long id = 0;
        int resType = 2;

        if(!TextUtils.isEmpty(positionStr)) {
            try {
                position = Integer.parseInt(positionStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(positionIndexStr)) {
            try {
                positionIndex = Integer.parseInt(positionIndexStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(idStr)) {
            try {
                // Ids are parsed as long, so "12345678901" is kept rather than falling back to 0.
                id = Long.parseLong(idStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(resTypeStr)) {
            try {
                resType = Integer.parseInt(resTypeStr);
            }catch(Exception e) { }
        }
        // An empty keyword becomes null, so callers need only a null check.
        if(TextUtils.isEmpty(keyword)){
            keyword = null;
        }

        return new ResourceParams(position, positionIndex, id, resType, keyword);
    }

    public static ResourceParams parseGiftParams(String url) {
        return parseResourceParams(url, "giftId");
    }

    public static ResourceParams parseResParams(String url) {
        return parseResourceParams(url, "resId");
    }

    public static ResourceParams parseIdParams(String url) {
        return parseResourceParams(url, "id");
    }


    /**
     * Uses the same defaults as parseResourceParams, always reads the id from "id", and adds
     * identifier and fromResId from their own keys.
     */
    public static IdentifierParams parseIdentifierParams(String url) {
        Uri uri = Uri.parse(url);
        String positionStr = uri.getQueryParameter("position");
        String positionIndexStr = uri.getQueryParameter("positionIndex");
        String idStr = uri.getQueryParameter("id");
        String resTypeStr = uri.getQueryParameter("resType");
        String keyword = uri.getQueryParameter("keyword");
        String identifier = uri.getQueryParameter("identifier");
        String fromResIdStr = uri.getQueryParameter("fromResId");
        int position = 0;
        int positionIndex = 1;
        long id = 0;
        int resType = 2;
        if(!TextUtils.isEmpty(positionStr)) {
            try {
                position = Integer.parseInt(positionStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(positionIndexStr)) {
            try {
                positionIndex = Integer.parseInt(positionIndexStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(idStr)) {
            try {
                id = Long.parseLong(idStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(resTypeStr)) {
            try {
                resType = Integer.parseInt(resTypeStr);
            }catch(Exception e) { }
        }
        if(TextUtils.isEmpty(keyword)){
            keyword = null;
        }
        if(TextUtils.isEmpty(identifier)){
            identifier = null;
        }
        long fromResId = 0;
        if(!TextUtils.isEmpty(fromResIdStr)) {
            try {
                fromResId = Long.parseLong(fromResIdStr);
            }catch(Exception e) { }
        }
        return new IdentifierParams(position, positionIndex, id, resType, keyword, identifier, fromResId);
    }

    /**
     * The constructor takes id third, after the two position values, not in field order.
     */
    public static class ResourceParams {

        public long id;
        public int position;
        public int positionIndex;
        public int resType;
        public String keyword;

        public ResourceParams(int position, int positionIndex,  long id, int resType, String keyword) {
            this.position = position;
            this.positionIndex = positionIndex;
            this.id = id;
            this.resType = resType;
            this.keyword = keyword;
        }
    }

    /**
     * Adds identifier (null when empty) and fromResId (0 when absent or unparsable).
     */
    public static class IdentifierParams extends ResourceParams {

        public String identifier;
        public long fromResId;

        public IdentifierParams(int position, int positionIndex,  long id, int resType, String keyword, String identifier, long fromResId) {
            super(position, positionIndex, id, resType, keyword);
            this.identifier = identifier;
            this.fromResId = fromResId;
        }
    }

    /**
     * Returns the first decoded value for key, or null when the key is absent.
     */
    public static String getQueryParam(String url, String key) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(key);
    }

    /**
     * The constructor order differs from the field order: resId comes third and userId last. Its
     * three long arguments can be swapped without a compile error, so callers must follow this
     * order.
     */
    public static class ParsedUrl {

        public long commentId;
        public int position;
        public int positionIndex;
        public int resType;
        public long userId;
        public long resId;

        public ParsedUrl(int position, int positionIndex, long resId, int resType, long commentId, long userId) {
            this.position = position;
            this.positionIndex = positionIndex;
            this.resId = resId;
            this.resType = resType;
            this.commentId = commentId;
            this.userId = userId;
        }
    }

    /**
     * The "resId" value fills resId, and commentId and userId fall back to 0:
     * "?resId=5&commentId=9" gives resId 5, commentId 9, userId 0 and resType 2.
     */
    public static ParsedUrl parseCommentParams(String url) {
        Uri uri = Uri.parse(url);
        String positionStr = uri.getQueryParameter("position");
        String positionIndexStr = uri.getQueryParameter("positionIndex");
        String idStr = uri.getQueryParameter("resId");
        String resTypeStr = uri.getQueryParameter("resType");
        String commentIdStr = uri.getQueryParameter("commentId");
        String userId = uri.getQueryParameter("userId");
        int position = 0;
        int positionIndex = 1;
        long id = 0;
        int resType = 2;
        if(!TextUtils.isEmpty(positionStr)) {
            try {
                position = Integer.parseInt(positionStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(positionIndexStr)) {
            try {
                positionIndex = Integer.parseInt(positionIndexStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(idStr)) {
            try {
                id = Long.parseLong(idStr);
            }catch(Exception e) { }
        }
        if(!TextUtils.isEmpty(resTypeStr)) {
            try {
                resType = Integer.parseInt(resTypeStr);
            }catch(Exception e) { }
        }
        long commentId = 0;
        if(!TextUtils.isEmpty(commentIdStr)) {
            try {
                commentId = Long.parseLong(commentIdStr);
            }catch(Exception e) { }
        }
        long uid = 0;
        if(!TextUtils.isEmpty(userId)) {
            try {
                uid = Long.parseLong(userId);
            }catch(Exception e) { }
        }

        return new ParsedUrl(position, positionIndex, id, resType, commentId, uid);
    }

    /**
     * Query parameters of an app's download link: identifier (package name), id (app id),
     * versionCode, versionName, appName, appIcon and downloadUrl (where the app is fetched).
     * Absent strings are null, absent or unparsable numbers 0.
     */
    public static class UrlParams {
        public String packageName;
        public long appId;
        public int versionCode;
        public String versionName;
        public String appName;
        public String appIcon;
        public String downloadUrl;
    }

    /**
     * String fields are copied raw, so "appName=" stays "" rather than null. appId and versionCode
     * keep Java's default 0 when their parse is skipped or fails.
     */
    public static UrlParams parseUrl(String url) {
        Uri uri = Uri.parse(url);
        UrlParams params = new UrlParams();
        params.packageName = uri.getQueryParameter("identifier");
        params.versionName = uri.getQueryParameter("versionName");
        params.appName = uri.getQueryParameter("appName");
        params.appIcon = uri.getQueryParameter("appIcon");
        params.downloadUrl = uri.getQueryParameter("downloadUrl");
        String appIdStr = uri.getQueryParameter("id");
        String versionCodeStr = uri.getQueryParameter("versionCode");
        if(!TextUtils.isEmpty(appIdStr)) {
            try {
                params.appId = Long.parseLong(appIdStr);
            }catch(Exception e) { }
        }
        // versionCode is an int, so a value past int range fails and stays 0.
        if(!TextUtils.isEmpty(versionCodeStr)) {
            try {
                params.versionCode = Integer.parseInt(versionCodeStr);
            }catch(Exception e) { }
        }
        return params;
    }

    /**
     * What a view log records of the page it is started for: type is the resource type, category
     * and source the position and positionIndex the page was opened from.
     */
    public static class ViewLogInfo {
        public int type;
        public String title;
        public String url;
        public int category;
        public int source;

        public ViewLogInfo(int type, String title, String url, int category, int source) {
            this.type = type;
            this.title = title;
            this.url = url;
            this.category = category;
            this.source = source;
        }
    }

    /**
     * For app and news pages: resType defaults to 2 as in parseResParams.
     */
    public static ViewLogInfo parseViewLog(String url) {
        return parseViewLog(url, 2);
    }

    /**
     * For pages known only by their detail url (gift cards): resType defaults to 4.
     */
    public static ViewLogInfo parseViewLogFromUrl(String url) {
        return parseViewLog(url, 4);
    }

    /**
     * parseResourceParams already fills resType with 2, so the raw parameter is checked again to
     * apply defaultType. Through parseViewLogFromUrl, no resType gives 4 and resType=7 gives 7.
     * resType=abc is present but unparsable, so the parsed 2 is kept. title is null when absent.
     */
    private static ViewLogInfo parseViewLog(String url, int defaultType) {
        ResourceParams params = parseResourceParams(url, "id");
        int type = TextUtils.isEmpty(getQueryParam(url, "resType")) ? defaultType : params.resType;
        return new ViewLogInfo(type, getQueryParam(url, "title"), url, params.position, params.positionIndex);
    }
}

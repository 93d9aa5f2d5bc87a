/*
 * Record of one user action or page visit, kept for usage statistics, with the code tables its
 * fields draw on. position takes a POSITION_* code that is not POSITION_TYPE_*, type takes a
 * POSITION_TYPE_* code and status takes a STATUS_* code. The caller fills resId, fromResId,
 * positionIndex and remarks directly or through the setters. The full constructor restores every
 * field, the record id and add time included. A fresh instance is a default-type entry with no
 * status, position 0, index 1 and empty remarks.
 */
package com.belrito.market.bean;

/**
 * 功能记录实体 </br>
 * 用于桌面手机监测、页面进入统计、页面按钮点击统计、按钮点击来自什么页面 </br>
 */
public class FunctionLog {


    /**
     * Position codes are plain identifiers stored in the position field, and only the number
     * identifies the action in a log. Keep each value distinct when adding one, or two actions
     * become indistinguishable.
     */
    public static final int POSITION_INDEX = 40000101;
    /**
     * Each code stands for exactly one spot; related screens such as loading and the index get
     * separate codes rather than sharing one.
     */
    public static final int POSITION_LOADING = 40000141;
    public static final int POSITION_RECOMMEND_GAME = 40000121;
    public static final int POSITION_USER_SIGN = 40000071;
    public static final int POSITION_NEW_COMER_AWARD = 40000081;
    public static final int POSITION_NOTIFICATION_MESSAGE = 40000061;
    public static final int POSITION_REDEEM = 40000701;
    /**
     * The gift list code differs from POSITION_APP_DETAIL_TO_GIFT_LIST, so opening gifts from the
     * list and from an app detail page log differently.
     */
    public static final int POSITION_GIFT_LIST = 40000501;
    public static final int POSITION_SEARCH_COMPLEX = 40000301;
    public static final int POSITION_FOLLOW = 40000201;
    public static final int POSITION_TOP_CHART = 40000211;
    public static final int POSITION_COLLECTIONS = 40000221;
    public static final int POSITION_HOT_GAME = 40000901;
    /**
     * The earn page and its sub-actions each have their own code, so a log can tell which earn
     * action happened.
     */
    public static final int POSITION_EARN = 40000601;
    /**
     * This code is separate from POSITION_INVITE_FRIENDS, so inviting from the earn page logs a
     * different position than inviting from the personal center.
     */
    public static final int POSITION_EARN_INVITE_FRIENDS=40000651;
    /**
     * Logged under its own code, apart from the other earn actions.
     */
    public static final int POSITION_EARN_STAT_PERMISSION=40000621;

    /**
     * Position code for submitting a code; like the others, it goes in the position field, not in
     * type.
     */
    public static final int POSITION_SUBMIT_CODE = 40000671;

    /**
     * 点击个人中心的邀请好友
     */
    public static final int POSITION_INVITE_FRIENDS=40000641;

    /**
     * 点击邀请好友页的余额查看
     */
    public static final int POSITION_INVITE_FRIENDS_SHARE = 40000661;

    // 点击app详情页面的查看更多把所有评论显示出来
    public static final int POSITION_APP_COMMENTS = 40011101;

    // 点击资讯详情页面的查看更多把所有评论显示出来
    public static final int POSITION_NEWS_COMMENTS = 40021101;
    // 点击搜索结果页的游戏更多按钮
    public static final int POSITION_SEARCH_GAMES = 40010303;
    // 点击搜索结果页的资讯更多按钮
    public static final int POSITION_SEARCH_NEWS = 40020303;
    // 点击搜索结果页的视频更多按钮
    public static final int POSITION_SEARCH_VIDEOS = 40640303;
    // 点击钱包中的Card账户明细
    public static final int POSITION_ACCOUNT_DETAIL = 40000801;
    //点击兑换中心的图标
    public static final int POSITION_EXCHANGE_CENTER = 40001041;

    /**
     * 点击游戏详情页面查看更多按钮
     */
    public static final int POSITION_APP_READ_MORE = 40001161;

    /**
     * 点击游戏详情页面的标签编辑区域
     */
    public static final int POSITION_ADD_APP_TAG = 40001171;

    /**
     * 点击清除缓存按钮
     */
    public static final int POSITION_CLEAR_CACHE = 40001001;

    /** 点击进入推送设置 */
    public static final int POSITION_NOTIFICATIONS = 40001151;
    /** 隐私政策 */
    public static final int POSITION_PRIVACY_POLICY = 40001031;
    /** 用户协议 */
    public static final int POSITION_USER_AGREEMENT = 40001021;
    // 点击游戏相关推荐区域
    public static final int POSITION_APP_RECOMMEND = 40001521;
    /** 点击进入精选推荐 */
    public static final int POSITION_FEATURED= 40001401;

    // 点击发现视频区域
    public static final int POSITION_DISCOVER_VIDEO= 40001511;
    /** 点击进入排行榜底部板块 */
    public static final int POSITION_RANKING_BASE = 40001611;
    /** 点击精选二级页面中的二次分享图标或者资讯详情页的分享图标统计 */
    public static final int POSITION_NEWS_DETAIL_SHARE = 40001491;

    /** 点击进入底图活动局不界面的跳转 */
    public static final int POSITION_NOTICE_FROM_FEATURED= 40001901;
    /** 从赚钱页进入通知页面, value_01是KEY, 默认是0或空, 从赚钱页进就是1
     * 页面通知出来的时候在这里上报value_01是1 */
    public static final int POSITION_NOTICE_FROM_EARN = 40001911;


    /** 点击进入精选二级小栏目底部板块的Category，进入自定义分享和渠道分享 */
    public static final int POSITION_MISSION_SHARE= 40001391;
    /** 点击进入游戏和分类底部板块 */
    public static final int POSITION_CATEGORY= 40001921;
    /** 点击进入精选二级界面底部活动悬浮框 */
    public static final int POSITION_BANNER = 40001931;
    // 点击进入个人推荐权限栏目条目
    public static final int POSITION_MY_RECOMMEND_ENTER = 40001701;
    //点击进入授权页面的立即前往
    public static final int POSITION_MY_RECOMMEND_GO = 40001771;
    //点击进入授权页面的分享推荐
    public static final int POSITION_MY_RECOMMEND_SHARE = 40001761;


    // 点击进入搜救者页面
    public static final int POSITION_USER_RECOMMEND_ENTER = 40001841;

    // 点击进入推荐信息编辑界面
    public static final int POSITION_USER_RECOMMEND_EDIT = 40001881;

    // 进入邮件编辑界面
    public static final int POSITION_USER_RECOMMEND_EMAIL = 40001891;

    // 点击设置
    public static final int POSITION_SIDEBAR_SETTING = 40001731;



    /**
     * This is a position code, not a type code, despite the VIEW in its name.
     */
    public static final int POSITION_SYSTEM_NOTICE_VIEW = 40001741;
    //侧边栏推荐有钱图片处显示，关闭状态点击时展示
    public static final int POSITION_SIDEBAR_MY_RECOMMEND_EARN = 40001711;

    // 点击进入搜救者游戏页
    public static final int POSITION_USER_RECOMMEND_RULE = 40001851;

    // 点击拾荒规则页 下一步按钮
    public static final int POSITION_USER_RECOMMEND_NEXT = 40001861;

    // 点击拾荒游戏条目，进入后页面出现提交游戏按钮，点击提交
    public static final int POSITION_USER_RECOMMEND_SUBMIT = 40001871;

    // 点开常驻通知栏中个人推荐页面或消息中心，但发现没有收到推荐权限，点击 "立刻前往"
    public static final int POSITION_RESIDENT_NOTIFICATION_BAR = 40001781;
    // 点开常驻通知栏中个人推荐页面或消息中心，但发现没有收到推荐权限，点击 "设置"
    public static final int POSITION_RESIDENT_NOTIFICATION_BAR_SETTING = 40001791;
    // 点开常驻通知栏中个人推荐页面或消息中心，但发现没有收到推荐权限，点击 右侧的"签到"
    public static final int POSITION_RESIDENT_NOTIFICATION_BAR_SIGN = 40001801;
    // 点击左侧的"发现"
    public static final int POSITION_RESIDENT_NOTIFICATION_BAR_FIND = 40001811;
    // 点击左侧的"搜索"
    public static final int POSITION_RESIDENT_NOTIFICATION_BAR_SEARCH = 40001821;

    // 记录用户点击常驻通知栏关闭按钮,
    public static final int POSITION_SIDEBAR_SHOW_OR_CLOSE = 40001831;
    // 点击侧边栏推荐有钱图片处，已经打开状态，点击进入个人推荐页面
    public static final int POSITION_SIDEBAR_MY_GO_RECOMMEND_NOW = 40001721;

    /**
     * Position code like the other USER_RECOMMEND values; it shares their naming but has its own
     * number.
     */
    public static final int POSITION_USER_RECOMMEND_RAIDER= 40001751;

    // 点击应用详情激活页的 礼包、
    public static final int POSITION_APP_DETAIL_TO_GIFT_LIST = 40040001;


    /** 进入、点击场景区域类型:进入页面 */
    public static final int POSITION_TYPE_ENTER_PAGER = 1;
    /** 进入、点击场景区域类型:加载更多 */
    public static final int POSITION_TYPE_LOADING = 2;
    /** 进入、点击场景区域类型:点击 */
    public static final int POSITION_TYPE_CLICK = 3;
    /** 进入、点击场景区域类型:复制 */
    public static final int POSITION_TYPE_COPY = 4;
    /** 进入、点击场景区域类型:进入兑换码详情弹出框 */
    public static final int POSITION_TYPE_REDEEM_DIALOG = 5;
    /** 进入、点击场景区域类型:添加评论 */
    public static final int POSITION_TYPE_ADD_COMMENT = 6;
    /** 进入、点击场景区域类型:添加回复 */
    public static final int POSITION_TYPE_ADD_REPLY = 7;
    /** 进入、点击场景区域类型:删除评论 */
    public static final int POSITION_TYPE_DELETE_COMMENT = 8;
    /** 进入、点击场景区域类型:删除回复 */
    public static final int POSITION_TYPE_DELETE_REPLY = 9;
    /** 进入、点击场景区域类型:投票 */
    public static final int POSITION_TYPE_VOTE = 10;
    /** 进入、点击场景区域类型:添加标签 */
    public static final int POSITION_TYPE_ADD_APP_TAG = 11;
    /** 进入、点击场景区域类型:删除标签 */
    public static final int POSITION_TYPE_DELETE_APP_TAG = 12;
    /** 进入、点击场景区域类型:取消投票标签 */
    public static final int POSITION_TYPE_CANCEL_VOTE = 13;
    /** 进入、点击场景区域类型:领取 */
    public static final int POSITION_TYPE_RECEIVED = 14;
    /** 进入、点击场景区域类型:直接默认 */
    public static final int POSITION_TYPE_DEFAULT= 0;
    /** 进入、点击场景区域：兑换礼物 */
    public static final int POSITION_TYPE_EXCHANGE = 21;
    /**
     * This is a type code that belongs in the type field alongside the other POSITION_TYPE_*
     * values, not in position.
     */
    public static final int POSITION_TYPE_RESIDENT_NITIFICATION_BAR_SHOW = 22;
    /**
     * 进入、点击场景区域类型：礼包页
     */
    public static final int POSITION_TYPE_GIFT_BOOK = 18;
    /**
     * Type codes are declared out of numeric order, with 18, 19 and 20 placed after 21 and 22.
     * Check the whole set before adding a new value.
     */
    public static final int POSITION_TYPE_PRAISE = 20;

    /**
     * 进入、点击场景区域类型：礼包页分享
     */
    public static final int POSITION_TYPE_GIFT_SHARE = 19;
    /** 状态值：成功 */
    public static final int STATUS_SUCCESS = 1;
    /** 状态值：失败 */
    public static final int STATUS_FAILED = 2;
    /** 状态值：无 */
    public static final int STATUS_NONE = 0;
    /** 资源ID */
    public long resId = 0;
    /** 来自某个资源的资源ID */
    public long fromResId = 0;
    /** 位置 */
    public int position = 0;
    /** 位置索引 */
    public int positionIndex = 1;
    /** 状态 */
    public int status = 0;
    /** 功能标记备注 Map形式KEY-VALUE 形式 */
    public String remarks = "";
    /** 场景区域类型，取值见 POSITION_TYPE_* */
    public int type = POSITION_TYPE_DEFAULT;
    /** 记录ID */
    public Long id;
    /** 添加时间 */
    public long addTime;
    /**
     * Key text spelled the same as the remarks field name.
     */
    public static final String REMARKS_KEY = "remarks";


    /**
     * Keeps the field defaults: position 0, index 1, status none, type default, empty remarks and
     * a null id.
     */
    public FunctionLog() {
    }

    /**
     * Sets every stored field, the record id and add time included. The id is a boxed Long, so it
     * may be null.
     */
    public FunctionLog(Long id, long addTime, long resId, long fromResId, int position, int positionIndex,
                       int status, String remarks, int type) {
        this.id = id;
        this.addTime = addTime;
        this.resId = resId;
        this.fromResId = fromResId;
        this.position = position;
        this.positionIndex = positionIndex;
        this.status = status;
        this.remarks = remarks;
        this.type = type;
    }

    /**
     * Returns the boxed id, which is null until one is set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAddTime() {
        return addTime;
    }

    /**
     * Stored as a plain long; this class does not fix its unit.
     */
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getFromResId() {
        return fromResId;
    }

    /**
     * Defaults to 0 when no source resource has been set.
     */
    public void setFromResId(long fromResId) {
        this.fromResId = fromResId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Expects a position code other than POSITION_TYPE_*; any int is accepted.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    /**
     * The default is 1 rather than 0.
     */
    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Expects a STATUS_* value (0 none, 1 success, 2 failed); the value is not checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Accepts null, which replaces the empty-string default, so readers of remarks can then see
     * null.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getType() {
        return type;
    }

    /**
     * Expects a POSITION_TYPE_* value; no range check is made.
     */
    public void setType(int type) {
        this.type = type;
    }

}

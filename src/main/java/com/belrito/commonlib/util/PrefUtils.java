/*
 * Reads and writes app settings as key-value pairs in one private SharedPreferences file named by
 * PREFS_NAME, opened through the context from BaseApplication.getAppContext(). The KEY_ constants
 * name the entries, and every typed getter and setter goes through getPrefs, so all keys share
 * that one file. Writes use apply, so a new value is visible to later reads at once while the disk
 * write happens in the background, and no result is reported to the caller. A key must be read
 * with the same type it was written with, since SharedPreferences throws ClassCastException on a
 * type mismatch.
 */
package com.belrito.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrito.commonlib.base.BaseApplication;

/**
 * 一个用来存储系统设置，如常量
 */
public class PrefUtils {
    /**
     * These strings are the names actually stored in the file, so changing a value orphans any
     * data already saved under the old name.
     */
    public static final String KEY_CACHE_INDEX_CALLBACK = "CACHE_INDEX_CALLBACK";
    public static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_SERVER_TIME_SYNC = "SERVER_TIME_SYNC";
    public static final String KEY_CHECK_UPDATE_PREFIX = "CHECKUPDATE_";
    public static final String KEY_FOLLOW_RECOMMEND = "FOLLOW_RECOMMEND";

    public static final String KEY_LOGIN_ID = "LOGIN_ID";
    public static final String KEY_LOGIN_TOKEN = "LOGIN_TOKERN";
    public static final String KEY_LOGIN_AVATAR = "LOGIN_AVATAR";
    public static final String KEY_LOGIN_NICKNAME = "LOGIN_NICKNAME";
    public static final String KEY_LOGIN_COIN = "LOGIN_COIN";
    public static final String KEY_USER_SIGN = "USER_SIGN";
    public static final String KEY_USER_CONTRIBUTOR = "USER_CONTRIBUTOR";

    public static final String KEY_SHOW_SEARCH_GUIDE = "show_search_guide";//主页搜索引导
    public static final String KEY_TAB_MOVE_GUIDE = "tab_move_guide";//主页标签移动引导
    public static final String KEY_USE_TERMS_CONFIRM = "use_terms_confirm";//使用条款

    /**
     * Changing this switches to a different, empty preferences file, and settings saved under the
     * old name are no longer read.
     */
    public static final String PREFS_NAME = "M_SYSTEM_SETTING";
    public static final String KEY_MISSION_RECEIVE_ERROR_TAG = "mission_receive_error_tag";//任务领取错误
    public static final String KEY_MISSION_COMPLETE_ERROR_TAG = "mission_complete_error_tag";//任务完成错误
    public static final String KEY_MISSION_OPEN_END_TIME = "mission_open_end_time";//上次打开应用的时间
    public static final String KEY_MISSION_OPEN_END_TIME_UNINSTALL = "mission_open_end_time_uninstall";//用于卸载应用是作为当前时间
    public static final String KEY_MISSION_ADD_USAGE_STATS_TIME = "mission_add_usage_stats_time";//USAGE_STATS任务添加日期
    public static final String KEY_MISSION_APP_INSTALL_TIME = "mission_app_install_time";//应用安装任务的安装时间
    public static final String KEY_MAIN_VIEW_PAGER_TAB_RECORD = "main_view_pager_tab_record";//主页动态和资讯切换卡Tag
    public static final String KEY_TASK_DAILY_TIME_SPAN = "taskDailyTimeSpan";
    public static final String KEY_SHOW_WELCOME_ACTIVITY_RECORD = "show_welcome_activity_record";//是否显示欢迎引导
    public static final String KEY_SHORTCUT_ADDED = "shortcut_added";//快捷方式是否添加
    public static final String KEY_SHOW_VOTE_TIPS = "show_vote_tips";
    public static final String KEY_SHOW_FOLLOW_TIPS = "show_follow_tips";
    public static final String KEY_SHOW_TOPIC_TIPS = "show_topic_tips";
    public static final String KEY_INVITE_FRIENDS_CODE_ENTER = "invite_friends_code_enter";//邀请好友
    public static final String KEY_INVITE_A_FRIEND_REWARD = "invite_a_friend_reward";//邀请一下好友奖励
    public static final String KEY_OEM_EARN_TIP = "oemearntip";//OEM渠道的Tip显示记录
    public static final String KEY_OEM_APP_DETAIL_TAG = "oemappdetailtag";//OEM渠道的应用详情打开标志
    public static final String KEY_MESSAGE_TOKEN_SEND = "message_token_send";//消息中心token是否已发送标志
    public static final String KEY_EARN_TAB_RED_POINT_TAG = "earn_tab_red_point_tag";//标题栏赚币金币的红点显示
    public static final String KEY_USER_NOT_LOGIN_SIGN_REWARD_TIP = "user_not_login_sign_reward_tip";//未登录签到奖励提示
    public static final String KEY_GOOGLE_PLAY_REPORT_REFERRER_TAG = "google_play_report_referrer_tag";//上报GooglePlay Referrer标签
    public static final String KEY_SHOWED_BADGER_NUMBER = "showed_badger_number";//已经显示的数字
    public static final String KEY_APP_DETAIL_NAV = "AppDetailNav";//显示/隐藏应用详情页底部导航栏
    public static final String KEY_NOTICE_BAR_BTN = "notice_bar_btn";
    public static final String KEY_USER_RECOMMEND_NAME = "user_recommend_name";
    public static final String KEY_USER_RECOMMEND_TITLE = "user_recommend_title";
    public static final String KEY_USER_RECOMMEND_CONTENT = "user_recommend_content";
    public static final String KEY_ENABLE_UGC = "EnableUGC";//打开UGC
    public static final String KEY_TAB_MOVE_GUIDE_USER_RECOMMEND = "tab_move_guide_user_recommend";//关注引导故事页面
    public static final String KEY_SIDEBAR_MENU_CONNOISSEUR_GUIDE = "sidebar_menu_connoisseur_guide";//侧边菜单鉴赏家引导

    public static String getString(String key) {
        // Returns null when the key is absent; the overload below lets the caller choose the
        // fallback instead.
        return getPrefs().getString(key, null);
    }

    public static String getString(String key, String default_value) {
        return getPrefs().getString(key, default_value);
    }

    public static void putString(String key, String values) {
        // apply updates the in-memory copy at once and writes to disk asynchronously, so this
        // method returns without reporting whether the write succeeded.
        getPrefs().edit().putString(key, values).apply();
    }

    public static boolean getBoolean(String key) {
        // An absent key reads as false, so a flag such as KEY_SHOW_SEARCH_GUIDE stays false until
        // putBoolean stores true.
        return getPrefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static SharedPreferences getPrefs() {
        // Called on every get and put rather than cached here; the platform returns the same
        // SharedPreferences instance for the same name within a process, so an edit made through
        // one call is seen by the next.
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public static float getFloat(String key, float defaultValue) {
        // The float, long and int getters all require a default from the caller, which is returned
        // whenever the key is absent.
        return getPrefs().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float v) {
        getPrefs().edit().putFloat(key, v).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long v) {
        getPrefs().edit().putLong(key, v).apply();
    }

    public static int getInt(String key, int default_value) {
        return getPrefs().getInt(key, default_value);
    }

    public static void putInt(String key, int values) {
        getPrefs().edit().putInt(key, values).apply();
    }
}

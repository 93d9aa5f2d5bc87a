/*
 * Generic server response envelope holding a code, error text, typed payload and server time, read
 * by Gson from capitalized keys. The constants name the code values the client tells apart: 0 for
 * success, the negative ERROR_ values, and login, task, invite, sign-in and tag codes.
 * changeToPager rebuilds a response whose payload is any AbsPager subtype into a single Pager<B>
 * shape.
 */
package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;

public class RequestResult<T> {
    //通用

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_LOGIN_INVALID = 10001;//用户未登陆

    public static final int CODE_LOGIN_INVALID_DEVICE = 10002;

    public static final int CODE_LOGIN_INVALID_ACCOUNT = 10003;

    public static final int ERROR_JSON = -901;

    public static final int ERROR_NET = -902;
    public static final int CODE_NO_UPDATE = 10051;

    //Task--start
    /**
     * 任务已过期
     */
    public static final int CODE_DEPRECATED = 30005;
    /**
     * 用户已领取此任务
     */
    public static final int CODE_EXCHANGED = 30025;
    /**
     * 任务未开始
     */
    public static final int CODE_NOT_START = 30026;
    /**
     * 任务已结束
     */
    public static final int CODE_EXPIRED = 30027;

    /**
     * 错误的TaskId
     */
    public static final int CODE_WRONG_CODE = 30028;
    //Task--end

    //邀请--start
    /**
     * 邀请码无效
     */
    public static final int CODE_INVALIDCODE = 30020;

    /**
     * 已经邀请奖励
     */
    public static final int CODE_REPEATINVITE_REWARD = 30021;

    /**
     * 错误的邀请码
     */
    public static final int CODE_ERROR_INVITE = 30029;
    //邀请--end

    //签到--start
    /**
     * 已签到
     */
    public static final int CODE_SIGN_REPEATSIGN = 30022;
    //签到--end



    /**
     * 添加标签：已经存在
     */
    public static final int CODE_APP_TAG_ADD_EXIST = 30017;



    /**
     * 投票标签：已经存在
     */
    public static final int CODE_VOTE_APP_TAG_EXIST = 30018;


    @SerializedName("Code")
    public int code;
    @SerializedName("ErrorDesc")
    public String errorDesc;// 请求错误时的描述信息
    @SerializedName("Result")
    public T result;
    @SerializedName("ServerTime")
    public long serverTime; // 服务器当前时间戳（秒）

    /**
     * Uses reflection to find a public field named listStr on the payload's runtime class and copy
     * it into beans. For example, "list" on a RecommendEarnResult copies its Recommend[]. A
     * missing field or a failed cast is caught and leaves beans null. A Pager is built only for
     * code 0; otherwise result stays null, but code and errorDesc are still copied. serverTime is
     * not carried over.
     */
    public <B> RequestResult<Pager<B>> changeToPager(String listStr) {
        if (this.result instanceof AbsPager) {
            AbsPager temp = (AbsPager) result;
            RequestResult<Pager<B>> pager = new RequestResult<Pager<B>>();
            if (this.code == CODE_SUCCESS && temp != null) {
                pager.result = new Pager<B>();
                pager.result.callback = temp.callback;
                try {
                    pager.result.beans = (B[]) temp.getClass().getField(listStr).get(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pager.code = this.code;
            pager.errorDesc = this.errorDesc;
            return pager;
        } else {
            // With no payload, the code and error text are still passed on in a new envelope. A
            // non-null payload of any other type yields null, which callers must handle.
            if (result == null) {
                RequestResult<Pager<B>> pager = new RequestResult<Pager<B>>();
                pager.code = this.code;
                pager.errorDesc = this.errorDesc;
                pager.result = null;
                return pager;
            }
            return null;
        }
    }
}

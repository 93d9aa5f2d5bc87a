/*
 * Serializable notification entry with an id, time, text, read flag and links. The constants form
 * two families, ACTION_TYPE_ valued 1 to 4 and STATUS_ valued 1, 2, 3 and 6. Nothing in the class
 * checks that actionType or messageType holds one of them, so readers must handle other values.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public static final int ACTION_TYPE_REPLY = 1;
    public static final int ACTION_TYPE_VIEW = 2;
    public static final int ACTION_TYPE_SYSTEM_NOTICE_RECOMMEND = 3;
    public static final int ACTION_TYPE_RECOMMEND_VIEW = 4;

    private static final long serialVersionUID = 1L;
    public long id;// 消息ID
    public long publishTime;// 发表时间
    public String pageName;// 页面名称
    public String title;
    public static final int STATUS_TYPE_CHECK_SUCCESS = 1;//审核成功
    public static final int STATUS_TYPE_CHECK_NOPASS = 2;//审核不通过
    public static final int STATUS_TYPE_CHECK_FAIL = 3;//审核失败
    public int messageType;
    public static final int STATUS_AUDIT_MESSAGE_APPLY_CONTRIBUTOR = 6;//申请成为贡献者
    public String content;// 消息类容
    public String actionParams; // action_params 类型1为ID（Long）类型2为URL（String）
    public String detailUrl;// 详情URL
    public String resDetailUrl;//审核访问地址
    public boolean isRead; // 是否已读
    public int actionType;// 动作类型
}

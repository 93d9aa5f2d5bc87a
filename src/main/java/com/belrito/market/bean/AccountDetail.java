/*
 * Serializable record of one score change in an account, with the resource it concerns and when it
 * was recorded.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class AccountDetail implements Serializable
{

    /**
     * A fixed serial version keeps serialized records readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 结果ID
     */
    public long id;
    /**
     * 结果的属性类型 1:收入 0:支出
     */
    public boolean isIncome;
    /**
     * 收入或支出分数
     */
    public int score;
    /**
     * 摘要
     */
    public String summary;
    /**
     * 记录时间,格式:时间戳
     */
    public long recordTime;
    /**
     * Res资源的ID
     */
    public long resId;
    /**
     * Res资源名称
     */
    public String resName;
    /**
     * Res对应的图标
     */
    public String icon;
    /**
     * 资源类型，结果1:游戏
     */
    public int resType;
    /**
     * 规则编码
     */
    public String code;

}

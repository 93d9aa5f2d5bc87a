/*
 * Login result with the user's id, token, profile and contact fields, sign-in and contributor
 * flags, and the last login as text.
 */
package com.belrito.market.bean;

/**
 * 注册登录实体类
 */
public class FBLoginResult {

    public long id;

    public String userToken;

    public int available;

    public String nickName;

    public String avatar;

    public String account;

    public String address;

    public String email;

    public String phone;

    /**
     * 是否签到
     */
    public boolean isSign;
    /**
     * 性别
     */
    public int gender;

    /**
     * 是否贡献者
     */
    public boolean isContributor;

    public String lastLogin;

}

/*
 * Holds a user's profile: account, login and referral fields, with times kept both as raw ints and
 * as formatted text.
 */
package com.lorrera.model;

/**
 * 用户profile数据模型
 */

public class UserProfile {
    public String formatlastlogintime;
    public String formatcreatetime;

    public String nickname;
    public String unionid;
    public String openid;
    public int type;
    public int createtime;
    public String mobile;

    public String tagidlist;
    public int referrerid;
    public String ext2;
    public String ext1;
    public int status;
    public String slogan;

    public String realname;
    /**
     * gender is an int here but a String in UserInfo, so the two models cannot be copied field for
     * field.
     */
    public int gender;
    public String city;
    /**
     * password and the other account fields arrive as the same kind of plain String as nickname.
     */
    public String password;
    public String platcode;
    public String headimgurl;
    public String referrercode;
    public int id;
    public String lastloginip;
    public int lastlogintime;
    public String province;
    public String uuid;
    public String username;


}

package com.lorrera.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int id;
    /**
     * country and language are typed Object, so their JSON shape is not fixed here; check the
     * runtime type before casting.
     */
    public Object country;
    public String realname;
    /**
     * gender is a String here but an int in UserProfile.
     */
    public String gender;
    /**用户类型*/
    public int type;

    /**平台编码 如：wx*/
    public String platcode;

    /**登录用户名*/
    public String username;

    /**用户密码 */
    public String password;

    /**业务系统唯一ID*/
    public String uuid;

    /**绑定手机号*/
    public String mobile;

    /**openid 网站生成的用户标识*/
    public String openid;

    /** 平台唯一ID，一般是用于多平台聚合帐户*/
    public String unionid;

    /**平台名称 */
    public String platform;

    /** 平台相关信息 */
    public String platinfo;

    /**昵称 */
    public String nickname;

    /** 头像 */
    public String headimgurl;

    /** 个性签名 */
    public String slogan;

    public Object language;

    /**最后登录IP*/
    public String lastloginip;

    /** 最后登录时间 */
    public int lastlogintime;

    public String city;
    public String province;

    /**注册时间 */
    public int createtime;

    /**状态 */
    public int status;

    /**拓展字段1*/
    public String ext1;

    /**拓展字段2*/
    public String ext2;

    /**介绍人id*/
    public int referrerid;

    /**介绍人编码*/
    public String referrercode;

    /**标签集合*/
    public String tagidlist;
}

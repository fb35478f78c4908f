package com.lorrera.model;

import java.io.Serializable;

/**
 * 用户data数据模型
 */

public class UserData implements Serializable {
    public int giveNewUserGold;
    public String token;
    /**
     * UserInfo must stay Serializable for UserData to serialize.
     */
    public UserInfo userInfo;
    public int errcode; // error code 0：没有错误 1：token不存在
}

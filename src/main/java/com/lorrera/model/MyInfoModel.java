/*
 * Profile summary: nickname, avatar, two amount strings, an int expdays, a vip flag, and the
 * nested sype and usepe count records.
 */
package com.lorrera.model;

public class MyInfoModel {

    public String nickname;
    public String headimgurl;
    public String totalAmount;
    public String jieshengAmount;
    public int expdays;
    public boolean isvip;

    public MyInfoSypeItemModel sype;
    public MyInfoUsepeItemModel usepe;
}

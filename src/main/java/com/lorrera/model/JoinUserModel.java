/*
 * Serializable participant summary: user id, nickname and avatar URL.
 */
package com.lorrera.model;

import java.io.Serializable;

public class JoinUserModel implements Serializable {

    public int userid;
    public String nickname;
    public String headimgurl;
}

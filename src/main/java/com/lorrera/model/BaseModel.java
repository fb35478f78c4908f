/*
 * Generic serializable response wrapper holding a typed payload, two message fields, status codes
 * and a vip flag.
 */
package com.lorrera.model;

import com.lorrera.utils.TextUtil;

import java.io.Serializable;

public class BaseModel<T> implements Serializable {

    public T data;
    public String msg;
    public int errcode;
    public String errmsg;
    public int iRet;
    public boolean isvip;

    /**
     * Returns errmsg when TextUtil judges it valid, otherwise falls back to msg, which may itself
     * be null.
     */
    public String getErrorMessage() {
        if (TextUtil.isTextValid(errmsg)) {
            return errmsg;
        } else {
            return msg;
        }
    }
}

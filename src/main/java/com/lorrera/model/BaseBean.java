/*
 * Generic serializable response wrapper: return and error codes, an error message, a typed payload
 * and a boolean flag.
 */
package com.lorrera.model;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public int ret;
    public int errcode;
    public String errmsg;
    public T data;
    public boolean iscollection;
}

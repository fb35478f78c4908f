/*
 * Serializable result of a verification code request, with capitalized message, id, phone and code
 * fields.
 */
package com.lorrera.model;

import java.io.Serializable;

public class GetVerifyCodeResultMode implements Serializable {

    public String Message;
    public String RequestId;
    public String Phone;
    public String Code;
    public String BizId;
}

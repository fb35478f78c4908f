/*
 * One income record: order, user, subject, plan and opuserid ids, a type code with its typeName, a
 * string amount, status, and raw and formatted times.
 */
package com.lorrera.model;

public class IncomeListItemModel {
    public int id;
    public int orderid;
    public int userid;
    public int type;
    public int subjectid;
    public int planid;
    public int opuserid;
    public String amount;
    public int status;
    public int createtime;
    public String formatcreatetime;
    public String typeName;
}

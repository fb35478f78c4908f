/*
 * Result of handling a task: amount and reward amount, both kept as strings.
 */
package com.lorrera.model;

public class HandleTaskResultModel {
    public String amount;
    public String rewardAmount;
}

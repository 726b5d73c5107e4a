/*
 * Request pairing an action name with one full TaskDetailInfo, stored by reference, not copied.
 */
package com.evdevan.xun.networkv2.beans;

public class UpTaskDetailRequestInfo extends BaseRequestInfo {
    TaskDetailInfo task;
    public UpTaskDetailRequestInfo(String action, TaskDetailInfo task) {
        super(action);
        this.task = task;
    }
}

/*
 * Request carrying an action name and the id of one task.
 */
package com.evdevan.xun.networkv2.beans;

public class TaskInfoRequestInfo extends BaseRequestInfo {
    String id;
    public TaskInfoRequestInfo(String action, String id) {
        super(action);
        this.id = id;
    }
}

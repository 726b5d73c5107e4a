/*
 * Response wrapper pairing the inherited code with a list of TaskDetailInfo; the list is stored as
 * given and stays null under the code-only constructor.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;

public class TaskListInfo extends BaseResponseInfo {
    ArrayList<TaskDetailInfo> list;

    public ArrayList<TaskDetailInfo> getList() {
        return list;
    }

    public void setList(ArrayList<TaskDetailInfo> list) {
        this.list = list;
    }

    public TaskListInfo(int code) {
        super(code);
    }

    public TaskListInfo(int code, ArrayList<TaskDetailInfo> list) {
        super(code);
        this.list = list;
    }

    @Override
    public String toString() {
        // code comes from BaseResponseInfo; list prints each task through TaskDetailInfo.toString.
        return "TaskListInfo{" +
                "list=" + list +
                ", code=" + code +
                '}';
    }
}

package com.evdevan.xun.netdisk.request.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class FileMetasResponse {

    private String errmsg;
    private int errno;
    private ArrayList<FileMetas> list;
    JSONObject names;
    private String request_id;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public ArrayList<FileMetas> getList() {
        return list;
    }

    public JSONObject getNames() {
        return names;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setList(ArrayList<FileMetas> list) {
        this.list = list;
    }

    public void setNames(JSONObject names) {
        this.names = names;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}

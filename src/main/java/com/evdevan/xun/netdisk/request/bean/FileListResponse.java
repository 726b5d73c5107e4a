package com.evdevan.xun.netdisk.request.bean;

import java.util.List;

public class FileListResponse {
    private int errno;
    private int guid;
    private String guid_info;
    private List<FileInfo> list;
    private long request_id;

    public int getErrno() {
        return errno;
    }

    public int getGuid() {
        return guid;
    }

    public String getGuid_info() {
        return guid_info;
    }

    public List<FileInfo> getList() {
        return list;
    }

    public long getRequest_id() {
        return request_id;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public void setGuid_info(String guid_info) {
        this.guid_info = guid_info;
    }

    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }
}

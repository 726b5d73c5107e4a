package com.evdevan.xun.netdisk.request.bean;

public class FileInfo {

    private int category;
    private int dir_empty;
    private long fs_id;
    private int isdir;
    private long local_ctime;
    private long local_mtime;
    private String md5;
    private String path;
    private long server_ctime;
    private String server_filename;
    private long server_mtime;
    private long size;
    private Thumbs thumbs;

    public int getCategory() {
        return category;
    }

    public int getDir_empty() {
        return dir_empty;
    }

    public long getFs_id() {
        return fs_id;
    }

    public int getIsdir() {
        return isdir;
    }

    public long getLocal_ctime() {
        return local_ctime;
    }

    public long getLocal_mtime() {
        return local_mtime;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public long getServer_ctime() {
        return server_ctime;
    }

    public String getServer_filename() {
        return server_filename;
    }

    public long getServer_mtime() {
        return server_mtime;
    }

    public long getSize() {
        return size;
    }

    public Thumbs getThumbs() {
        return thumbs;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDir_empty(int dir_empty) {
        this.dir_empty = dir_empty;
    }

    public void setFs_id(long fs_id) {
        this.fs_id = fs_id;
    }

    public void setIsdir(int isdir) {
        this.isdir = isdir;
    }

    public void setLocal_ctime(long local_ctime) {
        this.local_ctime = local_ctime;
    }

    public void setLocal_mtime(long local_mtime) {
        this.local_mtime = local_mtime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setServer_ctime(long server_ctime) {
        this.server_ctime = server_ctime;
    }

    public void setServer_filename(String server_filename) {
        this.server_filename = server_filename;
    }

    public void setServer_mtime(long server_mtime) {
        this.server_mtime = server_mtime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbs(Thumbs thumbs) {
        this.thumbs = thumbs;
    }
}

package com.evdevan.xun.netdisk.request.bean;

public class FileMetas {

    private int category;
    private long date_taken;
    private String dlink;
    private String filename;
    private long fs_id;
    private int height;
    private int isdir;
    private String md5;
    private long oper_id;
    private String path;
    private long server_ctime;
    private long server_mtime;
    private int size;
    private Thumbs thumbs;
    private int width;

    public int getCategory() {
        return category;
    }

    public long getDate_taken() {
        return date_taken;
    }

    public String getDlink() {
        return dlink;
    }

    public String getFilename() {
        return filename;
    }

    public long getFs_id() {
        return fs_id;
    }

    public int getHeight() {
        return height;
    }

    public int getIsdir() {
        return isdir;
    }

    public String getMd5() {
        return md5;
    }

    public long getOper_id() {
        return oper_id;
    }

    public String getPath() {
        return path;
    }

    public long getServer_ctime() {
        return server_ctime;
    }

    public long getServer_mtime() {
        return server_mtime;
    }

    public int getSize() {
        return size;
    }

    public Thumbs getThumbs() {
        return thumbs;
    }

    public int getWidth() {
        return width;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDate_taken(long date_taken) {
        this.date_taken = date_taken;
    }

    public void setDlink(String dlink) {
        this.dlink = dlink;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFs_id(long fs_id) {
        this.fs_id = fs_id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsdir(int isdir) {
        this.isdir = isdir;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOper_id(long oper_id) {
        this.oper_id = oper_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setServer_ctime(long server_ctime) {
        this.server_ctime = server_ctime;
    }

    public void setServer_mtime(long server_mtime) {
        this.server_mtime = server_mtime;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setThumbs(Thumbs thumbs) {
        this.thumbs = thumbs;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

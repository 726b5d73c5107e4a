/*
 * Wraps an int RC and a MineList payload PL. MineList keeps six separate arrays of
 * WAppInfoSnapShot: installlist, updateing, updatelist, need_install, need_update and
 * toinstalllist. Every accessor stores or returns the array reference itself, so nothing is
 * copied, merged or checked between the arrays.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppMineList {

    int RC;

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public WAppMineList.MineList getPL() {
        return PL;
    }

    public void setPL(WAppMineList.MineList PL) {
        this.PL = PL;
    }

    WAppMineList.MineList PL;





    /**
     * MineList is an inner, non-static class, so each instance is tied to an enclosing
     * WAppMineList and must be created from one, as in outer.new MineList().
     */
    public class MineList {
//        installlist	json	已安装列表

//        updateing	json	待升级列表
//        updatelist	json	可升级列表

        public WAppInfoSnapShot[] getInstalllist() {
            return installlist;
        }

        public void setInstalllist(WAppInfoSnapShot[] installlist) {
            this.installlist = installlist;
        }

        public WAppInfoSnapShot[] getUpdatelist() {
            return updatelist;
        }

        public void setUpdatelist(WAppInfoSnapShot[] updatelist) {
            this.updatelist = updatelist;
        }

        WAppInfoSnapShot[] installlist;
        WAppInfoSnapShot[] updatelist;
        public WAppInfoSnapShot[] getUpdateing() {
            return updateing;
        }

        public void setUpdateing(WAppInfoSnapShot[] updateing) {
            this.updateing = updateing;
        }

        WAppInfoSnapShot[] updateing;

        /**
         * Like the other arrays here, these three stay null until their setters are called, so
         * callers need to check for null before iterating.
         */
        WAppInfoSnapShot[] need_install;
        WAppInfoSnapShot[] need_update;
        WAppInfoSnapShot[] toinstalllist;

        public WAppInfoSnapShot[] getNeed_install() {
            return need_install;
        }

        public void setNeed_install(WAppInfoSnapShot[] need_install) {
            this.need_install = need_install;
        }

        public WAppInfoSnapShot[] getNeed_update() {
            return need_update;
        }

        public void setNeed_update(WAppInfoSnapShot[] need_update) {
            this.need_update = need_update;
        }

        public WAppInfoSnapShot[] getToinstalllist() {
            return toinstalllist;
        }

        public void setToinstalllist(WAppInfoSnapShot[] toinstalllist) {
            this.toinstalllist = toinstalllist;
        }
    }
}

/*
 * Holds an integer RC and a list of SystemMessage in PL. toString adds PL only when it is non-null
 * and non-empty, with no separator between the parts: RC 0 with an empty list gives "RC:0".
 */
package com.evdevan.xun.NoticeManage.message.system.bean;

import java.util.ArrayList;

public class Response {
    private int RC;
    private ArrayList<SystemMessage> PL;

    public ArrayList<SystemMessage> getPL() {
        return PL;
    }

    public int getRC() {
        return RC;
    }

    public void setPL(ArrayList<SystemMessage> PL) {
        this.PL = PL;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    @Override
    public String toString() {
        if(PL!=null&&PL.size()>0){
            return "RC:"+RC+"PL:"+PL.toString();
        }else{
            return "RC:"+RC;
        }
    }
}

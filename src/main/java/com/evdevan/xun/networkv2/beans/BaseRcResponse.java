/*
 * Reply envelope with an int RC and a PL holding one int val. The only constructor takes RC, so PL
 * starts null.
 */
package com.evdevan.xun.networkv2.beans;

public class BaseRcResponse {
    int RC;
    PLResponse PL;

    /**
     * This is the only constructor, so code that creates an instance must supply an RC.
     */
    public BaseRcResponse(int rc) {
        RC = rc;
    }
    public int getRC() {
        return RC;
    }

    public void setRC(int code) {
        RC = code;
    }

    public PLResponse getPL() {
        return PL;
    }

    public void setPL(PLResponse pinfo) {
        PL = pinfo;
    }

    @Override
    public String toString() {
        return "BaseRcResponse{" +
                "RC=" + RC +
                ", PL=" + PL +
                '}';
    }

    /**
     * Non-static inner class: each PLResponse needs an enclosing BaseRcResponse to be created,
     * e.g. outer.new PLResponse().
     */
    public class PLResponse{
        /**
         * A missing value reads as 0.
         */
        int val;

        public int getVal() {
            return val;
        }

        public void setVal(int sval) {
            val = sval;
        }

        @Override
        public String toString() {
            return "PLResponse{" +
                    "val=" + val +
                    '}';
        }
    }
}

// Stand-in for the card SDK's return reason reply (com.miui.tsmclient.entity): the reasons, each a code and its text.
package com.miui.tsmclient.entity;

import java.util.ArrayList;
import java.util.List;

public class ReturnCardReasonResponseInfo {
    private final List<ReturnCardReasonInfo> mReturnCardReasonInfoList = new ArrayList<>();

    public List<ReturnCardReasonInfo> getReturnCardReasonInfoList() {
        return mReturnCardReasonInfoList;
    }

    public static class ReturnCardReasonInfo {
        private final String mCode;
        private final String mDesc;

        public ReturnCardReasonInfo(String code, String desc) {
            mCode = code;
            mDesc = desc;
        }

        public String getCode() {
            return mCode;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}

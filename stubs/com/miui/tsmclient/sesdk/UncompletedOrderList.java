// Stand-in for the card SDK's list of uncompleted orders (com.miui.tsmclient.sesdk): paid orders whose card issue, recharge or return was not finished.
package com.miui.tsmclient.sesdk;

import java.util.ArrayList;
import java.util.List;

public class UncompletedOrderList {
    private final List<UncompletedOrder> mList = new ArrayList<>();

    public List<UncompletedOrder> getList() {
        return mList;
    }

    public void add(UncompletedOrder order) {
        mList.add(order);
    }

    public static class UncompletedOrder {
        /** 1 issue, 2 recharge, 3 card return; other values another kind of order. */
        private final int mType;
        private final String mAid;
        private final String mToken;

        public UncompletedOrder(int type, String aid, String token) {
            mType = type;
            mAid = aid;
            mToken = token;
        }

        public int getType() {
            return mType;
        }

        public String getAid() {
            return mAid;
        }

        public String getToken() {
            return mToken;
        }
    }
}

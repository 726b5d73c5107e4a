package com.welderex.wear;

import com.miui.tsmclient.sesdk.OrderData;

import java.util.ArrayList;
import java.util.List;

/** The recharge orders of the selected transit card, emptied when RechargeOrderActivity closes. */
public class RechargeRecordHolder {
    public static final List<OrderData.OrderRecord> records = new ArrayList<>();
}

package com.welderex.wear;

import com.evdevan.xun.allDayGuard.GuardMap.bean.GuardMapItemBean;

/** A tap on a row of the guard map's list: its position and item. */
public interface OnGuardMapItemClickListener {
    void onItemClick(int position, GuardMapItemBean itemBean);
}

/*
 * Public data holder for map scale values, with no logic.
 */
package com.evdevan.mapadapter.bean;

/**
 * 地图比例尺信息
 */
public class XunMapScale {
    public int text;
    // 刻度的宽度
    public int width;
    // 刻度表示的实际距离
    public int unit;

}

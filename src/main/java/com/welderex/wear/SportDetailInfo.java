package com.welderex.wear;

import java.util.List;

/**
 * 运动记录详情数据模型
 */
public class SportDetailInfo {
    /**
     * Plain data holder with public fields and no defaults: strings and lists start null and
     * numbers zero until assigned.
     */
    public String recordKey;             // 运动记录key
    public int sportType;               // 运动类型
    public String title;                // 标题
    public String subtitle;             // 副标题
    public String location;              // 运动地点
    public int duration;                 // 持续时间
    public int distance;                 // 距离
    public int stepCount;                // 步数
    public int calories;                 // 卡路里
    public String date;                 // 运动日期
    public int score;               // 得分
    public String remark;               // 备注
    public String deviceName;           // 设备名称
    public String owner;                // 配戴者
    public int rank;                    // 排名
    public String status;               // 运动状态
    public List<String> labels;         // 标签列表
    public List<String> tags;           // 自定义tag列表
    public List<SportSegment> segments; // 分段数据列表
}

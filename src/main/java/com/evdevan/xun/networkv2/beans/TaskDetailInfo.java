/*
 * Serializable task record that extends the base response with a code and adds identity, schedule,
 * completion, reward, creator, app and speed fields. The code-only constructor leaves everything
 * else at defaults. The full constructor fills the core fields but leaves pg_name, pg_app, speed,
 * speedself, speed_dw, sup_dt, sup_vs and subtype at null or 0 until their setters run. Ordering
 * goes through compareTo, which reduces each remindtime to a four-character key via
 * getFormatTimeFromTime and compares the keys as text, giving ascending reminder order.
 */
package com.evdevan.xun.networkv2.beans;

import androidx.annotation.NonNull;

import com.evdevan.xun.utils.TimeUtil;

import java.io.Serializable;
import java.util.Arrays;

public class TaskDetailInfo extends BaseResponseInfo implements Serializable,Comparable<TaskDetailInfo> {
    /**
     * 任务ID
     */
    String id;
    /**
     * 操作类型
     */
    int optype;
    /**
     * 通用任务类型
     */
    int type;
    /**
     * 应用任务标识
     */
    String tag;
    /**
     * 名字
     */
    String name;
    /**
     * 描述
     */
    String desc;
    /**
     * 重要等级
     */
    int hot;
    /**
     * 任务重复日期类型
     */
    String repeat;
    /**
     * 重复天数
     */
    String repeatts;
    /**
     * 允许任务完成次数
     */
    int repeatnum;
    /**
     * 任务创建时间
     */
    String createtime;
    /**
     * 任务提醒时间
     */
    String remindtime;
    /**
     * 任务结束日期
     */
    String enddate;
    /**
     * 任务完成时间
     */
    String finishtime;
    /**
     * 任务完成次数
     */
    int finishnum;
    /**
     * 完成日期列表
     */
    String[] finishdate;
    /**
     * 任务奖励
     */
    RewardInfo reward;
    /**
     * 任务创建者
     */
    String creator;
    /**
     * 任务创建者类型
     */
    int creatortype = 2;
    /**
     * 应用名字
     */
    String pg_name;
    /**
     * Unlike pg_name it has no description; this class only stores, reads and prints it.
     */
    String pg_app;
    /**
     * 每日速度
     */
    int speed;
    /**
     * 本次任务速度
     */
    int speedself;
    /**
     * 每日速度单位
     */
    String speed_dw;
    /**
     * sup_dt and sup_vs are only stored, read and printed by this class.
     */
    String sup_dt;
    int sup_vs;
    /**
     * 任务子类型
     */
    String subtype;

    /**
     * Pinned so serialized tasks stay readable while the field layout is unchanged; reward is a
     * RewardInfo, which is also Serializable.
     */
    private static final long serialVersionUID = 5539228057102488199L;
    /**
     * Leaves creatortype at its default of 2 and all other own fields at null or 0.
     */
    public TaskDetailInfo(int code) {
        super(code);
    }
    /**
     * The passed creatortype replaces the default 2, and finishdate is kept by reference, so later
     * changes to the caller's array show here.
     */
    public TaskDetailInfo(int code,String id, int optype, int type, String tag, String name, String desc,
                          int hot, String repeat, String repeatts, int repeatnum, String createtime, String remindtime,
                          String enddate, String finishtime, int finishnum,String []finishdate, RewardInfo reward,
                          String creator, int creatortype) {
        super(code);
        this.id = id;
        this.optype = optype;
        this.type = type;
        this.tag = tag;
        this.name = name;
        this.desc = desc;
        this.hot = hot;
        this.repeat = repeat;
        this.repeatts = repeatts;
        this.repeatnum = repeatnum;
        this.createtime = createtime;
        this.remindtime = remindtime;
        this.enddate = enddate;
        this.finishtime = finishtime;
        this.finishnum = finishnum;
        this.reward = reward;
        this.creator = creator;
        this.creatortype = creatortype;
        this.finishdate=finishdate;
    }

    public String getCreatetime() {
        return createtime;
    }



    public String getCreator() {
        return creator;
    }

    public int getCreatortype() {
        return creatortype;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnddate() {
        return enddate;
    }

    public String[] getFinishdate() {
        return finishdate;
    }

    public int getFinishnum() {
        return finishnum;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public int getHot() {
        return hot;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOptype() {
        return optype;
    }

    public String getPg_app() {
        return pg_app;
    }

    public String getPg_name() {
        return pg_name;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public String getRepeat() {
        return repeat;
    }

    public int getRepeatnum() {
        return repeatnum;
    }

    public String getRepeatts() {
        return repeatts;
    }

    public RewardInfo getReward() {
        return reward;
    }

    public int getSpeed() {
        return speed;
    }

    public String getSpeed_dw() {
        return speed_dw;
    }

    public int getSpeedself() {
        return speedself;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSup_dt() {
        return sup_dt;
    }

    public int getSup_vs() {
        return sup_vs;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }


    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatortype(int creatortype) {
        this.creatortype = creatortype;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setFinishdate(String[] finishdate) {
        this.finishdate = finishdate;
    }

    public void setFinishnum(int finishnum) {
        this.finishnum = finishnum;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptype(int optype) {
        this.optype = optype;
    }

    public void setPg_app(String pg_app) {
        this.pg_app = pg_app;
    }

    public void setPg_name(String pg_name) {
        this.pg_name = pg_name;
    }

    public void setRemindtime(String remindtime) {
        this.remindtime = remindtime;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setRepeatnum(int repeatnum) {
        this.repeatnum = repeatnum;
    }

    public void setRepeatts(String repeatts) {
        this.repeatts = repeatts;
    }

    public void setReward(RewardInfo reward) {
        this.reward = reward;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSpeed_dw(String speed_dw) {
        this.speed_dw = speed_dw;
    }

    public void setSpeedself(int speedself) {
        this.speedself = speedself;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSup_dt(String sup_dt) {
        this.sup_dt = sup_dt;
    }

    public void setSup_vs(int sup_vs) {
        this.sup_vs = sup_vs;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // finishdate goes through Arrays.toString, so its elements are printed rather than the
        // array's identity hash.
        return "TaskDetailInfo{" +
                "id='" + id + '\'' +
                ", optype=" + optype +
                ", type=" + type +
                ", tag='" + tag + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", hot=" + hot +
                ", repeat='" + repeat + '\'' +
                ", repeatts='" + repeatts + '\'' +
                ", repeatnum=" + repeatnum +
                ", createtime='" + createtime + '\'' +
                ", remindtime='" + remindtime + '\'' +
                ", enddate='" + enddate + '\'' +
                ", finishtime='" + finishtime + '\'' +
                ", finishnum=" + finishnum +
                ", finishdate=" + Arrays.toString(finishdate) +
                ", reward=" + reward +
                ", creator='" + creator + '\'' +
                ", creatortype=" + creatortype +
                ", pg_name='" + pg_name + '\'' +
                ", pg_app='" + pg_app + '\'' +
                ", speed=" + speed +
                ", speedself=" + speedself +
                ", speed_dw='" + speed_dw + '\'' +
                ", sup_dt='" + sup_dt + '\'' +
                ", sup_vs=" + sup_vs +
                ", subtype='" + subtype + '\'' +
                '}';
    }
    /**
     * Extracts a four-character time key from a reminder string, starting from TimeUtil.getDay()
     * as the fallback. A string of 12 or more characters yields characters 8 to 11, so
     * "abcdefgh1230" gives "1230". A shorter one yields characters 0-1 and 3-4, so "08:30" gives
     * "0830", skipping the separator.
     */
    private String getFormatTimeFromTime(String formatTime){
        String time1 = TimeUtil.getDay();
        // Any failure, such as a null input or a short string like "8:3", throws before time1 is
        // reassigned, so the fallback value is returned and the stack trace is printed.
        try {

            if (formatTime.length()>=12)
                time1 = formatTime.substring(8, 12);
            else
                time1 = formatTime.substring(0, 2)+formatTime.substring(3, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  time1;
    }
    /**
     * 根据提醒时间升序排序
     */
    @Override
    public int compareTo(@NonNull TaskDetailInfo o) {
        // o itself must be non-null; only its remindtime may be null, which the helper absorbs.
        String remindTime = o.getRemindtime();
        remindTime = getFormatTimeFromTime(remindTime);
        String thisRemindTime = getFormatTimeFromTime(getRemindtime());
        // Keys compare as strings, so "0745" against "1800" gives a negative result and the 07:45
        // task sorts first; this matches numeric order only when both keys are four digits.
        return thisRemindTime.compareTo(remindTime);
    }
}

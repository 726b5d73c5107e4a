/*
 * Static helpers for task screens. They turn the server's "NAME,value" attribute strings into
 * five-slot arrays indexed by attrNames, track up to three selected attributes as "1"/"0" flags,
 * and set icons, texts and visibility on views that callers pass in. A second group counts how
 * often a repeating task falls due between two yyyyMMdd-prefixed timestamps. For that,
 * parseRepeatDays turns a weekly flag string or a comma list of month days into Calendar day
 * numbers, read in GMT+08:00, and remainingCount and finishedCount build on the total. Other
 * helpers filter and sort a fetched task list, build InputFilters for text and number fields, and
 * map repeat names, categories and ownership to codes and drawables. The only shared state is
 * logTag and the constant tables; callers own every array and view.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.google.gson.Gson;
import com.evdevan.xun.networkv2.beans.BehaviorStatInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.circleprogress.CircleProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 行为计划辅助类
 */
public class TaskAttrHelper {
    /**
     * Prefix for the per-day lines that countMatchingDays writes to the log. It is public and not
     * final, so any caller can change it.
     */
    public static String logTag = "dv";
    /**
     * Slot order for every five-element attribute array here: 0 CHR, 1 STA, 2 STR, 3 VIT, 4 INT.
     * attrIndex maps a name to its slot and selectedAttrEntries writes these names back out, so
     * changing the order breaks both directions and the icon arrays.
     */
    public static final String[] attrNames = {"CHR", "STA", "STR", "VIT", "INT"};
    // 未选择的资源图像
    public static final int[] attrIconOffRes = {
            R.drawable.d_wode_xingwei_off,
            R.drawable.d_wode_chengshou_off,
            R.drawable.d_wode_liliang_off,
            R.drawable.d_wode_tizhi_off,
            R.drawable.d_wode_zhike_off
    };

    /**
     * Selected icons, index-aligned with attrNames and with attrIconOffRes above.
     * setAttrBackground picks from one array or the other by the same index, so all three arrays
     * must stay five long and in the same order.
     */
    public static final int[] attrIconOnRes = {
            R.drawable.d_wode_xingwei,
            R.drawable.d_wode_chengshou,
            R.drawable.d_wode_liliang,
            R.drawable.d_wode_tizhi,
            R.drawable.d_wode_zhike
    };

    /**
     * 加点值
     *
     * @param statsList 获取到的数据 chr,0 CHR-魅力 STA-生存 str-力量 vit-体质 INT-知识
     * @return
     */
    public static int[] parseAttrValues(String[] statsList) {
        // Turns entries such as "STR,12" into a five-slot array in attrNames order, and a null
        // list gives all zeros. Example: {"CHR,3","INT,7"} yields {3,0,0,0,7}. Entries that fail
        // to split or parse are logged and skipped. A name attrIndex does not know lands in slot
        // 0, so a later entry overwrites an earlier one there.
        int[] chrList = new int[]{0, 0, 0, 0, 0};
        int index;
        if (statsList == null) {
            return chrList;
        }
        for (String cur : statsList) {
            try {
                String[] chr = cur.split(",");
                index = attrIndex(chr[0]);
                chrList[index] = Integer.parseInt(chr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chrList;
    }

    /**
     * Linear search over the small day lists from parseRepeatDays; an empty list gives false.
     */
    private static boolean containsInt(int value, ArrayList<Integer> now) {
        for (int i : now) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the attrNames slot of the text before the first comma, so both "STR" and "STR,5"
     * give 2. Empty, null or unknown names give 0, the same slot as CHR.
     */
    private static int attrIndex(String attrName) {
        if (TextUtils.isEmpty(attrName)) {
            return 0;
        }
        String[] str = attrName.split(",");
        for (int i = 0; i < attrNames.length; i++) {
            if (str[0].equals(attrNames[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 这个函数计算总运行天数
     *
     * @param datetimeStart
     * @param datetimeEnd
     * @return
     */
    public static int dayDiff(String datetimeStart, String datetimeEnd) {
        //这两个日期相减包括分钟 秒 容易有误差 所以只取日期部分
        return (int) TimeUtil.compareToDiffForTwoTime(datetimeStart.substring(0, 8) + "000000000", datetimeEnd.substring(0, 8) + "000000000") / (60 * 60 * 24) + 1;
    }

    /**
     * 总天数计算总次数
     *
     * @param createTime
     * @param endTime
     * @param repeat 0:按周 其他:按月
     * @return
     */
    public static int countMatchingDays(String createTime, String endTime, String repeatts, int repeat) {
        // Walks each calendar day from the creation date through the end date and counts the days
        // whose weekday (repeat 0) or day of month (otherwise) is in the set from parseRepeatDays.
        // Example: repeatts "1010100" gives {2,4,6}, which is Monday, Wednesday and Friday, so a
        // seven-day span counts 3.
        ArrayList<Integer> mDates = parseRepeatDays(repeatts, repeat);
        // dayDiff compares only the yyyyMMdd prefixes, padded with zeros, and adds 1 to the
        // whole-day difference so that the end date is walked too.
        int sum = dayDiff(createTime, endTime);
        String createTime_v1 = createTime.substring(0, 8);
        int days = 0;
        for (int i = 0; i < sum; i++) {
            Date date = null;
            // A new calendar and formatter are built for each day and the start date is parsed
            // again in GMT+08:00, so both day numbers are read in that zone whatever the device
            // zone is. If parsing fails, the calendar keeps the current time and the offsets count
            // from now.
            Calendar calendar3 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            try {
                date = format.parse(createTime_v1);
                calendar3.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calendar.add rolls over month and year ends, so day i is the start date plus i days.
            // Example: a start of 20240130 with i = 2 gives 1 February.
            calendar3.add(Calendar.DATE, i);
            int dayOfWeek = calendar3.get(Calendar.DAY_OF_WEEK); //1-7, 1->Sunday
            int dayOfMonth = calendar3.get(Calendar.DAY_OF_MONTH); //1-31
            // Logs each visited day's weekday and day of month behind the logTag prefix.
            LogUtil.i(logTag + ":" + dayOfWeek + ":" + dayOfMonth);
            if (repeat == 0) {
                if (containsInt(dayOfWeek, mDates)) {
                    days++;
                }
            } else {
                if (containsInt(dayOfMonth, mDates)) {
                    days++;
                }
            }
        }
        return days;
    }

    /**
     * 判断是否选择属性
     *
     * @param attrs
     * @return true-选择了属性
     */
    public static boolean hasSelectedAttr(String[] attrs) {
        // Checks every flag. A null entry counts as not selected because the literal sits on the
        // left of equals.
        boolean ret = false;
        for (String attr : attrs) {
            if ("1".equals(attr)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 判断是否已经选择了3个属性
     *
     * @param attrs
     * @return
     */
    public static boolean hasThreeSelectedAttrs(String[] attrs) {
        // Counts "1" flags and returns true at three or more, which is the cap that toggleAttr
        // enforces.
        boolean choose = false;
        int count = 0;
        for (int i = 0; i < attrs.length; i++) {
            if ("1".equals(attrs[i])) {
                count++;
            }
        }
        if (count >= 3) {
            choose = true;
        }
        return choose;
    }

    /**
     * Flips slot index between "1" and "0" in the caller's array, then refreshes that slot's icon.
     * Selecting a fourth attribute is refused with a toast and leaves both the array and the icon
     * untouched. Clearing a selected slot is allowed even at the cap.
     */
    public static void toggleAttr(Context mContext, String[] attrs, int index, ImageView exceptionIv) {
        if (TaskAttrHelper.hasThreeSelectedAttrs(attrs) && attrs[index].equals("0")) {
            //不允许超过3个，提示用户已经超过了3个了
            ToastUtil3.showToastWithDuration(mContext, mContext.getString(R.string.add_behavior_max3), Toast.LENGTH_SHORT);
            return;
        }
        if ("1".equals(attrs[index])) { //选中 取消选中
            attrs[index] = "0";
        } else {
            attrs[index] = "1";
        }
        // Runs after the flip, so the icon shows the new flag.
        setAttrBackground(attrs[index], exceptionIv, index);
    }

    /**
     * Removes every whitespace character, so "a b\tc" becomes "abc". The pattern is compiled on
     * each call, and a null str throws from matcher.
     */
    public static String removeWhitespace(String str) {
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 设置为参与/已参与
     *
     * @param attendSuccessIv
     * @param checkOpTv
     * @param isSuccess
     */
    public static void updateJoinButton(ImageView attendSuccessIv, TextView checkOpTv, boolean isSuccess) {
        // true shows the joined state: the success image is visible and the button gets the joined
        // text, no clicks and the white background. false restores the clickable button and hides
        // the image. updateTaskCompleteState calls this for both outcomes.
        if (isSuccess) {
            attendSuccessIv.setVisibility(View.VISIBLE);
            checkOpTv.setText(R.string.welcome_want_to_do1);
            checkOpTv.setClickable(false);
            checkOpTv.setBackgroundResource(R.drawable.planshape_white);
        } else {
            attendSuccessIv.setVisibility(View.GONE); //hide it...
            checkOpTv.setText(R.string.welcome_want_to_do);
            checkOpTv.setClickable(true);
            checkOpTv.setBackgroundResource(R.drawable.planshape);
        }
    }

    /**
     * Hides all six views first, then reveals the first n of each row, with tv11..tv13 pairing
     * with tv21..tv23. Any n other than 1, 2 or 3, including a list longer than three, leaves all
     * six hidden.
     */
    private static void showTopItems(int n, TextView tv11, TextView tv12, TextView tv13,
                                     TextView tv21, TextView tv22, TextView tv23) {
        tv11.setVisibility(View.GONE);
        tv12.setVisibility(View.GONE);
        tv13.setVisibility(View.GONE);
        tv21.setVisibility(View.GONE);
        tv22.setVisibility(View.GONE);
        tv23.setVisibility(View.GONE);
        if (n == 3) {
            tv11.setVisibility(View.VISIBLE);
            tv12.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);
        } else if (n == 2) {
            tv11.setVisibility(View.VISIBLE);
            tv12.setVisibility(View.VISIBLE);
            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
        } else if (n == 1) {
            tv11.setVisibility(View.VISIBLE);
            tv21.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Label order here is STR, INT, STA, VIT, CHR, which is the output order of reorderAttrValues
     * rather than attrNames. Indices outside 0..4 fall back to the STR label.
     */
    private static String getAttrLabel(Context context, int i) {
        String sTitle;
        if (i == 0) {
            sTitle = context.getString(R.string.task_attr_str);
        } else if (i == 1) {
            sTitle = context.getString(R.string.task_attr_int);
        } else if (i == 2) {
            sTitle = context.getString(R.string.task_attr_sta);
        } else if (i == 3) {
            sTitle = context.getString(R.string.task_attr_vit);
        } else if (i == 4) {
            sTitle = context.getString(R.string.task_attr_chr);
        } else {
            sTitle = context.getString(R.string.task_attr_str);
        }
        return sTitle;
    }

    /**
     * 调整属性顺序
     *
     * @param stats
     * @return
     */
    private static int[] reorderAttrValues(int[] stats) {
        // Reorders an attrNames-ordered array (CHR, STA, STR, VIT, INT) into STR, INT, STA, VIT,
        // CHR, so that index i matches getAttrLabel(i). Example: {1,2,3,4,5} becomes {3,5,2,4,1}.
        // The input needs at least five entries.
        int[] chrList = new int[]{0, 0, 0, 0, 0};
        chrList[0] = stats[2];
        chrList[1] = stats[4];
        chrList[2] = stats[1];
        chrList[3] = stats[3];
        chrList[4] = stats[0];
        return chrList;
    }

    /**
     * Splits the five attributes between two caller-owned builders as "&"-joined labels: f gets
     * those where the average beats the user, f2 those where the user is equal or ahead. Returns
     * "1" when f is empty, "2" when f2 is empty, otherwise "0". Each label goes into exactly one
     * builder, so both can never be empty. A null self or average list counts as all zeros, so
     * equal values put every label in f2 and return "1".
     */
    private static String buildAttrSummary(Context context, BehaviorStatInfo data, StringBuilder f2, StringBuilder f) {
        int[] attr = parseAttrValues(data.getSelfAttr());
        int[] avg = parseAttrValues(data.getAvgAttr());
        int[] attr_v1 = reorderAttrValues(attr); //属性排序不一样了
        int[] avg_v1 = reorderAttrValues(avg); //属性排序不一样了
        for (int i = 0; i < avg_v1.length; i++) {
            // Ties go to f2, so an equal value does not count as behind.
            if (avg_v1[i] > attr_v1[i]) {
                f.append(getAttrLabel(context, i));
                // A separator follows every label except the one at index 4, so a builder whose
                // last label came earlier ends in "&", and trimTrailingAmp removes it. Example: if
                // the average is ahead only at indices 0 and 2, f becomes "L0&L2&" and is trimmed
                // to "L0&L2".
                if (i < avg_v1.length - 1) {
                    f.append("&");
                }
            } else {
                f2.append(getAttrLabel(context, i));
                if (i < avg_v1.length - 1) {
                    f2.append("&");
                }
            }
        }
        trimTrailingAmp(f);
        trimTrailingAmp(f2);
        String cellEString = "0";
        if (f.length() == 0) {
            cellEString = "1";
        }
        if (f2.length() == 0) {
            cellEString = "2";
        }
        // 1==>优于他人
        // 2==>低于他人
        return cellEString;
    }

    /**
     * 删除尾部的&
     *
     * @param cellS
     */
    private static void trimTrailingAmp(StringBuilder cellS) {
        // Deletes one character, and only when the last character is "&". Null or empty builders
        // are left alone, and a single trailing separator is removed per call.
        if (cellS != null && cellS.length() != 0 && cellS.lastIndexOf("&") != -1 && cellS.lastIndexOf("&") == cellS.length() - 1) {
            cellS.deleteCharAt(cellS.length() - 1);
        }
    }

    /**
     * 判断是否达标的逻辑
     *
     * @param data
     * @return
     */
    public static boolean isSpeedQualified(TaskDetailInfo data) {
        //判断是否达标的逻辑
        return (data.getPg_app() != null && !"".equals(data.getPg_app()) &&
                data.getSpeed() <= data.getSpeedself() && data.getSpeed() != 0);
    }

    /**
     * Rebuilds the caller's data list from a response with code 0; a null response or any other
     * code leaves data as it was. mContext must be an Activity, because it is cast before the
     * destroyed check, and nothing happens once that Activity is destroyed.
     */
    public static void filterTaskList(TaskListInfo tmpMessage, List<TaskDetailInfo> data, boolean onlyAttr, Context mContext) {
        if (CommonUtil.isDestroy((Activity) mContext)) {
            return;
        }
        if (null != tmpMessage && tmpMessage.getCode() == 0) {
            // Cleared only after the code check, so a failed response keeps the previous entries.
            data.clear();
            List<TaskDetailInfo> mHotDataTasks = tmpMessage.getList();
            if (onlyAttr) {
                List<TaskDetailInfo> recommends = new ArrayList<>();
                List<TaskDetailInfo> finisheds = new ArrayList<>();
                for (int i = 0; i < mHotDataTasks.size(); i++) {
                    TaskDetailInfo task = mHotDataTasks.get(i);
                    // A task goes into the first group when it is not finished today and not
                    // speed-qualified. Not qualified means pg_app is null or empty, or speed is
                    // zero, or speed is greater than speedself. Each group is sorted on its own by
                    // TaskDetailInfo's natural ordering, so sorting never mixes the two groups.
                    if (finishedToday(task) != 1 && !isSpeedQualified(task)) {
                        finisheds.add(task); //今天未完成且未达标的列表
                    } else {
                        recommends.add(task);
                    }
                }
                Collections.sort(finisheds);
                Collections.sort(recommends);
                data.addAll(finisheds);
                data.addAll(recommends); //再添加以完成列表
            } else { //分为普通行为计划
                List<TaskDetailInfo> recommends = new ArrayList<>();
                for (int i = 0; i < mHotDataTasks.size(); i++) {
                    TaskDetailInfo task = mHotDataTasks.get(i);
                    // A task tied to an app is kept only when AppDownloadManager reports an
                    // installed version of at least sup_vs. Tasks with a null pg_app are always
                    // kept, but an empty pg_app string still goes through the version check.
                    if (task.getPg_app() != null) {
                        LogUtil.e("behaior filter:" + task.getPg_app() + ":" + AppDownloadManager.getInstance(mContext).getInstalledVersion(task.getPg_app()) + ":" + task.getSup_vs() + ":" + task.getName());
                        if (AppDownloadManager.getInstance(mContext).getInstalledVersion(task
                                .getPg_app()) >= task.getSup_vs()) {
                            recommends.add(task); //热门活动
                        }
                    } else {
                        recommends.add(task);
                    }
                }
                // Orders by hot, descending. Equal hot values compare as 0, and since
                // Collections.sort is stable, such tasks keep the order they had in the response.
                Collections.sort(recommends, new Comparator<TaskDetailInfo>() {
                    @Override
                    public int compare(TaskDetailInfo task1, TaskDetailInfo task2) {
                        if (task1.getHot() > task2.getHot()) {
                            return -1;
                        }
                        if (task1.getHot() < task2.getHot()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                data.addAll(recommends);
            }
        }
    }

    /**
     * Writes up to three names. Slots 2 and 3 are reset to "--" first, so a shorter list does not
     * leave names from an earlier call. The cases fall through, so size 3 fills tv3, tv2 and tv1.
     * A null or empty list returns before any reset. A list longer than three matches no case, so
     * tv1 is left as it was and tv2 and tv3 show "--".
     */
    private static void setTopNames(ArrayList<BehaviorStatInfo.TaskSimpleInfo> top, TextView tv1, TextView tv2, TextView tv3) {
        if (null == top || top.size() == 0) {
            return;
        }
        tv3.setText("--");
        tv2.setText("--");
        switch (top.size()) {
            case 3:
                tv3.setText(top.get(2).getName());
            case 2:
                tv2.setText(top.get(1).getName());
            case 1:
                tv1.setText(top.get(0).getName());
        }
    }

    /**
     * 设置背景
     *
     * @param mAttrStatus
     * @param attrIV
     * @param i
     */
    public static void setAttrBackground(String mAttrStatus, ImageView attrIV, int i) {
        // Picks the selected or unselected icon at index i, in attrNames order; i outside 0..4
        // makes the array access throw.
        if ("1".equals(mAttrStatus)) { //已经选择了
            attrIV.setBackgroundResource(attrIconOnRes[i]);
        } else { //未选择
            attrIV.setBackgroundResource(attrIconOffRes[i]);
        }
    }

    /**
     * 取两组数据中的最大值，并向上取整到5的倍数
     *
     * @param chartList
     * @return
     */
    public static float roundMaxToFive(int[] chartList, int[] speedList) {
        // The maximum starts at 0, so negative values are ignored and two empty arrays give 0.
        // Example: {3,12} and {8} give a max of 12 and a remainder of 2, so the result is 15. A
        // max of 20 is returned unchanged.
        float max = 0;
        for (int i : chartList) {
            if (max <= i) {
                max = i;
            }
        }
        for (int i : speedList) {
            if (max <= i) {
                max = i;
            }
        }
        float b = max % 5; //仍然有余数的则增加到5
        if (b > 0) {
            return max + (5 - b);
        } else {
            return max;
        }
    }

    /**
     * Fills the statistics views from mData: a title built from buildAttrSummary, section captions
     * chosen by mTaskCategory, the finish-rate ring, counts, the top-three names and the location
     * figures. Category 0 has its own titles for the all-ahead and all-behind cases; other
     * categories always use the comparison title.
     */
    public static void fillStatViews(final int mTaskCategory, final Context mContext, TextView title, TextView title1, CircleProgressView circle_progressbar,
                                     TextView stats_finish_num_tv, TextView stats_over_num_tv,
                                     TextView tv_like, TextView tv_over,
                                     TextView stats_like_top1_name, TextView stats_like_top2_name, TextView stats_like_top3_name,
                                     TextView tv_like_top, TextView stats_over_top1_name, TextView stats_over_top2_name, TextView stats_over_top3_name,
                                     TextView friend_location_text, TextView tvCity, TextView mCount, TextView statCountry,
                                     TextView statFriend, BehaviorStatInfo mData) {
        StringBuilder f2 = new StringBuilder();
        StringBuilder f = new StringBuilder();
        // f2 receives the labels where the user is at or above average and f those where the
        // average is higher. Both go into the comparison title in that order.
        String cellEString = buildAttrSummary(mContext, mData, f2, f);
        if (mTaskCategory == 0) {
            // "1" means the user is behind on no attribute; "2" means the average is higher on all
            // five.
            if ("1".equals(cellEString)) {
                title.setText(mContext.getString(R.string.behavior_title_allAdvantage)); //设置标题
            } else if ("2".equals(cellEString)) { //全部落后
                title.setText(mContext.getString(R.string.behavior_title_allbehind)); //设置标题
            } else {
                String curString = mContext.getString(2131891173);
                title.setText(mContext.getString(R.string.behavior_title_attr, curString, f2.toString(), f.toString())); //设置标题
            }
            title1.setText(mContext.getString(R.string.friend_behaviour_title));
            tv_like.setText(mContext.getString(R.string.behavior_stats_like_top));
            tv_over.setText(mContext.getString(R.string.behavior_stats_finish));
            tv_like_top.setText(mContext.getString(R.string.behaviour_stats_wall_like));
            friend_location_text.setText(mContext.getString(R.string.behaviour_stats_friend_post));
        } else {
            String curString = mContext.getString(2131891530);
            title.setText(mContext.getString(R.string.behavior_title_attr, curString, f2.toString(), f.toString())); //设置标题
            title1.setText(mContext.getString(2131891562));
            tv_like.setText(mContext.getString(2131891559));
            tv_over.setText(mContext.getString(2131891561));
            tv_like_top.setText(mContext.getString(2131891560));
            friend_location_text.setText(mContext.getString(2131891563));
        }
        // finishRate is a string and must parse as an int. Anything else throws
        // NumberFormatException before the remaining views are set.
        circle_progressbar.setProgress(Integer.parseInt(mData.getFinishRate()));
        stats_finish_num_tv.setText(String.valueOf(mData.getFinishNum()));
        stats_over_num_tv.setText(String.valueOf(mData.getOverNum())); //超越好友

        //点赞和完成的前三
        setTopNames(mData.getLikeTop(), stats_like_top1_name, stats_like_top2_name, stats_like_top3_name);
        setTopNames(mData.getOverTop(), stats_over_top1_name, stats_over_top2_name, stats_over_top3_name);

        // A null or empty city name shows the location-failure text instead.
        if (mData.getCityName() != null && !"".equals(mData.getCityName())) {
            tvCity.setText(mData.getCityName());
        } else {
            tvCity.setText(mContext.getString(R.string.location_parse_failed));
        }
        // A zero count shows "--". The mixed String/int conditional is boxed to Object, and
        // String.valueOf prints either kind.
        mCount.setText(String.valueOf(mData.getCity() == 0 ? "--" : mData.getCity()));
        statCountry.setText(String.valueOf(mData.getCountry() == 0 ? "--" : mData.getCountry()));
        statFriend.setText(String.valueOf(mData.getFriend() == 0 ? "--" : mData.getFriend()));
    }

    /**
     * Uses selectedResId when selected is true and defaultResId otherwise.
     */
    private static void setBackgroundByState(ImageView ivLabel, boolean selected, int defaultResId, int selectedResId) {
        if (selected) {
            ivLabel.setBackgroundResource(selectedResId);
        } else {
            ivLabel.setBackgroundResource(defaultResId);
        }
    }

    /**
     * 服务端返回的三个属性
     *
     * @param count
     * @param mAttr
     * @param selected
     * @param iv1
     * @param iv2
     * @param iv3
     */
    public static void setAttrIcons(int count, String[] mAttr, boolean selected,
                                    ImageView iv1, ImageView iv2, ImageView iv3) {
        // Sets icons for the first count entries of mAttr; counts outside 1..3 are logged and
        // ignored. The cases fall through from 3 down to 1, so count 3 updates iv3, iv2 and iv1 in
        // turn, and mAttr must hold at least count entries. Each entry is resolved through
        // attrIndex, so "VIT,2" selects index 3.
        if (count <= 0 || count > 3) {
            LogUtil.e("Task attr error!");
            return;
        }
        switch (count) {
            case 3:
                setBackgroundByState(iv3, selected, attrIconOnRes[attrIndex(mAttr[2])], attrIconOffRes[attrIndex(mAttr[2])]);
            case 2:
                setBackgroundByState(iv2, selected, attrIconOnRes[attrIndex(mAttr[1])], attrIconOffRes[attrIndex(mAttr[1])]);
            case 1:
                setBackgroundByState(iv1, selected, attrIconOnRes[attrIndex(mAttr[0])], attrIconOffRes[attrIndex(mAttr[0])]);
                break;
        }
    }

    /**
     * Shows the first count icons and hides the rest. Unlike setAttrIcons these cases break, so
     * each branch sets all three views. Counts outside 1..3 are logged and leave visibility as it
     * was.
     */
    public static void setAttrIconVisibility(int count, ImageView iv1, ImageView iv2, ImageView iv3) {
        if (count <= 0 || count > 3) {
            LogUtil.e("Task attr error!");
            return;
        }
        switch (count) {
            case 3:
                iv3.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                break;
            case 1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Puts the value after the comma in the first entry into all three text views, then hides the
     * views beyond mAttr.length: a length of 2 hides tv3, and 1 hides tv2 and tv3. An empty array,
     * or a first entry with no comma, returns before any view changes.
     */
    public static void setAttrTexts(String[] mAttr, TextView tv1, TextView tv2, TextView tv3) {
        if (mAttr.length == 0) {
            return;
        }
        String[] mAttr1 = mAttr[0].split(",");
        if (mAttr1.length < 2) {
            return;
        }
        tv1.setText(mAttr1[1]);
        tv2.setText(mAttr1[1]);
        tv3.setText(mAttr1[1]);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        tv3.setVisibility(View.VISIBLE);
        if (mAttr.length == 2) {
            tv3.setVisibility(View.GONE);
        } else if (mAttr.length == 1) {
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
        }
    }

    /**
     * 根据统计数据切换各区域的显示状态
     */
    public static void updateStatVisibility(final TextView tvAttrTitle, final TextView mNoAttr, final Group group, final TextView mNoStat, final TextView statLikeNo, final TextView statOverNo,
                                      final TextView statLikeNo1, final TextView statLikeNo2, final TextView statLikeNo3, final TextView statOverNo1, final TextView statOverNo2, final TextView statOverNo3,
                                      final TextView stats_like_top1_name, final TextView stats_like_top2_name, final TextView stats_like_top3_name,
                                      final TextView stats_over_top1_name, final TextView stats_over_top2_name, final TextView stats_over_top3_name,
                                      BehaviorStatInfo mData) {
        // The no-attribute notice appears only when both lists are non-null and empty. If either
        // list is null, the attribute title stays visible.
        if (mData.getSelfAttr() != null && mData.getAvgAttr() != null && mData.getSelfAttr().length <= 0 && mData.getAvgAttr().length <= 0) {
            tvAttrTitle.setVisibility(View.GONE);
            mNoAttr.setVisibility(View.VISIBLE);
        } else {
            tvAttrTitle.setVisibility(View.VISIBLE);
            mNoAttr.setVisibility(View.GONE);
        }
        // The statistics group is hidden, and the no-stat notice shown, only when the finish and
        // over counts are both 0.
        if (mData.getFinishNum() == 0 && mData.getOverNum() == 0) { //未完成
            group.setVisibility(View.GONE);
            mNoStat.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.VISIBLE);
            mNoStat.setVisibility(View.GONE);
        }
        // A null or empty top list shows its notice and passes 0 to showTopItems, which hides all
        // six views for that list.
        if (mData.getLikeTop() == null || mData.getLikeTop().size() == 0) {
            statLikeNo.setVisibility(View.VISIBLE);
            showTopItems(0, statLikeNo1, statLikeNo2, statLikeNo3, stats_like_top1_name, stats_like_top2_name, stats_like_top3_name);
        } else {
            statLikeNo.setVisibility(View.GONE);
            showTopItems(mData.getLikeTop().size(), statLikeNo1, statLikeNo2, statLikeNo3, stats_like_top1_name, stats_like_top2_name, stats_like_top3_name);
        }

        if (mData.getOverTop() == null || mData.getOverTop().size() == 0) {
            statOverNo.setVisibility(View.VISIBLE);
            showTopItems(0, statOverNo1, statOverNo2, statOverNo3, stats_over_top1_name, stats_over_top2_name, stats_over_top3_name);
        } else {
            statOverNo.setVisibility(View.GONE);
            showTopItems(mData.getOverTop().size(), statOverNo1, statOverNo2, statOverNo3, stats_over_top1_name, stats_over_top2_name, stats_over_top3_name);
        }
    }

    /**
     * Returns two filters for a text field. The first caps the text at maxLength chars and shows
     * s1 when it cuts input, if showToast is set. The second rejects a whole insertion that has
     * disallowed characters and shows s2. TextView applies filters in array order, so the
     * character check sees text already cut to length.
     */
    public static InputFilter[] buildTextFilters(final Context context, final int maxLength, final boolean showToast, final String s1, final String s2) {
        InputFilter baseFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // keep is the room left once the replaced range (dend - dstart) is taken out of
                // the current text. Example: with maxLength 10, a dest length of 8 and a plain
                // insert, keep is 2, so a 5-char paste is cut to its first 2 chars. keep <= 0
                // refuses the insert, and keep >= the inserted length accepts it unchanged by
                // returning null.
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    if (showToast)
                        ToastUtil3.showToast(context, s1);
                    return "";
                } else if (keep >= end - start) {
                    return null;
                } else {
                    keep += start;
                    // If the cut would end on the high half of a surrogate pair, it moves back one
                    // char so that no unpaired half is inserted. If that leaves nothing, the
                    // insert is dropped.
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    if (showToast)
                        ToastUtil3.showToast(context, s1);
                    return source.subSequence(start, keep);
                }
            }
        };
        InputFilter filterCharSet = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // 源文件内容读取
                String sourceStr = source.toString().trim();
                // emoji反例
                String regEx = "[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u2000-\\u201f\\r\\n]";
                // Flags any char outside the listed Unicode ranges plus CR and LF. The surrogate
                // range is not in the list, so emoji are flagged.
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(sourceStr);
                // 特殊字符
                Pattern patternALLStr = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

                // Allows only ASCII letters, digits and the ideographs U+4E00..U+9FA5, so
                // punctuation and inner spaces are flagged too. The source is trimmed first, so
                // spaces at either end, or an insertion of spaces only, are not checked.
                Matcher matcherAllStr = patternALLStr.matcher(sourceStr);
                // A match in either pattern drops the whole insertion, not just the bad chars, and
                // shows s2. The test covers the full source rather than start..end.
                if (matcher.find() || matcherAllStr.find()) {
                    ToastUtil3.showToast(context, s2);
                    return "";
                }
                return null;
            }
        };
        return new InputFilter[]{baseFilter, filterCharSet};
    }

    /**
     * Returns a digits-only check followed by the same length cap as buildTextFilters. The
     * parameters differ in order: here s1 is the non-digit message and s2 the length message. The
     * digit check runs first, so a refused insert never reaches the cap.
     */
    public static InputFilter[] buildNumberFilters(final Context context, final String s1, final int maxLength, final boolean showToast, final String s2) {
        //不能设置成非数字
        InputFilter filterCharSet = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // An empty String source is accepted unchanged. Otherwise the whole source must be
                // digits, so any non-digit in a paste drops all of it. Example: "12a" is refused
                // with s1, while "123" passes on to the cap.
                if (source.equals("")) {
                    return null;
                }
                String speedStr = source.toString();
                Pattern pattern = Pattern.compile("^[0-9]+$");
                Matcher matcher = pattern.matcher(speedStr);
                if (!matcher.find()) {
                    ToastUtil3.showToast(context, s1);
                    return "";
                }
                return null;
            }
        };
        InputFilter baseFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Same room arithmetic as the text length cap, with s2 shown when input is cut or
                // refused.
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    if (showToast)
                        ToastUtil3.showToast(context, s2);
                    return "";
                } else if (keep >= end - start) {
                    return null;
                } else {
                    keep += start;
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    if (showToast)
                        ToastUtil3.showToast(context, s2);
                    return source.subSequence(start, keep);
                }
            }
        };
        return new InputFilter[]{filterCharSet, baseFilter};
    }

    /**
     * Sets icons for flags in attrNames order onto named views: flag 0 goes to attr_int, 1 to
     * attr_str, 2 to attr_chr, 3 to attr_sta and 4 to attr_vit, each using the icon pair at the
     * same index. Entries past index 4 are ignored, and a null array does nothing.
     */
    public static void setAttrBackgrounds(String[] selfAttr, ImageView attr_chr, ImageView attr_vit, ImageView attr_str, ImageView attr_sta, ImageView attr_int) {
        if (selfAttr == null) {
            return;
        }
        for (int i = 0; i < selfAttr.length; i++) {
            switch (i) {
                case 0:
                    TaskAttrHelper.setAttrBackground(selfAttr[i], attr_int, i);
                    break;
                case 1:
                    TaskAttrHelper.setAttrBackground(selfAttr[i], attr_str, i);
                    break;
                case 2:
                    TaskAttrHelper.setAttrBackground(selfAttr[i], attr_chr, i);
                    break;
                case 3:
                    TaskAttrHelper.setAttrBackground(selfAttr[i], attr_sta, i);
                    break;
                case 4:
                    TaskAttrHelper.setAttrBackground(selfAttr[i], attr_vit, i);
                    break;
            }
        }
    }

    /**
     * 遍历属性 把对应位置标记为选中
     *
     * @param selfAttr
     */
    public static void markSelectedAttrs(String[] selfAttr, String[] mSaveAttr) {
        // For each "NAME,value" entry, sets the attrNames slot of NAME to "1" in mSaveAttr, which
        // needs five slots. Existing "1"s are kept, so the call only adds selections. Unknown
        // names mark slot 0.
        if (selfAttr == null) {
            return;
        }
        for (int i = 0; i < selfAttr.length; i++) {
            int index = TaskAttrHelper.attrIndex(selfAttr[i]);
            mSaveAttr[index] = "1";
        }
    }

    /**
     * Builds one "NAME,point" entry per selected slot, in attrNames order; this is the reverse of
     * markSelectedAttrs. Example: flags {"1","0","1","0","0"} with point 2 give {"CHR,2","STR,2"}.
     * No selection gives an empty array.
     */
    public static String[] selectedAttrEntries(String[] mSaveAttr, int point) {
        ArrayList<String> listStr = new ArrayList<>();
        for (int i = 0; i < mSaveAttr.length; i++) {
            if ("1".equals(mSaveAttr[i])) { //如果选中拼装一下字符串
                listStr.add(TaskAttrHelper.attrNames[i] + "," + point);
            }
        }
        return listStr.toArray(new String[listStr.size()]);
    }

    /**
     * 参考行为数据属性 把原来的属性 重新置换入新属性中
     *
     * @param dest
     * @param src
     */
    public static void copyReorderedAttrs(int[] dest, int[] src) {
        // Same reordering as reorderAttrValues, but written into the caller's dest. A dest shorter
        // than five is left unchanged, and src must have five entries.
        if (dest.length < 5) {
            return;
        }
        dest[0] = src[2];
        dest[1] = src[4];
        dest[2] = src[1];
        dest[3] = src[3];
        dest[4] = src[0];
    }

    /**
     * 判断列表中是否包含该id 并更新参与按钮
     *
     * @param id
     * @param mDataStr
     * @param checkOpBtnTv
     */
    public static boolean updateTaskCompleteState(String id, String mDataStr, TextView checkOpBtnTv, ImageView attendSuccessIv) {
        // Parses mDataStr with Gson as a TaskListInfo, returns true when a task with the same id
        // is found, and sets the join button to match the result either way. id must be non-null,
        // because equals is called on it.
        TaskListInfo mdata = new Gson().fromJson(mDataStr, TaskListInfo.class);
        List<TaskDetailInfo> list1 = mdata.getList();
        boolean success = false;
        for (TaskDetailInfo task : list1) {
            if (id.equals(task.getId())) {
                success = true;
                updateJoinButton(attendSuccessIv, checkOpBtnTv, true);
                break;
            }
        }
        if (!success) {
            updateJoinButton(attendSuccessIv, checkOpBtnTv, false);
        }
        return success;
    }

    /**
     * True only for a non-null, non-empty pg_app, which is the same test isSpeedQualified starts
     * with.
     */
    public static boolean hasPgApp(TaskDetailInfo mTask) {
        return mTask.getPg_app() != null && !"".equals(mTask.getPg_app());
    }

    /**
     * True only when pg_app equals the fixed package name exactly; null gives false.
     */
    public static boolean isEnglishDailyStudy(TaskDetailInfo mTask) {
        if (mTask.getPg_app() != null && "com.evdevan.englishdailystudy".equals(mTask.getPg_app())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串数组中是否包含该字符串
     *
     * @param selfAttr
     * @param str
     * @return
     */
    public static boolean containsString(String[] selfAttr, String str) {
        // Matches whole strings only, so "CHR,3" does not match "CHR". An empty array gives false.
        for (String attr : selfAttr) {
            if (attr.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a small number chosen by repeat, category and joinCount. For repeating tasks,
     * category 0 gives joinCount+1 and other categories give joinCount. For "one", category 0
     * gives 2*joinCount+3 (5, 7, 9, 11) and others give joinCount+2. Example: "week", category 0,
     * joinCount 3 gives 4. An empty repeat, or a joinCount outside 1..4, gives 0.
     */
    public static int mapRepeatDayRes(final int mTaskCategory, String repeat, final Integer joinCount) {
        int iv_repeat_R = 0;
        if ("".equals(repeat)) {
            return iv_repeat_R;
        }
        if (!"one".equals(repeat)) {
            switch (mTaskCategory) {
                case 0:
                    switch (joinCount.intValue()) {
                        case 1:
                            iv_repeat_R = 2;
                            break;
                        case 2:
                            iv_repeat_R = 3;
                            break;
                        case 3:
                            iv_repeat_R = 4;
                            break;
                        case 4:
                            iv_repeat_R = 5;
                            break;
                    }
                    break;
                default:
                    switch (joinCount.intValue()) {
                        case 1:
                            iv_repeat_R = 1;
                            break;
                        case 2:
                            iv_repeat_R = 2;
                            break;
                        case 3:
                            iv_repeat_R = 3;
                            break;
                        case 4:
                            iv_repeat_R = 4;
                            break;
                    }
                    break;
            }
        } else {
            switch (mTaskCategory) {
                case 0:
                    switch (joinCount.intValue()) {
                        case 1:
                            iv_repeat_R = 5;
                            break;
                        case 2:
                            iv_repeat_R = 7;
                            break;
                        case 3:
                            iv_repeat_R = 9;
                            break;
                        case 4:
                            iv_repeat_R = 11;
                            break;
                    }
                    break;
                default:
                    switch (joinCount.intValue()) {
                        case 1:
                            iv_repeat_R = 3;
                            break;
                        case 2:
                            iv_repeat_R = 4;
                            break;
                        case 3:
                            iv_repeat_R = 5;
                            break;
                        case 4:
                            iv_repeat_R = 6;
                            break;
                    }
                    break;
            }
        }
        return iv_repeat_R;
    }

    /**
     * Subtracts mDays by setting DATE, which a lenient Calendar carries across months and years.
     * Example: 2 March minus 5 days gives 25 February in a non-leap year. A negative mDays moves
     * forward. This uses the device time zone, unlike the GMT+08:00 calendars elsewhere here.
     */
    public static Date shiftDateBackDays(Date date, int mDays) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(Calendar.DATE, instance.get(Calendar.DATE) - mDays);
        Date rdate2 = instance.getTime();
        return rdate2;
    }

    /**
     * repeat为0时解析7位的按周标记（如1010100，第一位为周一）
     * 否则解析逗号隔开的日期 如 2,3,4
     *
     * @param mDatas
     * @return
     */
    public static ArrayList<Integer> parseRepeatDays(String mDatas, int repeat) {
        // For repeat 0 the string needs at least seven chars. A '1' at position k adds the
        // Calendar weekday for Monday plus k, with the seventh position mapped to Sunday (1).
        // Example: "1000001" gives [2, 1]. Otherwise each comma field is parsed as a day of month,
        // and an empty or non-numeric field throws NumberFormatException.
        ArrayList<Integer> mDates = new ArrayList<>();
        if (repeat == 0) {
            mDates.clear();
            if (mDatas.charAt(0) == '1') {
                mDates.add(2); //标记 这个day
            }
            if (mDatas.charAt(1) == '1') {
                mDates.add(3);
            }
            if (mDatas.charAt(2) == '1') {
                mDates.add(4);
            }
            if (mDatas.charAt(3) == '1') {
                mDates.add(5);
            }
            if (mDatas.charAt(4) == '1') {
                mDates.add(6);
            }
            if (mDatas.charAt(5) == '1') {
                mDates.add(7);
            }
            if (mDatas.charAt(6) == '1') {
                mDates.add(1);
            }
        } else {
            mDates.clear();
            String[] split = mDatas.split(",");
            for (int i = 0; i < split.length; i++) {
                mDates.add(Integer.parseInt(split[i]));
            }
        }
        return mDates;
    }

    /**
     * Uses only the yyyyMMdd prefix; a string shorter than eight chars throws.
     */
    public static String formatSlashDate(String str) {
        return TimeUtil.getSlashFormatTimeFromTimeStr(str.substring(0, 8));
    }

    /**
     * Cuts longer strings to their first eight chars and passes shorter ones unchanged.
     */
    public static String formatYearMonthDay(String date) {
        if (date.length() > 8) {
            date = date.substring(0, 8);
        }
        return TimeUtil.getYearMonthDayBuDate(date);
    }

    /**
     * 重复时间为空时 按周期给出默认时间
     * @param mRepeatTs
     * @param repeat
     * @return
     */
    public static String defaultRepeatTime(String mRepeatTs, String repeat) {
        // Returns mRepeatTs when it is non-empty. Otherwise it asks TimeUtil for a
        // yyyyMMddHHmmssSSS value, passing 30 for "week", 60 for "month" and 7 for anything else.
        String mRepeatDate;
        if (mRepeatTs != null && !"".equals(mRepeatTs)) {
            mRepeatDate = mRepeatTs;
        } else {
            if ("week".equals(repeat)) { //周期为week
                mRepeatDate = TimeUtil.getTimeByDateFromDel(30, "yyyyMMddHHmmssSSS");
            } else if ("month".equals(repeat)) { //周期为month
                mRepeatDate = TimeUtil.getTimeByDateFromDel(60, "yyyyMMddHHmmssSSS");
            } else { //其他周期
                mRepeatDate = TimeUtil.getTimeByDateFromDel(7, "yyyyMMddHHmmssSSS");
            }
        }
        return mRepeatDate;
    }

    /**
     * //每周的几号 //每月的几号
     *
     * @param repeat
     * @param mRepeatTs
     * @param startTime
     * @param endTime
     * @return
     */
    public static int countRepeatTimes(String repeat, String mRepeatTs, String startTime, String endTime) {
        // Total due occurrences. "every" counts each day in the inclusive span, "week" and "month"
        // count the matching days, and "one" or any other value gives 0. A null repeat throws, as
        // any switch on a null String does.
        int sum = 0;
        switch (repeat) {
            case "every":
                sum = dayDiff(startTime, endTime);
                break;
            case "week":
                sum = countMatchingDays(startTime, endTime, mRepeatTs, 0);
                break;
            case "month":
                sum = countMatchingDays(startTime, endTime, mRepeatTs, 1);
                break;
        }
        return sum;
    }

    /**
     * With no category, ownership decides the icon: a creatorId equal to ownerId picks the creator
     * pair, and anything else, including a null creatorId, picks the attendee pair. Known
     * categories pick their own pair, and unknown ones reuse the hot pair. In every case
     * isFinished chooses between the done and the pending icon.
     */
    public static int getTaskIconRes(String mtaskCategory, String creatorId, String ownerId, boolean isFinished) {
        int iconId = 0;
        if (mtaskCategory == null || mtaskCategory.equals("")) {
            iconId = creatorId != null && creatorId.equals(ownerId) ?
                    (isFinished ? R.drawable.d7_task_ic_creater_op : R.drawable.d7_task_ic_creater_undo) :
                    (isFinished ? R.drawable.d7_task_ic_attend_op : R.drawable.d7_task_ic_attend_undo);
            return iconId;
        }
        switch (mtaskCategory) {
            case "hot":
                iconId = isFinished ? R.drawable.d7_task_ic_hot_op : R.drawable.d7_task_ic_hot_undo;
                break;
            case "behavior":
                iconId = isFinished ? R.drawable.d7_task_ic_behavior_op : R.drawable.d7_task_ic_behavior_undo;
                break;
            case "outhome":
                iconId = isFinished ? R.drawable.d7_task_ic_outhome_op : R.drawable.d7_task_ic_outhome_undo;
                break;
            case "sport":
                iconId = isFinished ? R.drawable.d7_task_ic_sport_op : R.drawable.d7_task_ic_sport_undo;
                break;
            default:
                iconId = isFinished ? R.drawable.d7_task_ic_hot_op : R.drawable.d7_task_ic_hot_undo;
                break;
        }
        return iconId;
    }

    /**
     * Strings longer than eight chars are formatted by TimeUtil; shorter ones are returned as they
     * are.
     */
    public static String formatTaskTime(String mTaskTime) {
        return mTaskTime.length() > 8 ? TimeUtil.getTimeByYMS(mTaskTime) : mTaskTime;
    }

    /**
     * Same category and ownership rules as getTaskIconRes, but returning a card background;
     * unknown categories get the hot background.
     */
    public static int getTaskBgRes(String mtaskCategory, String creatorId, String ownerId) {
        int resId = 0;
        if (mtaskCategory == null || mtaskCategory.equals("")) {
            resId = creatorId != null && creatorId.equals(ownerId) ? R.drawable.task_bg_card_owner : R.drawable.task_bg_card_attend;
            return resId;
        }
        switch (mtaskCategory) {
            case "hot":
                resId = R.drawable.task_bg_card;
                break;
            case "behavior":
                resId = R.drawable.task_bg_card_behavior;
                break;
            case "outhome":
                resId = R.drawable.task_bg_card_outhome;
                break;
            case "sport":
                resId = R.drawable.task_bg_card_sport;
                break;
            default:
                resId = R.drawable.task_bg_card;
                break;
        }
        return resId;
    }

    /**
     * 计算剩余需完成的次数
     *
     * @param mTaskItem
     * @param endTime
     * @return
     */
    public static int remainingCount(TaskDetailInfo mTaskItem, String endTime) {
        // Takes the due count from creation to endTime and subtracts finishnum. One more is
        // subtracted when today is a due day not yet finished, and the result is clamped at 0.
        // "one" tasks give 0. Example: 10 due, 3 finished, today due and unfinished gives 10 - 3 -
        // 1 = 6.
        int num = 0;
        if (!"one".equals(mTaskItem.getRepeat())) {
            int repeatTimes = TaskAttrHelper.countRepeatTimes(mTaskItem.getRepeat(), mTaskItem.getRepeatts(), mTaskItem.getCreatetime(), endTime);
            //剩下的数量 先把完成的排除掉。
            if (isRepeatToday(mTaskItem.getRepeat(), mTaskItem.getRepeatts())) { //今天是重复日
                if (finishedToday(mTaskItem) == 0) { //今天没有完成的情况
                    num = repeatTimes - mTaskItem.getFinishnum() - 1;
                } else {
                    num = repeatTimes - mTaskItem.getFinishnum();
                }
            } else { //今天不是重复日
                num = repeatTimes - mTaskItem.getFinishnum();
            }
            if (num < 0) {
                num = 0;
            }
        }
        return num;
    }

    /**
     * 计算完成数目
     * @param mItem
     * @return
     */
    public static int finishedCount(TaskDetailInfo mItem) {
        // Tasks with repeat "one" report 0 even if finishnum is set; all others return finishnum
        // as it is.
        int finishnum = 0;
        if (!"one".equals(mItem.getRepeat())) { //周期为多次
            finishnum = mItem.getFinishnum(); //已完成的次数
        }
        return finishnum;
    }

    /**
     * 在"日期,数值"列表中查找该日期对应的数值
     *
     * @param curDate
     * @param chartList
     * @return
     */
    public static int findDayValue(Date curDate, String[] chartList) {
        // Formats curDate as yyyyMMdd in the device time zone and returns the value of the first
        // entry whose date part matches, or 0 if none does. Example: for 2 March 2024,
        // {"20240301,4","20240302,9"} gives 9.
        String curStart = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(curDate);
        int iv_repeat_R = 0;
        for (String cur : chartList) {
            String[] split = cur.split(",");
            if (split[0].equals(curStart)) {
                iv_repeat_R = Integer.parseInt(split[1]);
                break;
            }
        }
        return iv_repeat_R;
    }

    /**
     * Passes the task's repeat and repeatts to getRepeatText.
     */
    public static String getRepeatLabel(Context context, TaskDetailInfo data) {
        return getRepeatText(context, data.getRepeat(), data.getRepeatts());
    }

    /**
     * Inverse of repeatToCode for codes 0..3; any other code maps to "one".
     */
    public static String codeToRepeat(int i) {
        switch (i) {
            case 0:
                return "one";
            case 1:
                return "every";
            case 2:
                return "week";
            case 3:
                return "month";
            default:
                return "one";
        }
    }

    /**
     * Unknown repeat values keep the single-occurrence text set first. The "week" and "month"
     * texts come from CommonUtil built from mRepeatTs. repeat must be non-null.
     */
    public static String getRepeatText(Context context, String repeat, String mRepeatTs) {
        String iv_repeat;
        iv_repeat = context.getString(R.string.task_repeat_one);
        if (repeat.equals("one")) {
            iv_repeat = context.getString(R.string.task_repeat_one);
        } else if (repeat.equals("every")) {
            iv_repeat = context.getString(R.string.task_repeat_everyday);
        } else if (repeat.equals("week")) {
            iv_repeat = CommonUtil.getRepeatWeeksInfoByDays(context, mRepeatTs);
        } else if (repeat.equals("month")) {
            iv_repeat = CommonUtil.getMonthInfoByDays(context, mRepeatTs);
        }
        return iv_repeat;
    }

    /**
     * Maps the four repeat names to 0..3 and anything else to 0, so a round trip through
     * codeToRepeat returns the same name for the four known ones. A null repeat throws.
     */
    public static int repeatToCode(String repeat) {
        switch (repeat) {
            case "one":
                return 0;
            case "every":
                return 1;
            case "week":
                return 2;
            case "month":
                return 3;
        }
        return 0;
    }

    /**
     * Returns 1 when the first eight chars of finishtime equal TimeUtil.getDay(), else 0.
     * filterTaskList and remainingCount compare the result with 1 and 0.
     */
    public static int finishedToday(TaskDetailInfo task) {
        int result = 0;
        String str = TimeUtil.getDay();
        if (isSameDay(task.getFinishtime(), str)) {
            result = 1;
        }
        return result;
    }

    /**
     * 判断今天是否为重复日
     *
     * @param repeat
     * @param mRepeatTs
     * @return
     */
    public static boolean isRepeatToday(String repeat, String mRepeatTs) {
        // repeatType is 1 for "week" and 0 for any other value, and XOR with 1 turns it into
        // parseRepeatDays' code, where 0 means the weekly flag string. Today is read in GMT+08:00
        // and checked by weekday for "week" and by day of month otherwise. Example: "month" with
        // "1,15" on the 15th gives true. "every" and "one" are due every day.
        boolean result = true;
        if (!"every".equals(repeat) && !"one".equals(repeat)) {
            int repeatType = "week".equals(repeat) ? 1 : 0;
            ArrayList<Integer> mDates = parseRepeatDays(mRepeatTs, repeatType ^ 1);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int dayOfWeek = now.get(Calendar.DAY_OF_WEEK); //1-7, 1->Sunday
            int dayOfMonth = now.get(Calendar.DAY_OF_MONTH); //1-31
            if (repeatType != 0) {
                if (!containsInt(dayOfWeek, mDates)) {
                    result = false;
                }
            } else {
                if (!containsInt(dayOfMonth, mDates)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Compares the first eight chars of decodeTime with todaySrc. A null decodeTime, or one of
     * eight chars or fewer, gives false.
     */
    public static boolean isSameDay(String decodeTime, String todaySrc) {
        boolean result = false;
        if (decodeTime != null && decodeTime.length() > 8) {
            String day = decodeTime.substring(0, 8);
            result = day.equals(todaySrc);
        }
        return result;
    }
}

/*
 * Shows the task-setting dialogs (start date, time, repeat type, weekdays, days of month, repeat
 * count) and writes each confirmed choice back into the BaseVPInfo passed in. The caller's
 * BaseVPInfo is changed in place and then forwarded to the wrapped TaskContract.Presenter through
 * one of its on...Changed callbacks. Each show method reads the current values from that object
 * and seeds a picker or bottom dialog with them. Its confirm callback stores the new value and
 * calls a save method. Choosing some repeat types opens a weekday or day-of-month dialog before
 * anything is saved. submitTaskRequest uploads a task detail through CloudApi2 and reports the
 * returned code through onTaskCodeUpdated.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.views.DateData;
import com.evdevan.xun.views.IsolateData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TaskSettingPresenter implements TaskSettingHandler {
    /**
     * Prefix for this class's log messages; getTag returns it for the network callback.
     */
    private static final String TAG ="vo3";
    /**
     * Receives every result: the save and apply methods below only forward the updated object to
     * one of its callbacks.
     */
    TaskContract.Presenter presenter;

    public TaskSettingPresenter(TaskContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens a year-month-day picker that runs from today to 729 days ahead. It starts on the date
     * made from the first eight characters of the default repeat time, so that value must hold at
     * least eight characters in yyyyMMdd order. The confirmed date goes into mInfo2 and then
     * through saveDate.
     */
    @Override
    public void showDatePicker(BaseVPInfo baseVPInfo) {
        Context mContext = baseVPInfo.getmContext();
        String mInfo1 = baseVPInfo.getmInfo1();
        String mInfo2 = baseVPInfo.getmInfo2();
        // Used twice: as the picker's initial date, and as the replacement value when a repeating
        // task picks a day before today.
        String repeatTime = TaskAttrHelper.defaultRepeatTime(mInfo2,mInfo1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Only logged; the picker bounds below call currentDate again.
        String nowTime = DateTimeUtil.currentDate(sdf);
        LogUtil.e(TAG+" :nowTime " + nowTime);
        new PickViewSelectDialog<>(mContext, mContext.getString(2131891591),"",
                new DateData(DateTimeUtil.currentDate(sdf),addYearsToDate(DateTimeUtil.currentDate(sdf)), formatDate(repeatTime.substring(0,8))), new ArrayList<String>(), new ArrayList<String>(),
                new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onConfirm(@NonNull String year, @NonNull String month, @NonNull String day) {
                        // The picker can return one-digit month and day values. Padding keeps
                        // selectedTime in yyyyMMdd form, so month "3" and day "7" become "03" and
                        // "07".
                        if(month.length() < 2){
                            month = "0" + month;
                        }
                        if(day.length() < 2){
                            day = "0" + day;
                        }

                        LogUtil.e("str = " + year + " str1 = " + month + " str2 = " + day);
                        String selectedTime = year + month + day;
                        // a repeating task keeps its old start date when a past day is picked
                        if(!"one".equals(mInfo1)){
                            if(selectedTime.length() > 8){
                                // Compares the first eight characters of both values as strings.
                                // For equal-length yyyyMMdd values this matches calendar order, so
                                // a positive result means the picked day is earlier than today.
                                if( TimeUtil.getDay().substring(0,8).compareTo(selectedTime.substring(0,8))> 0){
                                    selectedTime = repeatTime;}
                            }
                        }
                        // Overwrites mInfo2 on the shared object before saving, so the caller sees
                        // the new date even before the presenter reacts.
                        baseVPInfo.setmInfo2(selectedTime);

                        saveDate(baseVPInfo);
                    }

                }
        ).show();

    }

    /**
     * For a task whose mInfo1 is "one", picks a full date and then a time, and stores a
     * twelve-character yyyyMMddHHmm value in mInfo3. For any other task, picks only hour and
     * minute and stores "HH:mm".
     */
    @Override
    public void showTimeSetting(BaseVPInfo baseVPInfo) {
        Context mContext = baseVPInfo.getmContext();
        String mInfo1 = baseVPInfo.getmInfo1();
        String repeatTime = baseVPInfo.getmInfo3();

        if("one".equals(mInfo1)) {
            // TimePickListener later reads characters 8 to 12 of this value for the preset hour
            // and minute. Null, empty or shorter values are therefore replaced by the local
            // timestamp.
            if (repeatTime == null || "".equals(repeatTime) || repeatTime.length() < 12) {
                repeatTime = TimeUtil.getTimeStampLocal();
            }
            LogUtil.i(TAG+" :0: repeattime: " + repeatTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String nowTime = DateTimeUtil.currentDate(sdf);
            LogUtil.e(TAG+" :nowTime " + nowTime);
            // This date picker always starts on today, not on the stored date; only the following
            // time picker is seeded from the stored value.
            new PickViewSelectDialog<>(mContext, mContext.getString(R.string.Dialog_b), "",
                    new DateData(DateTimeUtil.currentDate(sdf), addYearsToDate(DateTimeUtil.currentDate(sdf)),DateTimeUtil.currentDate(sdf)),
                    new ArrayList<String>(), new ArrayList<String>(),
                    new TimePickListener(this,repeatTime,mContext,baseVPInfo)
            ).show();
        }else{
            // A repeating task keeps a five-character time such as "08:30". A longer value, for
            // example a full timestamp left over from a one-off task, is replaced by characters 8
            // to 12 of the local timestamp, giving four characters.
            if(repeatTime == null || "".equals(repeatTime) || repeatTime.length() > 5){
                repeatTime = TimeUtil.getTimeStampLocal().substring(8,12);
            }
            LogUtil.i(TAG+" :1: repeattime: " + repeatTime);
            List<String> hour = new ArrayList<String>();
            List<String> minute = new ArrayList<String>();
            // Wheel entries are zero-padded, "00" to "23" and "00" to "59", so picked hours and
            // minutes already have two digits.
            for (int i = 0; i < 24; i++) {
                hour.add((i < 10 ? "0" : "") + i);
            }
            for (int i = 0; i < 60; i++) {
                minute.add((i < 10 ? "0" : "") + i);
            }
            ArrayList<String> tip = new ArrayList<String>();
            tip.add("时");
            tip.add("分");
            ArrayList<String> month_int = new ArrayList<String>();
            // The first two and the last two characters set the starting wheel positions. This
            // works for both forms: "08:30" and "0830" each preset 08 and 30.
            month_int.add(repeatTime.substring(0, 2));
            month_int.add(repeatTime.substring(repeatTime.length() - 2));

            new PickViewSelectDialog<>(mContext, mContext.getString(R.string.Dialog_b), "", new IsolateData(hour, minute),
                    tip, month_int, new PickViewSelectDialog.BtnClick() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(@NonNull String pickedHour, @NonNull String pickedMinute, @NonNull String third) {
                    if (pickedMinute.length() < 2) {
                        pickedMinute = "0" + pickedMinute;
                    }
                    if (third.length() < 2) {
                        third = "0" + third;
                    }

                    LogUtil.e("str = " + pickedHour + " str1 = " + pickedMinute + " str2 = " + third);
                    // Stored as hour, colon, minute, e.g. "08:30". That is five characters, so the
                    // next open keeps it instead of replacing it.
                    baseVPInfo.setmInfo3(pickedHour + ":" + pickedMinute);
                    saveTime(baseVPInfo);
                }
            }).show();

        }
    }

    /**
     * First stage of setting a one-off task's time. It receives the picked date, then opens an
     * hour/minute picker preset from the stored timestamp. It hands the date on to
     * MinutePickListener, which writes the combined value.
     */
    class TimePickListener implements PickViewSelectDialog.BtnClick{

        /**
         * Holds at least twelve characters, as ensured before the listener is created; characters
         * 8 to 12 give the preset hour and minute.
         */
        String repeatTime;
        Context mContext;
        BaseVPInfo baseVPInfo;
        TaskSettingPresenter presenter;

        TimePickListener(TaskSettingPresenter presenter,String repeatTime,Context mContext,BaseVPInfo baseVPInfo){
            this.presenter = presenter;
            this.repeatTime = repeatTime;
            this.mContext = mContext;
            this.baseVPInfo = baseVPInfo;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm(@NonNull String year, @NonNull String month, @NonNull String day) {
            if (month.length() < 2) {
                month = "0" + month;
            }
            if (day.length() < 2) {
                day = "0" + day;
            }

            LogUtil.e("str = " + year + " str1 = " + month + " str2 = " + day);
            // After padding this is the picked date in yyyyMMdd form; the second stage prepends it
            // to the time.
            String triple = year + month + day;


            List<String> hour = new ArrayList<String>();
            List<String> minute = new ArrayList<String>();
            for (int i = 0; i < 24; i++) {
                hour.add((i < 10 ? "0" : "") + i);
            }
            for (int i = 0; i < 60; i++) {
                minute.add((i < 10 ? "0" : "") + i);
            }
            ArrayList<String> tip = new ArrayList<String>();
            tip.add("时");
            tip.add("分");
            ArrayList<String> month_int = new ArrayList<String>();
            // A stored value whose characters 8 to 12 are "1530" starts the wheels at 15 and 30.
            month_int.add(repeatTime.substring(8, 10));
            month_int.add(repeatTime.substring(10, 12));

            new PickViewSelectDialog<>(mContext, mContext.getString(R.string.Dialog_b), "", new IsolateData(hour, minute),
                    tip, month_int, new MinutePickListener(this, triple)).show();
        }


        /**
         * Second stage: joins the date from the first stage with the picked hour and minute, and
         * saves the result.
         */
        class MinutePickListener implements PickViewSelectDialog.BtnClick {
            TimePickListener parent;
            String triple;

            MinutePickListener(TimePickListener parent,String triple){
                this.parent = parent;
                this.triple = triple;
            }
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String third) {
                if (minute.length() < 2) {
                    minute = "0" + minute;
                }
                if (third.length() < 2) {
                    third = "0" + third;
                }

                LogUtil.e("str = " + hour + " str1 = " + minute + " str2 = " + third);
                // An eight-character date plus "15" and "30" gives a twelve-character yyyyMMddHHmm
                // value. It meets the length rule in showTimeSetting, so the next open presets the
                // same time.
                String repeatTime = triple + hour + minute;
                baseVPInfo.setmInfo3(repeatTime);
                // presenter and baseVPInfo here resolve to the enclosing TimePickListener's
                // fields. The save therefore goes through the TaskSettingPresenter that opened the
                // dialog.
                presenter.saveTime(baseVPInfo);
            }
        }
    }


    /**
     * The order of the four entries fixes the codes: positions 0 to 3 are passed to codeToRepeat,
     * and mInfo1's current code preselects one. Position 2 continues to the weekday dialog,
     * position 3 continues to the day-of-month dialog, and any other position saves at once.
     */
    @Override
    public void showRepeatTypeDialog(BaseVPInfo baseVPInfo) {
        Context mContext = baseVPInfo.getmContext();
        // The context is cast to Activity here and to AppCompatActivity below, so callers must
        // pass one. Nothing is shown for a destroyed activity.
        if(CommonUtil.isDestroy((Activity) mContext)){
            return;
        }
        int default_select = TaskAttrHelper.repeatToCode(baseVPInfo.getmInfo1());
        ArrayList<String> array = new ArrayList<>();
        array.add(mContext.getText(R.string.repeat_type_single).toString());
        array.add(mContext.getText(R.string.weekday_5).toString());
        array.add(mContext.getText(R.string.weekday_7).toString());
        array.add(mContext.getText(R.string.weekday_28).toString());
        // A mutable holder the lambdas can capture. It stays empty until the user taps an item, so
        // confirming without a tap keeps the preselected type.
        AtomicReference<String> selectedItem = new AtomicReference<>("");
        BottomSelectorDialog selectDialog = new BottomSelectorDialog<String>(
                (AppCompatActivity) mContext,
                mContext.getText(R.string.repeat_task_type).toString(),
                BottomSelectorDialog.TYPE.TYPE_SEL,
                R.drawable.schedule_lv4_bg,
                true, false, "", true,
                false, mContext.getString(R.string.button_confirm), mContext.getString(R.string.button_cancel),
                16, true);

        selectDialog.setData(array);
        selectDialog.setSelected(default_select);

        selectDialog.setConfirmCallback(()-> {
            // With no tap the position is default_select. Tapping the third entry gives indexOf 2,
            // which chains to the weekday dialog.
            int position = selectedItem.get().isEmpty() ? default_select : array.indexOf(selectedItem.get());
            LogUtil.e("requestTaskSetRepeatType position  = "+position);

            baseVPInfo.setmInfo1(TaskAttrHelper.codeToRepeat(position));

            if(position == 2){
                // Switching from another type clears mInfo2, so the follow-up dialog starts from
                // its own default rather than a value in another format. Keeping the same type
                // keeps the existing selection.
                if(default_select != 2 ) { // change from other
                    baseVPInfo.setmInfo2("");
                }

                showWeekdaySelectDialog(baseVPInfo);

            }else if(position == 3){

                if(default_select != 3 ) { // change from other
                    baseVPInfo.setmInfo2("");
                }
                showDaysSelectDialog(baseVPInfo);

            }else{
                saveRepeatType(baseVPInfo);
            }

            // Dismissed after the follow-up dialog is opened; that dialog is separate and handles
            // its own saving.
            selectDialog.dismiss();
            return null;
        });
        selectDialog.setItemCallback((Function1<String, Unit>) (value) -> {
            selectedItem.set(value);
            return null;
        });
        selectDialog.show();
    }


    /**
     * Computes the highest allowed count from the repeat type, mInfo2, the current local timestamp
     * and the default repeat time. A stored count of "0" is shown to the user as that maximum.
     */
    @Override
    public void showRepeatCountDialog(BaseVPInfo baseVPInfo) {
        Context mContext = baseVPInfo.getmContext();
        String mInfo1 =baseVPInfo.getmInfo1();
        String mInfo2 = baseVPInfo.getmInfo2();
        String mInfo3 = baseVPInfo.getmInfo3();
        String mInfo4 = baseVPInfo.getmInfo4();

        String repeatTime = TaskAttrHelper.defaultRepeatTime(mInfo3,mInfo1);

        int theoreticalMax = TaskAttrHelper.countRepeatTimes(mInfo1, mInfo2, TimeUtil.getTimeStampLocal(), repeatTime);
        if("0".equals(mInfo4)){
            mInfo4 = String.valueOf( theoreticalMax);
        }
        String title = mContext.getString(R.string.Task_AttrTime_e);

        Spanned text = Html.fromHtml(mContext.getString(R.string.Task_AttrTime_f,
                TaskAttrHelper.formatSlashDate(repeatTime),"<font color=\"#FF7B33\">" + theoreticalMax+ "</font>"));
        BottomEditDialog editDialog= new BottomEditDialog(
                (AppCompatActivity) mContext,
                title,
                BottomEditDialog.TYPE.TYPE_NUM,
                "", null,
                true, false, 16,
                "确定", "取消", text.toString(),true);
        editDialog.setEditText(mInfo4);
        // Captured for the confirm callback, which restores this value when the input exceeds the
        // maximum.
        String currentCount = mInfo4;
        editDialog.setConfirmCallback((num) -> {

            saveRepeatCount(theoreticalMax,mContext,currentCount,baseVPInfo,editDialog,num);
            return null;
        });
        editDialog.show();

    }
    /**
     * Turns the typed text into the count to save. Unparsable input, including empty text, becomes
     * the maximum. A number above the maximum shows a toast and reverts to the previous count, and
     * zero or below becomes the maximum. With a maximum of 10 and a previous count of "4": "15"
     * saves 4, "0" saves 10 and "abc" saves 10.
     */
    private Unit saveRepeatCount(int theoreticalMax,Context mContext,String mInfo4,BaseVPInfo baseVPInfo,BottomEditDialog editDialog,String num){
        int numCount;

        try {
            numCount = Integer.parseInt(num);
        }catch (Exception e ){
            numCount = theoreticalMax;
        }
        if(numCount>theoreticalMax){
            ToastUtil.show(mContext, mContext.getString(R.string.repeat_num_max,theoreticalMax));
            numCount = Integer.parseInt(mInfo4);
        }
        // If saving throws, the count is reset to "0" and saved again before the dialog closes.
        try {
            baseVPInfo.setmInfo4(String.valueOf(numCount > 0 ? numCount : theoreticalMax));
            saveCount(baseVPInfo);
        }catch( Exception e){
            e.printStackTrace();
            baseVPInfo.setmInfo4("0");
            saveCount(baseVPInfo);
        }
        editDialog.dismiss();

        return null;
    }

    /**
     * Needs mInfo2 to hold at least two comma-separated integers and mInfo3 to hold an integer.
     * mInfo4 becomes "width,height,mInfo3*width/2,mInfo3*height/2" and is forwarded through
     * applyInfo.
     */
    @Override
    public void calculateRepeatGrid(BaseVPInfo baseVPInfo) {
        Context mContext = baseVPInfo.getmContext();
        String mInfo1 =baseVPInfo.getmInfo1();
        String mInfo2 = baseVPInfo.getmInfo2();
        String mInfo3 = baseVPInfo.getmInfo3();
        String mInfo4 = baseVPInfo.getmInfo4();

        String[] split = mInfo2.split(",");
        int firstTargetDay = Integer.parseInt(split[0]);
        int secondTargetDay = Integer.parseInt(split[1]);
        int maxWidthDays = 0;
        // The test is on the target day values themselves, not on the mapped results. If neither
        // is 1 the two mapped values are multiplied, otherwise the larger one is used. Mapped
        // values 2 and 3 with no target of 1 give 6.
        if (firstTargetDay != 1 && secondTargetDay != 1) {
            maxWidthDays = TaskAttrHelper.mapRepeatDayRes(0, mInfo1, firstTargetDay) * TaskAttrHelper.mapRepeatDayRes(0, mInfo1, secondTargetDay);
        } else {
            maxWidthDays = Math.max(TaskAttrHelper.mapRepeatDayRes(0, mInfo1, firstTargetDay), TaskAttrHelper.mapRepeatDayRes(0, mInfo1, secondTargetDay));
        }

        int maxHeightDays = 0;
        if (firstTargetDay != 1 && secondTargetDay != 1) {
            maxHeightDays = TaskAttrHelper.mapRepeatDayRes(1, mInfo1, firstTargetDay) * TaskAttrHelper.mapRepeatDayRes(1, mInfo1, secondTargetDay);
        } else {
            maxHeightDays = Math.max(TaskAttrHelper.mapRepeatDayRes(1, mInfo1, firstTargetDay), TaskAttrHelper.mapRepeatDayRes(1, mInfo1, secondTargetDay));
        }

        // Multiplication happens before the integer division, so mInfo3 "5" with width 3 gives
        // 15/2 = 7.
        baseVPInfo.setmInfo4(maxWidthDays+","+maxHeightDays+","+Integer.parseInt(mInfo3) * maxWidthDays/2+","+Integer.parseInt(mInfo3) * maxHeightDays/2);

        applyInfo(baseVPInfo);
    }


    /**
     * An empty mInfo2 defaults to "1". The comma-separated entries preselect the days, and the
     * confirmed text replaces mInfo2 and is saved through the repeat-type path.
     */
    public void showDaysSelectDialog(BaseVPInfo baseVPInfo) {
        String mInfo2 = baseVPInfo.getmInfo2();
        mInfo2 = "".equals(mInfo2)?"1":mInfo2;
        String[] strings = mInfo2.split(",");
        Context mContext = baseVPInfo.getmContext();
        CustomSelectDialogUtil.CustomSetSelectDaysFormMonth(
                mContext, mContext.getString(R.string.repeat_task_type), strings,
                new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View v, String text) {
                    }
                }, new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View v, String text) {
                        baseVPInfo.setmInfo2(text);
                        saveRepeatDays(baseVPInfo);
                    }
                }).show();

    }

    /**
     * mInfo2 is read as seven flags, Monday first, and defaults to "1111100" when empty.
     */
    public void showWeekdaySelectDialog(BaseVPInfo baseVPInfo) {
        String mInfo2 = baseVPInfo.getmInfo2();
        String weekday = "".equals(mInfo2)?"1111100":mInfo2;
        Context mContext = baseVPInfo.getmContext();
        List<String> mList = new ArrayList<>();
        mList.add(mContext.getText(R.string.dayMon).toString());
        mList.add(mContext.getText(R.string.dayTue).toString());
        mList.add(mContext.getText(R.string.dayWed).toString());
        mList.add(mContext.getText(R.string.dayThu).toString());
        mList.add(mContext.getText(R.string.dayFri).toString());
        mList.add(mContext.getText(R.string.daySat).toString());
        mList.add(mContext.getText(R.string.daySun).toString());
        CustomSelectDialogUtil.CustomItemMultSelectDialogSilence(
                mContext, mList, mContext.getText(R.string.repeat_task_type).toString(),
                weekday,
                new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View v, String item) {
                    }
                }, mContext.getText(R.string.button_cancel).toString(),
                new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View v, String text) {
                        // Commas are stripped, so a comma-separated result becomes a
                        // seven-character flag string. If all seven days are selected, the type
                        // switches to "every" and mInfo2 is left as it was. Any other selection
                        // replaces mInfo2.
                        text = text.replace(",", "");
                        switch (text){
                            case "1111111":
                                baseVPInfo.setmInfo1("every");
                                break;
                            default:
                                baseVPInfo.setmInfo2(text);
                        }
                        saveWeekdays(baseVPInfo);
                    }
                }, mContext.getText(R.string.button_confirm).toString()
        ).show();
    }

    // ---------------------------------------------------------------
    public void applyInfo(BaseVPInfo baseVPInfo) {
        this.presenter.onRepeatGridCalculated(baseVPInfo);
    }
    public void saveDate(BaseVPInfo baseVPInfo) {
        presenter.onDateChanged(baseVPInfo);
    }
    public void saveCount(BaseVPInfo baseVPInfo) {
        presenter.onRepeatCountChanged(baseVPInfo);
    }

    /**
     * Day-of-month and weekday changes both go through saveRepeatType, so the presenter sees them
     * as onRepeatTypeChanged calls.
     */
    public void saveRepeatDays(BaseVPInfo baseVPInfo) {
        saveRepeatType(baseVPInfo);
    }
    public void saveTime(BaseVPInfo baseVPInfo) {
        presenter.onTimeChanged(baseVPInfo);
    }

    public void saveRepeatType(BaseVPInfo baseVPInfo) {
        presenter.onRepeatTypeChanged(baseVPInfo);
    }

    public void saveWeekdays(BaseVPInfo baseVPInfo) {
        saveRepeatType(baseVPInfo);
    }

    public void saveTaskCode(TaskDetailInfo taskDetailInfo) {
        presenter.onTaskCodeUpdated(taskDetailInfo);
    }

    /**
     * Joins characters 0-4, 4-6 and 6-8 with hyphens to turn yyyyMMdd into yyyy-MM-dd; the input
     * needs at least eight characters.
     */
    public String formatDate(String repeatTime){
        return repeatTime.substring(0, 4)+"-"+repeatTime.substring(4, 6)+"-"+ repeatTime.substring(6, 8);
        }


    // 设置滑块时间 设置范围
    public String addYearsToDate(String dateString){
        // Parses a yyyy-MM-dd date and adds 729 days; this upper bound is used by both date
        // pickers. If parsing fails, it replaces every occurrence of the first four characters
        // with that number plus 9, which needs those characters to be numeric.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = sdf.parse(dateString);
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(date);

            calendar.add(Calendar.DAY_OF_YEAR, 729);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            String originYear = dateString.substring(0,4);
            return dateString.replace(originYear, Integer.toString(9 + Integer.parseInt(originYear)));
        }
    }

    /**
     * Builds a CloudApi2 client with test mode off and uploads the task detail with the request's
     * eid, AES key and token. The response code is copied into taskDetailInfo and forwarded
     * through saveTaskCode.
     */
    @Override
    public void submitTaskRequest(HaviorRequestInfo requestInfo, TaskDetailInfo taskDetailInfo) {
        CloudApi2 cloudApi = new CloudApi2.Builder().testMode(false).build();
        cloudApi.upTaskDetailByTaskInfo(taskDetailInfo,
                requestInfo.getEid(),requestInfo.getAesKey(),
                requestInfo.getToken(),
                new ResultCallback<CommonResponseInfo>() {
                    @Override
                    public void onCallBack(CommonResponseInfo responseInfo) {
                        LogUtil.e(getTag()+":"+responseInfo.getCode());
                        taskDetailInfo.setCode(responseInfo.getCode());
                        saveTaskCode(taskDetailInfo);

                    }
                }, new CommonResponseInfo(0));
    }

    /**
     * Static accessor for TAG, used when logging the upload response.
     */
    static String getTag() {
        return TAG;
    }

}

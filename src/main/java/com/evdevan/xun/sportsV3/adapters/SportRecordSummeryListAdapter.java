/*
 * Lists sport record summaries in two row layouts, one for ordinary records and one for test
 * records. getItemViewType picks the layout per item from isTest, and both onCreateViewHolder and
 * onBindViewHolder rely on that same choice when they create and cast holders. Binding turns each
 * item's numeric type or test code into icons, labels, unit hints and colours from resources,
 * formats durations as hh:mm:ss and turns timestamps into month/day. Tapping a row first passes a
 * fast-click check and a network check, then opens SportRecordDetailActivity with the record's
 * type, id, test flag and test content. isTestMode only changes the label chosen for type 9.
 */
package com.evdevan.xun.sportsV3.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.SportRecordFormatter;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.sportsV3.activitys.SportRecordDetailActivity;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;
import com.evdevan.xun.sportsV3.viewholders.SportRecordSummeryItemHolder;
import com.evdevan.xun.sportsV3.viewholders.SportRecordSummeryTestItemHolder;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SportRecordSummeryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SportRecordSummeryItem> dataList;

    /**
     * View type values returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static int TYPE_ITEM = 0;
    public static int TYPE_TEST = 1;

    private boolean isTestMode;

    public SportRecordSummeryListAdapter(Context context, List<SportRecordSummeryItem> list,boolean isTest){
        this.context = context;
        this.isTestMode = isTest;
        this.dataList = list;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<SportRecordSummeryItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SportRecordSummeryItem bean = dataList.get(position);

        // This is the same value onCreateViewHolder received, so the casts below match the holder
        // class created for this position.
        int viewType = getItemViewType(position);
        LogUtil.e("SportRecordSummeryListAdapter onBindViewHolder viewType = " + viewType);
        if(viewType == TYPE_ITEM){
            SportRecordSummeryItemHolder itemHolder = (SportRecordSummeryItemHolder) holder;
            //图标
            itemHolder.iconView.setImageResource(SportRecordFormatter.getIconRes(bean.getType()));
            //标题
            itemHolder.titleText.setText(getTypeLabel(bean.getType()));
            //成绩
            itemHolder.valueText.setText(bean.getValue());
            // An empty hint hides the whole unit layout instead of leaving a blank label.
            String hint = getTypeHint(bean.getType());
            itemHolder.unitText.setText(hint);
            itemHolder.unitLayout.setVisibility(hint.isEmpty() ? View.GONE : View.VISIBLE);

            // The duration is held as a string of seconds and must parse as an int, or
            // formatDuration throws NumberFormatException.
            itemHolder.durationText.setText(formatDuration(bean.getDuration()));

            // The count is inserted into a formatted string resource as its argument.
            itemHolder.countText.setText(context.getString(2131888320,bean.getCount()));

            //日期
            itemHolder.dateText.setText(formatDate(bean.getDate()));
        }else{
            SportRecordSummeryTestItemHolder testHolder = (SportRecordSummeryTestItemHolder)holder;
            //图标
            testHolder.iconView.setImageResource(SportRecordFormatter.getIconResByLevel(bean.getTestContent()));
            //标题
            testHolder.titleText.setText(getTestLabel(bean.getTestContent()));
            //成绩
            bindTestValue(testHolder.valueIcon,testHolder.valueText,bean);
            //等级
            bindTestResult(testHolder.resultText,bean.getTestResult());
            //日期
            testHolder.dateText.setText(formatDate(bean.getDate()));
        }
        // The listener captures this position's bean and is replaced on the next bind of this
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that ClickUtils reports as coming too quickly after an earlier one.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without a network connection the detail screen is not opened, and a toast is
                // shown instead.
                if(!ToolUtils.isNetworkAvailable(context)){
                    ToastUtil3.showToast(context,context.getString(2131889324));
                    return;
                }
                // Extras read by the detail screen: record_type as an int, id, is_test as a
                // boolean, and test_content.
                Intent intent = new Intent(context, SportRecordDetailActivity.class);
                intent.putExtra("record_type",bean.getType());
                intent.putExtra("id",bean.getId());
                intent.putExtra("is_test",bean.isTest());
                intent.putExtra("test_content",bean.getTestContent());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Compares the result code with four localized strings in order and applies the background and
     * text colour of the first match. A code that matches none keeps whatever styling the view
     * already has. The text is set in every case.
     */
    private void bindTestResult(TextView view,String code){
        if(code.equals(context.getString(2131889157))){
            view.setBackground(ContextCompat.getDrawable(context,2131234721));
            view.setTextColor(context.getResources().getColor(2131101070));
        }else if(code.equals(context.getString(2131889158))){
            view.setBackground(ContextCompat.getDrawable(context,2131234724));
            view.setTextColor(context.getResources().getColor(2131101073));
        }else if(code.equals(context.getString(2131889159))){
            view.setBackground(ContextCompat.getDrawable(context,2131234722));
            view.setTextColor(context.getResources().getColor(2131101071));
        }else if(code.equals(context.getString(2131889160))){
            view.setBackground(ContextCompat.getDrawable(context,2131234723));
            view.setTextColor(context.getResources().getColor(2131101072));
        }
        view.setText(code);
    }

    /**
     * Types 6 and 11 show the raw value followed by the same unit string getTypeHint uses for
     * them. Every other type treats the value as seconds, so "125" is shown as 00:02:05, and gets
     * a different icon.
     */
    private void bindTestValue(ImageView iconView, TextView textView, SportRecordSummeryItem bean){
        int type = bean.getType();
        String value = bean.getValue();
        if(type != 6 && type != 11){
            textView.setText(formatDuration(value));
            iconView.setImageResource(2131233023);
        }else{
            textView.setText(value + context.getString(2131890843));
            iconView.setImageResource(2131234847);
        }
    }

    /**
     * Test codes "0" to "4" each have their own label, and any other code gets the fallback label.
     */
    private String getTestLabel(String testCode){
        if(testCode.equals("0")){
            return context.getString(2131890875);
        }else if(testCode.equals("1")){
            return context.getString(2131889175);
        }else if(testCode.equals("2")){
            return context.getString(2131889177);
        }else if(testCode.equals("3")){
            return context.getString(2131890839);
        }else if(testCode.equals("4")){
            return context.getString(2131889178);
        }else{
            return context.getString(2131890876);
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds and zero-pads each part below 10. For
     * example, 3725 gives h = 1, m = 62 % 60 = 2 and s = 5, so the result is "01:02:05". Hours are
     * not capped, so 360000 gives "100:00:00".
     */
    private String formatDuration(String duration){
        int value = Integer.parseInt(duration);
        int h = value / 3600;
        int m = (value / 60) % 60;
        int s = value % 60;
        return (h >= 10 ? String.valueOf(h) : ("0" + h))
                + ":"
                + (m >= 10 ? String.valueOf(m) : ("0" + m))
                + ":"
                + (s >= 10 ? String.valueOf(s) : ("0" + s));
    }

    /**
     * Types 5, 8 and 9 share one unit string, and types 6 and 11 share another. Every other type
     * returns an empty string, which hides the unit layout in onBindViewHolder.
     */
    private String getTypeHint(int type){
        if(type == 5 || type == 8 || type == 9){
            return context.getString(2131891253);
        }else if(type == 6 || type == 11){
            return context.getString(2131890843);
        }

        return "";
    }

    /**
     * Types 101 to 128 and types 5, 6, 8, 9 and 11 each map to their own label, and any other type
     * falls through to a default label.
     */
    private String getTypeLabel(int type){
        if(type == 101){
            return context.getString(2131889113);
        }else if(type == 102){
            return context.getString(2131889114);
        }else if(type == 103){
            return context.getString(2131889107);
        }else if(type == 104){
            return context.getString(2131889108);
        }else if(type == 105){
            return context.getString(2131889109);
        }else if(type == 106){
            return context.getString(2131889110);
        }else if(type == 107){
            return context.getString(2131889115);
        }else if(type == 108){
            return context.getString(2131889116);
        }else if(type == 109){
            return context.getString(2131889117);
        }else if(type == 110){
            return context.getString(2131889118);
        }else if(type == 111){
            return context.getString(2131889119);
        }else if(type == 112){
            return context.getString(2131889120);
        }else if(type == 113){
            return context.getString(2131889121);
        }else if(type == 114){
            return context.getString(2131889122);
        }else if(type == 115){
            return context.getString(2131889123);
        }else if(type == 116){
            return context.getString(2131889124);
        }else if(type == 117){
            return context.getString(2131889125);
        }else if(type == 118){
            return context.getString(2131889126);
        }else if(type == 119){
            return context.getString(2131889127);
        }else if(type == 120){
            return context.getString(2131889128);
        }else if(type == 121){
            return context.getString(2131889129);
        }else if(type == 122){
            return context.getString(2131889130);
        }else if(type == 123){
            return context.getString(2131889131);
        }else if(type == 124){
            return context.getString(2131889132);
        }else if(type == 125){
            return context.getString(2131889133);
        }else if(type == 126){
            return context.getString(2131889134);
        }else if(type == 127){
            return context.getString(2131889135);
        }else if(type == 128){
            return context.getString(2131889136);
        } else if(type == 5){
            return context.getString(2131890870);
        }else if(type == 6){
            return context.getString(2131889187);
        }else if(type == 9){
            // The only label that depends on isTestMode.
            return isTestMode ? context.getString(2131890760) :  context.getString(2131890759);
        }else if(type == 8){
            return context.getString(2131889189);
        }else if(type == 11){
            return context.getString(2131889188);
        }

        return context.getString(2131889190);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // The layout is chosen per item, not from isTestMode, so test rows and ordinary rows can
        // be mixed in one list.
        SportRecordSummeryItem item = dataList.get(pos);
        if(item.isTest()){
            return TYPE_TEST;
        }else{
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(2131559923,parent,false);
            return new SportRecordSummeryItemHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(2131559924,parent,false);
            return new SportRecordSummeryTestItemHolder(view);
        }
    }

    /**
     * Parses a 17-digit timestamp made of year, month, day, hour, minute, second and milliseconds,
     * and keeps only month/day. Text that does not parse is rethrown as a RuntimeException. Both
     * formatters are created anew on each call.
     */
    private String formatDate(String value){
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MM/dd", Locale.getDefault());
        try {
            return outputFormatter.format(inputFormatter.parse(value));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}

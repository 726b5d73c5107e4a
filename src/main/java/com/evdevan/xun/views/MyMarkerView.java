/*
 * Chart marker drawn centred above a highlighted point, showing that point's value in one text
 * view. FlowEntry points supply the value from getFlow(), and every other entry supplies it from
 * getY(). setisFormatType chooses between plain output from PointMath.format and a label built by
 * ToolUtils.formatFlowStatiticsDataInfo.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.FlowEntry;
import com.welderex.wear.PointMath;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.ToolUtils;

public class  MyMarkerView extends MarkerView {

    private TextView titleView;
    /**
     * "0" selects the plain number and any other value selects the ToolUtils label. It must not be
     * null, because refreshContent calls equals on it.
     */
    private String formatType="0";
    private Context context;
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context=context;
        titleView=((TextView) findViewById(R.id.iv_title));
    }

    // shows the entry's value, either as a plain number or as a formatted data size
    @Override
    public void refreshContent(ChartEntry e, int highlightIndex) {

        if (e instanceof FlowEntry){
            FlowEntry entry=(FlowEntry)e;
            if (formatType.equals("0")) {
                titleView.setText(""+PointMath.format(entry.getFlow(), 0,false));
            }else{
                // The value is multiplied by 1024 before formatting, and the label is the first
                // two returned strings joined with nothing between them.
                String[] data=ToolUtils.formatFlowStatiticsDataInfo(context,entry.getFlow()*1024);
                titleView.setText(""+data[0]+data[1]);
            }
        }else{
            if (formatType.equals("0")) {
                titleView.setText(""+PointMath.format(e.getY(), 0,false));
            }else{
                String[] data=ToolUtils.formatFlowStatiticsDataInfo(context,e.getY()*1024);
                titleView.setText(""+data[0]+data[1]);
            }
        }
    }

    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    public void setisFormatType(String formatType){
        this.formatType=formatType;
    }
}

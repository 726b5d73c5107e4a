package com.welderex.wear;

import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xun.views.CircleBarView;

/**
 * The views of one offline map city row (state button, progress ring, name, progress, size and the
 * update mark), looked up by OfflineMapUtils.bindViews and filled by its bind methods.
 */
public class CityViewHolder {
    public ImageButton stateButton;
    public CircleBarView progressBar;
    public TextView nameText;
    public TextView ratioText;
    public TextView sizeText;
    public TextView updateText;
}

package com.welderex.wear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.word.QueryResult;

import java.util.List;

/**
 * The story search's suggestion list: one row a suggested keyword, over the screen's own list.
 */
public class SuggestAdapter extends BaseAdapter {
    private final Context context;
    private final List<QueryResult> words;

    public SuggestAdapter(Context context, List<QueryResult> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (convertView == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(15);
            row.setTextColor(0xFF333333);
        }
        row.setText(words.get(position).getKeyword());
        return row;
    }
}

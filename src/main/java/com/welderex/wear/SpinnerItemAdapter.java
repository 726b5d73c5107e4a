package com.welderex.wear;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of a spinner: each text in the TextView layout given, in the list as it changes.
 */
public class SpinnerItemAdapter extends ArrayAdapter<String> {

    public SpinnerItemAdapter(Context context, int layout, List<String> items) {
        super(context, layout, items);
        setDropDownViewResource(layout);
    }
}

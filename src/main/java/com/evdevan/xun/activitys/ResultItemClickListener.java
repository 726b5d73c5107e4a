package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A place picked in the safe zone place search: its title, info, area code and "lat,lon" go back
 * to the caller.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SecurityZoneSearch activity;

    ResultItemClickListener(SecurityZoneSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> item = activity.searchResults.get(position);
        Intent intent = new Intent();
        for (String key : new String[] {"title", "info", "code", "latlon"}) {
            Object value = item.get(key);
            intent.putExtra(key, value == null ? null : value.toString());
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

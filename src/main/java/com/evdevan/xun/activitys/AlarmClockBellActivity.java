package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.xun.R;
import com.welderex.wear.AppConfig3;

import java.util.ArrayList;

/**
 * Picks an alarm's bell (1 to 3) for the alarm edit screen: the bell it has is checked, a tap
 * answers result 3 with the picked bell in EXTRA_ALARM_BELL.
 */
public class AlarmClockBellActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> bells = new ArrayList<>();
        bells.add(getString(R.string.tip_alarm_bell_1));
        bells.add(getString(R.string.tip_alarm_bell_2));
        bells.add(getString(R.string.tip_alarm_bell_3));
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, bells));
        int bell = getIntent().getIntExtra(AppConfig3.EXTRA_ALARM_BELL, 1);
        if (bell >= 1 && bell <= bells.size()) {
            list.setItemChecked(bell - 1, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra(AppConfig3.EXTRA_ALARM_BELL, position + 1);
            setResult(3, result);
            finish();
        });
        setContentView(list);
    }
}

/*
 * Shows a list of video call voice effects; tapping a row shows a toast with its name and stores
 * its effectType in app storage under "share_pref_videocall_changer_type". onCreate must run
 * initView, initData and initListener in that order, since the later steps use the views found
 * first and the list created in initData.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;

import java.util.ArrayList;

public class VideoCallChangerActivity extends NormalActivity {

    private TextView titleView;
    private View backView;
    private ListView listView;
    /**
     * The adapter shows this same list, so a clicked position indexes straight into it.
     */
    private ArrayList<VideoCallChangerActivity.VoiceEffectItem> effectItems;

    private void initView() {
        titleView = findViewById(R.id.tv_title_description);
        backView = findViewById(R.id.ll_back);
        listView = findViewById(R.id.lv_effect_item);
    }

    private void initData() {
        titleView.setText("视频通话音效设置");
        effectItems = new ArrayList<>();

        // The raw ArrayAdapter uses simple_list_item_1, which shows each item's toString, here its
        // effectName.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,effectItems);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position picks the item, and its effectType, not its name, is what
                // gets stored.
                VideoCallChangerActivity.VoiceEffectItem item = effectItems.get(i);
                ToastUtil3.showToast(VideoCallChangerActivity.this,"您已经设置音效为："+item.effectName);
                myApp.setValue("share_pref_videocall_changer_type",item.effectType);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocall_changer);
        initView();
        initData();
        initListener();
    }

    /**
     * toString returns effectName so list rows show the name, while effectType is the value saved
     * on click.
     */
    static class VoiceEffectItem {
        String effectName;
        int effectType;

        @Override
        public String toString() {
            return effectName;
        }
    }
}

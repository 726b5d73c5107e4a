/*
 * Shows sixteen fixed relation choices, each an image and a label, and returns the chosen relation
 * attribute, numbered from 8 by list position. onCreate reads the incoming attri, number and
 * sub_number extras, collects the attributes held by the watch's stored contacts of any type other
 * than 2, and builds the list. The adapter highlights the current choice and flags taken ones. A
 * tap on a free attribute, or on the one the screen opened with, finishes with RESULT_OK (-1) and
 * the attri extra; taps on taken ones are ignored.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhitePhoneListOtherRelationshipSet extends NormalActivity implements View.OnClickListener {
    private BralalorApp app;
    private View backButton;
    /**
     * currentAttri is the highlighted choice; originalAttri keeps the caller's value so that
     * attribute stays selectable even though a contact uses it.
     */
    private int currentAttri = -1;
    private int originalAttri = -1;
    private String number;
    private String subNumber;
    private ListView relationListView;
    private RelationAdapter relationAdapter;
    ArrayList<HashMap<String, Object>> relationItems;
    private TextView titleView;
    /**
     * Filled in onCreate before the adapter is created, so getView can consult it.
     */
    private ArrayList<Integer> usedAttris;
    private WatchData watch;
    private boolean wholeBind;
    private String watchId = "";

    /**
     * Binds imgHead, relationDetail and selected through SimpleAdapter, then replaces the head
     * image with a masked version and sets both indicator views for each row.
     */
    private class RelationAdapter extends SimpleAdapter {
        private Context context;
        private List<? extends Map<String, ?>> items;

        public RelationAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.items = data;
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            ImageUtil.setMaskImage(this.context, (ImageView) v.findViewById(R.id.relation_image), WhitePhoneListOtherRelationshipSet.this.getResources().getDrawable(((Integer) this.items.get(position).get("imgHead")).intValue()));
            // list positions map to relation attributes starting at 8
            if (currentAttri == position + 8) {
                v.findViewById(R.id.p_imgv).setBackgroundResource(R.drawable.skin_wallpaper_selected);
            } else {
                v.findViewById(R.id.p_imgv).setBackgroundResource(R.drawable.skin_wallpaper_unselect);
            }
            // The taken indicator shows only for attributes in usedAttris other than the original
            // one, matching the tap rule in onItemClick.
            if (!usedAttris.contains(position + 8) || position + 8 == originalAttri) {
                v.findViewById(R.id.wp_imgv).setVisibility(View.INVISIBLE);
            } else {
                v.findViewById(R.id.wp_imgv).setVisibility(View.VISIBLE);
            }
            return v;
        }
    }

    private void initView() {
        this.backButton = (ImageButton) findViewById(R.id.white_phone_other_back_btn);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.wpr_title_tv);
        this.titleView.setText(getText(R.string.mofen_remake_caption));
        // Both arrays have sixteen entries; index i supplies row i, which stands for attribute i +
        // 8, e.g. row 10 is attribute 18.
        int[] relation_image = new int[]{R.drawable.public_avatar_father, R.drawable.public_avatar_f_default, R.drawable.public_avatar_father, R.drawable.public_avatar_f_default, R.drawable.public_avatar_father, R.drawable.public_avatar_f_default, R.drawable.public_avatar_father, R.drawable.public_avatar_f_default, R.drawable.public_avatar_father, R.drawable.public_avatar_f_default, R.drawable.public_avatar_teacher, R.drawable.public_avatar_mother, R.drawable.public_avatar_default, R.drawable.public_avatar_sis_default, R.drawable.public_avatar_default, R.drawable.public_avatar_sis_default};
        String[] strings = new String[]{getResources().getString(R.string.mofei_man_father), getResources().getString(R.string.mofei_woman_father), getResources().getString(R.string.mofei_man_mother), getResources().getString(R.string.mofei_woman_mother), getResources().getString(R.string.mofei_man_grandpa), getResources().getString(R.string.mofei_woman_grandpa), getResources().getString(R.string.mofei_man_grandma), getResources().getString(R.string.mofei_woman_grandma), getResources().getString(R.string.mofei_man_house_helper), getResources().getString(R.string.mofei_woman_house_helper), getResources().getString(R.string.mofei_tearch), getResources().getString(R.string.mofei_man_other), getResources().getString(R.string.mofei_woman_uncle), getResources().getString(R.string.mofei_woman_other), getResources().getString(R.string.mofei_woman_doctor), getResources().getString(R.string.mofei_man_doctor)};
        // relationItems and the adapter must already exist, which onCreate ensures by creating
        // them before calling initView; the adapter is notified after each added row.
        for (int i = 0; i <= 15; i++) {
            HashMap<String, Object> map = new HashMap();
            map.put("imgHead", Integer.valueOf(relation_image[i]));
            map.put("relationDetail", strings[i]);
            map.put("selected", Integer.valueOf(R.drawable.skin_wallpaper_unselect));
            this.relationItems.add(map);
            this.relationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without data nothing happens, not even the super call; request 1 with result 1 forwards the
     * data, with the current attribute added, as result 2.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 1) {
            data.putExtra("attri", this.currentAttri);
            setResult(2, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        if (this.backButton == v) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_relationship_white_set);
        this.app = (BralalorApp) getApplication();
        // getExtras() must be non-null; when isWholeBind is false, watch_id must match a watch of
        // the current user because that watch's eid is read below.
        this.wholeBind = getIntent().getExtras().getBoolean("isWholeBind");
        this.watchId = getIntent().getExtras().getString("watch_id");
        this.watch = this.app.getCurUser().queryWatchDataByEid(this.watchId);
        this.usedAttris = new ArrayList();
        Intent intent = getIntent();
        this.currentAttri = intent.getIntExtra("attri", -1);
        this.originalAttri = this.currentAttri;
        this.number = intent.getStringExtra("number");
        this.subNumber = intent.getStringExtra("sub_number");
        // With whole binding the list is parsed from an empty string, otherwise from the watch's
        // stored device_contact value; the parser must return a list, since it is sized without a
        // check.
        ArrayList<PhoneNumber> numList = CloudBridgeUtil.parseContactListFromJsonStr(this.wholeBind ? "" : this.myApp.getStringValue(this.watch.getEid() + "device_contact", null));
        int mainCount = numList.size();
        for (int i = 0; i < mainCount; i++) {
            PhoneNumber numberU = (PhoneNumber) numList.get(i);
            // Contacts of type 2 do not reserve their attribute.
            if (numberU.contactType != 2) {
                this.usedAttris.add(Integer.valueOf(numberU.attri));
            }
        }
        this.relationItems = new ArrayList();
        this.relationAdapter = new RelationAdapter(this, this.relationItems, R.layout.white_phone_other_relationship, new String[]{"imgHead", "relationDetail", "selected"}, new int[]{R.id.relation_image, R.id.relation_detail, R.id.p_imgv});
        this.relationListView = (ListView) findViewById(R.id.other_relation_listv);
        this.relationListView.setAdapter(this.relationAdapter);
        this.relationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same free-or-original rule as getView; e.g. with 9 taken and passed in as the
                // original, tapping row 1 (attribute 9) is accepted, while tapping row 2 when 10
                // is taken does nothing.
                if (!WhitePhoneListOtherRelationshipSet.this.usedAttris.contains(Integer.valueOf(position + 8)) || position + 8 == originalAttri) {
                    currentAttri = position + 8;
                    Intent intent = new Intent();
                    intent.putExtra("attri", currentAttri);
                    WhitePhoneListOtherRelationshipSet.this.setResult(-1, intent);
                    WhitePhoneListOtherRelationshipSet.this.finish();
                }
            }
        });
        initView();
    }
}

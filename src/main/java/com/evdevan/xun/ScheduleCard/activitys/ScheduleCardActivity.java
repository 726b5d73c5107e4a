package com.evdevan.xun.ScheduleCard.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The schedule card of one watch: shows the stored card (school, classes per day), lets the card
 * be set up (school set screen) or edited (settings screen), and sends it to the watch.
 * Extras: "watchEid", "schedule_card_info" (card JSON, else the stored one), "schedule_setting_first".
 */
public class ScheduleCardActivity extends NormalActivity {

    TextView mTitleTextView;
    ImageView mBackImageView;
    ImageView mMenuImageView;
    ImageView mClassEditImageView;
    ImageView mCommitImageView;
    RecyclerView mScheduleShowRecyclerView;
    RecyclerView mClassEditRecyclerView;
    Group mEditGroup;
    Group mNoInfoGroup;
    Group mHasInfoGroup;
    Group mTransStatusGroup;
    ImageView mEditClear;
    ImageView mEditAddClass;
    TextView mSetCardInfoTextView;
    ImageView mClassTran;
    TextView mTvNowSettingWeek;
    ImageView mIvWeekEdit;
    Group mNoWeekGroup;
    Group mWeekInfoGroup;
    ConstraintLayout mLayoutForWeekClass;
    LinearLayout mLayoutForShowMoringClass;
    LinearLayout mLayoutForShowAfteringClass;

    private WatchData watchData;
    private String scheduleCardInfo;
    private boolean settingFirst;
    private final ArrayList<String> classRows = new ArrayList<>();
    private final RowAdapter showAdapter = new RowAdapter(classRows);
    private final RowAdapter editAdapter = new RowAdapter(classRows);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_card);
        ButterKnife.bind(this);
        readIntentExtras();
        mTitleTextView.setText(R.string.app_schedule_name);
        mScheduleShowRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mScheduleShowRecyclerView.setAdapter(showAdapter);
        mClassEditRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mClassEditRecyclerView.setAdapter(editAdapter);
        mBackImageView.setOnClickListener(v -> finish());
        mMenuImageView.setOnClickListener(v -> openSettings());
        mSetCardInfoTextView.setOnClickListener(v -> openSchoolSet());
        mIvWeekEdit.setOnClickListener(v -> startActivityForResult(cardIntent(ScheduleWeekSettingActivity.class), 1));
        mClassEditImageView.setOnClickListener(v -> setEditMode(true));
        mCommitImageView.setOnClickListener(v -> {
            setEditMode(false);
            saveCard();
        });
        mEditClear.setOnClickListener(v -> {
            scheduleCardInfo = "";
            saveCard();
            showCard();
        });
        mEditAddClass.setOnClickListener(v -> openSchoolSet());
        mTransStatusGroup.setVisibility(View.GONE);
        setEditMode(false);
        showCard();
    }

    private void readIntentExtras() {
        String eid = getIntent().getStringExtra("watchEid");
        if (getMyApp().getCurUser() != null) {
            watchData = eid != null ? getMyApp().getCurUser().queryWatchDataByEid(eid) : getMyApp().getCurUser().getFocusWatch();
        }
        settingFirst = getIntent().getBooleanExtra("schedule_setting_first", false);
        scheduleCardInfo = getIntent().getStringExtra("schedule_card_info");
        if (TextUtils.isEmpty(scheduleCardInfo) && watchData != null) {
            scheduleCardInfo = CalendarScheduleRequest.getScheduleCardInfo(getMyApp(), watchData.getEid());
        } else if (settingFirst) {
            // A card just set up on the set screens is kept at once.
            saveCard();
        }
    }

    private JSONObject parseCard() {
        Object card = TextUtils.isEmpty(scheduleCardInfo) ? null : JSONValue.parse(scheduleCardInfo);
        return card instanceof JSONObject ? (JSONObject) card : null;
    }

    /** Shows the card: the school line and one row per class entry; the no-info page without one. */
    private void showCard() {
        JSONObject card = parseCard();
        classRows.clear();
        mLayoutForShowMoringClass.removeAllViews();
        mLayoutForShowAfteringClass.removeAllViews();
        if (card == null) {
            mNoInfoGroup.setVisibility(View.VISIBLE);
            mHasInfoGroup.setVisibility(View.GONE);
            mNoWeekGroup.setVisibility(View.VISIBLE);
            mWeekInfoGroup.setVisibility(View.GONE);
            mClassTran.setVisibility(View.GONE);
        } else {
            mNoInfoGroup.setVisibility(View.GONE);
            mHasInfoGroup.setVisibility(View.VISIBLE);
            mClassTran.setVisibility(View.VISIBLE);
            for (Object row : toArray(card.get("weeklist"))) {
                classRows.add(String.valueOf(row));
            }
            JSONArray times = toArray(card.get("timelist"));
            for (int i = 0; i < times.size(); i++) {
                // The first half of the day's times are the morning's, the rest the afternoon's.
                addTime(i < (times.size() + 1) / 2 ? mLayoutForShowMoringClass : mLayoutForShowAfteringClass, String.valueOf(times.get(i)));
            }
            JSONArray others = toArray(card.get("others"));
            boolean hasWeek = !others.isEmpty();
            mNoWeekGroup.setVisibility(hasWeek ? View.GONE : View.VISIBLE);
            mWeekInfoGroup.setVisibility(hasWeek ? View.VISIBLE : View.GONE);
            mTvNowSettingWeek.setText(join(card.get("school"), card.get("grade"), card.get("class")));
        }
        showAdapter.notifyDataSetChanged();
        editAdapter.notifyDataSetChanged();
    }

    private static JSONArray toArray(Object value) {
        if (value instanceof String) {
            value = JSONValue.parse((String) value);
        }
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    private void addTime(LinearLayout layout, String time) {
        TextView view = new TextView(this);
        view.setText(time);
        layout.addView(view);
    }

    private static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (part != null && !TextUtils.isEmpty(part.toString())) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    private void setEditMode(boolean editing) {
        mEditGroup.setVisibility(editing ? View.VISIBLE : View.GONE);
        mScheduleShowRecyclerView.setVisibility(editing ? View.GONE : View.VISIBLE);
        mClassEditImageView.setVisibility(editing ? View.GONE : View.VISIBLE);
        mCommitImageView.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    private void saveCard() {
        if (watchData != null) {
            CalendarScheduleRequest.saveScheduleCard(getMyApp(), watchData.getEid(), scheduleCardInfo);
        }
    }

    private Intent cardIntent(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("schedule_card_info", scheduleCardInfo);
        if (watchData != null) {
            intent.putExtra("watchEid", watchData.getEid());
        }
        return intent;
    }

    private void openSettings() {
        startActivityForResult(cardIntent(ScheduleSettingsActivity.class), 1);
    }

    private void openSchoolSet() {
        Intent intent = cardIntent(ScheduleSchoolSetActivity.class);
        intent.putExtra("schedule_setting_first", true);
        startActivity(intent);
        finish();
    }

    /** Sends the card to the watch; the status row shows while the reply is awaited. */
    public void OnTranClass() {
        if (watchData == null || getMyApp().getNetService() == null || parseCard() == null) {
            return;
        }
        mTransStatusGroup.setVisibility(View.VISIBLE);
        getMyApp().getNetService().sendMapSet(watchData.getEid(), watchData.getFamilyId(),
                CalendarScheduleRequest.SCHEDULE_CARD_KEY, scheduleCardInfo, new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject request, JSONObject response) {
                        mTransStatusGroup.setVisibility(View.GONE);
                        if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                            saveCard();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the changed card, as the settings screen returns it.
        if (data != null && resultCode == 1) {
            scheduleCardInfo = data.getStringExtra("schedule_card_info");
            saveCard();
            showCard();
        }
    }

    /** One text row per class entry. */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<String> rows;

        RowAdapter(ArrayList<String> rows) {
            this.rows = rows;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}

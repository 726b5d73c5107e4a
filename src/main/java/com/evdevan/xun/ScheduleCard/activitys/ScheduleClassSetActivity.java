package com.evdevan.xun.ScheduleCard.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.adapters.ScheduleClassAdapter;
import com.evdevan.xun.ScheduleCard.beans.ScheduleCardBean;
import com.evdevan.xun.ScheduleCard.beans.ScheduleClassBean;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import net.minidev.json.JSONObject;

public class ScheduleClassSetActivity extends NormalActivity implements View.OnClickListener {

    private final static String LOG_TAG = ScheduleClassSetActivity.class.getSimpleName();
    private final ArrayList<ScheduleClassBean> classList = new ArrayList<>();
    private final ArrayList<String> customList = new ArrayList<>();
    private ImageView commitImageView;
    private ScheduleClassAdapter classAdapter;
    private RecyclerView classRecyclerView;
    private ImageView backImageView;
    private ImageView addImageView;
    private ScheduleCardBean scheduleCard;
    private String scheduleCardJson;

    private void parseCardFromIntent() {
        scheduleCardJson = getIntent().getStringExtra("schedule_card_info");
        scheduleCard = CalendarScheduleRequest.parseScheduleCard(scheduleCardJson);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        classRecyclerView.setLayoutManager(layoutManager);
        classAdapter = new ScheduleClassAdapter(this, classList);
        classRecyclerView.setAdapter(classAdapter);

        classAdapter.setmDelectListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < classList.size()) {
                    ScheduleClassBean removeclass;
                    removeclass = classList.get(position);
                    classList.remove(position);
                    classAdapter.notifyDataSetChanged();
                    customList.remove(removeclass.getmClassName());
                }
                updateAddButtonState();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private String validateClassName(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
        String emojiRegEx = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\U0001f600-\\U0001f64f]|[\\U0001f680-\\U0001f6ff]";
        Pattern pattern = Pattern.compile(regEx);
        Pattern emojiPattern = Pattern.compile(emojiRegEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        Matcher matcherEmoji = emojiPattern.matcher(str);
        if (str.startsWith(" ") || str.endsWith(" ") || matcher.find() || matcherEmoji.find()) {
            return getString(2131891920);
        } else if (str.length() > 6) {
            return getText(2131890385).toString();
        } else if (CalendarScheduleRequest.containsClassName(classList, str)) {
            return getText(2131890386).toString();
        }
        return null;
    }

    private Unit onClassNameConfirmed(XunPhoneEditDialog dialog, String className) {
        String name = className.trim();
        if (name.isEmpty()) {
            dialog.setErrorMessage(getText(2131890387).toString());
            return null;
        }
        customList.add(name);
        ScheduleClassBean classBean = new ScheduleClassBean(name, true, 1);
        classList.add(classBean);
        classAdapter.notifyDataSetChanged();
        classRecyclerView.scrollToPosition(classList.size() - 1);
        if (classList.size() >= 30) {
            addImageView.setBackgroundResource(2131234445);
        } else {
            addImageView.setBackgroundResource(2131234446);
        }
        dialog.dismiss();
        return null;
    }

    private void updateAddButtonState() {
        if (classList.size() >= 30) {
            addImageView.setBackgroundResource(2131234445);
        } else {
            addImageView.setBackgroundResource(2131234446);
        }
    }

    private void enableEditMode() {
        classAdapter.setEditMode(true);
        classAdapter.notifyDataSetChanged();
    }

    private void initData() {
        customList.clear();
        classList.clear();
        if (scheduleCard.getCustomlist() != null) {
            customList.addAll(scheduleCard.getCustomlist());
        }
        classList.addAll(CalendarScheduleRequest.getDefaultClassList(this));
        classList.addAll(CalendarScheduleRequest.buildCustomClassList(
                (ArrayList<String>) customList));
    }

    private void initView() {
        commitImageView = findViewById(R.id.toolbar_menu);
        addImageView = findViewById(R.id.btn_edit_add);
        backImageView = findViewById(R.id.toolbar_back);
        classRecyclerView = findViewById(R.id.recycler_setting_class);

        backImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        commitImageView.setOnClickListener(this);
    }

    private void onBackAction() {
        if (CalendarScheduleRequest.isCustomListChanged(
                scheduleCard.getCustomlist(),
                customList
        )) {
            DialogUtil.ShowCustomSystemDialog(
                    getApplicationContext(),
                    getString(2131890097),
                    getString(2131890397),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 500L);
                        }
                    },
                    getText(2131890399).toString(),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    },
                    getText(2131890398).toString()
            );
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.toolbar_menu) {
            scheduleCard.setCustomlist(customList);
            scheduleCard.setOptype(1);
            scheduleCardJson = CalendarScheduleRequest.toJsonString(scheduleCard);
            CalendarScheduleRequest.uploadScheduleCard(
                    getMyApp(),
                    scheduleCardJson,
                    new CloudCallback() {
                        @Override
                        public void doCallBack(
                                JSONObject jsonObject,
                                JSONObject jsonObject1
                        ) {
                            LogUtil.e(LOG_TAG + "respMsg:" + jsonObject1.toJSONString());
                            ToastUtil3.showToast(ScheduleClassSetActivity.this, getString(2131889995), 0);
                            if (getMyApp().getCurUser().getFocusWatch() != null) {
                                CalendarScheduleRequest.saveScheduleCard(
                                        getMyApp(),
                                        getMyApp().getCurUser().getFocusWatch().getEid(),
                                        scheduleCardJson
                                );
                            }
                        }
                    }
            );
            Intent intent = new Intent();
            intent.putExtra("schedule_card_info", scheduleCardJson);
            setResult(1, intent);
            finish();
        } else if (id == R.id.toolbar_back) {
            onBackAction();
        } else if (id != R.id.btn_edit_add) {

        } else if (ClickUtils.isFastClick()) {
            // ignore repeated taps
        } else if (classList.size() >= 30) {
            // class list is full
        } else {
            XunPhoneEditDialog dialog = new XunPhoneEditDialog(
                    this,
                    getString(2131890384),
                    getString(2131890385),
                    null,
                    true,
                    16.0f,
                    getString(2131887298),
                    getString(2131886966),
                    null,
                    1
            );
            dialog.setInputValidator((String value) -> validateClassName(value));
            dialog.setConfirmCallback((String value) -> onClassNameConfirmed(dialog, value));
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.transparent));
        setContentView(2131558753);
        parseCardFromIntent();
        initView();
        initData();
        initRecyclerView();
        enableEditMode();
        updateAddButtonState();
    }

}

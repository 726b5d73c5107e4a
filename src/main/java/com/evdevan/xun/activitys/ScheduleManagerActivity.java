/*
 * Shows the focused watch's schedule titles as a three-column grid, lets the user add, rename and
 * delete custom titles, and writes them back to the watch config key "schedule_list_name". The
 * five built-in titles are always put first when the list loads, and click and long press ignore
 * positions 0 to 4. The int state decides which of the add button, edit row, send button and soft
 * keyboard are visible. The button listeners and the adapter callbacks (click, long press, remove)
 * edit titles and move between states. The adapter holds the same titles list, so each change is
 * followed by a notify call.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfirmDialog;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.adapter.ScheduleManagerAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ScheduleManagerActivity extends NormalActivity implements ScheduleManagerAdapter.OnScheduleActionListener {
    @BindView(R.id.mBtnBack)
    ImageView mBtnBack;
    @BindView(R.id.rlList)
    RecyclerView rlList;
    @BindView(R.id.llSchedule)
    View llSchedule;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.llEdit)
    View llEdit;
    @BindView(R.id.etEdit)
    EditText etEdit;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    private WatchData focusWatch;
    private StepHandler handler;
    /**
     * Counter advanced only by StepHandler, which compares it against the title count.
     */
    private int step;
    /**
     * Holds one of READ, WRITE, ADD, MOD or LIST, and is changed only through setState so the
     * views stay consistent with it.
     */
    private int state;
    private final static int READ = 0;
    private final static int WRITE = 1;
    private final static int ADD = 2;
    private final static int MOD = 3;
    private final static int LIST = 4;
    /**
     * Index of the title being renamed; onClick sets it and the confirm dialog reads it, so it
     * must stay valid until the dialog is answered.
     */
    private int selectedPos;
    /**
     * The adapter is given this same list object, so edits here show up once the adapter is
     * notified.
     */
    private List<String> titles;
    private List<String> savedList = new ArrayList<>();
    private ScheduleManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_manager);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        myApp = (BralalorApp) getApplication();
        focusWatch = myApp.getCurUser().getFocusWatch();
        // initViews runs setState(READ) while titles is still null; equalLists returns false for
        // null, so the send button starts hidden.
        initViews();
        loadSchedules();
        titles = new ArrayList<>();
        handler = new StepHandler(getMainLooper());
        adapter = new ScheduleManagerAdapter(this, titles, this);
        rlList.setLayoutManager(new GridLayoutManager(this, 3));
        rlList.setAdapter(adapter);

    }

    /**
     * With no net service, no request is made and the grid stays empty. Otherwise the callback
     * rebuilds titles from scratch: the five built-ins first, then each stored title not already
     * present. For example, a stored "[\"看书\",\"画画\"]" gives six titles, because the repeated 看书
     * is skipped.
     */
    private void loadSchedules() {
        if (myApp.getNetService() != null) {
            myApp.getNetService().getWatchConfig(focusWatch.getEid(),
                    new CloudCallback() {
                        @Override
                        public void doCallBack(JSONObject query, JSONObject response) {
                            titles.clear();
                            titles.add("看书");
                            titles.add("学习");
                            titles.add("作业");
                            titles.add("运动");
                            titles.add("吃饭");
                            // When PL or the key is absent, only the five built-ins are shown.
                            JSONObject psO = (JSONObject) response.get("PL");
                            if (psO != null) {
                                String list = (String) psO.get("schedule_list_name");
                                if (list != null) {
                                    // The config value is a JSON array held in a string, so it is
                                    // parsed before it is read.
                                    JSONArray array = (JSONArray) JSONValue.parse(list);
                                    if (array != null) {
                                        for (int i = 0; i < array.size(); i++) {
                                            String item = (String) array.get(i);
                                            if (!titles.contains(item)) {
                                                titles.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                            savedList = titles;
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Each branch recomputes the send button's visibility from equalLists(savedList, titles) after
     * the other views change.
     */
    private void setState(int state) {
        this.state = state;
        switch (this.state) {
            case READ:
                llEdit.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
                LogUtil.e("setState equalList(defeatList, scheduleList) = " + equalLists(savedList, titles));
                btnSend.setVisibility(equalLists(savedList, titles) ? View.VISIBLE : View.GONE);
                break;
            case WRITE:
            // Both WRITE and LIST clear the text field, so a half-typed title is discarded when
            // leaving edit.
            case LIST:
                etEdit.setText("");
                llEdit.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
                LogUtil.e("setState equalList(defeatList, scheduleList) = " + equalLists(savedList, titles));
                btnSend.setVisibility(equalLists(savedList, titles) ? View.VISIBLE : View.GONE);
                InputMethodManager mInputMethodManager = (InputMethodManager) etEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(etEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case ADD:
            case MOD:
                btnAdd.setVisibility(View.GONE);
                llEdit.setVisibility(View.VISIBLE);
                etEdit.setFocusable(true);
                LogUtil.e("setState equalList(defeatList, scheduleList) = " + equalLists(savedList, titles));
                btnSend.setVisibility(equalLists(savedList, titles) ? View.VISIBLE : View.GONE);
                // show the keyboard once the edit row is laid out
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) etEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        etEdit.requestFocus();
                        imm.showSoftInput(etEdit, 0);
                    }
                }, 200);
                break;
        }
    }

    /**
     * Compares the two lists while ignoring order, by sorting copies and comparing them element by
     * element. A null or empty list on either side gives false. Duplicates count, so ["b","a"] and
     * ["a","b"] are equal, but ["a","a"] and ["a","b"] are not.
     */
    public boolean equalLists(List<String> one, List<String> two) {
        if (one == null || one.size() == 0 || two == null || two.size() == 0) {
            return false;
        }
        if (one.size() != two.size()) {
            return false;
        }
        // toArray makes copies, so sorting them leaves the adapter's list in grid order.
        String[] oneA = one.toArray(new String[0]);
        String[] twoA = two.toArray(new String[0]);
        Arrays.sort(oneA);
        Arrays.sort(twoA);
        return Arrays.equals(oneA, twoA);
    }

    private void initViews() {
        setState(READ);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 增加标题
                if (titles.size() >= 13) {
                    // The cap of 13 includes the five built-ins, which leaves room for eight
                    // custom titles.
                    ToastUtil3.showToast(ScheduleManagerActivity.this, "日程标题数量已达到上限");
                    return;
                }
                setState(ADD);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a whitespace-only entry count as empty. The duplicate check runs
                // against all current titles, so renaming a title to its own text is also
                // rejected.
                String text = etEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil3.showToast(ScheduleManagerActivity.this, "日程标题设置为空");
                    return;
                }
                if (titles.contains(text)) {
                    ToastUtil3.showToast(ScheduleManagerActivity.this, "日程标题设置重复");
                    return;
                }
                if (state == ADD) {
                    titles.add(text);
                    // ADD appends the title, so only the last index needs refreshing.
                    adapter.notifyItemInserted(titles.size() - 1);
                } else if (state == MOD) {
                    // In MOD, the title is replaced only when the dialog is confirmed; cancelling
                    // just shows a toast and leaves the list as it was.
                    ConfirmDialog dialog = new ConfirmDialog(ScheduleManagerActivity.this,
                            "是否确认修改？",
                            "取消",
                            "确认",
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick() {
                                    ToastUtil3.showToast(ScheduleManagerActivity.this, "取消修改");
                                }
                            },
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick() {
                                    // Removing and then inserting at the same index keeps the
                                    // renamed title in its grid position.
                                    titles.remove(selectedPos);
                                    titles.add(selectedPos, text);
                                    adapter.notifyItemChanged(selectedPos);
                                }
                            });
                    dialog.show();
                }
                // This runs right after the dialog opens, not after it is answered, so the edit
                // row and keyboard close while the dialog is still showing.
                setState(LIST);
            }
        });
        llSchedule.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                // Mode 1 is set by a long press; setting mode 0 here returns the grid to normal
                // display.
                adapter.setMode(0);
                adapter.notifyDataSetChanged();
                setState(LIST);
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                adapter.setMode(0);
                adapter.notifyDataSetChanged();
                saveData();
            }
        });
    }

    /**
     * Copies titles, removes each built-in by value from the copy, and stores the rest as a JSON
     * string. For example, the five built-ins plus "画画" send ["画画"]. The activity closes only when
     * the result code is 1; otherwise it stays open with a failure toast. No request is made
     * without a net service.
     */
    private void saveData() {
        if (myApp.getNetService() != null) {
            JSONArray ja = new JSONArray();
            ja.addAll(titles);
            ja.remove("看书");
            ja.remove("学习");
            ja.remove("作业");
            ja.remove("运动");
            ja.remove("吃饭");
            myApp.getNetService().setWatchConfig(focusWatch.getEid(), focusWatch.getFamilyId(), "schedule_list_name", ja.toString(),
                    new CloudCallback() {
                        @Override
                        public void doCallBack(JSONObject query, JSONObject response) {
                            if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                                ToastUtil3.showToast(getApplicationContext(), "日程标题保存成功");
                                finish();
                            } else
                                ToastUtil3.showToast(getApplicationContext(), "日程标题保存失败");
                        }
                    });
        }
    }


    @Override
    public void onRemove(int position) {
        // A removal shifts every later position, so the whole grid is refreshed.
        titles.remove(position);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLongPress(int position) {
        // Positions 0 to 4 hold the built-in titles, so long press does not put them into mode 1.
        if (position < 5) {
            return;
        }
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
        setState(WRITE);
    }

    @Override
    public void onClick(int position) {
        // Taps are ignored while in WRITE, the state entered by a long press.
        if (state == WRITE) return;
        if (position < 5) {
            return;
        }
        selectedPos = position;
        etEdit.setText(titles.get(position));
        setState(MOD);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending step messages so handleMessage does not run on a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private class StepHandler extends Handler {
        public StepHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                step++;
                if (step < titles.size()) {
                    handler.sendEmptyMessageDelayed(1, 100);
                } else {
                    setState(READ);
                }
            }
        }
    }
}

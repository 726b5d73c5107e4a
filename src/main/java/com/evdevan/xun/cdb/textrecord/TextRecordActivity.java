/*
 * Shows the text-record history screen: onCreate inflates the layout, wires the toolbar in
 * initViews, then loadRecords takes sample time groups from TextRecordViewModel and places them in
 * a TextRecordFragment. The full list stays in timeBeans, and the filter options push either that
 * list or a language-filtered copy into the fragment's timeAdapter without changing timeBeans. The
 * select button switches into edit mode by swapping the back, select and filter buttons for
 * select-all, cancel and the bottom delete bar, and the cancel text switches back. The edit-mode
 * and select-all adapter calls first check that currentFragment is a TextRecordFragment.
 */
package com.evdevan.xun.cdb.textrecord;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.miui.zeus.landingpage.sdk.RecordFilterDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.cdb.textrecord.bean.TextRecordTimeBean;
import com.evdevan.xun.cdb.textrecord.bean.TextRecordWordBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TextRecordActivity extends NormalAppCompatActivity implements View.OnClickListener {
    private BralalorApp app;
    private TextRecordViewModel viewModel;

    private TextView cancelText;
    private TextView selectAllText;
    private ConstraintLayout bottomBar;
    private AppCompatButton deleteButton;
    private AppCompatImageView backButton;
    private AppCompatImageView filterButton;
    private AppCompatImageView selectButton;
    /**
     * Full, unfiltered record groups; the language filters build new lists from this one, while
     * options 0 and 3 hand it to the adapter directly.
     */
    private List<TextRecordTimeBean>timeBeans = new ArrayList<>();
    Boolean editMode = false;
    Boolean defaultFlag = true;
    Boolean initialFlag = defaultFlag;
    Fragment currentFragment;
    private TextRecordFragment recordFragment;
    /**
     * Current filter option, passed to RecordFilterDialog each time it is created: 1 keeps words
     * whose language is "en", 2 keeps "zh", and 0 and 3 show everything; 3 is the starting value.
     */
    int filterMode = 3;

    /**
     * Must run after viewModel is assigned; it hands the sample data to the new fragment before
     * showFragment attaches that fragment.
     */
    private void loadRecords() {
        timeBeans = viewModel.buildSampleTimeBeans();
        recordFragment = TextRecordFragment.newInstance(false);
        recordFragment.setTimeBeans(timeBeans);
        showFragment();
    }

    /**
     * Every view looked up here comes from layout_text_record_activity, so this must follow
     * setContentView; this activity is the listener for all six clickable views, and onClick tells
     * them apart by id.
     */
    private void initViews() {
        cancelText = findViewById(R.id.record_cancel);
        selectAllText = findViewById(R.id.record_select_all);
        bottomBar = findViewById(R.id.record_bar_layout);
        deleteButton = findViewById(R.id.recourd_delete_button);
        deleteButton.setOnClickListener(this);
        backButton = findViewById(R.id.record_back_btn);
        filterButton = findViewById(R.id.record_filter_button);
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectButton = findViewById(R.id.record_select_btn);
        selectButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Puts recordFragment into record_frag_layout in place of whatever was there and records it as
     * currentFragment, which the later instanceof checks rely on; commit schedules the transaction
     * rather than running it at once.
     */
    private void showFragment() {
        currentFragment = recordFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.record_frag_layout,recordFragment);
        fragmentTransaction.commit();
    }


    /**
     * Takes the selected count from the adapter when the current fragment is a TextRecordFragment,
     * otherwise 0, then sets the delete button's label, clickability and background from it and
     * returns the count. For example, 3 selected gives a label ending in 3, a clickable button and
     * the blue background; 0 gives the gray background and an unclickable button.
     */
    @SuppressLint("SetTextI18n")
    public int updateDeleteButton() {
        int count = 0;
        if (currentFragment instanceof TextRecordFragment) {
            count = recordFragment.timeAdapter.getSelectedCount();
        }
        deleteButton.setText("删除  （" + count + ")");
        if (count == 0) {
            deleteButton.setClickable(false);
            deleteButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_light_gray_rounded_bg));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue_rounded_bg));
        }
        return count;
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_back_btn:
                finish();
                break;
            case R.id.record_filter_button:
                // The four listeners map, in order, to filter options 0 to 3; each one stores its
                // option in filterMode so that the next dialog opens with it.
                RecordFilterDialog filterPopup = new RecordFilterDialog(TextRecordActivity.this, filterMode, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 0;
                        recordFragment.timeAdapter.setDatas(timeBeans);
                    }
                }, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 1;
                        // Rebuilds the groups keeping only words whose language is "en", and drops
                        // any group left with no match instead of showing it empty. Example: a
                        // group whose words are en, zh, en becomes a two-word group under the same
                        // time, and a group holding only zh words disappears.
                        List<TextRecordTimeBean> tempBeans = new ArrayList<>();
                        for (int i = 0; i < timeBeans.size(); i++) {
                            List<TextRecordWordBean> wordBeans = new ArrayList<>();
                            for (int j = 0; j < timeBeans.get(i).getWordList().size(); j++) {
                                if (timeBeans.get(i).getWordList().get(j).getLang().equals("en")) {
                                    wordBeans.add(timeBeans.get(i).getWordList().get(j));
                                }
                            }
                            if (wordBeans.size() > 0) {
                                tempBeans.add(new TextRecordTimeBean(timeBeans.get(i).getTime(), wordBeans));
                            }
                        }
                        LogUtil.i("sxsj ----- " + tempBeans.toString());
                        recordFragment.timeAdapter.setDatas(tempBeans);
                    }
                }, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 2;
                        // Same filtering as the "en" option but keeping "zh" words; timeBeans
                        // itself stays untouched, so the other options can still show the full
                        // list.
                        List<TextRecordTimeBean> tempBeans = new ArrayList<>();
                        for (int i = 0; i < timeBeans.size(); i++) {
                            List<TextRecordWordBean> wordBeans = new ArrayList<>();
                            for (int j = 0; j < timeBeans.get(i).getWordList().size(); j++) {
                                if (timeBeans.get(i).getWordList().get(j).getLang().equals("zh")) {
                                    wordBeans.add(timeBeans.get(i).getWordList().get(j));
                                }
                            }
                            if (wordBeans.size() > 0) {
                                tempBeans.add(new TextRecordTimeBean(timeBeans.get(i).getTime(), wordBeans));
                            }
                        }
                        LogUtil.i("sxsj ----- " + tempBeans.toString());
                        recordFragment.timeAdapter.setDatas(tempBeans);
                    }
                }, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 3;
                        recordFragment.timeAdapter.setDatas(timeBeans);
                    }
                });
                filterPopup.show();
                break;
            case R.id.record_select_btn:
                // Entering edit mode hides the navigation controls, shows the selection controls
                // and then switches the adapter into edit mode.
                editMode = true;
                backButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                selectAllText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                // 修改当前Fragment 的编辑状态
                if (currentFragment instanceof TextRecordFragment) {
                    recordFragment.timeAdapter.setEditMode(editMode);
                }
                break;
            case R.id.recourd_delete_button:
                // A tap does something only in edit mode, and then it shows a toast asking whether
                // to delete the selected entries.
                if (editMode) {
                    ToastUtil.show(TextRecordActivity.this, "您要删除已选的词条吗？");
                }
                break;
            case R.id.record_select_all:
                // The button's own label holds the toggle state: while it reads "全选", a tap
                // selects everything and changes the label to "取消全选"; any other label makes the
                // tap deselect everything and restores "全选".
                if (selectAllText.getText().toString().equals("全选")) {
                    selectAllText.setText("取消全选");
                    if (currentFragment instanceof TextRecordFragment) {
                        recordFragment.timeAdapter.selectAll(true);
                    }
                } else {
                    selectAllText.setText("全选");
                    if (currentFragment instanceof TextRecordFragment) {
                        recordFragment.timeAdapter.selectAll(false);
                    }
                }
                break;
            case R.id.record_cancel:
                // Leaving edit mode reverses the visibility changes made by the select button and
                // turns the adapter's edit mode off.
                editMode = false;
                backButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.VISIBLE);
                selectAllText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                // 修改当前Fragment 的编辑状态
                if (currentFragment instanceof TextRecordFragment) {
                    recordFragment.timeAdapter.setEditMode(editMode);
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text_record_activity);
        app = (BralalorApp) getApplication();
        // NewInstanceFactory creates TextRecordViewModel through its no-argument constructor, and
        // ViewModelProvider keeps that instance scoped to this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TextRecordViewModel.class);
        initViews();
        loadRecords();
    }
}

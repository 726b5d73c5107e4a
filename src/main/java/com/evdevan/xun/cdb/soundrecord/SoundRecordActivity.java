/*
 * Shows time-grouped sound-record entries in a SoundRecordFragment placed in R.id.container, and
 * drives that fragment's edit and filter controls. onCreate inflates the layout, wires every
 * control's click to onClick, then creates the fragment over timeRecords, a list the fragment
 * shares by reference. Edit and cancel swap which header and bottom-bar controls are visible and
 * pass the mode to the fragment's timeAdapter. Select-all uses its own label as toggle state. The
 * filter dialog's callbacks hand timeAdapter either timeRecords or a per-language copy built from
 * it.
 */
package com.evdevan.xun.cdb.soundrecord;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.miui.zeus.landingpage.sdk.RecordFilterDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.cdb.soundrecord.bean.SoundRecordBean;
import com.evdevan.xun.cdb.soundrecord.bean.SoundRecordTimeBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SoundRecordActivity extends NormalAppCompatActivity implements View.OnClickListener{

    private BralalorApp app;
    private SoundRecodViewModel viewModel;
    private SoundRecordFragment fragment;
    Fragment currentFragment;
    private AppCompatButton deleteButton;
    private AppCompatImageView backButton,editButton;
    private TextView selectAllText,cancelText;
    private ConstraintLayout bottomBar;

    /**
     * The fragment receives this same list object, and the filter callbacks build their results
     * from it without changing it.
     */
    private List<SoundRecordTimeBean> timeRecords = new ArrayList<>();
    /**
     * Set to true by the edit button and back to false by cancel; the delete button acts only
     * while this is true.
     */
    Boolean editMode = false;

    //数据筛选—过滤
    Boolean defaultEnabled = true;
    Boolean enabled = defaultEnabled;
    /**
     * Passed to RecordFilterDialog each time it opens. The callbacks set it to 0 or 3 for the full
     * list, 1 for English and 2 for Chinese.
     */
    int filterMode = 3;                 //过滤状态  1——英文；2——汉语；3——全部

    /**
     * Creates a fresh list and gives that same reference to the fragment before the transaction
     * runs, so onCreateView builds from it; if the list is still empty then, the fragment shows
     * its empty layout and creates no timeAdapter.
     */
    private void initFragment(){
        timeRecords = new ArrayList<>();
        fragment = SoundRecordFragment.newInstance(false);
        fragment.setRecords(timeRecords);
        showFragment();
    }

    /**
     * Must run after setContentView, because findViewById reads the inflated layout; every control
     * here routes its clicks to this activity's onClick.
     */
    private void initViews(){
        bottomBar = (ConstraintLayout) findViewById(R.id.book_bottom_bar);
        deleteButton = (AppCompatButton) findViewById(R.id.order_delete_bt);
        deleteButton.setOnClickListener(this);
        backButton = (AppCompatImageView) findViewById(R.id.iv_my_class_back);
        backButton.setOnClickListener(this);
        editButton = (AppCompatImageView) findViewById(R.id.history_edit_bt);
        editButton.setOnClickListener(this);
        selectAllText = (TextView) findViewById(R.id.history_select_tx);
        selectAllText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.history_cancel_tx);
        cancelText.setOnClickListener(this);
        findViewById(R.id.history_filter_bt).setOnClickListener(this);
    }
    /**
     * replace leaves only this fragment in the container; currentFragment is recorded for the
     * instanceof checks in onClick, and commit is asynchronous, so the fragment's view is created
     * later.
     */
    private void showFragment(){
        currentFragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container,fragment);
        ft.commit();
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View view) {
        // Every case returns, so each click performs exactly one action.
        switch (view.getId()){
            case R.id.iv_my_class_back:
                finish();
                return;
            case R.id.history_edit_bt:
                // Entering edit mode hides back and edit, and shows select-all, cancel, the bottom
                // bar and delete; the cancel case below reverses each of these changes.
                editMode = true;
                backButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                selectAllText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);


                if (currentFragment instanceof SoundRecordFragment){
                    // Passing true lets the adapter show per-group select buttons and sets the
                    // fragment's editMode, so taps on entries toggle their selection.
                    fragment.timeAdapter.setSelectMode(editMode);
                }

                return;
            case R.id.history_cancel_tx:
                editMode = false;
                backButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                selectAllText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                if (currentFragment instanceof SoundRecordFragment){
                    fragment.timeAdapter.setSelectMode(editMode);
                }
                return;
            case R.id.history_select_tx:
                // The label doubles as toggle state: "全选" selects every entry and flips the label
                // to "取消全选"; any other text deselects all and restores "全选".
                if (selectAllText.getText().toString().equals("全选")){
                    selectAllText.setText("取消全选");
                    if (currentFragment instanceof SoundRecordFragment){
                        fragment.timeAdapter.selectAll(true);
                    }
                }else {
                    selectAllText.setText("全选");
                    if (currentFragment instanceof SoundRecordFragment){
                        fragment.timeAdapter.selectAll(false);
                    }
                }
                return;
            case R.id.order_delete_bt:
                    // Outside edit mode the delete button does nothing; inside it only shows a
                    // toast, and no entry is removed here.
                    if (editMode){
                        ToastUtil.show(this, "您要删除已选的词条吗？");
                    }
                return;

            case R.id.history_filter_bt:
                // Callbacks in order: all (mode 0), English, Chinese, all (mode 3). Each hands the
                // adapter a list and leaves timeRecords unchanged.
                // The fragment has no adapter while it shows no records, so there is nothing to filter.
                if (fragment.timeAdapter == null) return;
                new RecordFilterDialog(SoundRecordActivity.this, filterMode, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 0;
                        fragment.timeAdapter.setDatas(timeRecords);
                    }
                }, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 1;
                        // Builds a new group for each time bean, keeping only "en" entries and
                        // dropping groups left empty. Example: [en, zh, en] becomes a group with
                        // the same time and the two en entries, while a group holding only [zh] is
                        // skipped. The entry objects are shared, so selection flags set under the
                        // filter apply in timeRecords too.
                        List<SoundRecordTimeBean> enBeans = new ArrayList<>();
                        List<SoundRecordBean> enList;
                        for (int i = 0; i < timeRecords.size(); i++) {
                            enList = new ArrayList<>();
                            for (int j = 0; j < timeRecords.get(i).getWordList().size(); j++) {
                                if (timeRecords.get(i).getWordList().get(j).getLang().equals("en")) {
                                    enList.add(timeRecords.get(i).getWordList().get(j));
                                }
                            }
                            if (enList.size() > 0)
                            enBeans.add(new SoundRecordTimeBean(timeRecords.get(i).getTime(), enList));
                        }

                        LogUtil.i("sxsj ----- " + enBeans.toString());
                        fragment.timeAdapter.setDatas(enBeans);
                    }
                }, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        filterMode = 2;
                        // Same grouping as the English filter, but keeps entries whose language is
                        // "zh".
                        List<SoundRecordTimeBean> chBeans = new ArrayList<>();
                        List<SoundRecordBean> chList;
                        for (int i = 0; i < timeRecords.size(); i++) {
                            chList = new ArrayList<>();
                            for (int j = 0; j < timeRecords.get(i).getWordList().size(); j++) {
                                if (timeRecords.get(i).getWordList().get(j).getLang().equals("zh")) {
                                    chList.add(timeRecords.get(i).getWordList().get(j));
                                }
                            }
                            if (chList.size() > 0)
                            chBeans.add(new SoundRecordTimeBean(timeRecords.get(i).getTime(), chList));
                        }

                        LogUtil.i("sxsj ----- " + chBeans.toString());
                        fragment.timeAdapter.setDatas(chBeans);
                    }
                }, new RecordFilterDialog.OnOptionClickListener() {
                    @Override
                    public void onClick() {
                        // Like the first callback, this restores the unfiltered list; the two
                        // differ only in the filterMode they store.
                        filterMode = 3;
                        fragment.timeAdapter.setDatas(timeRecords);
                    }
                }).show();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews, which looks up views in this layout.
        setContentView(R.layout.activity_soundread);

        app = (BralalorApp) getApplication();
        // NewInstanceFactory builds the view model through its public no-arg constructor, and the
        // provider returns the same instance for this activity across configuration changes.
        viewModel = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory()).get(SoundRecodViewModel.class);

        //初始化控件
        initViews();
        //加载Fragment
        initFragment();
    }



}

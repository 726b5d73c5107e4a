/*
 * Shows the look-up record as a list of days, each holding a nested list of looked-up words and
 * sentences, with an edit mode for picking entries and a filter by language. onCreate gets the app
 * object and LookUpRecordViewModel, binds the views, then observeData subscribes to the word and
 * sentence LiveData. Each change re-reads the combined day list from the view model and builds a
 * new outer TimeAdapter. TimeAdapter binds one row per day and creates a fresh WordAdapter for
 * that day's words, choosing an English or Chinese row layout by each word's lang. Selection flags
 * live on the LookUpWordBean objects, and each change to them is followed by updateDeleteButton so
 * the delete button shows the current count.
 */
package com.evdevan.xun.cdb.lookuprecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.landingpage.sdk.TwoButtonDialog;
import com.miui.zeus.landingpage.sdk.RecordFilterDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.cdb.lookuprecord.bean.CdbWordBookBean;
import com.evdevan.xun.cdb.lookuprecord.bean.LookUpTimeBean;
import com.evdevan.xun.cdb.lookuprecord.bean.LookUpWordBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own top-bar and bottom-bar clicks in one onClick; initViews attaches this activity
 * as the listener, so every view registered there ends up in the switch below.
 */
public class LookUpRecordActivity extends NormalAppCompatActivity implements View.OnClickListener {

    /**
     * Unfiltered day list from the view model, replaced as a whole on each LiveData change. The
     * language filters build new day objects around the same word objects, so selection flags set
     * while a filter is shown are also set on the words held here.
     */
    private List<LookUpTimeBean> dataList = new ArrayList<>();

    private BralalorApp bralalorApp;
    private LookUpRecordViewModel viewModel;

    private ConstraintLayout bottomBar, emptyView;
    private AppCompatButton deleteButton;
    private AppCompatImageView backButton, filterButton, editButton;
    private TextView selectAllText, cancelText;

    private RecyclerView recyclerView;
    public TimeAdapter timeAdapter;
    public WordAdapter wordAdapter;

    /**
     * Activity-level edit flag, switched by the edit and cancel actions and pushed into
     * TimeAdapter, which keeps its own copy; it also gates the delete dialog.
     */
    Boolean editMode = false;
    /**
     * Current filter option, passed to RecordFilterDialog when it opens. The option callbacks set
     * it to 0 and 3 for the full list, 1 for words with lang "en" and 2 for words with lang "zh";
     * it starts at 3.
     */
    int filterType = 3;
    /**
     * Read by the word-row tap handlers at the moment of the tap and only set through
     * TimeAdapter.setEditMode, so taps toggle selection only after edit mode has been switched on.
     */
    private Boolean selectMode = false;

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_top_back:
                finish();
                break;
            // Entering edit mode swaps the back, edit and filter icons for the select-all and
            // cancel texts and shows the bottom delete bar. setEditMode then rebinds every row so
            // check icons and day actions appear; timeAdapter must exist already, which the
            // synchronous build at the end of observeData provides.
            case R.id.common_top_edit:
                editMode = true;
                backButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                selectAllText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                timeAdapter.setEditMode(editMode);
                break;
            case R.id.select_all_text:
                // The label itself holds the toggle state: while it reads the select-all text,
                // everything is selected and the label switches, otherwise everything is cleared.
                // selectAll walks only the adapter's current datas, so under a language filter
                // only the shown words change.
                if(selectAllText.getText().toString().equals("全选")){
                    selectAllText.setText("取消全选");
                    timeAdapter.selectAll(true);
                }else{
                    selectAllText.setText("全选");
                    timeAdapter.selectAll(false);
                }
                break;
            // Undoes the edit-mode view swap. Word selection flags are left as they are, so
            // entering edit mode again shows the earlier picks and the same count on the delete
            // button.
            case R.id.cancel_text:
                editMode = false;
                backButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.VISIBLE);
                selectAllText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                timeAdapter.setEditMode(editMode);
                break;
            case R.id.common_top_setting:
                // The four listeners are handed to the dialog in this order, together with the
                // current filterType. Each callback only swaps the adapter's shown list through
                // setDatas and never changes dataList, so going back to the full list needs no
                // reload from the view model.
                new RecordFilterDialog(this, filterType,
                        new RecordFilterDialog.OnOptionClickListener() {
                            //获取全部数据
                            @Override
                            public void onClick() {
                                filterType = 0;
                                timeAdapter.setDatas(dataList);
                            }
                        },
                        new RecordFilterDialog.OnOptionClickListener() {
                            //获取英文数据
                            @Override
                            public void onClick() {
                                // Regroups by day, keeping only words whose lang is "en" and
                                // dropping days left empty. A day with words en, zh, en becomes a
                                // new day with the same times and two words; a day with only zh
                                // words disappears. Every word needs a non-null lang, or equals is
                                // called on null.
                                filterType = 1;
                                List<LookUpTimeBean> enList = new ArrayList<>();
                                for(int i = 0; i < dataList.size(); i++) {
                                    List<LookUpWordBean> tempList = new ArrayList<>();
                                    for (int j = 0; j < dataList.get(i).getLists().size(); j++) {
                                        if (dataList.get(i).getLists().get(j).getLang().equals("en")) {
                                            tempList.add(dataList.get(i).getLists().get(j));
                                        }
                                    }
                                    if (tempList.size() > 0) {
                                        enList.add(new LookUpTimeBean(dataList.get(i).getTimes(), tempList));
                                    }
                                }
                                LogUtil.i("sxsj ----- "  + enList.toString());
                                timeAdapter.setDatas(enList);
                            }
                        },
                        new RecordFilterDialog.OnOptionClickListener() {
                            //获取中文数据
                            @Override
                            public void onClick() {
                                // Same regrouping as the English option, keeping only words whose
                                // lang is "zh"; for the day en, zh, en this gives one word.
                                filterType = 2;
                                List<LookUpTimeBean> enList = new ArrayList<>();
                                for(int i = 0; i < dataList.size(); i++) {
                                    List<LookUpWordBean> tempList = new ArrayList<>();
                                    for (int j = 0; j < dataList.get(i).getLists().size(); j++) {
                                        if (dataList.get(i).getLists().get(j).getLang().equals("zh")) {
                                            tempList.add(dataList.get(i).getLists().get(j));
                                        }
                                    }
                                    if (tempList.size() > 0) {
                                        enList.add(new LookUpTimeBean(dataList.get(i).getTimes(), tempList));
                                    }
                                }
                                LogUtil.i("sxsj ----- "  + enList.toString());
                                timeAdapter.setDatas(enList);
                            }
                        },
                        new RecordFilterDialog.OnOptionClickListener() {
                            //获取全部数据
                            @Override
                            public void onClick() {
                                // Restores the unfiltered list exactly as option 0 does; the two
                                // callbacks differ only in the filterType they record.
                                filterType = 3;
                                timeAdapter.setDatas(dataList);
                            }
                        }
                ).show();
                break;

            case R.id.delete_select_button:
                // The dialog opens only in edit mode. updateDeleteButton also makes the button
                // unclickable while nothing is selected, so with zero picks this branch is not
                // reached.
                if(editMode){
                    TwoButtonDialog deleteAlertDialog = new TwoButtonDialog(this,
                            "您要删除已选的词条吗？",
                            "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(LookUpRecordActivity.this, "取消删除");
                        }
                    }, new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(LookUpRecordActivity.this, "删除接口暂无");
                        }
                    });
                    deleteAlertDialog.show();
                }
                break;
        }
    }


    /**
     * 查询词条列表
     */
    private void observeData() {
        // The word and sentence LiveData trigger the same rebuild: the list passed to onChanged is
        // ignored and the combined day list is re-read from getAllData. Each change builds a new
        // TimeAdapter, which starts with its edit mode off and shows the unfiltered list.
        viewModel.getWordsList().observe(this, new Observer<List<LookUpWordBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(@Nullable List<LookUpWordBean> timeList) {
                dataList = viewModel.getAllData();
                LogUtil.v("----dataList----" + dataList);
                // The empty view and the list are mutually exclusive: zero days shows the
                // placeholder and hides the RecyclerView, otherwise the reverse.
                if (dataList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }


                LinearLayoutManager manager=new LinearLayoutManager(LookUpRecordActivity.this);

                recyclerView.setLayoutManager(manager);
                timeAdapter = new TimeAdapter(LookUpRecordActivity.this, dataList);
                recyclerView.setAdapter(timeAdapter);
                if(null != timeAdapter){
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });

        // Requests the word-book detail for the eid of the current user's focused pen, and the
        // result is only logged. getCurUser and getFocusPen must return non-null here, or this
        // line throws before the sentence observer is registered.
        viewModel.cdbWordBookDetail(bralalorApp.getCurUser().getFocusPen().getEid()).observe(LookUpRecordActivity.this, LookUpRecordActivity::logBookDetail);


        // Identical handling to the word observer, so whichever of the two lists emits last leaves
        // the adapter built from the full combined data.
        viewModel.getSentencesList().observe(this, new Observer<List<LookUpWordBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(@Nullable List<LookUpWordBean> timeList) {
                dataList = viewModel.getAllData();
                LogUtil.v("----dataList----" + dataList);
                if (dataList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }


                LinearLayoutManager manager=new LinearLayoutManager(LookUpRecordActivity.this);

                recyclerView.setLayoutManager(manager);
                timeAdapter = new TimeAdapter(LookUpRecordActivity.this, dataList);
                recyclerView.setAdapter(timeAdapter);
                if(null != timeAdapter){
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });

        // Builds the list once synchronously from what the view model holds now. LiveData delivers
        // to an observer only once the activity is started, so without this block timeAdapter
        // would stay null until the first emission and the edit, cancel and select-all clicks
        // would throw.
        dataList = viewModel.getAllData();
        LogUtil.v("----getAllData----" + dataList);
        if (dataList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


        LinearLayoutManager manager=new LinearLayoutManager(LookUpRecordActivity.this);

        recyclerView.setLayoutManager(manager);
        timeAdapter = new TimeAdapter(LookUpRecordActivity.this, dataList);
        recyclerView.setAdapter(timeAdapter);
        LogUtil.v("----getAllData----" + dataList);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Looks views up in the layout set in onCreate, so it must run after setContentView. Six
        // views (delete, filter, back, edit, select-all and cancel) route to this activity's
        // onClick; the list and the empty view get no listener here.
        bottomBar = findViewById(R.id.bottom_bar);
        deleteButton =findViewById(R.id.delete_select_button);
        deleteButton.setOnClickListener(this);
        backButton = findViewById(R.id.common_top_back);
        filterButton = findViewById(R.id.common_top_setting);
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editButton = findViewById(R.id.common_top_edit);
        editButton.setOnClickListener(this);
        selectAllText = findViewById(R.id.select_all_text);
        selectAllText.setOnClickListener(this);
        cancelText = findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);

        recyclerView = findViewById(R.id.look_up_record_recycler_view);
        emptyView = findViewById(R.id.emptyRl);


    }

    /**
     * 打印单词本详情
     */
    private static void logBookDetail(CdbWordBookBean listResponseBody) {
        // Serves as the observer of the word-book detail request and only writes its code and the
        // whole bean to the log; being static it can be passed as a method reference.
        LogUtil.v("----dataList----listResponseBody  " + listResponseBody.getCode());
        LogUtil.v("----dataList----listResponseBody  " + listResponseBody.toString());
    }

    // updateButton
    @SuppressLint("SetTextI18n")
    public int updateDeleteButton() {
        // Called after every selection change from both adapters and on each edit-mode switch. The
        // count comes from getSelectedCount; with zero selected the button stops taking clicks and
        // gets the gray background, otherwise it is clickable and red. Three selected words put 3
        // into the label text.
        int selecetCount = timeAdapter.getSelectedCount();
        deleteButton.setText("删除  （" + selecetCount + ")");
        if (selecetCount == 0) {
            deleteButton.setClickable(false);
            deleteButton.setBackground(getResources().getDrawable(R.drawable.bg_fcn_gray));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setBackground(getResources().getDrawable(R.drawable.bg_fcn_red));
        }
        return selecetCount;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        // Order matters: the layout must be set before initViews finds views, the view model gets
        // the app object through initData before observeData asks it for data, and initViews must
        // come before observeData because the observers use emptyView and recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_up_record);
        bralalorApp = (BralalorApp) getApplication();
        // NewInstanceFactory creates the view model through its no-argument constructor; the
        // provider returns the same instance across configuration changes, while initData and
        // observeData still run again on each creation.
        ViewModelProvider.NewInstanceFactory viewModelFactory = new ViewModelProvider.NewInstanceFactory();
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LookUpRecordViewModel.class);
        viewModel.initData(bralalorApp);
        initViews();
        observeData();
    }

    /**
     * 适配器
     */
    class TimeAdapter extends RecyclerView.Adapter<TimeHolder> {
        /**
         * What the outer list currently shows: dataList at first, later a filtered list from
         * setDatas. The words inside are the same objects as in dataList.
         */
        private List<LookUpTimeBean> datas;
        private final Context context;
        /**
         * Row-level copy of edit mode: it controls whether the day action shows and is passed into
         * each WordAdapter created in onBindViewHolder.
         */
        private Boolean editMode = false;
        int selectedPosition = -1;

        public TimeAdapter(Context context, List<LookUpTimeBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull TimeHolder holder, @SuppressLint("RecyclerView") int position) {
            // Each bind rebuilds the nested list with a new layout manager and a new WordAdapter
            // carrying the current edit mode, so edit-mode and selection changes reach word rows
            // through notifyDataSetChanged on this adapter.
            LookUpTimeBean item = datas.get(position);
            holder.timeText.setText(item.getTimes());

            LinearLayoutManager manager=new LinearLayoutManager(LookUpRecordActivity.this);
            holder.wordList.setLayoutManager(manager);
            // The day action shows only in edit mode. If the day has no words the loop below does
            // not run, so a recycled holder keeps the text and colours of its last bind.
            if(editMode){
                holder.actionText.setVisibility(View.VISIBLE);
            }else{
                holder.actionText.setVisibility(View.GONE);
            }
            // The first unselected word sets select-all and ends the loop, so cancel shows only
            // when every word of the day is selected.
            for (int i = 0; i < item.getLists().size(); i++) {
                if (!item.getLists().get(i).isSelect()) {
                    holder.actionText.setText("今日全选");
                    holder.actionText.setBackground(getResources().getDrawable(R.drawable.bg_cdb_blue));
                    holder.actionText.setTextColor(getResources().getColor(R.color.white));
                    break;
                }else{
                    holder.actionText.setText("取消");
                    holder.actionText.setBackground(getResources().getDrawable(R.drawable.bg_cdb_white));
                    holder.actionText.setTextColor(getResources().getColor(R.color.main_text_gray_color));
                }
            }

            // The wordAdapter field ends up holding the adapter of the most recently bound day;
            // each row keeps its own through setAdapter.
            wordAdapter = new WordAdapter(LookUpRecordActivity.this, item.getLists(), editMode);

            LogUtil.i("ensentence   " + item.getLists().toString());
            holder.wordList.setAdapter(wordAdapter);

            // The current label decides the direction: the select-all text marks every word of
            // this day, anything else clears them. The holder is updated at once, then the delete
            // count refreshes and a full rebind redraws the check icons of this day's word rows.
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.actionText.getText().toString().equals("今日全选")) {
                        for (int i = 0; i < item.getLists().size(); i++) {
                            item.getLists().get(i).setSelect(true);
                        }

                        holder.actionText.setText("取消");
                        holder.actionText.setBackground(getResources().getDrawable(R.drawable.bg_cdb_white));
                        holder.actionText.setTextColor(getResources().getColor(R.color.main_text_gray_color));
                    } else {

                        for (int i = 0; i < item.getLists().size(); i++) {
                            item.getLists().get(i).setSelect(false);
                        }

                        holder.actionText.setText("今日全选");
                        holder.actionText.setBackground(getResources().getDrawable(R.drawable.bg_cdb_blue));
                        holder.actionText.setTextColor(getResources().getColor(R.color.white));
                    }

                    updateDeleteButton();
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = holder.getAdapterPosition();
                }
            });
        }

        @NonNull
        @Override
        public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every day row uses the same layout; this adapter has a single view type.
            View view = LayoutInflater.from(context).inflate(R.layout.item_time_item, parent, false);
            return new TimeHolder(view);
        }

        /**
         * Checks datas for null, then counts over the activity's dataList rather than datas, so
         * words selected on days hidden by a language filter are included. Two selected English
         * words and one selected Chinese word give 3 even while only Chinese is shown.
         */
        public int getSelectedCount() {
            int count = 0;
            if (datas == null) return 0;
            for(int i = 0; i < dataList.size(); i++) {
                for (int j = 0; j < dataList.get(i).getLists().size(); j++) {
                    if (dataList.get(i).getLists().get(j).isSelect()) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Sets every word in the currently shown datas to the given flag; words outside an active
         * filter keep their flags. Then refreshes the delete count and rebinds all rows.
         */
        public void selectAll(Boolean isSelect) {
            if (datas == null) return;
            for(int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < datas.get(i).getLists().size(); j++) {
                    datas.get(i).getLists().get(j).setSelect(isSelect);
                }
            }
            updateDeleteButton();
            notifyDataSetChanged();
        }

        /**
         * Sets both this adapter's flag and the activity's selectMode, which word-row taps read.
         * The rebind creates every WordAdapter again with the new flag, so check icons appear or
         * hide.
         */
        public void setEditMode(Boolean flag) {
            editMode = flag;
            selectMode = flag;
            updateDeleteButton();
            notifyDataSetChanged();
        }

        /**
         * Replaces the shown list without touching dataList and sets the empty view from the new
         * size, so a filter with no matches shows the placeholder. newDatas must be non-null,
         * since its size is read first for the log.
         */
        public void setDatas(List<LookUpTimeBean> newDatas) {
            LogUtil.e("TextRecord list size : " + newDatas.size());
            this.datas = newDatas;
            if (newDatas.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    /**
     * Caches the date text, the per-day select action and the nested word list of one day row.
     */
    class TimeHolder extends RecyclerView.ViewHolder {
        TextView timeText,actionText;
        RecyclerView wordList;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_text);
            actionText = itemView.findViewById(R.id.action_text);
            wordList = itemView.findViewById(R.id.wordList);
        }
    }

    /**
     * Inner list for one day's words. A new instance is made on each bind of the day row, so its
     * editMode stays fixed for its lifetime while selectMode is read from the activity at each
     * tap.
     */
    class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<LookUpWordBean> words;
        private Boolean editMode;
        int selectedPosition = -1;

        public WordAdapter(Context context, List<LookUpWordBean> words, Boolean editMode) {
            this.context = context;
            this.words = words;
            this.editMode = editMode;
        }

        /**
         * Lang "zh" maps to TYPE_ZH and any other value to TYPE_EN; onCreateViewHolder inflates
         * the layout that matches.
         */
        private final static int TYPE_ZH = 0;//展示中文
        private final static int TYPE_EN = 1;//展示英文

        @Override
        public int getItemViewType(int position) {
            if (words.get(position).getLang().equals("zh")) {
                return TYPE_ZH;
            } else {
                return TYPE_EN;
            }
        }

        @Override
        public int getItemCount() {
            return words == null ? 0 : words.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The word is taken by position while the type test uses getAdapterPosition; both
            // index the same list, and the test must agree with getItemViewType or the cast that
            // follows fails.
            LookUpWordBean word = words.get(position);
            // The English holder is used for every word that is not "zh". Chinese words get their
            // own holder below.
            if (!words.get(holder.getAdapterPosition()).getLang().equals("zh")) {
                EnglishWordHolder englishHolder = ((EnglishWordHolder) holder);
                englishHolder.wordText.setText(word.getWord());
                // The translation is cleared first so a recycled holder does not keep the previous
                // word's text before the branches below set it.
                englishHolder.translationText.setText("");

                if (editMode) {
                    englishHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    englishHolder.checkIcon.setVisibility(View.GONE);
                }
                if (word.isSelect()) {
                    englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_checked));
                } else {
                    englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_check));
                }
                // First entry of pList, or the empty string when the list is null or empty.
                String initMean = "";
                if (null != word.getPList() && !word.getPList().isEmpty()) {
                    initMean = word.getPList().get(0);
                }
                // Non-sentence words with more than one meaning start collapsed: one ellipsized
                // line with the first meaning and the expand control. With one or no meanings the
                // text shows without controls. Sentences wrap over several lines for both the
                // sentence and its meaning.
                if (!word.getIsSentence()) {

                    if (null != word.getPList() && word.getPList().size() > 1) {
                        englishHolder.translationText.setSingleLine(true);
                        englishHolder.translationText.setMaxEms(20);
                        englishHolder.translationText.setEllipsize(TextUtils.TruncateAt.END);
                        englishHolder.translationText.setText(initMean);
                        englishHolder.expandText.setVisibility(View.VISIBLE);
                        englishHolder.collapseText.setVisibility(View.GONE);
                    } else {
                        englishHolder.translationText.setSingleLine(true);
                        englishHolder.translationText.setText(initMean);
                        englishHolder.expandText.setVisibility(View.GONE);
                        englishHolder.collapseText.setVisibility(View.GONE);
                    }

                } else {
                    englishHolder.translationText.setSingleLine(false);
                    englishHolder.translationText.setMaxEms(20);
                    englishHolder.wordText.setMaxEms(20);
                    englishHolder.wordText.setSingleLine(false);
                    englishHolder.translationText.setText(initMean);
                    englishHolder.expandText.setVisibility(View.GONE);
                    englishHolder.collapseText.setVisibility(View.GONE);
                }

                // A tap toggles the word's flag only while selectMode is on; the icon is updated
                // in place instead of rebinding, then the delete count refreshes.
                englishHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectMode) {
                            selectedPosition = englishHolder.getAdapterPosition();
                            word.setSelect(!word.isSelect());
                            if (word.isSelect()) {
                                englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_checked));
                            } else {
                                englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_check));
                            }
                            updateDeleteButton();
                        }
                    }
                });

                // Joins every meaning, each followed by a newline, by prepending from the last
                // one. With pList a, b: i=1 gives "b\n", then i=0 gives "a\nb\n". Expand is shown
                // only for non-sentence words with more than one meaning, so pList is non-null
                // here.
                englishHolder.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        englishHolder.expandText.setVisibility(View.GONE);
                        englishHolder.collapseText.setVisibility(View.VISIBLE);
                        englishHolder.translationText.setSingleLine(false);
                        String str = "";
                        for (int i = word.getPList().size() - 1; i >= 0; i--) {
                            str = word.getPList().get(i) + "\n" + str;
                        }
                        LogUtil.i("  ----  " + str);
                        englishHolder.translationText.setText(str);
                    }
                });
                // Restores the collapsed form set during bind. It is reachable only after expand,
                // so pList has at least two entries and index 0 exists.
                englishHolder.collapseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        englishHolder.expandText.setVisibility(View.VISIBLE);
                        englishHolder.collapseText.setVisibility(View.GONE);
                        englishHolder.translationText.setSingleLine(true);
                        englishHolder.translationText.setMaxEms(20);
                        englishHolder.translationText.setEllipsize(TextUtils.TruncateAt.END);
                        englishHolder.translationText.setText(word.getPList().get(0));
                    }
                });
                // A long press opens a two-button confirmation in any mode; returning true
                // consumes the event so the tap listener does not fire as well.
                englishHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        TwoButtonDialog deleteAlertDialog = new TwoButtonDialog(LookUpRecordActivity.this,
                                "您要删除已选的内容吗？",
                                "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(LookUpRecordActivity.this, "取消删除");
                            }
                        }, new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(LookUpRecordActivity.this, "删除接口暂无");
                            }
                        });
                        deleteAlertDialog.show();
                        return true;
                    }
                });


            } else {
                // Chinese rows have no meaning list or expand controls; the word wraps over
                // several lines instead.
                ChineseWordHolder chineseHolder = ((ChineseWordHolder) holder);
                chineseHolder.contentText.setText(word.getWord());
                chineseHolder.contentText.setMaxEms(20);
                chineseHolder.contentText.setSingleLine(false);
                if (editMode) {
                    chineseHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    chineseHolder.checkIcon.setVisibility(View.GONE);
                }
                if (word.isSelect()) {
                    chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_checked));
                } else {
                    chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_check));
                }
                // Same toggle as the English row: selectMode gates it, the icon updates in place
                // and the delete count refreshes.
                chineseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectMode) {
                            selectedPosition = chineseHolder.getAdapterPosition();

                            word.setSelect(!word.isSelect());
                            if (word.isSelect()) {
                                chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_checked));
                            } else {
                                chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bralalor_icon_check));
                            }
                            updateDeleteButton();
                        }

                    }
                });
                chineseHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        TwoButtonDialog deleteAlertDialog = new TwoButtonDialog(LookUpRecordActivity.this,
                                "您要删除已选的内容吗？",
                                "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(LookUpRecordActivity.this, "取消删除");
                            }
                        }, new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(LookUpRecordActivity.this, "删除接口暂无");
                            }
                        });
                        deleteAlertDialog.show();
                        return true;
                    }
                });

            }
        }

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only TYPE_EN picks the English layout; any other type falls through to the Chinese
            // one.
            if (viewType == TYPE_EN) {
                View viewEn = LayoutInflater.from(context).inflate(R.layout.list_question_item_en, parent, false);
                return new EnglishWordHolder(viewEn);
            } else {
                View viewCn = LayoutInflater.from(context).inflate(R.layout.list_question_item_cn, parent, false);
                return new ChineseWordHolder(viewCn);
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only caches the check icon and the text
     * of a Chinese row.
     */
    static class ChineseWordHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        AppCompatImageView checkIcon;

        public ChineseWordHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.icon_check_cn);
            contentText = itemView.findViewById(R.id.content_cn);
        }
    }

    /**
     * The English layout's check icon is looked up by the same id as the one in the Chinese row.
     */
    static class EnglishWordHolder extends RecyclerView.ViewHolder {
        TextView wordText, translationText, expandText, collapseText;
        AppCompatImageView checkIcon;

        public EnglishWordHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.icon_check_cn);
            wordText = itemView.findViewById(R.id.content_en);
            translationText = itemView.findViewById(R.id.translation_text);
            expandText = itemView.findViewById(R.id.expand_text);
            collapseText = itemView.findViewById(R.id.collapse_text);
        }
    }

}

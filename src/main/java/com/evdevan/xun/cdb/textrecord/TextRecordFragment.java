/*
 * Shows recorded entries grouped by day, with an edit mode for selecting entries to delete. The
 * host passes the days in through setTimeBeans before the view is created. onCreateView then shows
 * either an empty placeholder or an outer list: TimeAdapter binds one row per day, and each day
 * row nests a WordAdapter over that day's entries. Selection lives in the entry beans' isSelect
 * flags, which the per-day toggle, single taps, selectAll and getSelectedCount all read and write.
 * After each change the hosting TextRecordActivity refreshes its delete button. Edit mode is kept
 * both in TimeAdapter and in this fragment, and entry tap handlers read the fragment's copy.
 */
package com.evdevan.xun.cdb.textrecord;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.vivo.mobad.R;
import com.evdevan.xun.cdb.textrecord.bean.TextRecordTimeBean;
import com.evdevan.xun.cdb.textrecord.bean.TextRecordWordBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TextRecordFragment extends Fragment {
    private final static String TAG = TextRecordFragment.class.getSimpleName();

    /**
     * The list reference is shared with TimeAdapter rather than copied, so selection flags changed
     * through the adapter are the same objects held here.
     */
    private List<TextRecordTimeBean> timeBeans = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    /**
     * Assigned only when onCreateView finds days to show; it stays null while the empty layout is
     * shown, so outside callers must check it first.
     */
    public TimeAdapter timeAdapter;
    /**
     * Reassigned on every day-row bind, so it holds the adapter of whichever day row was bound
     * last, not that of a fixed day.
     */
    public WordAdapter wordAdapter;
    /**
     * Decides whether a tap on an entry toggles its selection; it changes only through
     * TimeAdapter.setEditMode.
     */
    private Boolean editMode = false;

    /**
     * The flag is stored in the arguments bundle under "editArgs", which the system keeps when it
     * re-creates the fragment.
     */
    public static TextRecordFragment newInstance(Boolean args) {
        TextRecordFragment fragment = new TextRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("editArgs", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_record_layout, container, false);
        ButterKnife.bind(this, view);
        // This context is reused for the outer layout manager and for every nested one built in
        // TimeAdapter.
        context = getContext();

        recyclerView = view.findViewById(R.id.recycler_listview);
        emptyLayout = view.findViewById(R.id.empty_content_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Visibility is chosen only here, once per view creation, so a list set later through
        // setTimeBeans does not switch between the placeholder and the list.
        if (timeBeans.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < timeBeans.size(); i++) {
                if (!(timeBeans.get(i).getLists().size() > 0)) continue;
            }

            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The adapter receives the fragment's own list, not a copy, so both sides see the same
            // beans and flags.
            timeAdapter = new TimeAdapter(context, timeBeans);
            recyclerView.setAdapter(timeAdapter);
        }

        return view;
    }

    /**
     * Must run before onCreateView for the days to appear; calling it afterwards does not refresh
     * an existing adapter.
     */
    public void setTimeBeans(List<TextRecordTimeBean> recordTimeBeans) {
        timeBeans = recordTimeBeans;
    }

    /**
     * Holder for one day row: its date heading, the per-day select-all toggle and the nested list
     * of that day's entries.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView selectAllButton;
        RecyclerView wordList;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.text_date_2_tv);
            selectAllButton = itemView.findViewById(R.id.all_select_line_tv);
            wordList = itemView.findViewById(R.id.recycler_word_list);
        }
    }

    /**
     * Outer adapter with one row per day. Its own editMode copy decides whether each row's
     * select-all toggle is shown and is passed down to each nested WordAdapter.
     */
    class TimeAdapter extends RecyclerView.Adapter<TimeViewHolder> {
        private Context context;
        private List<TextRecordTimeBean> timeBeans;
        private Boolean editMode = false;

        /**
         * -1 until a day row is tapped; afterwards it holds that row's adapter position.
         */
        int selectedPosition = -1;

        public TimeAdapter(Context context, List<TextRecordTimeBean> beans) {
            this.context = context;
            this.timeBeans = beans;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return timeBeans == null ? 0 : timeBeans.size();
        }

        @NonNull
        @Override
        public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text_record_time_listview_layout, parent, false);
            return new TimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
            TextRecordTimeBean textRecordTimeBean = timeBeans.get(position);
            holder.dateText.setText(textRecordTimeBean.getTimes());
            // A fresh layout manager is attached on every bind, since one LinearLayoutManager
            // instance can serve only one RecyclerView.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TextRecordFragment.this.context);
            holder.wordList.setLayoutManager(linearLayoutManager);

            if (editMode)
                holder.selectAllButton.setVisibility(View.VISIBLE);
            else
                holder.selectAllButton.setVisibility(View.GONE);

            // The loop stops at the first unselected entry and shows the "select all today" label.
            // The cancel label is left only if every entry is selected. Example: selected,
            // selected, unselected gives cancel, cancel, then select-all and break. An empty day
            // runs no iteration, so the button keeps its previous look.
            for (int i = 0; i < textRecordTimeBean.getLists().size(); i++) {
                if (!textRecordTimeBean.getLists().get(i).isSelect()) {
                    holder.selectAllButton.setText("今日全选");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.select_all_bg_no_select));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                } else {
                    holder.selectAllButton.setText("取消");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.select_all_bg_select));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.text_main_color));
                }
            }
            // A new nested adapter is built per bind with this adapter's editMode, so entry icons
            // follow the current mode after every notifyDataSetChanged.
            wordAdapter = new WordAdapter(TextRecordFragment.this.context, textRecordTimeBean.getLists(), editMode);
            LogUtil.i("ensentence   " + textRecordTimeBean.getLists().toString());
            holder.wordList.setAdapter(wordAdapter);

            // The button's label serves as its state: the "select all today" label marks every
            // entry of this day as selected, and any other label clears them all.
            holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.selectAllButton.getText().toString().equals("今日全选")) {
                        for (int i = 0; i < textRecordTimeBean.getLists().size(); i++) {
                            textRecordTimeBean.getLists().get(i).setSelect(true);
                        }
                        holder.selectAllButton.setText("取消");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.select_all_bg_select));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.text_main_color));
                    } else {
                        for (int i = 0; i < textRecordTimeBean.getLists().size(); i++) {
                            textRecordTimeBean.getLists().get(i).setSelect(false);
                        }
                        holder.selectAllButton.setText("今日全选");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.select_all_bg_no_select));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    }
                    ((TextRecordActivity) getActivity()).updateDeleteButton();
                    // Redrawing every day row also rebuilds each nested adapter, so the entry
                    // icons show the new flags.
                    TimeAdapter.this.notifyDataSetChanged();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time,
                    // because a row's position can change after binding.
                    selectedPosition = holder.getAdapterPosition();
                }
            });
        }

        /**
         * Counts selected entries across every day of this adapter's list. It returns 0 when this
         * adapter has no list. Example: days with 2, 3 and 4 entries, with 1 selected in each,
         * give 3.
         */
        public int getSelectedCount() {
            int selectedCount = 0;

            if (timeBeans == null)
                return 0;

            List<TextRecordTimeBean> fragmentBeans = timeBeans;
            for (int i = 0; i < fragmentBeans.size(); i++) {
                for (int j = 0; j < fragmentBeans.get(i).getLists().size(); j++) {
                    if (fragmentBeans.get(i).getLists().get(j).isSelect())
                        selectedCount ++;
                }
            }

            return selectedCount;
        }

        /**
         * Sets every entry of every day to the given flag, then refreshes the delete button and
         * redraws. A null list returns before the activity is told anything.
         */
        public void selectAll(Boolean isSelect) {
            if (timeBeans == null)
                return;

            List<TextRecordTimeBean> fragmentBeans = timeBeans;
            for (int i = 0; i < fragmentBeans.size(); i++) {
                for (int j = 0; j < fragmentBeans.get(i).getLists().size(); j++) {
                    fragmentBeans.get(i).getLists().get(j).setSelect(isSelect);
                }
            }

            ((TextRecordActivity) getActivity()).updateDeleteButton();
            TimeAdapter.this.notifyDataSetChanged();
        }

        /**
         * Both copies must change together: this adapter's copy controls whether the toggle and
         * icons are visible, and the fragment's copy decides whether taps select. The redraw
         * rebuilds the nested adapters with the new mode.
         */
        public void setEditMode(Boolean mode) {
            this.editMode = mode;
            TextRecordFragment.this.editMode = mode;
            ((TextRecordActivity) getActivity()).updateDeleteButton();
            TimeAdapter.this.notifyDataSetChanged();
        }

        /**
         * The list must not be null, because its size is logged first. The fragment's own
         * timeBeans field still points at the earlier list afterwards.
         */
        public void setDatas(List<TextRecordTimeBean> list) {
            LogUtil.e("TextRecord list size : " + (list.size() + ""));
            this.timeBeans = list;
            TimeAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Holder for an entry whose language is not "zh": select icon, entry text, meaning line, and
     * the expand and collapse controls.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView selectIcon;
        TextView wordName;
        TextView wordInfo;
        TextView expandButton;
        TextView collapseButton;

        public WordViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.list_select_icon_iv);
            wordName = itemView.findViewById(R.id.word_name_text_tv);
            wordInfo = itemView.findViewById(R.id.word_info_text_tv);
            expandButton = itemView.findViewById(R.id.more_close_text_tv);
            collapseButton = itemView.findViewById(R.id.arrow_text_tv);
        }
    }

    /**
     * Holder for a "zh" entry: select icon and a content text that can wrap.
     */
    class ChineseViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView selectIcon;
        TextView contentText;

        public ChineseViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.list_select_icon_iv);
            contentText = itemView.findViewById(R.id.sentence_content_text_tv);
        }
    }

    /**
     * Inner adapter over one day's entries. getItemViewType picks the layout and holder by
     * language, and onBindViewHolder must branch the same way for its casts to hold.
     */
    class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<TextRecordWordBean> wordBeans;
        /**
         * Captured once at construction and used only for icon visibility; taps check the
         * fragment's editMode instead.
         */
        private Boolean editMode;

        /**
         * -1 until an entry is tapped in edit mode.
         */
        int selectedPosition = -1;

        public WordAdapter(Context context, List<TextRecordWordBean> beans, Boolean editMode) {
            this.context = context;
            this.wordBeans = beans;
            this.editMode = editMode;
        }

        @Override
        public int getItemCount() {
            return wordBeans == null ? 0 : wordBeans.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // view type 0 is a Chinese entry, see getItemViewType
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chinese_content_listview_layout, parent, false);
                return new ChineseViewHolder(view);

            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_textrecord_word_listview, parent, false);
                return new WordViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextRecordWordBean wordBean = wordBeans.get(position);

            // This test must agree with getItemViewType, or the cast below fails. getLang() must
            // not be null here, because equals is called on it.
            if (!wordBean.getLang().equals("zh")) {
                WordViewHolder wordHolder = (WordViewHolder) holder;
                wordHolder.wordName.setText(wordBean.getWord());
                wordHolder.wordInfo.setText("");

                // Both branches set the drawable from isSelect and differ only in whether the icon
                // is visible.
                if (editMode) {
                    wordHolder.selectIcon.setVisibility(View.VISIBLE);
                    if (wordBean.isSelect())
                        wordHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_select));
                    else
                        wordHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_unselect));
                } else {
                    wordHolder.selectIcon.setVisibility(View.GONE);
                    if (wordBean.isSelect())
                        wordHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_select));
                    else
                        wordHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_unselect));
                }

                // Every branch reads get(0), so the meaning list must hold at least one item. A
                // non-sentence entry with several meanings shows the first one on one ellipsized
                // line with the expand control visible; for example, three meanings show only the
                // first. With exactly one meaning, both controls are hidden.
                if (!wordBean.getIsSentence()) {
                    if (wordBean.getPList().size() > 1) {
                        wordHolder.wordInfo.setSingleLine(true);
                        wordHolder.wordInfo.setMaxEms(20);
                        wordHolder.wordInfo.setEllipsize(TextUtils.TruncateAt.END);
                        wordHolder.wordInfo.setText(wordBean.getPList().get(0));
                        wordHolder.expandButton.setVisibility(View.VISIBLE);
                        wordHolder.collapseButton.setVisibility(View.GONE);
                    } else {
                        wordHolder.wordInfo.setSingleLine(true);
                        wordHolder.wordInfo.setText(wordBean.getPList().get(0));
                        wordHolder.expandButton.setVisibility(View.GONE);
                        wordHolder.collapseButton.setVisibility(View.GONE);
                    }
                } else {
                    // A sentence entry lets both its text and its meaning wrap over several lines,
                    // and has no expand or collapse control.
                    wordHolder.wordInfo.setSingleLine(false);
                    wordHolder.wordInfo.setMaxEms(20);
                    wordHolder.wordName.setMaxEms(20);
                    wordHolder.wordName.setSingleLine(false);
                    wordHolder.wordInfo.setText(wordBean.getPList().get(0));
                    wordHolder.expandButton.setVisibility(View.GONE);
                    wordHolder.collapseButton.setVisibility(View.GONE);
                }

                // A tap toggles selection only while the fragment is in edit mode. The icon is
                // updated in place instead of redrawing the list, and then the activity recounts
                // for its delete button.
                wordHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextRecordFragment.this.editMode) {
                            selectedPosition = wordHolder.getAdapterPosition();

                            wordBean.setSelect(!wordBean.isSelect());
                            if (wordBean.isSelect())
                                wordHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_select));
                        else
                            wordHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_unselect));
                            ((TextRecordActivity) getActivity()).updateDeleteButton();
                        }
                    }
                });

                wordHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wordHolder.expandButton.setVisibility(View.GONE);
                        wordHolder.collapseButton.setVisibility(View.VISIBLE);
                        wordHolder.wordInfo.setSingleLine(false);

                        String termsStr = "";
                        // Builds the expanded text by prepending from the last meaning to the
                        // first, so the meanings appear in order, each followed by a newline.
                        // Example: ["a","b"] gives "b\n" for i=1, then "a\nb\n" for i=0.
                        for (int i = wordBean.getPList().size() - 1; i >= 0; i--) {
                            termsStr = wordBean.getPList().get(i) + "\n" + termsStr;
                        }

                        LogUtil.i(TAG + "  ----  " + termsStr);
                        wordHolder.wordInfo.setText(termsStr);
                    }
                });

                wordHolder.collapseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restores the same collapsed state that onBindViewHolder sets for an
                        // entry with several meanings: one ellipsized line showing the first
                        // meaning.
                        wordHolder.expandButton.setVisibility(View.VISIBLE);
                        wordHolder.collapseButton.setVisibility(View.GONE);
                        wordHolder.wordInfo.setSingleLine(true);
                        wordHolder.wordInfo.setMaxEms(20);
                        wordHolder.wordInfo.setEllipsize(TextUtils.TruncateAt.END);
                        wordHolder.wordInfo.setText(wordBean.getPList().get(0));
                    }
                });

                // A long press only shows a toast. Returning true consumes the event, so no click
                // follows it.
                wordHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ToastUtil.show(context, "删除----");
                        return true;
                    }
                });

            } else {
                ChineseViewHolder chineseHolder = (ChineseViewHolder) holder;
                // Chinese entries show the entry's own text and can wrap over several lines.
                chineseHolder.contentText.setText(wordBean.getWord());
                chineseHolder.contentText.setMaxEms(20);
                chineseHolder.contentText.setSingleLine(false);

                // As in the word branch, the drawable follows isSelect and only its visibility
                // depends on the mode.
                if (editMode) {
                    chineseHolder.selectIcon.setVisibility(View.VISIBLE);
                    if (wordBean.isSelect())
                        chineseHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_select));
                    else
                        chineseHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_unselect));
                } else {
                    chineseHolder.selectIcon.setVisibility(View.GONE);
                    if (wordBean.isSelect())
                        chineseHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_select));
                    else
                        chineseHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_unselect));
                }

                // Same toggle rule as word entries: it works only in the fragment's edit mode and
                // updates just this row's icon.
                chineseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextRecordFragment.this.editMode) {
                            selectedPosition = chineseHolder.getAdapterPosition();

                            wordBean.setSelect(!wordBean.isSelect());
                            if (wordBean.isSelect())
                                chineseHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_select));
                            else
                                chineseHolder.selectIcon.setImageDrawable(TextRecordFragment.this.getResources().getDrawable(R.drawable.ic_unselect));

                            ((TextRecordActivity) getActivity()).updateDeleteButton();
                        }
                    }
                });

                chineseHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ToastUtil.show(context, "删除----");
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Calling equals on the literal tolerates a null language, which maps to type 1. Type
            // 0 selects the Chinese layout and holder.
            return "zh".equals(wordBeans.get(position).getLang()) ? 0 : 1;
        }
    }

}

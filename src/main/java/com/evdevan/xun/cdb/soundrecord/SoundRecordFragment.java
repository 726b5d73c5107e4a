/*
 * Shows time-grouped records in a RecyclerView. TimeGroupAdapter draws one row per
 * SoundRecordTimeBean, with its date and a per-group select toggle. Each row hosts a nested
 * RecyclerView whose SentenceAdapter draws every SoundRecordBean with a Chinese or English layout.
 * The host supplies the list through setRecords before the view exists; onCreateView then either
 * shows the empty layout or builds timeAdapter over that list. Selection lives on the entry beans
 * themselves, so select-all, the group toggle and item taps all change the same objects, then call
 * updateDeleteButton on the host cast to LookUpRecordActivity and redraw.
 */
package com.evdevan.xun.cdb.soundrecord;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.miui.zeus.landingpage.sdk.TwoButtonDialog;
import com.evdevan.xun.R;
import com.evdevan.xun.cdb.lookuprecord.LookUpRecordActivity;
import com.evdevan.xun.cdb.soundrecord.bean.SoundRecordBean;
import com.evdevan.xun.cdb.soundrecord.bean.SoundRecordTimeBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SoundRecordFragment extends Fragment {

    /**
     * Prefix for the log line written when an entry is expanded.
     */
    private static final String TAG = SoundRecordFragment.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;

    private ConstraintLayout emptyLayout;
    /**
     * Public so the host activity can switch select mode, select all and swap in filtered data; it
     * stays null until onCreateView runs with a non-empty list.
     */
    public TimeGroupAdapter timeAdapter;
    /**
     * Overwritten on every outer bind, so it refers only to the adapter of the most recently bound
     * group.
     */
    public SentenceAdapter sentenceAdapter;

    /**
     * Holds the caller's list object itself, not a copy; selectAll always walks this full list,
     * even while a filtered list is shown.
     */
    private List<SoundRecordTimeBean> records = new ArrayList<>();
    /**
     * Shared by every SentenceAdapter: taps on entries toggle selection only while this is true,
     * and only setSelectMode changes it.
     */
    private Boolean editMode = false;

    /**
     * The flag is stored in the arguments bundle, which Fragment keeps across recreation; records
     * are not part of it, so a recreated fragment starts with an empty list until setRecords runs
     * again.
     */
    public static SoundRecordFragment newInstance(Boolean p) {
        SoundRecordFragment fragment = new SoundRecordFragment();
        Bundle args = new Bundle();
        args.putBoolean("editArgs", p);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_soundread_record, container, false);
        ButterKnife.bind(this, view);
       context =  getContext();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_sndread_time_group_bar);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        emptyLayout = (ConstraintLayout) view.findViewById(R.id.cl_sndread_record_empty);
        // With no groups there is no adapter at all, and timeAdapter stays null.
        if (records.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            // Totals the entries across all groups; for example, groups of 2 and 3 words give 5.
            int butRecords = 0;
            for (int i = 0; i < records.size(); i++) {
                butRecords = butRecords + records.get(i).getWordList().size();
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter starts on the same list as records; setDatas may later point it at a
            // filtered list.
            timeAdapter = new TimeGroupAdapter(context, records);
            recyclerView.setAdapter(timeAdapter);
        }

        return view;
    }

    /**
     * Affects what is shown only if called before onCreateView; a later call changes what
     * selectAll walks but not the adapter's rows.
     */
    public void setRecords(List<SoundRecordTimeBean> timeBeans){
        records = timeBeans;
    }

    /**
     * Outer adapter: one row per time group, each row holding a nested list of that group's
     * entries.
     */
    class TimeGroupAdapter extends RecyclerView.Adapter<TimeGroupViewHolder> {

        //1 ======================定义上下文和数据源
        private Context context;
        private List<SoundRecordTimeBean> datas;//数据源
        private Boolean selectMode = false;
        /**
         * Set to the tapped row's adapter position; getAdapterPosition returns -1 if the row is
         * being removed.
         */
        int selectedPosition = -1;
        //2 ======================构造方法
        public TimeGroupAdapter(Context context, List<SoundRecordTimeBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        //3 ======================创建ViewHolder
        @Override
        public TimeGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sndread_time_group, parent, false);
            return new TimeGroupViewHolder(view);
        }

        //4 ======================绑定ViewHolder
        @Override
        public void onBindViewHolder(@NonNull TimeGroupViewHolder holder, int position) {
            // position indexes datas, which may be the full list or a filtered one from setDatas.
            SoundRecordTimeBean timeBean = datas.get(position);
            holder.dateText.setText(timeBean.getTime());

            // Recycled holders may have shown another group, so each bind gives the nested list a
            // fresh layout manager and adapter.
            LinearLayoutManager manager = new LinearLayoutManager(SoundRecordFragment.this.context);
            holder.itemList.setLayoutManager(manager);


            // The per-group toggle appears only in select mode.
            if (selectMode) {
                holder.selectAllButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectAllButton.setVisibility(View.GONE);
            }



            // The first unselected word sets the label and colors. Example: flags [true, false, true]
            // give "今日全选"; an empty group keeps whatever the recycled view last showed.
            for (int i = 0; i < timeBean.getWordList().size(); i++) {
                if (!timeBean.getWordList().get(i).isSelected()) {
                    holder.selectAllButton.setText("今日全选");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.shape_oval_gray));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                } else {
                    holder.selectAllButton.setText("取消");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.shape_oval_gray_no_select));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.color_dark_gray));
                }
            }
            // checkable is fixed from selectMode at bind time, so a mode change shows only after a
            // rebind, which setSelectMode triggers with notifyDataSetChanged.
            sentenceAdapter = new SentenceAdapter(SoundRecordFragment.this.context, timeBean.getWordList(),selectMode);
            LogUtil.i("ensentence   " + timeBean.getWordList().toString());
            holder.itemList.setAdapter(sentenceAdapter);

            // The button's text doubles as state and the toggle covers every entry in this group
            // only. The full redraw rebuilds every nested adapter, so the check icons follow the
            // new flags.
            holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.selectAllButton.getText().toString().equals("今日全选")) {
                        for (int i = 0; i < timeBean.getWordList().size(); i++) {
                            timeBean.getWordList().get(i).setSelected(true);
                        }
                        holder.selectAllButton.setText("取消");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.shape_oval_gray_no_select));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.color_dark_gray));
                    } else {
                        for (int i = 0; i < timeBean.getWordList().size(); i++) {
                            timeBean.getWordList().get(i).setSelected(false);
                        }
                        holder.selectAllButton.setText("今日全选");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.shape_oval_gray));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    }
                    ((LookUpRecordActivity)getActivity()).updateDeleteButton();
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

        //5 ======================返回需要显示的条目数
        @Override
        public int getItemCount() {
            // A null data list shows no rows.
            return datas == null ? 0 : datas.size();
        }

        //全选
        public void selectAll(Boolean p) {
            // The guard checks datas, but the loop walks records, the full list. With the English
            // filter active, hidden Chinese entries are selected or cleared as well.
            if (datas == null) return;
            for (int i = 0; i < records.size(); i++) {
                for (int j = 0; j < records.get(i).getWordList().size(); j++) {
                    records.get(i).getWordList().get(j).setSelected(p);
                }
            }
            ((LookUpRecordActivity)getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }

        //选中模式
        public void setSelectMode(Boolean p) {
            // Keeps the adapter's selectMode and the fragment's editMode in step; the full redraw
            // shows or hides the group toggles and check icons.
            selectMode = p;
            editMode = p;
            ((LookUpRecordActivity)getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }

        //加载数据
        public void setDatas(List<SoundRecordTimeBean> list) {
            LogUtil.e("SoundRecord list size : " + list.size());
            // Only the displayed rows change; records, which selectAll uses, stays as it was.
            datas = list;
            notifyDataSetChanged();
        }

    }

    //1 ======================定义ViewHolder
    class TimeGroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * selectAllButton is a TextView whose text ("今日全选" or "取消") is read back as the toggle
         * state.
         */
        TextView dateText,selectAllButton;
        RecyclerView itemList;
        //2 ======================构造方法
        public TimeGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_sndread_time_item_date);
            selectAllButton = (TextView) itemView.findViewById(R.id.tv_sndread_time_item_delete_bt);
            itemList = (RecyclerView) itemView.findViewById(R.id.rv_sndread_time_item);
        }
    }

    /**
     * Inner adapter for one group's entries, choosing a Chinese or an English row layout for each
     * entry.
     */
    class SentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int selectedPosition = -1;
        //2 ======================定义上下文和数据源
        private Context context;
        private List<SoundRecordBean> sentences;//数据源

        /**
         * Decides only whether check icons are visible; it is fixed for the lifetime of the
         * adapter instance.
         */
        private Boolean checkable;

        public SentenceAdapter(Context context, List<SoundRecordBean> sentences, Boolean checkable) {
            this.context = context;
            this.sentences = sentences;
            this.checkable = checkable;
        }

        //3 ======================返回需要显示的条目数
        @Override
        public int getItemCount() {
            return sentences == null ? 0 : sentences.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any language other than "zh", null included, gives type 1, the English layout;
            // calling equals on the literal avoids a null dereference.
            return "zh".equals(sentences.get(position).getLang()) ? 0 : 1;
        }

        //4 ======================创建ViewHolder
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // view type 0 is a Chinese entry, see getItemViewType
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_sndread_sentence_ch, parent, false);
                return new ChineseViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_sndread_sentence_en, parent, false);
                return new EnglishViewHolder(view);
            }
        }

        //5 ======================绑定ViewHolder
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final SoundRecordBean sentence = sentences.get(position);
            // Binding uses the same "zh" test as the view type, so the holder cast always matches.
            if (!"zh".equals(sentence.getLang())) {
                EnglishViewHolder englishHolder = (EnglishViewHolder) holder;
                englishHolder.mainText.setText("");

                // The icon image is set from isSelected in both branches; only its visibility
                // depends on checkable.
                if (checkable) {
                    englishHolder.checkIcon.setVisibility(View.VISIBLE);

                    if (sentence.isSelected()) {
                        englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_red));
                    } else {
                        englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_blank));
                    }
                } else {
                    englishHolder.checkIcon.setVisibility(View.GONE);

                    if (sentence.isSelected()) {
                        englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_red));
                    } else {
                        englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_blank));
                    }
                }

                // Each English branch reads index 0 of getPhoneticList, so the list must hold at
                // least one element.
                if (!sentence.getIsSentence()) {//如果是单词
                    // A word with several phonetic entries shows only the first, on one line
                    // ellipsized at the end, plus an expand control; with a single entry, no
                    // expand control is shown.
                    if (sentence.getPhoneticList().size() > 1) {
                        englishHolder.mainText.setSingleLine(true);
                        englishHolder.mainText.setMaxEms(20);
                        englishHolder.mainText.setEllipsize(TextUtils.TruncateAt.END);

                        englishHolder.mainText.setText(sentence.getPhoneticList().get(0));
                        englishHolder.expandText.setVisibility(View.VISIBLE);
                        englishHolder.collapseText.setVisibility(View.GONE);

                    } else {
                        englishHolder.mainText.setSingleLine(true);
                        englishHolder.mainText.setText(sentence.getPhoneticList().get(0));
                        englishHolder.expandText.setVisibility(View.GONE);
                        englishHolder.collapseText.setVisibility(View.GONE);
                    }
                } else {
                    // Sentences wrap over several lines and never get expand or collapse controls.
                    englishHolder.mainText.setSingleLine(false);
                    englishHolder.mainText.setMaxEms(20);
                    englishHolder.subText.setMaxEms(20);
                    englishHolder.subText.setSingleLine(false);
                    englishHolder.mainText.setText(sentence.getPhoneticList().get(0));
                    englishHolder.expandText.setVisibility(View.GONE);
                    englishHolder.collapseText.setVisibility(View.GONE);
                }
                // Taps toggle selection only while the fragment is in edit mode, and update the
                // icon directly instead of rebinding the row.
                englishHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editMode) {
                            selectedPosition = englishHolder.getAdapterPosition();
                            sentence.setSelected(!sentence.isSelected());
                            if (sentence.isSelected()) {
                                englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_red));
                            } else {
                                englishHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_blank));
                            }
                            ((LookUpRecordActivity)getActivity()).updateDeleteButton();
                        }
                    }
                });


                // Joins every phonetic entry by prepending from the last one. Example: ["a","b"]
                // gives "b\n", then "a\nb\n", ending with a newline.
                englishHolder.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        englishHolder.expandText.setVisibility(View.GONE);
                        englishHolder.collapseText.setVisibility(View.VISIBLE);

                        englishHolder.mainText.setSingleLine(false);
                        String translated = "";
                        for (int i = sentence.getPhoneticList().size() - 1; i >= 0; i--) {
                            translated = sentence.getPhoneticList().get(i) + "\n" + translated;
                        }
                        LogUtil.i(TAG + "  ----  " + translated);
                        englishHolder.mainText.setText(translated);

                    }
                });

                // Restores the single-line, ellipsized first entry that bind shows for a
                // multi-entry word.
                englishHolder.collapseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        englishHolder.expandText.setVisibility(View.VISIBLE);
                        englishHolder.collapseText.setVisibility(View.GONE);

                        englishHolder.mainText.setSingleLine(true);
                        englishHolder.mainText.setMaxEms(20);
                        englishHolder.mainText.setEllipsize(TextUtils.TruncateAt.END);

                        englishHolder.mainText.setText(sentence.getPhoneticList().get(0));

                    }
                });

                // Both dialog buttons only show a toast; returning true consumes the long press,
                // so the click listener does not also fire.
                englishHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        new TwoButtonDialog(getActivity(), "您要删除已选的内容吗？", "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(getActivity(), "取消删除");
                            }
                        }, new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(getActivity(), "删除接口暂无");
                            }
                        }).show();
                        return true;
                    }
                });
            } else {
                // Chinese rows show getWord rather than the phonetic list, and may wrap to several
                // lines.
                ChineseViewHolder chineseHolder = (ChineseViewHolder) holder;
                chineseHolder.contentText.setText(sentence.getWord());
                chineseHolder.contentText.setMaxEms(20);
                chineseHolder.contentText.setSingleLine(false);
                if (checkable) {
                    chineseHolder.checkIcon.setVisibility(View.VISIBLE);

                    if (sentence.isSelected()) {
                        chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_red));
                    } else {
                        chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_blank));
                    }
                } else {
                    chineseHolder.checkIcon.setVisibility(View.GONE);

                    if (sentence.isSelected()) {
                        chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_red));
                    } else {
                        chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_blank));
                    }
                }

                // Same toggle rule as English rows: it acts only in edit mode, and the host is
                // told so its delete button can update.
                chineseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editMode) {
                            selectedPosition = chineseHolder.getAdapterPosition();
                            sentence.setSelected(!sentence.isSelected());
                            if (sentence.isSelected()) {
                                chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_red));
                            } else {
                                chineseHolder.checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.check_blank));
                            }
                            ((LookUpRecordActivity)getActivity()).updateDeleteButton();
                        }
                    }


                });

                // Same confirmation dialog as English rows; returning true keeps the click from
                // also firing.
                chineseHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        new TwoButtonDialog(getActivity(), "您要删除已选的内容吗？", "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(getActivity(), "取消删除");
                            }
                        }, new TwoButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                ToastUtil.show(getActivity(), "删除接口暂无");
                            }
                        }).show();
                        return true;
                    }
                });
            }
        }
    }

    //6======================定义 view holder
    class EnglishViewHolder extends RecyclerView.ViewHolder {
        /**
         * subText is given line settings only for sentences; mainText carries either the first
         * phonetic entry or the expanded list.
         */
        AppCompatImageView checkIcon;
        TextView subText, mainText, expandText, collapseText;
        public EnglishViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_sndread_item_check);
            subText = (TextView) itemView.findViewById(R.id.tv_sndread_pos);
            mainText = (TextView) itemView.findViewById(R.id.tv_sndread_en_content);
             expandText = (TextView) itemView.findViewById(R.id.tv_sndread_view_more);
            collapseText = (TextView) itemView.findViewById(R.id.tv_sndread_collapse);
        }
    }

    //7======================定义 view holder
    class ChineseViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView checkIcon;
        TextView contentText;
        public ChineseViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both row layouts use the same check-icon id, so the check logic is identical for the
            // two holders.
            checkIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_sndread_item_check);
            contentText = (TextView) itemView.findViewById(R.id.tv_sndread_ch_content);
        }
    }


}

/*
 * Shows saved sentences grouped by day as a two-level list: an outer RecyclerView of day rows,
 * each holding a nested RecyclerView of that day's sentences. The caller hands in the day list
 * with setSentences before the view is built. onCreateView then chooses between the empty layout
 * and the list, shows the total count, and attaches the day adapter to that same list object.
 * Selection lives on the sentence beans, so item taps, per-day select-all and whole-list selectAll
 * all change the shared beans and then call the host WordBookActivity's updateDeleteButton. Edit
 * mode is switched through the day adapter, which rebinds every row so new item adapters pick up
 * the mode.
 */
package com.evdevan.xun.cdb.wordbook;

import android.content.Context;
import android.os.Bundle;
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

import com.miui.zeus.landingpage.sdk.TwoButtonDialog;
import com.vivo.mobad.R;
import com.evdevan.xun.cdb.wordbook.bean.WordBookSentenceBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeSentenceBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CnSentenceFragment extends Fragment {
    private static final String TAG = CnSentenceFragment.class.getSimpleName();
    private Context context;
    /**
     * Day groups to display. It starts empty so onCreateView works without setSentences. The same
     * object goes to the day adapter, so a later setSentences replaces this field but not the list
     * the adapter already holds.
     */
    private List<WordBookTimeSentenceBean> sentences = new ArrayList<>();
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private TextView countView;

    /**
     * Read by the sentence click handler to decide whether a tap toggles selection. It starts
     * false, and only the day adapter's setEditMode changes it.
     */
    private Boolean editMode = false;

    /**
     * Stores the edit flag under "editArgs" in the arguments. onCreateView takes the starting edit
     * mode from the field, which is false, not from this bundle.
     */
    public static CnSentenceFragment newInstance(Boolean editMode) {
        CnSentenceFragment fragment = new CnSentenceFragment();
        Bundle args = new Bundle();
        // 通过Bundle可以传递参数
        args.putBoolean("editArgs", editMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reassigned on every day-row bind, so sentenceAdapter refers to the item adapter of whichever
     * day row was bound last.
     */
    public SentenceDayAdapter dayAdapter;
    public SentenceItemAdapter sentenceAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wordbook_list, container, false);
        ButterKnife.bind(this, rootView);
        context = getContext();
        recyclerView = rootView.findViewById(R.id.word_list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);

        countView = rootView.findViewById(R.id.total_count);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // This check runs once, when the view is created, so a list set with setSentences
        // afterwards does not switch between the empty layout and the list.
        if (sentences.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        } else {
            // Sums the sentences over all days. For example, days holding 3 and 2 sentences give
            // 5, shown as "5个整句"; a day with no sentences adds 0.
            int total = 0;
            for (int i = 0; i < sentences.size(); i++) {
                total += sentences.get(i).getSentenceList().size();
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(total+"个整句");
        }

        // The adapter keeps this exact list reference, so selection changes made through it are
        // seen by the fragment's own loops and by the host.
        dayAdapter = new SentenceDayAdapter(context, sentences);
        recyclerView.setAdapter(dayAdapter);

        return rootView;
    }

    /**
     * Must be called before onCreateView to affect the first layout. The reference is stored as
     * given, and a null list would make onCreateView throw at isEmpty.
     */
    public void setSentences(List<WordBookTimeSentenceBean> sentences) {
        this.sentences = sentences;
    }

    /**
     * Outer adapter: one row per day, with a date label, a select-all toggle shown only in edit
     * mode, and a nested list fed by a new SentenceItemAdapter on each bind.
     */
    class SentenceDayAdapter extends RecyclerView.Adapter<SentenceDayViewHolder> {

        private Context context;
        private List<WordBookTimeSentenceBean> days;
        /**
         * Row-level edit flag. It decides the select-all button's visibility and is handed to each
         * new item adapter; setEditMode keeps it in step with the fragment's flag.
         */
        private Boolean editMode = false;

        public SentenceDayAdapter(Context context, List<WordBookTimeSentenceBean> sentences) {
            this.context = context;
            this.days = sentences;
        }

        /**
         * Counts selected sentences across every day in the fragment's current sentences list. For
         * example, 2 of 3 selected on one day plus 1 of 2 on another returns 3. The null guard
         * checks this adapter's days list.
         */
        public int getSelectedCount(){
            if(days == null) return 0;
            int total = 0;
            for (int i = 0; i < sentences.size(); i++) {
                for (int j = 0; j < sentences.get(i).getSentenceList().size(); j++) {
                    if(sentences.get(i).getSentenceList().get(j).isSelected()){
                        total += 1;
                    }
                }
            }
            return total;
        }

        @NonNull
        @Override
        public SentenceDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wordbook_day, parent, false);
            SentenceDayViewHolder holder = new SentenceDayViewHolder(view);
            return holder;
        }

        /**
         * Holds the adapter position of the last tapped day row; it is only written here.
         */
        int lastClickedPosition = -1;
        @Override
        public void onBindViewHolder(@NonNull final SentenceDayViewHolder holder, int position) {
            final WordBookTimeSentenceBean day = days.get(position);
            holder.dateView.setText(day.getDate());
            // Every bind gives the nested list a new layout manager and adapter, since a recycled
            // holder may have shown another day.
            LinearLayoutManager layoutManager = new LinearLayoutManager(CnSentenceFragment.this.context);
            holder.sentenceList.setLayoutManager(layoutManager);

            if (editMode) {
                holder.selectAllButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectAllButton.setVisibility(View.GONE);
            }

            // the first unselected sentence sets select-all; cancel only when all are selected
            for(int i = 0; i < day.getSentenceList().size(); i++){
                // For selections [true, false] the button ends as "今日全选"; for [true, true] it ends
                // as "取消". For a day with no sentences the loop never runs, so a recycled holder
                // keeps its earlier text and style.
                if(!day.getSentenceList().get(i).isSelected()){
                    holder.selectAllButton.setText("今日全选");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.rect_corner_e5f3ff_8dp));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                } else {
                    holder.selectAllButton.setText("取消");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.rect_corner_e5f3ff_8dp_2dp));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.green_07c160));
                }
            }

            // Created with this adapter's editMode at bind time, so check icons change visibility
            // only when this day row is bound again.
            sentenceAdapter = new SentenceItemAdapter(CnSentenceFragment.this.context, day.getSentenceList(), editMode);
            LogUtil.i("ensentence   " + day.getSentenceList().toString());
            holder.sentenceList.setAdapter(sentenceAdapter);

            // The direction of the toggle is read from the button's current text, so that text
            // must match the day's selections. "今日全选" selects every sentence of this day,
            // otherwise all are cleared. The host cast requires getActivity() to be a
            // WordBookActivity.
            holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.selectAllButton.getText().toString().equals("今日全选")){
                        for(int i = 0; i < day.getSentenceList().size(); i++){
                            day.getSentenceList().get(i).setSelected(true);
                        }
                        holder.selectAllButton.setText("取消");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.rect_corner_e5f3ff_8dp_2dp));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.green_07c160));
                    } else {
                        for(int i = 0; i < day.getSentenceList().size(); i++){
                            day.getSentenceList().get(i).setSelected(false);
                        }
                        holder.selectAllButton.setText("今日全选");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.rect_corner_e5f3ff_8dp));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    }

                    ((WordBookActivity)getActivity()).updateDeleteButton();
                    // A full rebind recreates each day's item adapter, which is what redraws the
                    // check icons in the nested lists.
                    SentenceDayAdapter.this.notifyDataSetChanged();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastClickedPosition = holder.getAdapterPosition();
                }
            });
        }

        /**
         * Sets or clears every sentence of every day in the fragment's list, then notifies the
         * host and rebinds all rows; if days is null it does nothing.
         */
        public void selectAll(Boolean isSelect) {
            if(days == null) return;
            for (int i = 0; i < sentences.size(); i++) {
                for (int j = 0; j < sentences.get(i).getSentenceList().size(); j++) {
                    sentences.get(i).getSentenceList().get(j).setSelected(isSelect);
                }
            }

            ((WordBookActivity)getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }

        /**
         * Sets both flags because bind-time visibility reads this adapter's flag while sentence
         * taps read the fragment's. The rebind that follows gives every day row a new item adapter
         * carrying the new mode.
         */
        public void setEditMode(Boolean editMode2) {
            editMode = editMode2;
            CnSentenceFragment.this.editMode = editMode2;
            ((WordBookActivity)getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null days list yields zero rows instead of throwing.
            return days == null ? 0 : days.size();
        }
    }

    /**
     * Holds the date label, select-all button and nested sentence list of one day row, looked up
     * once per holder.
     */
    class SentenceDayViewHolder extends RecyclerView.ViewHolder{
        TextView dateView;
        TextView selectAllButton;
        RecyclerView sentenceList;

        public SentenceDayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            selectAllButton = itemView.findViewById(R.id.select_all_button);
            sentenceList = itemView.findViewById(R.id.day_word_list);
        }
    }

    /**
     * Inner adapter for one day's sentences. Its editMode is fixed when it is constructed, while
     * selection is read from and written to the shared beans.
     */
    class SentenceItemAdapter extends RecyclerView.Adapter<SentenceItemViewHolder> {

        private Context context;
        private List<WordBookSentenceBean> sentences;
        private Boolean editMode;

        public SentenceItemAdapter(Context context, List<WordBookSentenceBean> sentences2, Boolean editMode2) {
            this.context = context;
            this.sentences = sentences2;
            editMode = editMode2;
        }

        @NonNull
        @Override
        public SentenceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wordbook_word, parent, false);
            SentenceItemViewHolder holder = new SentenceItemViewHolder(view);
            return holder;
        }

        /**
         * Position of the last sentence tapped in edit mode; it is only written here.
         */
        int selectedPosition = -1;
        @Override
        public void onBindViewHolder(@NonNull final SentenceItemViewHolder holder, final int position) {
            final WordBookSentenceBean sentence = sentences.get(position);
            // Allowing multiple lines, each up to 20 ems wide, lets long sentences wrap instead of
            // staying on one line.
            holder.contentView.setSingleLine(false);
            holder.contentView.setMaxEms(20);
            holder.contentView.setText(sentence.getSentence());

            // The icon image is set in both branches, so a recycled holder already shows the right
            // state whenever the icon becomes visible.
            if (editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if(sentence.isSelected()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_green));
                } else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose));
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                if(sentence.isSelected()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_green));
                } else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the fragment's live flag rather than this adapter's copy, so taps
                    // follow the current mode even before a rebind. Only this holder's icon is
                    // redrawn directly, without notifying the adapter.
                    if (CnSentenceFragment.this.editMode) {
                        selectedPosition = holder.getAdapterPosition();
                        sentence.setSelected(!sentence.isSelected());
                        if(sentence.isSelected()){
                            holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_green));
                        } else {
                            holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose));
                        }

                        ((WordBookActivity)getActivity()).updateDeleteButton();
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // The long press works in either mode. It opens a dialog whose two buttons
                    // each only show a toast, leaving the beans and the list unchanged.
                    TwoButtonDialog dialog = new TwoButtonDialog(CnSentenceFragment.this.context, "您要删除该词条吗？", "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(CnSentenceFragment.this.context, "取消删除");
                        }
                    }, new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(CnSentenceFragment.this.context, "删除接口暂无");
                        }
                    });
                    dialog.show();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return sentences == null ? 0 : sentences.size();
        }
    }

    /**
     * Holds the check icon and text view of one sentence row.
     */
    class SentenceItemViewHolder extends RecyclerView.ViewHolder{
        AppCompatImageView checkIcon;
        TextView contentView;

        public SentenceItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            contentView = itemView.findViewById(R.id.word);
        }
    }
}

/*
 * Lists saved words grouped by day: an outer RecyclerView of day rows, each holding a nested
 * RecyclerView of that day's words. The host supplies the day list through setWords before the
 * view is created. onCreateView then picks the empty layout or the list, shows the total word
 * count, and hands the same list object to WordDayAdapter. Selection is stored on the word beans,
 * so word taps, a day's select-all button and selectAll all change the shared beans and then call
 * the host WordBookActivity's updateDeleteButton. Edit mode is switched through
 * WordDayAdapter.setEditMode, which rebinds every day row.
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
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeWordBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookWordBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CnWordFragment extends Fragment {
    private static final String TAG = CnWordFragment.class.getSimpleName();
    private Context context;
    /**
     * Day groups shown by the list. It starts empty so onCreateView can run without setWords, and
     * this same object is what WordDayAdapter keeps.
     */
    private List<WordBookTimeWordBean> words = new ArrayList<>();
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private TextView countView;

    /**
     * Decides whether tapping a word toggles its selection. It starts false and changes only
     * through WordDayAdapter.setEditMode.
     */
    private Boolean editMode = false;

    /**
     * The flag goes into the arguments under "editArgs"; onCreateView starts from the field's
     * false value, not from this bundle.
     */
    public static CnWordFragment newInstance(Boolean editMode) {
        CnWordFragment fragment = new CnWordFragment();
        Bundle args = new Bundle();
        // 通过Bundle可以传递参数
        args.putBoolean("editArgs", editMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * wordAdapter is overwritten on each day-row bind, so it points at the item adapter of the
     * most recently bound day.
     */
    public WordDayAdapter dayAdapter;
    public WordItemAdapter wordAdapter;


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

        // Evaluated only while the view is created, so words set later do not toggle the empty
        // layout or update the count.
        if (words.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        } else {
            // Adds up the words of all days. For example, days with 4 and 1 words show "5个单词".
            int total = 0;
            for (int i = 0; i < words.size(); i++) {
                total += words.get(i).getWordList().size();
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(total+"个单词");
        }

        // Passing the list itself, not a copy, lets the adapter and the fragment's loops see the
        // same bean selections.
        dayAdapter = new WordDayAdapter(context, words);
        recyclerView.setAdapter(dayAdapter);

        return rootView;
    }

    /**
     * Takes effect on screen only if called before onCreateView. A null argument would make the
     * isEmpty check in onCreateView throw.
     */
    public void setWords(List<WordBookTimeWordBean> words) {
        this.words = words;
    }

    /**
     * Outer adapter that binds one day per row: the date, a select-all toggle visible only in edit
     * mode, and a freshly built WordItemAdapter for that day's words.
     */
    class WordDayAdapter extends RecyclerView.Adapter<WordDayViewHolder> {

        private Context context;
        private List<WordBookTimeWordBean> days;
        /**
         * Row-level edit flag, copied into each new WordItemAdapter and mirrored into the
         * fragment's flag by setEditMode.
         */
        private Boolean editMode = false;

        public WordDayAdapter(Context context, List<WordBookTimeWordBean> words) {
            this.context = context;
            this.days = words;
        }

        /**
         * Walks the fragment's current words list and counts selected beans. For example, 1 of 2
         * selected on one day and 2 of 2 on another returns 3. A null days list returns 0.
         */
        public int getSelectedCount(){
            if(days == null) return 0;
            int total = 0;
            for (int i = 0; i < words.size(); i++) {
                for (int j = 0; j < words.get(i).getWordList().size(); j++) {
                    if(words.get(i).getWordList().get(j).isSelected()){
                        total += 1;
                    }
                }
            }
            return total;
        }

        @NonNull
        @Override
        public WordDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wordbook_day, parent, false);
            WordDayViewHolder holder = new WordDayViewHolder(view);
            return holder;
        }

        /**
         * Adapter position of the most recently tapped day row; only assigned here.
         */
        int lastClickedPosition = -1;
        @Override
        public void onBindViewHolder(@NonNull final WordDayViewHolder holder, int position) {
            final WordBookTimeWordBean day = days.get(position);
            holder.dateView.setText(day.getDate());
            // A new layout manager and adapter are set on every bind, because a recycled holder
            // may still carry another day's nested list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(CnWordFragment.this.context);
            holder.wordList.setLayoutManager(layoutManager);

            if (editMode) {
                holder.selectAllButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectAllButton.setVisibility(View.GONE);
            }

            // the first unselected word sets select-all; cancel only when all are selected
            for(int i = 0; i < day.getWordList().size(); i++){
                // For selections [true, true, false] the loop ends on "今日全选"; only when every word
                // is selected does "取消" remain. For an empty day nothing runs, so the button keeps
                // the style of the recycled holder.
                if(!day.getWordList().get(i).isSelected()){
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

            // editMode is captured at bind time, so toggling the mode only affects check-icon
            // visibility after this row rebinds.
            wordAdapter = new WordItemAdapter(CnWordFragment.this.context, day.getWordList(), editMode);
            LogUtil.i("ensentence   " + day.getWordList().toString());
            holder.wordList.setAdapter(wordAdapter);

            // The current button text decides the direction: "今日全选" selects all words of this day,
            // any other text clears them. The button text is flipped to match. The host cast
            // requires a WordBookActivity.
            holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.selectAllButton.getText().toString().equals("今日全选")){
                        for(int i = 0; i < day.getWordList().size(); i++){
                            day.getWordList().get(i).setSelected(true);
                        }
                        holder.selectAllButton.setText("取消");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.rect_corner_e5f3ff_8dp_2dp));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.green_07c160));
                    } else {
                        for(int i = 0; i < day.getWordList().size(); i++){
                            day.getWordList().get(i).setSelected(false);
                        }
                        holder.selectAllButton.setText("今日全选");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.rect_corner_e5f3ff_8dp));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    }

                    ((WordBookActivity)getActivity()).updateDeleteButton();
                    // Rebinding all day rows rebuilds the nested adapters, which redraws every
                    // check icon after the change.
                    WordDayAdapter.this.notifyDataSetChanged();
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
         * Applies one selection value to every word of every day, then notifies the host and
         * rebinds; a null days list makes it return at once.
         */
        public void selectAll(Boolean isSelect) {
            if(days == null) return;
            for (int i = 0; i < words.size(); i++) {
                for (int j = 0; j < words.get(i).getWordList().size(); j++) {
                    words.get(i).getWordList().get(j).setSelected(isSelect);
                }
            }

            ((WordBookActivity)getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }

        /**
         * Both the adapter's and the fragment's flags are set because row binding reads the first
         * and word taps read the second. The rebind then builds item adapters with the new mode.
         */
        public void setEditMode(Boolean editMode2) {
            editMode = editMode2;
            CnWordFragment.this.editMode = editMode2;
            ((WordBookActivity)getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null days list yields zero rows.
            return days == null ? 0 : days.size();
        }
    }

    /**
     * Caches the date label, select-all button and nested word list of one day row.
     */
    class WordDayViewHolder extends RecyclerView.ViewHolder{
        TextView dateView;
        TextView selectAllButton;
        RecyclerView wordList;

        public WordDayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            selectAllButton = itemView.findViewById(R.id.select_all_button);
            wordList = itemView.findViewById(R.id.day_word_list);
        }
    }

    /**
     * Inner adapter for one day's words. Its edit flag is fixed at construction, while selection
     * state lives on the shared word beans.
     */
    class WordItemAdapter extends RecyclerView.Adapter<WordItemViewHolder> {

        private Context context;
        private List<WordBookWordBean> words;
        private Boolean editMode;

        public WordItemAdapter(Context context, List<WordBookWordBean> words2, Boolean editMode2) {
            this.context = context;
            this.words = words2;
            editMode = editMode2;
        }

        @NonNull
        @Override
        public WordItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Word rows use item_wordbook_word2, a different layout from the sentence rows.
            View view = LayoutInflater.from(context).inflate(R.layout.item_wordbook_word2, parent, false);
            WordItemViewHolder holder = new WordItemViewHolder(view);
            return holder;
        }

        /**
         * Position of the last word tapped in edit mode; only written here.
         */
        int selectedPosition = -1;
        @Override
        public void onBindViewHolder(@NonNull final WordItemViewHolder holder, final int position) {
            final WordBookWordBean word = words.get(position);
            holder.contentView.setText(word.getWord());

            // The icon image is set even when it is hidden, so a recycled holder is correct as
            // soon as edit mode shows it.
            if (editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if(word.isSelected()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_green));
                } else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose));
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                if(word.isSelected()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose_green));
                } else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_choose));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the fragment's current flag rather than this adapter's copy. Only
                    // this holder's icon is redrawn, with no adapter notification, before the host
                    // is told.
                    if (CnWordFragment.this.editMode) {
                        selectedPosition = holder.getAdapterPosition();
                        word.setSelected(!word.isSelected());
                        if(word.isSelected()){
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
                    // Available in any mode. Both dialog buttons only show a toast, so the word
                    // and the list stay as they are.
                    TwoButtonDialog dialog = new TwoButtonDialog(CnWordFragment.this.context, "您要删除该词条吗？", "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(CnWordFragment.this.context, "取消删除");
                        }
                    }, new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(CnWordFragment.this.context, "删除接口暂无");
                        }
                    });
                    dialog.show();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null word list yields zero rows.
            return words == null ? 0 : words.size();
        }
    }

    /**
     * Caches the check icon and text view of one word row.
     */
    class WordItemViewHolder extends RecyclerView.ViewHolder{
        AppCompatImageView checkIcon;
        TextView contentView;

        public WordItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            contentView = itemView.findViewById(R.id.word);
        }
    }

}

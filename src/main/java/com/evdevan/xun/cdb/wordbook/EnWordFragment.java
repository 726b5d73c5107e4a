/*
 * Shows a wordbook's saved words grouped by day in a two-level list: an outer RecyclerView of day
 * rows, each with a nested RecyclerView of that day's words and meanings. The day list is set
 * through setWords before the view is built and is shared by both adapters. A word's marked flag,
 * whether changed by a tap, by a day's select-all button or by selectAll, is therefore seen
 * everywhere. In edit mode the select-all buttons and checkboxes show and taps toggle marks, and
 * the host WordBookActivity is asked to update its delete button after each change. Words with
 * more than one meaning start with the first shown and can be expanded to list all of them.
 */
package com.evdevan.xun.cdb.wordbook;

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
import com.vivo.mobad.R;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeWordBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookWordBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EnWordFragment extends Fragment {
    private static final String TAG = EnWordFragment.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private TextView countView;
    /**
     * Day groups to display; starts empty and is replaced by setWords. The outer adapter keeps the
     * reference it was built with, so the list must be set before onCreateView.
     */
    private List<WordBookTimeWordBean> words=new ArrayList<>();
    /**
     * Fragment-wide edit flag; the word row click handler reads this one, not the adapters'
     * copies, when deciding whether a tap toggles a mark.
     */
    private Boolean editMode=false;
    /**
     * Outer day adapter, created in onCreateView and null before the view exists.
     */
    public TimeWordAdapter adapter;
    /**
     * Inner adapter of the most recently bound day row only; each outer bind replaces it.
     */
    public WordAdapter wordAdapter;
    /**
     * Stores the requested edit flag in the fragment's arguments bundle under "editArgs", which
     * Android keeps when it recreates the fragment.
     */
    public static EnWordFragment newInstance(Boolean editMode) {
        EnWordFragment fragment = new EnWordFragment();
        Bundle args = new Bundle();
        args.putBoolean("editArgs", editMode);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learning_words_fragment, container, false);
        ButterKnife.bind(this, view);
        context = getContext();
         recyclerView=view.findViewById(R.id.rv_headlines);
        emptyLayout=view.findViewById(R.id.empty_layout);
        countView=view.findViewById(R.id.word_right_now);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The total sums every day's word count: days holding 5 and 2 words show "7个单词". With no
        // days only the empty layout shows; days whose lists are all empty still show "0个单词".
        if (words.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }else{
            int count=0;
            for(int i=0;i<words.size();i++){
                count+=words.get(i).getWordList().size();
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(count+"个单词");
        }
        // The adapter wraps the same list object the fragment holds, so marks changed through it
        // land in the fragment's data.
        adapter = new TimeWordAdapter(context, words);
        recyclerView.setAdapter(adapter);

        return view;
    }
    /**
     * Holds one day row: its date label, the select-all toggle and the nested list of that day's
     * words.
     */
    class TimeWordViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView selectAllButton;
        RecyclerView sentenceList;

        public TimeWordViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText=itemView.findViewById(R.id.yesterday);
            selectAllButton=itemView.findViewById(R.id.copy);
            sentenceList=itemView.findViewById(R.id.rv_zhuixin);

        }
    }

    class TimeWordAdapter extends RecyclerView.Adapter<TimeWordViewHolder> {
        private Context context;
        private List<WordBookTimeWordBean> timeWords;
        /**
         * Copy of the edit flag that decides whether bound day rows show the select-all button;
         * setEditMode keeps it in step with the fragment's flag.
         */
        private Boolean editMode=false;
        /**
         * Adapter position of the last tapped day row, NO_POSITION until a row is tapped.
         */
        int selectedPosition = RecyclerView.NO_POSITION;

        public TimeWordAdapter(Context context, List<WordBookTimeWordBean> timeWords) {
            this.context = context;
            this.timeWords = timeWords;
        }

        /**
         * Counts marked words across all days by walking the fragment's words list, the list this
         * adapter was built with. For days with 2 of 4 and 0 of 3 words marked the result is 2.
         * Returns 0 when the adapter holds no list.
         */
        public int getSelectedCount() {
            if (this.timeWords == null)
                return 0;
            int count = 0;
            for (int j=0;j<words.size();j++){
                for (int k=0;k<words.get(j).getWordList().size();k++){
                    if (words.get(j).getWordList().get(k).isMarked()){
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public void onBindViewHolder(@NonNull TimeWordViewHolder holder, int position) {
            // Each bind rebuilds the nested list's layout manager and word adapter from this day's
            // words with the current edit flag. A notifyDataSetChanged here is therefore what
            // pushes a new edit mode or new marks into the inner rows.
            WordBookTimeWordBean timeWord = timeWords.get(position);
            holder.dateText.setText(timeWord.getTime());
            LinearLayoutManager layoutManager = new LinearLayoutManager(EnWordFragment.this.context);
            holder.sentenceList.setLayoutManager(layoutManager);
            if(editMode){
                holder.selectAllButton.setVisibility(View.VISIBLE);
            }else{
                holder.selectAllButton.setVisibility(View.GONE);
            }

            // Any unmarked word of the day gives select-all; cancel only when all are marked
            for (int i=0;i<timeWord.getWordList().size();i++){
                if (!timeWord.getWordList().get(i).isMarked()) {
                    holder.selectAllButton.setText("今日全选");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.bg_light_grey_4));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    break;

                }else {
                    holder.selectAllButton.setText("取消");
                    holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.bg_black_2));
                    holder.selectAllButton.setTextColor(getResources().getColor(R.color.black_alpha_7));
                }
            }
            // The inner adapter shares the day's word list, so marks it toggles change this day's
            // beans directly.
            wordAdapter = new WordAdapter(EnWordFragment.this.context,timeWord.getWordList(), editMode);
            LogUtil.i("ensentence   "+timeWord.getWordList().toString());
            holder.sentenceList.setAdapter(wordAdapter);
            // The label text is the button's state: "今日全选" marks every word of the day, and any
            // other text clears every mark. Label and colors switch at once, then the host's
            // delete button is refreshed and the outer list rebound so inner icons follow.
            holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectAllButton.getText().toString().equals("今日全选")) {
                        for (int i=0;i<timeWord.getWordList().size();i++){
                            timeWord.getWordList().get(i).setMarked(true);
                        }
                        holder.selectAllButton.setText("取消");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.bg_black_2));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.black_alpha_7));
                    } else {
                        for (int i=0;i<timeWord.getWordList().size();i++){
                            timeWord.getWordList().get(i).setMarked(false);
                        }
                        holder.selectAllButton.setText("今日全选");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.bg_light_grey_4));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    }
                    ((WordBookActivity) getActivity()).updateDeleteButton();
                    TimeWordAdapter.this.notifyDataSetChanged();
                }
            });
            // Only records the tapped day row's position, which can be NO_POSITION if it is not
            // yet known.
            holder.itemView.setOnClickListener(l -> selectedPosition = holder.getAdapterPosition());

        }

        @NonNull
        @Override
        public TimeWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.time_word_item, parent, false);
            return new TimeWordViewHolder(v);
        }
        /**
         * Sets every word of every day to the given mark, then rebinds all rows so labels and
         * icons follow. Returns without change when the adapter holds no list.
         */
        public void selectAll(Boolean select) {
            if (this.timeWords == null)
                return;
            for (int j=0;j<words.size();j++){
                for (int k=0;k<words.get(j).getWordList().size();k++){
                    words.get(j).getWordList().get(k).setMarked(select);
                }
            }
            ((WordBookActivity) getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }
        /**
         * Updates this adapter's flag for the select-all buttons and the fragment's flag for row
         * taps. The rebind that follows recreates each inner adapter with the new flag so the
         * checkboxes show or hide. The host must be a WordBookActivity, as getActivity() is cast
         * to it.
         */
        public void setEditMode(Boolean select) {
            this.editMode = select;
            EnWordFragment.this.editMode = select;
            ((WordBookActivity) getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return timeWords == null ? 0 : timeWords.size();
        }
    }
    /**
     * Holds one word row: the mark icon, the word, its meaning text, and the expand and collapse
     * controls.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView checkIcon;
        TextView contentText;
        TextView translationText;
        TextView expandButton;
        TextView collapseButton;

        public WordViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon=itemView.findViewById(R.id.iv_icon_left);
            contentText=itemView.findViewById(R.id.tv_content);
            translationText=itemView.findViewById(R.id.tv_hint);
            expandButton=itemView.findViewById(R.id.tv_icon);
            collapseButton=itemView.findViewById(R.id.grey_delete);
        }
    }
    class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {
        private Context context;
        private List<WordBookWordBean> words;
        /**
         * Edit flag captured when the outer adapter bound this day; it decides only the icon's
         * visibility, while taps check the fragment's flag.
         */
        private Boolean editMode=false;
        int selectedPosition = RecyclerView.NO_POSITION;

        public WordAdapter(Context context,List<WordBookWordBean> wordBookSentenceBeans, Boolean editMode) {
            this.context = context;
            this.words = wordBookSentenceBeans;
            this.editMode= editMode;
        }
        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            WordBookWordBean word = words.get(position);
            holder.contentText.setText(word.getWord());
            holder.translationText.setText("");
            // The icon image follows the mark in both branches; only its visibility depends on the
            // edit flag.
            if(editMode){
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (word.isMarked()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bogai_pre));
                }else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_web_round));
                }
            }else{
                holder.checkIcon.setVisibility(View.GONE);
                if (word.isMarked()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bogai_pre));
                }else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_web_round));
                }
            }
            // With more than one meaning, the row shows the first, cut with an ellipsis at about
            // 20 ems, and offers the expand control; a single meaning shows alone with neither
            // control. Both branches read entry 0, so an empty meaning list throws. Each bind
            // resets the row to collapsed, so an expanded row does not stay expanded after a
            // rebind.
            if (word.getPList().size()>1){
                holder.translationText.setSingleLine(true);
                holder.translationText.setMaxEms(20);
                holder.translationText.setEllipsize(TextUtils.TruncateAt.END);
                holder.translationText.setText(word.getPList().get(0));
                holder.expandButton.setVisibility(View.VISIBLE);
                holder.collapseButton.setVisibility(View.GONE);
            }else {
                holder.translationText.setSingleLine(true);
                holder.translationText.setText(word.getPList().get(0));
                holder.expandButton.setVisibility(View.GONE);
                holder.collapseButton.setVisibility(View.GONE);
            }

            // Outside edit mode a tap does nothing. In edit mode it flips the word's mark and
            // redraws only this row's icon, so the day's select-all label is recomputed on the
            // next outer rebind, while the host's delete button is refreshed right away.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(EnWordFragment.this.editMode){
                        selectedPosition = holder.getAdapterPosition();
                        word.setMarked(!word.isMarked());
                        if (word.isMarked()){
                            holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bogai_pre));
                        }else {
                            holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_web_round));
                        }

                        ((WordBookActivity) getActivity()).updateDeleteButton();
                    }

                }
            });
            // Expand lists every meaning on its own line. The loop runs from the last entry back
            // to the first, prepending each with a newline, so ["a","b"] gives "b\n" and then
            // "a\nb\n", ending with a trailing newline.
            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.expandButton.setVisibility(View.GONE);
                    holder.collapseButton.setVisibility(View.VISIBLE);
                    holder.translationText.setSingleLine(false);
                    String result = "";
                    for (int i = word.getPList().size() -1; i >= 0; i--) {
                        result = word.getPList().get(i) + "\n" + result;
                    }
                    LogUtil.i(TAG+"  ----  "+result);
                    holder.translationText.setText(result);
                }
            });
            // Collapse restores the single-line, ellipsized view of the first meaning and swaps
            // the two controls back.
            holder.collapseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.expandButton.setVisibility(View.VISIBLE);
                    holder.collapseButton.setVisibility(View.GONE);
                    holder.translationText.setSingleLine(true);
                    holder.translationText.setMaxEms(20);
                    holder.translationText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.translationText.setText(word.getPList().get(0));
                }
            });
            // A long press opens a confirm dialog whose two buttons only show a toast and leave
            // the list unchanged. Returning true consumes the press so the click handler does not
            // also run.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                 public boolean onLongClick(View v) {

                    TwoButtonDialog confirmDialog = new TwoButtonDialog(EnWordFragment.this.context,
                            "您要删除该词条吗？"
                            , "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(EnWordFragment.this.context,"取消删除");
                        }
                    }, new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(EnWordFragment.this.context,"删除接口暂无");
                        }
                    });
                    confirmDialog.show();

                    return true;
                }
            });
        }
        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.en_word_item, parent, false);
            return new WordViewHolder(v);
        }
        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return words == null ? 0 : words.size();
        }
    }

    /**
     * Replaces only the fragment's list reference and does not refresh an existing adapter, so
     * call it before the view is created.
     */
    public void setWords(List<WordBookTimeWordBean> words) {
        this.words = words;

    }


}

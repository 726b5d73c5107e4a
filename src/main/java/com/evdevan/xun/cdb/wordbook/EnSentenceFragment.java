/*
 * Shows a wordbook's saved sentences grouped by day in a two-level list: an outer RecyclerView
 * with one row per day, each holding a nested RecyclerView of that day's sentences with their
 * first translation. The day list is handed in through setSentences before the view is built, and
 * both adapters work on that same list. A sentence's marked flag, whether set by a tap, by a day's
 * select-all button or by selectAll, is therefore seen everywhere. Edit mode, switched through the
 * outer adapter, shows the select-all buttons and checkboxes and lets taps toggle marks, and after
 * each change the host WordBookActivity is asked to update its delete button.
 */
package com.evdevan.xun.cdb.wordbook;

import android.content.Context;
import android.os.Bundle;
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
import com.evdevan.xun.cdb.wordbook.bean.WordBookSentenceBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeSentenceBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EnSentenceFragment extends Fragment {
    private static final String TAG = EnSentenceFragment.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private TextView countView;
    /**
     * Day groups to display; starts empty and is replaced by setSentences. The outer adapter keeps
     * the reference it was built with, so the list must be set before onCreateView.
     */
    private List<WordBookTimeSentenceBean> sentences=new ArrayList<>();
    /**
     * Fragment-wide edit flag; the sentence row click handler reads this one, not the adapters'
     * copies, to decide whether a tap toggles a mark.
     */
    private Boolean editMode=false;
    /**
     * Outer day adapter, created in onCreateView and null before the view exists.
     */
    public TimeSentenceAdapter adapter;
    /**
     * Inner adapter of the most recently bound day row only; each outer bind replaces it.
     */
    public SentenceAdapter sentenceAdapter;
    /**
     * Stores the requested edit flag in the fragment's arguments bundle under "editArgs", which
     * Android keeps when it recreates the fragment.
     */
    public static EnSentenceFragment newInstance(Boolean editMode) {
        EnSentenceFragment fragment = new EnSentenceFragment();
        Bundle args = new Bundle();
        args.putBoolean("editArgs", editMode);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learning_lessons_fragment, container, false);
        ButterKnife.bind(this, view);
        context = getContext();
         recyclerView=view.findViewById(R.id.rv_headlines);
        emptyLayout=view.findViewById(R.id.empty_layout);
        countView=view.findViewById(R.id.word_right_now);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The total is the sum of every day's sentence count: days holding 3 and 4 sentences show
        // "7个整句". With no days only the empty layout shows; days whose lists are all empty still
        // count as content and show "0个整句".
        if (sentences.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }else{
            int count=0;
            for(int i=0;i<sentences.size();i++){
                count+=sentences.get(i).getSentenceList().size();
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(count+"个整句");
        }
        // The adapter wraps the same list object the fragment holds, so marks changed through it
        // land in the fragment's data.
        adapter = new TimeSentenceAdapter(context, sentences);
        recyclerView.setAdapter(adapter);

        return view;
    }
    /**
     * Holds one day row: its date label, the day's select-all toggle and the nested list of that
     * day's sentences.
     */
    class TimeSentenceViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView selectAllButton;
        RecyclerView sentenceList;

        public TimeSentenceViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText=itemView.findViewById(R.id.yesterday);
            selectAllButton=itemView.findViewById(R.id.copy);
            sentenceList=itemView.findViewById(R.id.rv_zhuixin);

        }
    }

    class TimeSentenceAdapter extends RecyclerView.Adapter<TimeSentenceViewHolder> {
        private Context context;
        private List<WordBookTimeSentenceBean> timeSentences;
        /**
         * Copy of the edit flag that decides whether bound day rows show the select-all button;
         * setEditMode keeps it in step with the fragment's flag.
         */
        private Boolean editMode=false;
        /**
         * Adapter position of the last tapped day row, NO_POSITION until a row is tapped.
         */
        int selectedPosition = RecyclerView.NO_POSITION;

        public TimeSentenceAdapter(Context context, List<WordBookTimeSentenceBean> timeSentences) {
            this.context = context;
            this.timeSentences = timeSentences;
        }

        /**
         * Counts marked sentences across all days by walking the fragment's sentences list, the
         * list this adapter was built with. For days with 1 of 3 and 2 of 2 sentences marked the
         * result is 3. Returns 0 when the adapter holds no list.
         */
        public int getSelectedCount() {
            if (this.timeSentences == null)
                return 0;
            int count = 0;
            for (int j=0;j<sentences.size();j++){
                for (int k=0;k<sentences.get(j).getSentenceList().size();k++){
                    if (sentences.get(j).getSentenceList().get(k).isMarked()){
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public void onBindViewHolder(@NonNull TimeSentenceViewHolder holder, int position) {
            // Each bind rebuilds the nested list's layout manager and adapter from this day's
            // sentences, passing the current edit flag. A notifyDataSetChanged on this adapter is
            // therefore what carries a new edit mode or new marks into the inner rows.
            WordBookTimeSentenceBean timeSentence = timeSentences.get(position);
            holder.dateText.setText(timeSentence.getTime());
            LinearLayoutManager layoutManager = new LinearLayoutManager(EnSentenceFragment.this.context);
            holder.sentenceList.setLayoutManager(layoutManager);
            if(editMode){
                holder.selectAllButton.setVisibility(View.VISIBLE);
            }else{
                holder.selectAllButton.setVisibility(View.GONE);
            }

            // Any unmarked sentence of the day gives select-all; cancel only when all are marked
            for (int i=0;i<timeSentence.getSentenceList().size();i++){
                if (!timeSentence.getSentenceList().get(i).isMarked()) {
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
            // The inner adapter shares the day's list, so marks it toggles change this day's beans
            // directly.
            sentenceAdapter = new SentenceAdapter(EnSentenceFragment.this.context,timeSentence.getSentenceList(), editMode);
            LogUtil.i("ensentence   "+timeSentence.getSentenceList().toString());
            holder.sentenceList.setAdapter(sentenceAdapter);
            // The button's current text doubles as its state: "今日全选" means at least one sentence
            // of the day is unmarked, so a click marks them all, and any other text clears every
            // mark. Label and colors switch at once, then the host's delete button is refreshed
            // and the whole outer list is rebound so the inner rows redraw their icons.
            holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectAllButton.getText().toString().equals("今日全选")) {
                        for (int i=0;i<timeSentence.getSentenceList().size();i++){
                            timeSentence.getSentenceList().get(i).setMarked(true);
                        }
                        holder.selectAllButton.setText("取消");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.bg_black_2));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.black_alpha_7));
                    } else {
                        for (int i=0;i<timeSentence.getSentenceList().size();i++){
                            timeSentence.getSentenceList().get(i).setMarked(false);
                        }
                        holder.selectAllButton.setText("今日全选");
                        holder.selectAllButton.setBackground(getResources().getDrawable(R.drawable.bg_light_grey_4));
                        holder.selectAllButton.setTextColor(getResources().getColor(R.color.white));
                    }
                    ((WordBookActivity) getActivity()).updateDeleteButton();
                    TimeSentenceAdapter.this.notifyDataSetChanged();
                }
            });
            // Only records the tapped row's position, which can be NO_POSITION if the row's
            // adapter position is not yet known.
            holder.itemView.setOnClickListener(l -> selectedPosition = holder.getAdapterPosition());

        }

        @NonNull
        @Override
        public TimeSentenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.time_word_item, parent, false);
            return new TimeSentenceViewHolder(v);
        }
        /**
         * Sets every sentence of every day to the given mark, then rebinds all rows so each day's
         * button label and icons follow. Returns without change when the adapter holds no list.
         */
        public void selectAll(Boolean select) {
            if (this.timeSentences == null)
                return;
            for (int j=0;j<sentences.size();j++){
                for (int k=0;k<sentences.get(j).getSentenceList().size();k++){
                    sentences.get(j).getSentenceList().get(k).setMarked(select);
                }
            }
            ((WordBookActivity) getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }
        /**
         * Updates both this adapter's flag, which drives the select-all buttons, and the
         * fragment's flag, which gates row taps. The rebind that follows recreates each inner
         * adapter with the new flag, so the checkboxes appear or hide. The host must be a
         * WordBookActivity, as getActivity() is cast to it.
         */
        public void setEditMode(Boolean select) {
            this.editMode = select;
            EnSentenceFragment.this.editMode = select;
            ((WordBookActivity) getActivity()).updateDeleteButton();
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return timeSentences == null ? 0 : timeSentences.size();
        }
    }
    /**
     * Holds one sentence row: the mark icon, the sentence text and its translation.
     */
    class SentenceViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView checkIcon;
        TextView contentText;
        TextView translationText;

        public SentenceViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon=itemView.findViewById(R.id.iv_icon_left);
            contentText=itemView.findViewById(R.id.tv_content);
            translationText=itemView.findViewById(R.id.tv_hint);
        }
    }
    class SentenceAdapter extends RecyclerView.Adapter<SentenceViewHolder> {
        private Context context;
        private List<WordBookSentenceBean> sentences;
        /**
         * Edit flag captured when the outer adapter bound this day; it decides only the icon's
         * visibility, while taps check the fragment's flag.
         */
        private Boolean editMode=false;
        int selectedPosition = RecyclerView.NO_POSITION;

        public SentenceAdapter(Context context,List<WordBookSentenceBean> wordBookSentenceBeans, Boolean editMode) {
            this.context = context;
            this.sentences = wordBookSentenceBeans;
            this.editMode= editMode;
        }
        @Override
        public void onBindViewHolder(@NonNull SentenceViewHolder holder, int position) {
            WordBookSentenceBean sentence = sentences.get(position);
            // Sentence text wraps over several lines, at most about 20 ems wide.
            holder.contentText.setSingleLine(false);
            holder.contentText.setMaxEms(20);
            holder.contentText.setText(sentence.getSentence());
            holder.translationText.setText("");
            // The icon image is picked from the mark whether or not it is visible; only its
            // visibility depends on the edit flag.
            if(editMode){
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (sentence.isMarked()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bogai_pre));
                }else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_web_round));
                }
            }else{
                holder.checkIcon.setVisibility(View.GONE);
                if (sentence.isMarked()){
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bogai_pre));
                }else {
                    holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_web_round));
                }
            }
                holder.translationText.setSingleLine(false);
                // Shows only the first entry of the translation list, so that list must hold at
                // least one entry or binding throws.
                holder.translationText.setText(sentence.getPList().get(0));

                // Outside edit mode a tap does nothing. In edit mode it flips this sentence's mark
                // and redraws only this row's icon without a rebind, so the day's select-all label
                // is recomputed on the next outer rebind, while the host's delete button is
                // refreshed right away.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(EnSentenceFragment.this.editMode){
                            selectedPosition = holder.getAdapterPosition();
                            sentence.setMarked(!sentence.isMarked());
                            if (sentence.isMarked()){
                                holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bogai_pre));
                            }else {
                                holder.checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_web_round));
                            }

                            ((WordBookActivity) getActivity()).updateDeleteButton();
                        }

                    }
                });
            // A long press shows a toast and then a confirm dialog whose two buttons only show a
            // toast and leave the list unchanged. Returning true consumes the press so the click
            // handler does not also run.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                 public boolean onLongClick(View v) {
                    ToastUtil.show(context,"删除----");
                    TwoButtonDialog confirmDialog = new TwoButtonDialog(EnSentenceFragment.this.context,
                            "您要删除该词条吗？"
                            , "取消", "确认", new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(EnSentenceFragment.this.context,"取消删除");
                        }
                    }, new TwoButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            ToastUtil.show(EnSentenceFragment.this.context,"删除接口暂无");
                        }
                    });
                    confirmDialog.show();
                    return true;
                }
            });
        }
        @NonNull
        @Override
        public SentenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(2131559132, parent, false);
            return new SentenceViewHolder(v);
        }
        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return sentences == null ? 0 : sentences.size();
        }
    }

    /**
     * Replaces only the fragment's list reference and does not refresh an existing adapter, so
     * call it before the view is created.
     */
    public void setSentences(List<WordBookTimeSentenceBean> sentences) {
        this.sentences = sentences;
    }


}

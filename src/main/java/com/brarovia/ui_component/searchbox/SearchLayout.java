/*
 * A search box with a history of past keywords, built by inflating R.layout.activity_search into
 * this LinearLayout and binding its input, buttons and history views. Typing toggles the clear and
 * cancel controls. The keyboard's search action trims the text, records it in historyList and
 * hides the keyboard. historyList keeps up to ten keywords, newest first. refreshHistory shows
 * them either as horizontal capsule TextViews or through HistoryAdapter in a ListView, depending
 * on historyMode. Tapping any history entry puts it in the input and searches again, which moves
 * it to the front.
 */
package com.brarovia.ui_component.searchbox;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovia.ui_component.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLayout extends LinearLayout {

    private EditText searchInput;
    private ImageButton clearButton;
    private TextView cancelText;

    private TextView historyTitle;
    private HorizontalScrollView capsuleContainer;
    private LinearLayout capsuleLayout;
    private ListView listContainer;

    private HistoryAdapter historyAdapter;
    /**
     * Newest keyword first, no duplicates, at most ten entries; addHistory may replace this list
     * with a trimmed copy.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * true shows history as capsules, false shows it in the ListView.
     */
    private boolean historyMode = true;

    public SearchLayout(Context context) {
        super(context);
        initViews(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_search, this, true);

        // 绑定 View
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear_button);
        cancelText = findViewById(R.id.cancel_text);

        historyTitle = findViewById(R.id.history_title);
        capsuleContainer = findViewById(R.id.capsule_container);
        capsuleLayout = findViewById(R.id.capsule_layout);
        listContainer = findViewById(R.id.list_container);

        // The adapter starts on this same list object; later replacements reach it through
        // updateData in showHistoryList.
        historyAdapter = new HistoryAdapter(context, historyList);
        listContainer.setAdapter(historyAdapter);

        // The history views keep the visibility set in the inflated layout until refreshHistory
        // first runs, through addHistory, setHistoryMode or a direct call.
        bindListeners();
    }

    private void bindListeners() {
        // 输入框监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires on setText(""), so clearing or cancelling hides the clear button as
                // well. Typing again shows the cancel that a cancel hid.
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                // The cancel text is only shown here, never hidden; onCancelClick hides it.
                if (s.length() > 0) {
                    cancelText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 清除按钮
        clearButton.setOnClickListener(this::onClearClick);

        // 回车搜索
        searchInput.setOnEditorActionListener(this::onEditorAction);

        // 取消
        cancelText.setOnClickListener(this::onCancelClick);
    }

    private void onClearClick(View v) {
        searchInput.setText("");
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for other actions leaves them to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            return true;
        }
        return false;
    }

    private void onCancelClick(View v) {
        // Cancel closes the keyboard, empties the input and hides itself; nothing is added to
        // history.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.setText("");
        cancelText.setVisibility(GONE);
    }

    /**
     * 执行搜索 & 隐藏软键盘
     */
    private void submitSearch() {
        String keyword = searchInput.getText().toString().trim();
        // Text that trims to nothing, such as only spaces, records no history and leaves the
        // keyboard open.
        if (!TextUtils.isEmpty(keyword)) {
            addHistory(keyword);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    // ----------- 历史展示 -----------
    private void showHistoryCapsules() {
        capsuleContainer.setVisibility(VISIBLE);
        listContainer.setVisibility(GONE);

        // Capsules are rebuilt from scratch on every refresh, so their order always matches
        // historyList.
        capsuleLayout.removeAllViews();

        for (String item : historyList) {
            TextView capsule = createCapsule(item);
            capsuleLayout.addView(capsule);
        }
    }

    private void showHistoryList() {
        capsuleContainer.setVisibility(GONE);
        listContainer.setVisibility(VISIBLE);
        historyAdapter.updateData(historyList);
    }

    private TextView createCapsule(String text) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Margin and padding here are raw pixels, while setTextSize(14) is in sp, so capsule
        // spacing does not scale with density.
        lp.setMargins(0, 0, 16, 0);
        tv.setLayoutParams(lp);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundResource(R.drawable.bg_search_capsule);
        tv.setPadding(32, 16, 32, 16);

        // Each capsule captures its own keyword for its click handler.
        tv.setOnClickListener(v -> onCapsuleClick(text, v));
        return tv;
    }

    private void onCapsuleClick(String keyword, View v) {
        // Setting the text and then submitting re-adds the keyword, which moves it to the front
        // and rebuilds the history views.
        searchInput.setText(keyword);
        submitSearch(); // 搜索并收起键盘
    }

    // ----------- 对外接口 -----------
    public EditText getSearchInput() {
        return searchInput;
    }

    public void addHistory(String keyword) {
        // remove uses equals, so a repeated keyword is pulled out before being reinserted at index
        // 0. For example, [b, a, c] plus a gives [a, b, c].
        historyList.remove(keyword);
        historyList.add(0, keyword);
        // An eleventh entry drops the oldest: subList keeps indices 0–9, and the ArrayList copy
        // detaches them from the old list.
        if (historyList.size() > 10) {
            historyList = new ArrayList<>(historyList.subList(0, 10));
        }
        refreshHistory();
    }

    public void setHistoryMode(boolean capsuleMode) {
        this.historyMode = capsuleMode;
        refreshHistory();
    }

    public void refreshHistory() {
        // With no history, the title and both containers are hidden, so no empty section shows.
        if (historyList.isEmpty()) {
            historyTitle.setVisibility(GONE);
            capsuleContainer.setVisibility(GONE);
            listContainer.setVisibility(GONE);
            return;
        }
        historyTitle.setVisibility(VISIBLE);
        if (historyMode) {
            showHistoryCapsules();
        } else {
            showHistoryList();
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
    }

    // ----------- 历史列表 Adapter -----------
    private class HistoryAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;

        public HistoryAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public void updateData(List<String> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when an earlier entry is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; on reuse, the ViewHolder
            // saves the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_search_history, parent, false);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.history_text);
                holder.deleteButton = convertView.findViewById(R.id.delete_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = getItem(position);
            holder.label.setText(item);
            // Listeners are set on every bind because a recycled row may now show a different
            // keyword.
            holder.label.setOnClickListener(v -> onItemClick(item, v));
            holder.deleteButton.setOnClickListener(v -> onDeleteClick(item, v));
            return convertView;
        }

        private void onItemClick(String keyword, View v) {
            searchInput.setText(keyword);
            submitSearch(); // 搜索并收起键盘
        }

        private void onDeleteClick(String keyword, View v) {
            // Removes the keyword from the outer list, whatever list the adapter holds.
            // refreshHistory then hands the current list back to the adapter, or hides the section
            // if the list became empty.
            historyList.remove(keyword);
            refreshHistory();
        }

        class ViewHolder {
            TextView label;
            ImageButton deleteButton;
        }
    }

    // ----------- 搜索监听接口 -----------
    public interface OnSearchListener {
    }
}

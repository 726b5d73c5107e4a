/*
 * Lets the user pick a school name by typing: each edit starts a POI search with a zone taken from
 * the intent, and results arrive on a Handler that rebuilds the list with the typed text as its
 * first entry. Tapping any entry returns that entry's title to the caller under RESULT_SCHOOL_NAME
 * and finishes. The poiItems list backs the adapter and is changed by both the text watcher and
 * the handler, so the handler checks each result against the current text before using it.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.PoiAdapter;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScheduleSchoolSearchActivity extends NormalActivity {

    /**
     * Intent extra keys: the name prefills the search box and the zone is passed to every search.
     */
    public static String EXTRA_SCHOOL_NAME = "key_school_name";
    public static String EXTRA_SCHOOL_ZONE = "key_school_zone";
    public static String RESULT_SCHOOL_NAME = "result_school_name";
    public static int SEARCH_REQUEST_CODE = 1;
    private AdapterView.OnItemClickListener itemClickListener;
    private ImageView backButton;
    private ListView resultList;
    private PoiAdapter resultAdapter;
    private ImageView clearButton;
    private EditText searchInput;
    private TextView titleText;
    private String schoolName;
    private String schoolZone;
    private ArrayList<PoiItem> poiItems;
    /**
     * Pseudo-result built from the current text and placed at index 0 of every rebuilt list.
     */
    private PoiItem selectedPoi;
    /**
     * Holds the activity only weakly, so a search result arriving after finish does not keep the
     * activity alive.
     */
    private SearchResultHandler searchHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_school_search);
        // initData must run first, because initView builds the adapter on poiItems and reads
        // schoolName.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        schoolName = intent.getStringExtra(EXTRA_SCHOOL_NAME);
        schoolZone = intent.getStringExtra(EXTRA_SCHOOL_ZONE);
        poiItems
                = new ArrayList<>();
        searchHandler = new SearchResultHandler(this);
    }

    private void initView() {
        StatusBarUtil.changeStatusBarColor(this, Color.TRANSPARENT);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        titleText.setText(R.string.schedule_pick_school);
        resultList = findViewById(R.id.result_list);
        searchInput = findViewById(R.id.et_school);
        clearButton = findViewById(R.id.iv_clear);
        resultAdapter = new PoiAdapter(this, poiItems, 1);
        resultList.setAdapter(resultAdapter);
        InputFilter[] inputFilters = new InputFilter[1];
        // Input is limited to 20 characters.
        inputFilters[0] = new InputFilter.LengthFilter(20);
        searchInput.setFilters(inputFilters);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text empties the list at once, and no search runs for empty input.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    schoolName = "";
                    poiItems.clear();
                    resultAdapter.notifyDataSetChanged();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    String query = searchInput.getText().toString();
                    // The typed text itself is always offered as the first result
                    selectedPoi = new PoiItem("", null, query, "");
                    // Results come back asynchronously through searchHandler; several may be in
                    // flight while typing.
                    CalendarScheduleRequest.searchPoi(ScheduleSchoolSearchActivity.this, query, schoolZone, searchHandler);
                    setResultVisible(true);
                    schoolName = query;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the prefilled name fires the watcher registered above, which starts the first
        // search.
        if (!TextUtils.isEmpty(schoolName)) {
            searchInput.setText(schoolName);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the typed text itself, so choosing it returns exactly what was
                // entered.
                String selectedText = poiItems.get(position).getTitle();
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_SCHOOL_NAME, selectedText);
                // The back button finishes without setting any result.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        };
        resultList.setOnItemClickListener(itemClickListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
    }

    private void setResultVisible(boolean visible) {
        if (visible) {
            resultList.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.GONE);
            // Hiding the list also closes the soft keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }

    }

    private static class SearchResultHandler extends Handler {

        private final WeakReference<ScheduleSchoolSearchActivity> activityRef;

        public SearchResultHandler(ScheduleSchoolSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ScheduleSchoolSearchActivity activity = activityRef.get();
            // Once the activity has been collected, the result is dropped.
            if (activity == null) return;
            // Only messages with what equal to 5 are handled as search results.
            if (msg.what == 5) {
                PoiResult poiResult = (PoiResult) msg.obj;
                String current = activity.searchInput.getText().toString();
                // If the text was cleared after the search started, the empty list the watcher
                // left is kept.
                if (TextUtils.isEmpty(current)) return;
                // With no result, the list shows only the typed-text entry.
                if (poiResult == null) {
                    activity.poiItems.clear();
                    activity.poiItems.add(0, activity.selectedPoi);
                    activity.resultAdapter.notifyDataSetChanged();
                    return;
                }
                // A response for an older query is dropped, for example a result for "sch"
                // arriving after the box reads "scho"; a result without a query is accepted.
                if (poiResult.getQuery() != null
                        && !current.equals(poiResult.getQuery().getQueryString())) return;
                activity.poiItems.clear();
                activity.poiItems.add(0, activity.selectedPoi);
                activity.poiItems.addAll(poiResult.getPois());
                activity.resultAdapter.notifyDataSetChanged();
            }
        }
    }
}

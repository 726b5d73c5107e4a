/*
 * Lets the user search offline map cities as they type. initData must run before initView because
 * the adapter is built over the results list that initData creates. Each text change clears and
 * refills that same list from the map engine for the type, then notifies the adapter. Empty input
 * hides both the clear button and the results. The clear button empties the field, which goes
 * through the same text-change path.
 */
package com.evdevan.xun.OfflineMap.Activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welderex.wear.CitySearchAdapter;
import com.welderex.wear.DownloadItem;
import com.welderex.wear.OfflineMapManagerWrapper;
import com.welderex.wear.OfflineMapUtils;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends NormalActivity implements View.OnClickListener {
    private int mapType;
    private ListView resultList;
    private ImageButton clearButton;
    private EditText searchInput;
    private CitySearchAdapter adapter;
    /**
     * Created in initData and refilled in place on each search, never replaced, since the adapter
     * is built over this instance.
     */
    private List<DownloadItem> results;

    private void initView() {
        findViewById(R.id.text_back).setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.icon_input_clear);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.list_result);
        // Starts GONE; once typing begins it switches between VISIBLE and INVISIBLE.
        resultList.setVisibility(View.GONE);
        searchInput = (EditText) findViewById(R.id.input_search);
        ((TextView)findViewById(R.id.text_tips)).setText(R.string.choose_city_tips);
        // results must already be non-null here, which initData ensures.
        adapter = new CitySearchAdapter(this,results,mapType,this);
        resultList.setAdapter(adapter);
    }

    private void initData() {
        // A missing extra gives type 1.
        mapType = getIntent().getIntExtra("offline_map_type", 1);
        OfflineMapManagerWrapper.getInstance(this,mapType);
        results = new ArrayList<>();
    }

    private void bindTextWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, including text cleared by the clear button, hides the results
                // without emptying the list.
                if(s.toString().equals("")){
                    clearButton.setVisibility(View.INVISIBLE);
                    resultList.setVisibility(View.INVISIBLE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.VISIBLE);
                    results.clear();
                    // Type 1 searches the AMap manager with searchCityItems; any other type
                    // searches the Baidu map with searchItems.
                    if(mapType == 1){
                        results.addAll(OfflineMapUtils.searchCityItems(s.toString(),OfflineMapManagerWrapper.getInstance(SearchCityActivity.this,mapType).getAmapManager()));
                    }else{
                        results.addAll(OfflineMapUtils.searchItems(s.toString(),OfflineMapManagerWrapper.getInstance(SearchCityActivity.this,mapType).getBaiduMap()));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_search_city);
        initData();
        initView();
        bindTextWatcher();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_input_clear:
                // Setting empty text fires onTextChanged, which hides the clear button and the
                // results.
                searchInput.setText("");
                break;
            case R.id.text_back:
                finish();
                break;
            default:
                break;
        }
    }
}

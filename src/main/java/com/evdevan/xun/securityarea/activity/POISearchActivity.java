/*
 * Lets the user type a place name, runs Baidu POI city searches as the text changes, and returns
 * the chosen place's address and coordinates to the caller as RESULT_OK. Every text change goes
 * through performSearch, which empties results and destroys any running PoiSearch before
 * searchInCity starts a new one. The field poiSearch holds the latest search or null, and each
 * search's listener drops its results unless it is still that latest instance. Result rows are
 * HashMaps shared by the list adapter and the item-click handler. They carry title, info, city and
 * a "lat,lng" string that is parsed back into doubles on selection.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.R;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POISearchActivity extends NormalAppCompatActivity{

    private WatchData watchData;
    private ImageButton clearButton;
    private View progressView;
    private ListView listView;
    private EditText searchInput;
    /**
     * The adapter's backing list; it is cleared and filled in place, so the adapter is notified
     * after each change.
     */
    ArrayList<HashMap<String, Object>> results;
    private ResultAdapter resultAdapter;

    /**
     * Set from a chosen row. performSearch prefers it over the watch's location city.
     */
    private String city;

    private String selectedDesc;

    /**
     * The most recent search request. It is released in performSearch before a new one starts, and
     * in onDestroy.
     */
    private PoiSearch poiSearch;

    @Override
    protected void onDestroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558714);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131100131));
        // The watch's current location supplies the fallback city for searches.
        watchData = getMyApp().getCurUser().getFocusWatch();
        ((ImageView)findViewById(2131363957)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(2131369413);
        // The optional "title" extra replaces the layout's title only when it is non-empty.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        initSearchViews();
    }

    private void hideKeyboard(){
        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
        searchInput.clearFocus();
    }

    private void initSearchViews(){
        clearButton = (ImageButton) findViewById(2131363168);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        progressView = findViewById(2131365455);
        progressView.setVisibility(View.GONE);
        listView = (ListView) findViewById(2131361973);
        searchInput = (EditText) findViewById(2131363369);
        // Focus and the soft keyboard are requested 200 ms after setup; the keyboard call is
        // skipped if the service lookup returns null.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.showSoftInput(searchInput,InputMethodManager.SHOW_IMPLICIT);
                }
            }
        },200);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button and list show only while there is text. A search runs on every
                // change, and clearing to empty still cancels the previous search.
                if (!s.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                performSearch();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        results = new ArrayList<HashMap<String, Object>>();
        // Only "title" and "info" are bound to views; "city" and "latlng" ride along for the click
        // handler.
        resultAdapter = new ResultAdapter(this, results, 2131558962, new String[] { "title", "info" },
                new int[] { R.id.title, R.id.info });
        listView.setAdapter(resultAdapter);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is fetched before setText("") below, because clearing the text triggers
                // performSearch, which empties results. The row map itself stays usable.
                HashMap<String, Object> placeInfo = results.get(position);
                searchInput.setText("");
                hideKeyboard();
                selectedDesc = (String)(placeInfo.get("info"));
                city = (String)(placeInfo.get("city"));

                String poi = (String)(placeInfo.get("latlng"));
                // Splits at the first comma, so "39.9,116.4" gives 39.9 and 116.4; Double.valueOf
                // throws on malformed text.
                String latitude = poi.substring(0,poi.indexOf(","));
                String longitude = poi.substring(poi.indexOf(",")+1,poi.length());
                double lat = Double.valueOf(latitude);
                double lng = Double.valueOf(longitude);

                // These keys are written into the row, but only info, desc, lat and lng go into
                // the result intent.
                placeInfo.put("desc", selectedDesc);
                placeInfo.put("distance", getString(2131891257, "0"));
                Intent intent = new Intent();
                intent.putExtra("info",(String)(placeInfo.get("info")));
                intent.putExtra("desc",selectedDesc);
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                setResult(RESULT_OK,intent);
                finish();

            }
        });
    }

    private void performSearch(){
        // Clearing first makes rows from the previous keyword vanish at once, even when no new
        // search starts.
        results.clear();
        resultAdapter.notifyDataSetChanged();
        // Once this field is nulled or replaced, the old search's listener fails its identity
        // check, so late results are ignored.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        if (TextUtils.isEmpty(searchInput.getText())) {
            progressView.setVisibility(View.GONE);
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        String keyWord = searchInput.getText().toString();
        // The city is chosen in order: the remembered city, then the watch location's city, then
        // empty, which searchInCity replaces with a fixed fallback. With neither a city nor watch
        // data nothing is searched and the progress view is hidden.
        if (keyWord.length() > 0) {
            if(city != null){
                searchInCity(keyWord,city);
            }else if(watchData != null){
                if(watchData.getCurLocation() != null){
                    searchInCity(keyWord,watchData.getCurLocation().getCity());
                }else {
                    searchInCity(keyWord,"");
                }
            }else {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    private class ResultAdapter extends SimpleAdapter {

        public ResultAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only delegates, so rows render exactly as SimpleAdapter binds them.
            View v = super.getView(position, convertView, parent);
            return v;
        }
    }

    private void searchInCity(String key,String city) {
        // A new instance for each keyword; the final local is captured so the listener can compare
        // it against the current field.
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        poiSearch = mPoiSearch;
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Drops results from any search that has since been replaced or destroyed.
                if (mPoiSearch != poiSearch) {
                    return;
                }
                if (result != null) {
                    List<PoiInfo> poiInfoList = result.getAllPoi();
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        for (int i = 0; i < poiInfoList.size(); i++) {
                            // Entries missing a name, city, location or non-empty address are
                            // skipped, because the row and the click parsing need all of them.
                            if (poiInfoList.get(i).name == null ||poiInfoList.get(i).city == null|| poiInfoList.get(i).location == null || poiInfoList.get(i).address == null || TextUtils.isEmpty(poiInfoList.get(i).address)) {
                                continue;
                            }
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("title", poiInfoList.get(i).name);
                            String city = poiInfoList.get(i).city;
                            // With city "A", the address "A B Road" is kept as is, while "B Road"
                            // becomes "AB Road" with no separator.
                            if(poiInfoList.get(i).address.contains(city)){
                                item.put("info", poiInfoList.get(i).address);
                            }else {
                                item.put("info", poiInfoList.get(i).city + poiInfoList.get(i).address);
                            }
                            item.put("city", poiInfoList.get(i).city);
                            // Coordinates are stored as text and parsed back to doubles in the
                            // item-click handler.
                            item.put("latlng",String.valueOf(poiInfoList.get(i).location.latitude)+","+String.valueOf(poiInfoList.get(i).location.longitude));
                            results.add(item);
                        }
                    } else {
                        // No usable entries are only logged; the notify below still runs and the
                        // list stays empty.
                        LogUtil.i("toast  " + getString(2131889572));
                    }
                    resultAdapter.notifyDataSetChanged(); // 通知接口数据发生更改
                } else {
                    // A null result shows a toast instead of updating the list.
                    ToastUtil3.showToast(POISearchActivity.this, getString(2131887608));
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        // b is false when the request could not be issued; that case hides the progress view and
        // shows a toast.
        boolean b = false;
        // An empty city is replaced by the fixed value "中国". cityLimit(false) in both branches
        // leaves results unrestricted to that city.
        if(!TextUtils.isEmpty(city)){
            b = mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city)//检索城市
                    .keyword(key)//检索内容关键字
                    .cityLimit(false));//是否严格限定在当前城市
        }else {
            b = mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city("中国")//检索城市
                    .keyword(key)//检索内容关键字
                    .cityLimit(false));//是否严格限定在当前城市
        }
        if(!b){
            progressView.setVisibility(View.GONE);
            ToastUtil3.showToast(this, getString(2131887608));
        }
    }
}

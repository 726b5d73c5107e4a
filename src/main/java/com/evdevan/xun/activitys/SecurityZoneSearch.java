/*
 * Lets the user pick a place for a safety zone from AMap POI search results. On open it can run a
 * nearby search within 2000 m for schools (searchType "2") or residential compounds ("1"). That
 * search is centered on the focused watch's current location, falls back to the account's last
 * location, and is skipped when neither exists. doSearch searches typed keywords through
 * searchPoi, limited to the CityName extra or the watch's city. Both paths overwrite poiQuery and
 * report to onPoiSearched, which keeps only the answer to the latest query and fills searchResults
 * behind the list adapter.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityZoneSearch extends NormalActivity implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener{
	private PoiResult poiResult;
	private PoiSearch poiSearch;
	/**
	 * The last query issued; onPoiSearched compares each result's query with it so that answers to
	 * earlier searches are ignored.
	 */
	private PoiSearch.Query poiQuery;

	private View waitingLayer;
	private ListView resultListView;
	private ImageButton backButton;
	ImageButton clearButton;
	private EditText searchInput;

	/**
	 * Row maps with the keys "title", "info", "code" and "latlon"; the adapter shows only the
	 * first two.
	 */
	ArrayList<HashMap<String, Object>> searchResults;
	ResultAdapter resultAdapter;

	private WatchInfo userInfo;
	/**
	 * Optional CityName extra; when present it takes priority over the watch's city for keyword
	 * searches.
	 */
	private String cityName = null;
	private String searchType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.security_zone_search);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.security_zone_settings);

		userInfo = myApp.getCurUser().getFocusWatch();
		cityName = getIntent().getStringExtra("CityName");
		searchType = getIntent().getStringExtra("searchType");
		
		initViews();
		initList();
		// searchType is read straight from the intent; any value other than "1" or "2" starts no
		// initial search.
		if (searchType.equals("2")) {
			if (userInfo.getCurrentLocation() != null) {
				searchNearby("学校", "", userInfo.getCurrentLocation().getCity(), userInfo
						.getCurrentLocation().getLatitude(), userInfo.getCurrentLocation().getLongitude());
			} else {
				if(myApp.getCurUser().getLastLocation() != null){
					searchNearby("学校", "", myApp.getCurUser().getLastLocation().getCity(), myApp
										.getCurUser().getLastLocation().getLatitude(), myApp.getCurUser().getLastLocation().getLongitude());
				}
			}
		} else if (searchType.equals("1")) {
			if (userInfo.getCurrentLocation() != null) {
				searchNearby("小区", "", userInfo.getCurrentLocation().getCity(), userInfo
						.getCurrentLocation().getLatitude(), userInfo.getCurrentLocation().getLongitude());
			} else {
				if(myApp.getCurUser().getLastLocation() != null){
					searchNearby("小区", "", myApp.getCurUser().getLastLocation().getCity(), myApp
										.getCurUser().getLastLocation().getLatitude(), myApp.getCurUser().getLastLocation().getLongitude());
				}
			}
		}
	}
	
	private void initViews(){
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		
		clearButton = (ImageButton) findViewById(R.id.delete_keyword);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.INVISIBLE);
		
		searchInput = (EditText) findViewById(R.id.iv_search_bar_input);
		waitingLayer = findViewById(R.id.layer_waiting);
		
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	private void initList() {
		searchResults = new ArrayList<HashMap<String, Object>>();

		resultAdapter = new ResultAdapter(this, searchResults,
				R.layout.address_adapter_item, new String[] { "title", "info" },
				new int[] { R.id.title, R.id.info });

		resultListView = (ListView) findViewById(R.id.address_list_view);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new ResultItemClickListener(this));
	}

	/**
	 * Adds nothing to SimpleAdapter; getView returns the default row, which binds "title" and
	 * "info" to R.id.title and R.id.info as set up in initList.
	 */
	class ResultAdapter extends SimpleAdapter {

		public ResultAdapter(Context outContext, List<? extends Map<String, ?>> outData,
				int outIdRes, String[] inKey, int[] inInt) {
			super(outContext, outData, outIdRes, inKey, inInt);
			
		}
		
		@Override
		public View getView(int inPosition, View inOldView, ViewGroup inParent) {
			View outView = super.getView(inPosition, inOldView, inParent);
			return outView;
		}

	}
	
	final void doSearch() {
		// Empty input just empties the list; otherwise the waiting layer is shown and the old rows
		// are cleared before a new search starts.
		if (TextUtils.isEmpty(searchInput.getText())) {
			searchResults.clear();
			resultAdapter.notifyDataSetChanged();
		} else {
			waitingLayer.setVisibility(View.VISIBLE);
			searchResults.clear();
			resultAdapter.notifyDataSetChanged();
			String Keywords = searchInput.getText().toString();
			if (Keywords.length() > 0) {
				// City priority is the CityName extra, then the watch's current city, then "" when
				// the watch has no location; with neither a city nor a watch, no search is sent.
				if (cityName != null) {
					searchPoi(Keywords, cityName);
				} else if (userInfo != null) {
					if (userInfo.getCurrentLocation() != null) {
						searchPoi(Keywords, 
										userInfo.getCurrentLocation().getCity());
					} else {
						searchPoi(Keywords, "");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (clearButton == v) {
			
		}
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.delete_keyword:
			// setText fires the registered SearchTextWatcher, just as typing does.
			searchInput.setText("");
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPoiItemSearched(
			com.amap.api.services.core.PoiItem item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int rCode) {
		// Hidden on every callback, whether the search succeeded or failed.
		waitingLayer.setVisibility(View.INVISIBLE);
		// 1000 is AMap's success code; below, 27 and 32 map to the network and key error messages,
		// and every other code maps to a generic one.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {
				// Drops a reply to a query that a newer search has since replaced.
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					List<com.amap.api.services.core.PoiItem> poiItems = poiResult.getPois();
					poiResult.getSearchSuggestionCitys();
					if (poiItems != null && poiItems.size() > 0) {
						for(int i = 0; i < poiItems.size(); i++){
							// Skips POIs whose snippet is exactly the empty string.
							if(!"".equals(poiItems.get(i).getSnippet())){
								HashMap<String, Object> service = new HashMap<String, Object>();
								service.put("title", poiItems.get(i).getTitle());
								// The info line joins city name, district name and snippet with no
								// separators.
								service.put(
										"info",
										poiItems.get(i).getCityName()
												+ poiItems.get(i)
														.getAdName()
												+ poiItems.get(i)
														.getSnippet());
								service.put("code", poiItems.get(i).getAdCode());
								// Stored as the LatLonPoint's toString text rather than as
								// numbers, so any reader of this key must parse it.
								service.put("latlon", poiItems.get(i)
										.getLatLonPoint().toString());
								searchResults.add(service);
							}
						}

						// Rows are appended, not replaced. doSearch clears the list beforehand,
						// and the initial nearby search starts from the empty list made in
						// initList.
						resultAdapter.notifyDataSetChanged();
					} else {
						LogUtil.log("toast  " + getString(R.string.no_result));
					}
				}
			} else {
				LogUtil.log("toast  " + getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			ToastUtil.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.showToast(this, R.string.error_key);
		} else {
			ToastUtil.showToast(this, getString(R.string.error_other));
		}
	}
	
	protected void searchPoi(String Keywords, String city) {
		// Empty type string and the first page of up to 30 POIs; the search runs asynchronously
		// and answers through onPoiSearched on this listener.
		poiQuery = new PoiSearch.Query(Keywords, "", city);
		poiQuery.setPageSize(30);
		poiQuery.setPageNum(0);
		try {
			poiSearch = new PoiSearch(this, poiQuery);
		} catch (AMapException e) {
			e.printStackTrace();
			return;
		}
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	/**
	 * Works like searchPoi but limits results to a 2000 m circle around lat/lon; onCreate passes
	 * the location's city name as cityCode.
	 */
	private void searchNearby(String Keywords, String Type, String cityCode, double lat, double lon) {
		poiQuery = new PoiSearch.Query(Keywords, Type, cityCode);
		poiQuery.setPageSize(30);
		poiQuery.setPageNum(0);
		try {
			poiSearch = new PoiSearch(this, poiQuery);
		} catch (AMapException e) {
			e.printStackTrace();
			return;
		}
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat,lon), 2000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
}

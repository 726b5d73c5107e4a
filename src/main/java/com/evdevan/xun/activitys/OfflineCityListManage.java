/*
 * Shows offline map packages in an expandable list grouped by province, above a header with two
 * fixed rows: the user's current city and the city named by the city_beijing string. It also
 * starts, pauses, restarts and removes downloads through the OfflineMapManager owned by
 * OffLineMapMainActivity. onCreate takes the manager and its province list, and onCreateView
 * builds the header holders, the group map and the header bindings, in that order. Row widgets are
 * redrawn by updateCityView from the state and progress that the manager reports. Added and
 * removed downloads are recorded in DownloadListStore and the app's city list, and each change is
 * announced as a ConnectEvent on the "connect" LiveEventBus channel.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.City;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.welderex.wear.DialogClickListener;
import com.evdevan.xun.utils.ToastUtil;
import com.welderex.wear.DownloadListStore;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.CircleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener only for the action buttons and progress rings of the two header
 * rows; list rows install their own listeners in getChildView.
 */
public class OfflineCityListManage extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onCreate; it supplies the manager, the network type and the
     * currentCity fallback, so nothing here works before onCreate has run.
     */
    private OffLineMapMainActivity mapActivity;

    private BralalorApp app;

    private OfflineMapManager mapManager = null;
    /**
     * Group source for the adapter; after buildCityGroups, position 0 is the added favourites
     * entry and the last position is the added other-regions entry.
     */
    private List<OfflineMapProvince> provinces = new ArrayList<>();

    /**
     * Maps a group position, boxed as Integer, to that group's rows; getChildrenCount passes its
     * int position, which autoboxes to Integer, so keys must be stored as Integer for the lookups
     * to hit.
     */
    private HashMap<Object, List<OfflineMapCity>> cityGroups = new HashMap<>();

    ExpandableListView expandableListView;

    /**
     * Widget holders for the two header rows, filled by initPinnedViews and redrawn from localCity
     * and pinnedCity.
     */
    private CityViewHolder localCityHolder, pinnedCityHolder;

    private OfflineMapCity localCity, pinnedCity;

    /**
     * Expanded flag per group, read by getGroupView to pick the arrow icon; allocated by
     * buildCityGroups once the final group count is known.
     */
    private boolean[] groupExpanded;

    /**
     * The four names compared here are downloaded as whole provinces by name, and any other name
     * as a city; a failed request is only printed. The list is then told to rebind so rows pick up
     * the new state.
     */
    private void downloadCity(String name) {
        if (name.equals(getString(R.string.city_beijing))
                || name.equals(getString(R.string.city_tianjinshi)) || name.equals(getString(R.string.city_shanghaishi))
                || name.equals(getString(R.string.city_chongqingshi))) {
            try {
                mapManager.downloadByProvinceName(name);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mapManager.downloadByCityName(name);
            } catch (AMapException e1) {
                e1.printStackTrace();
            }
        }
        ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Builds a type-1 entry for the download list, with downloadFlag 1 and completeCode 0, from
     * the manager's city object, which comes from findCityByName and its fallback.
     */
    private void addCityToList(String name) {
        OfflineMapData temp = new OfflineMapData();
        temp.setType(1);
        temp.setCity(findCityByName(name));
        temp.setDownloadFlag(1);
        temp.setCompleteCode(0);

        // Returns before anything is stored when a city of the same name is already listed, so
        // neither the store nor the list gets a duplicate.
        for (OfflineMapData city: app.getmListCityMap()) {
            if (city.getCity() != null && city.getCity().getCity().equals(temp.getCity().getCity())) {
                return;
            }
        }
        DownloadListStore.getInstance(app).addCity(temp);

        int length = app.getmListCityMap().size();
        int index = -1;
        // The app list is sectioned by type-2 header entries; the new city is inserted at the
        // index of the first entry whose text is the loading string, which pushes that header down
        // so the city lands just above it.
        for (int i = 0; i < length; i++) {
            if (app.getmListCityMap().get(i).getTypeText() != null && app.getmListCityMap().get(i).getTypeText().equals(getString(R.string.loading))) {
                index = i;
                app.getmListCityMap().add(index, temp);
                break;
            }
        }

        // No loading header yet: a header and then the city are each inserted at 0, so for an
        // empty list the result is [city, loading header] and index is reported as 0.
        if (index == -1) {
            index = 0;
            OfflineMapData loadingData = new OfflineMapData();
            loadingData.setType(2);
            loadingData.setTypeText(getString(R.string.loading));
            app.getmListCityMap().add(0, loadingData);
            app.getmListCityMap().add(0, temp);
        }

        LogUtil.i("searchOfflineCityMap  index:" + index);
        // Tells listeners on the "connect" channel that the selected offline list changed;
        // postOrderly keeps it in order with other posts.
        ConnectEvent parkChangeEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
        LiveEventBus.get("connect").postOrderly(parkChangeEvent);
    }

    /**
     * Redraws one row from a manager state code; each branch sets the visibility of all five
     * status widgets, so a recycled row keeps nothing from its previous city. The title argument
     * is not read.
     */
    private void updateCityView(CityViewHolder cityHolder, String title, int state, int mProgress, long size) {
        if (state == 4) {
            cityHolder.statusText.setText(getString(R.string.download_error));
            cityHolder.statusText.setVisibility(View.VISIBLE);

            cityHolder.actionButton.setVisibility(View.INVISIBLE);
            cityHolder.progressBar.setVisibility(View.INVISIBLE);
            cityHolder.percentText.setVisibility(View.INVISIBLE);
            cityHolder.badgeText.setVisibility(View.INVISIBLE);
            // Bytes to megabytes truncated to one decimal: 15,000,000 bytes is 14.305 MB, times 10
            // is 143.05, cast to 143, divided by 10.0 gives "14.3MB".
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
        } else if (state == 0) {
            cityHolder.percentText.setText(mProgress + "%");
            cityHolder.progressBar.setProgressNum(mProgress);

            cityHolder.statusText.setVisibility(View.INVISIBLE);
            cityHolder.actionButton.setVisibility(View.INVISIBLE);
            cityHolder.progressBar.setVisibility(View.VISIBLE);
            cityHolder.percentText.setVisibility(View.VISIBLE);
            cityHolder.badgeText.setVisibility(View.INVISIBLE);
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
        } else if (state == 1) {
            cityHolder.statusText.setText(getString(R.string.download_unzip));
            cityHolder.percentText.setText(mProgress + "%");
            cityHolder.progressBar.setProgressNum(mProgress);

            cityHolder.statusText.setVisibility(View.VISIBLE);
            cityHolder.actionButton.setVisibility(View.INVISIBLE);
            cityHolder.progressBar.setVisibility(View.INVISIBLE);
            cityHolder.percentText.setVisibility(View.VISIBLE);
            cityHolder.badgeText.setVisibility(View.INVISIBLE);
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
        } else if (state == 2) {
            cityHolder.statusText.setText(getString(R.string.waiting));
            cityHolder.statusText.setVisibility(View.VISIBLE);
            cityHolder.actionButton.setVisibility(View.INVISIBLE);
            cityHolder.progressBar.setVisibility(View.INVISIBLE);
            cityHolder.percentText.setVisibility(View.INVISIBLE);
            cityHolder.badgeText.setVisibility(View.INVISIBLE);
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
        } else if (state == 3 || state == -1 || state == 102 || state == 101 || state == 103) {
            cityHolder.statusText.setVisibility(View.INVISIBLE);
            cityHolder.progressBar.setVisibility(View.VISIBLE);
            cityHolder.percentText.setText(mProgress + "%");
            cityHolder.progressBar.setProgressNum(mProgress);

            cityHolder.actionButton.setVisibility(View.INVISIBLE);
            cityHolder.percentText.setVisibility(View.VISIBLE);
            cityHolder.badgeText.setVisibility(View.INVISIBLE);
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
        } else if (state == 7) {
            cityHolder.statusText.setVisibility(View.INVISIBLE);
            cityHolder.percentText.setVisibility(View.INVISIBLE);
            cityHolder.progressBar.setVisibility(View.INVISIBLE);
            cityHolder.actionButton.setBackgroundResource(R.drawable.mipcamera_offline_map_list_delete_selector);
            cityHolder.actionButton.setVisibility(View.VISIBLE);
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
            cityHolder.badgeText.setVisibility(View.VISIBLE);
        } else {
            cityHolder.statusText.setVisibility(View.INVISIBLE);
            cityHolder.actionButton.setVisibility(View.VISIBLE);
            cityHolder.progressBar.setVisibility(View.INVISIBLE);
            cityHolder.percentText.setVisibility(View.INVISIBLE);
            cityHolder.badgeText.setVisibility(View.INVISIBLE);
            cityHolder.actionButton.setBackgroundResource(R.drawable.mipcamera_offline_map_list_arrow_selector);
            cityHolder.sizeText.setText((int) (((double) size / 1024 / 1024) * 10) / 10.0 + "MB");
        }
    }

    /**
     * Linear search by exact name over a fresh copy of the manager's city list. When nothing
     * matches, the name is logged to the sd card and the city_hefeishi entry is used; if that is
     * also missing, the result is null.
     */
    private OfflineMapCity findCityByName(String name) {
        ArrayList<OfflineMapCity> offlineCity = mapManager.getOfflineMapCityList();

        OfflineMapCity result = null;
        for (OfflineMapCity city : offlineCity) {
            if (city.getCity().equals(name)) {
                result = city;
                break;
            }
        }

        if (result == null) {
            app.sdcardLog("getOfflineCityByName: " + name);
            for (OfflineMapCity city : offlineCity) {
                if (city.getCity().equals(getString(R.string.city_hefeishi))) {
                    result = city;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Groups come from provinces and rows from cityGroups; both are read lazily when the list lays
     * out, which happens after buildCityGroups has filled them.
     */
    final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return provinces.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if no group was stored under this position.
            return cityGroups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return provinces.get(groupPosition).getProvinceName();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return cityGroups.get(groupPosition).get(childPosition).getCity();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they stay stable only as long as the group layout built
            // by buildCityGroups is not changed.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View provinceView = convertView;
            if (provinceView == null) {
                provinceView = View.inflate(mapActivity, R.layout.mipcamera_offline_map_province_item, null);
            }

            TextView title = provinceView.findViewById(R.id.provinceName);
            ImageView arrow = provinceView.findViewById(R.id.provinceArrow);

            title.setText(provinces.get(groupPosition).getProvinceName());
            // The arrow reflects groupExpanded, which the expand and collapse listeners set in
            // initData.
            if (groupExpanded[groupPosition]) {
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.yun_ggrenwu2_icon2));
            } else {
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.common_icon_sousuo));
            }

            return provinceView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CityViewHolder holder;

            // Standard holder reuse: a new row is inflated and its widgets cached in a tag, and a
            // recycled row reuses the cached holder.
            if (convertView == null) {
                holder = new CityViewHolder();
                convertView = View.inflate(mapActivity, R.layout.mipcamera_offline_map_child_city_item, null);

                holder.nameText = convertView.findViewById(R.id.city_text_name);
                holder.badgeText = convertView.findViewById(R.id.localCityBadgeText);

                holder.sizeText = convertView.findViewById(R.id.city_text_size);
                holder.statusText = convertView.findViewById(R.id.city_text_status);
                holder.rowLayout = convertView.findViewById(R.id.localCityLayoutCityText);

                holder.actionButton = convertView.findViewById(R.id.localCityActionButton);
                holder.progressBar = convertView.findViewById(R.id.localCityProgressBar);
                holder.percentText = convertView.findViewById(R.id.localCityPercentText);

                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            holder.nameText.setText(cityGroups.get(groupPosition).get(childPosition).getCity());
            holder.sizeText.setText((int) (((double) cityGroups.get(groupPosition).get(childPosition).getSize() / 1024 / 1024) * 10) / 10.0 + "MB");

            // The state is read from the object the manager returns for this name, not from the
            // stored group entry; a name with no match shows the fallback city's state.
            City temp = cityGroups.get(groupPosition).get(childPosition);
            OfflineMapCity city;
            if (groupPosition == 0)
                city = findCityByName(temp.getCity());
            else
                city = findCityByName(temp.getCity());

            final String cityName = city.getCity();
            final long size = city.getSize();
            final int state = city.getState();

            // The row's action button downloads with type 1, so the city is also added to the
            // app's download list.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCityAction(cityName, size, 1);
                }
            });

            holder.progressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is captured when the row is bound, so a tap acts on the state at
                    // the last rebind; the notifyDataSetChanged calls elsewhere keep it current.
                    switch (state) {
                        case 3:
                        case -1:
                        case 102:
                        case 101:
                        case 1002:
                            handleCityAction(cityName, size, 1);
                            break;
                        // State 0 is answered by pausing and then restarting the manager.
                        case 0:
                            mapManager.pause();
                            mapManager.restart();
                            break;
                        default:
                            break;
                    }
                }
            });

            holder.rowLayout.setLongClickable(true);
            holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showRemoveCityDialog(cityName);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            int cityState = city.getState();
            int cityComplete = city.getcompleteCode();
            String name = city.getCity();
            updateCityView(holder, name, cityState, cityComplete, city.getSize());
            LogUtil.i("cityinfo  " + name + ":" + cityState + ":" + cityComplete);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };

    /**
     * Turns the manager's provinces into list groups. Provinces with more than one city keep their
     * cities under key i+1. Single-city provinces become one city-like row each (favourites) and
     * are removed as groups. Entries whose names match the city_hkshi, city_macao or
     * city_xianggang strings go to a final group.
     */
    private void buildCityGroups() {
        initCities();

        List<OfflineMapProvince> filterProvinces = new ArrayList<>();
        List<OfflineMapCity> directCities = new ArrayList<>();
        List<OfflineMapCity> pinnedCities = new ArrayList<>();
        List<OfflineMapCity> hkMacaoCities = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            OfflineMapProvince province = provinces.get(i);
            List<OfflineMapCity> nCity = new ArrayList<>();
            OfflineMapCity city = convertProvinceToCity(province);
            // A province with exactly one city is shown as that province converted to a city row;
            // its group key still gets an empty list.
            if (province.getCityList().size() != 1) {
                nCity.addAll(province.getCityList());
            } else {
                directCities.add(city);
                filterProvinces.add(province);
            }
            // Keys are offset by one because position 0 is taken by the favourites group inserted
            // below.
            cityGroups.put(i + 1, nCity);
        }
        OfflineMapProvince item;
        item = new OfflineMapProvince();
        item.setProvinceName(getString(R.string.city_fav));
        // Favourites are inserted first, the single-city provinces removed next, and the
        // other-regions entry appended last, so provinces.size() - 1 below refers to the appended
        // entry.
        provinces.add(0, item);
        provinces.removeAll(filterProvinces);
        item = new OfflineMapProvince();
        item.setProvinceName(getString(R.string.other_countries_and_regions));
        provinces.add(provinces.size(), item);

        for (OfflineMapProvince province : filterProvinces) {
            if (province.getProvinceName().contains(getString(R.string.city_hkshi)) ||
                    province.getProvinceName().contains(getString(R.string.city_macao)) ||
                    province.getProvinceName().contains(getString(R.string.city_xianggang))) {
                hkMacaoCities.add(convertProvinceToCity(province));
            } else if (province.getProvinceName().contains(getString(R.string.city_beijing))) {
                pinnedCities.add(convertProvinceToCity(province));
            }
        }

        // Drop three entries starting at index 4; a too short list is ignored
        try {
            directCities.remove(4);
            directCities.remove(4);
            directCities.remove(4);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Favourites take key 0 and the last key takes the matched regions; a put replaces any
        // list already stored under the same key.
        cityGroups.put(0, directCities);
        cityGroups.put(provinces.size() - 1, hkMacaoCities);

        // Sized from the final group count, so every position the adapter can ask for has a flag.
        groupExpanded = new boolean[provinces.size()];
    }

    /**
     * Binds the two rows of the list header to holders. Buttons and progress rings report to this
     * fragment's onClick, and the long-press actions are added later in initData.
     */
    private void initPinnedViews(View parent) {
        localCityHolder = new CityViewHolder();
        localCityHolder.nameText = parent.findViewById(R.id.localCityNameText);
        localCityHolder.badgeText = parent.findViewById(R.id.localCityBadgeText);
        localCityHolder.sizeText = parent.findViewById(R.id.localCitySizeText);
        localCityHolder.statusText = parent.findViewById(R.id.localCityStatusText);
        localCityHolder.actionButton = parent.findViewById(R.id.localCityActionButton);
        localCityHolder.progressBar = parent.findViewById(R.id.localCityProgressBar);
        localCityHolder.percentText = parent.findViewById(R.id.localCityPercentText);
        localCityHolder.rowLayout = parent.findViewById(R.id.localCityLayoutCityText);

        localCityHolder.actionButton.setOnClickListener(this);
        localCityHolder.progressBar.setOnClickListener(this);
        localCityHolder.rowLayout.setLongClickable(true);

        pinnedCityHolder = new CityViewHolder();
        pinnedCityHolder.nameText = parent.findViewById(R.id.cityNameText1);
        pinnedCityHolder.badgeText = parent.findViewById(R.id.cityBadgeText1);
        pinnedCityHolder.sizeText = parent.findViewById(R.id.citySizeText1);
        pinnedCityHolder.statusText = parent.findViewById(R.id.cityStatusText1);
        pinnedCityHolder.actionButton = parent.findViewById(R.id.cityActionButton1);
        pinnedCityHolder.progressBar = parent.findViewById(R.id.cityProgressBar1);
        pinnedCityHolder.percentText = parent.findViewById(R.id.cityPercentText1);
        pinnedCityHolder.rowLayout = parent.findViewById(R.id.cityLayoutCityText1);

        pinnedCityHolder.actionButton.setOnClickListener(this);
        pinnedCityHolder.progressBar.setOnClickListener(this);
        pinnedCityHolder.rowLayout.setLongClickable(true);
    }

    /**
     * Local city priority: the focused watch's current location city, then the activity's
     * currentCity, then city_hefeishi; each name goes through findCityByName, so a name the
     * manager doesn't know also resolves to the fallback city.
     */
    private void initCities() {
        localCity = new OfflineMapCity();
        if (app.getCurUser().getFocusWatch().getCurLocation() != null && app.getCurUser().getFocusWatch().getCurLocation().getCity() != null) {
            localCity = findCityByName(app.getCurUser().getFocusWatch().getCurLocation().getCity());
        } else {
            String offline = mapActivity.currentCity;
            if (offline != null) {
                localCity = findCityByName(offline);
            } else {
                localCity = findCityByName(getString(R.string.city_hefeishi));
            }
        }

        pinnedCity = new OfflineMapCity();
        pinnedCity = findCityByName(getString(R.string.city_beijing));
    }

    /**
     * Inflates the header and binds its holders, then hooks the adapter to the list.
     */
    private void initListView(View mainView) {
        View header = View.inflate(mapActivity, R.layout.mipcamera_offline_map_main_city_item, null);
        initPinnedViews(header);

        expandableListView = mainView.findViewById(R.id.mWaveLineHomeBottomSlide);
        // Passing null removes the default group indicator; getGroupView draws its own arrow.
        expandableListView.setGroupIndicator(null);
        // The header is added before setAdapter, which older ListView versions require.
        expandableListView.addHeaderView(header);
        expandableListView.setAdapter(adapter);
    }

    /**
     * Downloads a city, depending on the activity's network type. Type 0 shows the text whose
     * resource is named disconnect_available_text. Types 2 and 3 download at once. Type 1 first
     * asks for confirmation, with the prompt named download_offline_map_by_2G. Any other value
     * does nothing. A type argument of 1 also adds the city to the download list.
     */
    private void handleCityAction(String cityName, long size, int type) {
        MiCustomDialog.OnClickListener clickListener = null;
        switch (mapActivity.getNetworkType()) {
            case 0:
                ToastUtil.showToast(mapActivity, getString(R.string.disconnect_available_text), 0);
                break;
            case 2:
            case 3:
                downloadCity(cityName);
                // If the city is the header's local city, its row is redrawn before it is listed.
                if (type == 1) {
                    if (cityName.equals(localCity.getCity())) {
                        updateCityView(localCityHolder, localCity.getCity(), localCity.getState(), localCity.getcompleteCode(), localCity.getSize());
                    }

                    addCityToList(cityName);
                }
                break;
            case 1:
                // Cancel and item clicks are left empty, so only the right button starts the
                // download.
                clickListener = new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        downloadCity(cityName);
                        if (type == 1) {
                            if (cityName.equals(localCity.getCity())) {
                                updateCityView(localCityHolder, localCity.getCity(), localCity.getState(), localCity.getcompleteCode(), localCity.getSize());
                            }

                            addCityToList(cityName);
                        }
                    }

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onItemClick(@NonNull Object data) {

                    }
                };
                MiCustomDialog dialog = new MiCustomDialog.Builder(mapActivity)
                        .setTitle(getString(R.string.prompt_text))
                        .setTvContent(getString(R.string.download_offline_map_by_2G, cityName, ((double)((int) (((double) size / 1024 / 1024) * 10) / 10.0))))
                        .setRightText(getString(R.string.continue_text))
                        .setLeftText(getString(R.string.cancel_text))
                        .setTouchOutsideCancel(true)
                        .setTvIsCenter(true)
                        .setClickListener(clickListener)
                        .create();
                dialog.show();
                break;
        }
    }

    /**
     * Needs the header holders from initListView and the cities from buildCityGroups, so
     * onCreateView calls it last. Null cities fall back to the same names as initCities before the
     * header rows are drawn.
     */
    private void initData() {
        if (localCity == null) {
            localCity = findCityByName(getString(R.string.city_hefeishi));
        }

        if (pinnedCity == null) {
            pinnedCity = findCityByName(getString(R.string.city_beijing));
        }

        localCityHolder.nameText.setText(localCity.getCity());
        localCityHolder.sizeText.setText((int) (((double) localCity.getSize() / 1024 / 1024) * 10) / 10.0 + "MB");

        pinnedCityHolder.nameText.setText(pinnedCity.getCity());
        pinnedCityHolder.sizeText.setText((int) (((double) pinnedCity.getSize() / 1024 / 1024) * 10) / 10.0 + "MB");

        updateCityView(localCityHolder, localCity.getCity(), localCity.getState(), localCity.getcompleteCode(), localCity.getSize());
        updateCityView(pinnedCityHolder, pinnedCity.getCity(), pinnedCity.getState(), pinnedCity.getcompleteCode(), pinnedCity.getSize());

        // These two listeners are the only writers of groupExpanded after it is allocated.
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                groupExpanded[groupPosition] = false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                groupExpanded[groupPosition] = true;
            }
        });

        //set long touch listener
        /**
         * 长按事件
         */
        localCityHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showRemoveCityDialog(localCity.getCity());
                return false;
            }
        });

        pinnedCityHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showRemoveCityDialog(pinnedCity.getCity());
                return false;
            }
        });
    }

    /**
     * Copies a province's name, size, progress, state and url into a new city object so a province
     * can fill a city row and be redrawn by updateCityView.
     */
    public OfflineMapCity convertProvinceToCity(OfflineMapProvince province) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(province.getProvinceName());
        city.setSize(province.getSize());
        city.setCompleteCode(province.getCompleteCode());
        city.setState(province.getState());
        city.setUrl(province.getUrl());
        return city;
    }
    /**
     * Always redraws the local header row, redraws the pinned row only when cityName matches it,
     * and rebinds the list; status and completed are not read. The header values come from the
     * stored city objects.
     */
    public void refreshCityProgress(int status, int completed, String cityName) {
        updateCityView(localCityHolder, localCity.getCity(), localCity.getState(), localCity.getcompleteCode(), localCity.getSize());

        if (pinnedCity.getCity().equals(cityName)) {
            updateCityView(pinnedCityHolder, pinnedCity.getCity(), pinnedCity.getState(), pinnedCity.getcompleteCode(), pinnedCity.getSize());
        }

        ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Redraws both header rows and rebinds the list; the arguments are not read.
     */
    public void onDownloadStatusChanged(boolean remove, String city, String cityCode) {
        updateCityView(localCityHolder, localCity.getCity(), localCity.getState(), localCity.getcompleteCode(), localCity.getSize());
        updateCityView(pinnedCityHolder, pinnedCity.getCity(), pinnedCity.getState(), pinnedCity.getcompleteCode(), pinnedCity.getSize());

        ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Reads the city's current state from the manager and offers removal only when the state is
     * not 6, 1 or 0; for those three states a long press does nothing.
     */
    public void showRemoveCityDialog(final String cityName) {
        int status = findCityByName(cityName).getState();

        if (status != 6 && status != 1 && status != 0) {
            DialogUtil.CustomNormalDialog(mapActivity, getString(R.string.remove_city_dialog_title), null, new DialogClickListener() {
                @Override
                public void onClick(View temp) {

                }
            }, getString(R.string.cancel_text), new DialogClickListener() {
                @Override
                public void onClick(View temp) {
                    if (cityName != null) {
                        // Removes the download from the manager and the store, then posts the
                        // list-changed event and the removal notice, in that order, on the
                        // "connect" channel.
                        mapManager.remove(cityName);

                        DownloadListStore.getInstance(app).removeCity(cityName);
                        ConnectEvent parkChangeEvent = new ConnectEvent("com.evdevan.xun.action.select.offline");
                        LiveEventBus.get("connect").postOrderly(parkChangeEvent);

                        ConnectEvent parkEvent = new ConnectEvent("com.evdevan.xun.action.remove.begin.notify");
                        LiveEventBus.get("connect").postOrderly(parkEvent);
                    }
                }
            }, getString(R.string.ok)).show();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an OffLineMapMainActivity or this cast throws. The province list taken
        // here is later modified in place by buildCityGroups.
        mapActivity = ((OffLineMapMainActivity) getActivity());
        app = ((BralalorApp)mapActivity.getApplication());
        mapManager = mapActivity.offlineMapManager;
        provinces = mapManager.getOfflineMapProvinceList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without being attached; the caller adds the returned view.
        View mainView = inflater.inflate(R.layout.mipcamera_offline_map_main_city_list_view, (ViewGroup) getActivity().findViewById(2131369957), false);

        // Order matters: initListView creates the holders, buildCityGroups sets the cities and the
        // expanded flags, and initData needs both.
        initListView(mainView);
        buildCityGroups();
        initData();

        return mainView;
    }

    /**
     * Handles the header rows by widget id; list rows don't reach here because getChildView
     * replaces their listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.localCityActionButton:
                // The local row downloads with type 0, so it is not added to the download list;
                // the pinned row uses type 1.
                handleCityAction(localCity.getCity(), localCity.getSize(), 0);
                break;
            case R.id.cityActionButton1:
                handleCityAction(pinnedCity.getCity(), pinnedCity.getSize(), 1);
                break;
            case R.id.localCityProgressBar:
                OfflineMapCity offline = findCityByName(localCity.getCity());
                switch (offline.getState()) {
                    // State 0: pause and restart, then redraw the headers and rebind the list.
                    case 0:
                        mapManager.pause();
                        mapManager.restart();
                        refreshCityProgress(findCityByName(localCity.getCity()).getState(), findCityByName(localCity.getCity()).getcompleteCode(), localCity.getCity());
                        break;
                    // State 3 calls downloadByCityName directly, without the network check in
                    // handleCityAction; a failure is only printed.
                    case 3:
                        try {
                            mapManager.downloadByCityName(localCity.getCity());
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.cityProgressBar1:
                switch (findCityByName(pinnedCity.getCity()).getState()) {
                    case 0:
                        mapManager.pause();
                        mapManager.restart();
                        refreshCityProgress(findCityByName(pinnedCity.getCity()).getState(), findCityByName(pinnedCity.getCity()).getcompleteCode(), pinnedCity.getCity());
                        break;
                    case 3:
                        try {
                            mapManager.downloadByCityName(pinnedCity.getCity());
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cached widget references for one city row, shared by the list rows and the two header rows.
     */
    class CityViewHolder {
        TextView nameText;
        TextView badgeText;

        TextView sizeText;
        TextView statusText;
        RelativeLayout rowLayout;

        ImageButton actionButton;
        TextView percentText;
        CircleBarView progressBar;
    }
}

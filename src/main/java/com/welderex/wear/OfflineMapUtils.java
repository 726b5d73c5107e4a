/*
 * Adapts two offline-map SDKs to one DownloadItem model and to list rows: in methods taking a
 * mapIndex, 1 selects the AMap manager and any other value the Baidu MKOfflineMap, both reached
 * through OfflineMapManagerWrapper.getInstance. The two loaders fill a title list plus a HashMap
 * of item groups keyed by title position, and updateItemInList, updateItemInMap and removeFromList
 * then sync those collections by case-insensitive city name. bindCityState and bindMapItem set a
 * CityViewHolder's views from a state code and wire its buttons to confirmDownload or
 * pauseDownload. Baidu pause and remove also change the item's state and post it through
 * EventBusManager.
 */
package com.welderex.wear;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class OfflineMapUtils
{
    /**
     * Tag prefixed to the list-size log in getItemsExcluding and, through getTag, to the pause log
     * in bindMapItem.
     */
    private static final String TAG = "zv3";

    static String getTag()
    {
        return TAG;
    }

    /**
     * Builds a row from a Baidu search record: the name, the size passed through formatSize and
     * the record's city id, with the other numeric arguments 0 and the update flag false, as a
     * search record carries no download state.
     */
    public static DownloadItem recordToItem(MKOLSearchRecord record)
    {
        return new DownloadItem(record.cityName, formatSize(record.dataSize), 0, record.cityID,0,false);
    }

    /**
     * Builds a row from an AMap city: its state and completion code fill the progress arguments
     * and the id argument is 0, because the AMap calls in this class address cities by name.
     */
    private static DownloadItem cityToItem(OfflineMapCity amapCity)
    {
        return new DownloadItem(amapCity.getCity(),
                formatSize(amapCity.getSize()), amapCity.getState(), 0, amapCity.getcompleteCode(), false);
    }

    /**
     * Copies a province's name, size, completion code, state and URL into a new city object, so
     * loadProvinces can list a single-city province and convert it with cityToItem like an
     * ordinary city.
     */
    public static OfflineMapCity provinceToCity(OfflineMapProvince amapProvince) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(amapProvince.getProvinceName());
        city.setSize(amapProvince.getSize());
        city.setCompleteCode(amapProvince.getCompleteCode());
        city.setState(amapProvince.getState());
        city.setUrl(amapProvince.getUrl());
        return city;
    }

    /**
     * Finds the first non-null entry whose name equals the remote's ignoring case, copies state
     * and ratio into it in place and returns true; returns false when nothing matches, including
     * for an empty list. Null entries, which getItemsExcluding can produce for Baidu, are logged
     * and skipped.
     */
    public static boolean updateItemInList(List<DownloadItem> list, DownloadItem remote)
    {
        for (DownloadItem localInfo : list)
        {
            if (localInfo == null)
            {
                LogUtil.e("updateLoadListByMessage info null");
                continue;
            }

            if (!localInfo.getCityName().equalsIgnoreCase(remote.getCityName()))
            {
                continue;
            }

            copyProgress(localInfo, remote);
            return true;
        }

        return false;
    }

    /**
     * Only state and ratio move over; the local name, size, id and update flag keep their values.
     */
    private static void copyProgress(DownloadItem localInfo, DownloadItem remote)
    {
        localInfo.setState(remote.getState());
        localInfo.setRatio(remote.getRatio());
    }



    /**
     * Walks the groups by key from 0 to size minus 1, the layout both loaders produce, and returns
     * the key of the first group holding a name match after copying progress into that item, or -1
     * when none matches. map.get(i) autoboxes i to Integer, so the keys must be exactly the
     * Integers 0 to size-1 for every group to be visited.
     */
    public static int updateItemInMap(HashMap<Object, List<DownloadItem>> map, DownloadItem remote)
    {
        for (int i = 0; i < map.size(); i++)
        {
            List<DownloadItem> downloadItemList = map.get(i);
            for (int j = 0; j < downloadItemList.size(); j++) {
                DownloadItem item = downloadItemList.get(j);
                if (remote.getCityName().equalsIgnoreCase(item.getCityName())) {
                    copyProgress(item, remote);
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Resolves each row view once and stores it on the holder, so bindCityState and bindMapItem
     * only touch these fields.
     */
    public static void bindViews(CityViewHolder holder, View view)
    {
        holder.stateButton = view.findViewById(R.id.cities_list_state_btn);
        holder.progressBar = view.findViewById(R.id.cities_list_progress_bar);
        holder.nameText = view.findViewById(R.id.cities_list_name);
        holder.ratioText = view.findViewById(R.id.tv_ratio);
        holder.sizeText = view.findViewById(R.id.cities_list_size);
        holder.updateText = view.findViewById(R.id.cities_list_update);
    }

    /**
     * Converts bytes to megabytes truncated, not rounded, to one decimal: 5,400,000 bytes is
     * 5.1498 MB, times 10 is 51.498, the int cast keeps 51, and 51 / 10 gives "5.1MB"; zero bytes
     * gives "0.0MB".
     */
    public static String formatSize(long size)
    {

        int numberSize = (int)((double)size / (double)1024 / (double)1024 * 10);


        return (double ) numberSize / 10 + "MB";
    }

    /**
     * Deletes the package, AMap by city name and Baidu by city id; only the Baidu item is then
     * marked state 999 and posted on the event bus. Returns null as its Unit result so the call
     * can serve as the confirm lambda in showDeleteDialog.
     */
    private static Unit removeCity(int mapIndex, Context context, String city, int cityid,DownloadItem item) {
        if (mapIndex == 1){
            OfflineMapManagerWrapper.getInstance(context,mapIndex).getAmapManager().remove(city);
        }else {
            OfflineMapManagerWrapper.getInstance(context,mapIndex).getBaiduMap().remove(cityid);
            item.setState(999);
            EventBusManager.getInstance().post(item);
        }
        return null;
    }
    /**
     * AMap's pause takes no city argument; Baidu pauses one city by id, after which the item is
     * set to state 3 and posted on the event bus.
     */
    public static void pauseDownload(Context context, int mapIndex, DownloadItem item)
    {

        if (mapIndex == 1){
            OfflineMapManagerWrapper.getInstance(context,mapIndex).getAmapManager().pause();
        }else {
            MKOfflineMap currentBdMap=OfflineMapManagerWrapper.getInstance(context,mapIndex).getBaiduMap();
            currentBdMap.pause(item.getCityId());
            item.setState(3);
            EventBusManager.getInstance().post(item);
        }
    }

    /**
     * Connection type -1 shows a no-network toast and stops; type 0 starts the download at once
     * and then calls callback.onNotify; any other type shows a dialog naming the city and its
     * size, and DownloadConfirmListener gets mapIndex, item and callback for the confirm path.
     * When the AMap call throws AMapException the stack trace is printed and the callback is
     * skipped, because onNotify sits after the download call inside the try.
     */
    public static void confirmDownload(Context context, int mapIndex, DownloadItem item, Callback2 callback){

        if (NetWorkUtils.getConnectionType(context) == -1){
            ToastUtil3.showToast(context,context.getString(R.string.tips_no_network),Toast.LENGTH_SHORT);
            return;
        }
        // any connection other than type 0 asks for confirmation first
        if (NetWorkUtils.getConnectionType(context) != 0) {
            MiCustomDialog.Builder builder = new MiCustomDialog.Builder(context)
                    .setTitle(context.getString(R.string.tips))
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTvContent(context.getString(R.string.no_wifi_tips,item.getCityName(),item.getSize()))
                    .setRightText(context.getString(R.string.keep_on));
            BottomSelectorDialog<Object> dialog = builder.create();
            dialog.setConfirmCallback(new DownloadConfirmListener(mapIndex,context,item,callback));
            dialog.show();
        }else {
            try {
                if (mapIndex == 1){
                    OfflineMapManagerWrapper.getInstance(context,mapIndex).getAmapManager().downloadByCityName(item.getCityName());
                }else {
                    MKOfflineMap mkOfflineMap = OfflineMapManagerWrapper.getInstance(context,mapIndex).getBaiduMap();
                    startOrUpdateMap(mkOfflineMap,item.getCityId());
                }
                if (callback!=null) {
                    callback.onNotify();
                }
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the SDK has update info for the id with its update flag set, update(id) refreshes the
     * package; with no info or the flag clear, start(id) begins a download.
     */
    static public final void startOrUpdateMap(MKOfflineMap mkOfflineMap,int id)
    {
        MKOLUpdateElement updateElement = mkOfflineMap.getUpdateInfo(id);
        if( updateElement != null &&  updateElement.update==true){
            mkOfflineMap.update(id);
        }else {
            // a failed start is retried once after removing the old package
            if (!mkOfflineMap.start(id))
            {
                mkOfflineMap.remove(id);
                mkOfflineMap.start(id);
            }
        }
    }

    /**
     * Removes the first entry whose name matches the remote's ignoring case and returns true, or
     * returns false. The return right after list.remove is required: the list changed outside the
     * iterator, and advancing it again would throw ConcurrentModificationException on an
     * ArrayList.
     */
    public static boolean removeFromList(List<DownloadItem> list, DownloadItem remote)
    {
        for (Iterator<DownloadItem> it = list.iterator(); it.hasNext();)
        {
            DownloadItem localInfo = it.next();
            if (localInfo.getCityName().equalsIgnoreCase(remote.getCityName()))
            {
                list.remove(localInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads Baidu update info for the id through wrapper index 2 and converts it with
     * updateToItem, so the result is null when the SDK has no update info or no search record for
     * that city.
     */
    public static DownloadItem getUpdateItem(Context context,int itemId){
        MKOfflineMap mkOfflineMap =  OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap();
        return updateToItem(mkOfflineMap,mkOfflineMap.getUpdateInfo(itemId));
    }

    /**
     * Lists the downloaded and downloading cities other than the named one. For AMap the
     * downloading list is appended to the downloaded list and names compare ignoring case, so a
     * city present in both appears twice. For Baidu each update element is compared by exact name,
     * a null element list yields an empty result, and elements updateToItem cannot resolve are
     * added as null.
     */
    public final static List<DownloadItem> getItemsExcluding(Context context, int mapIndex, String oriCityName)
    {
        List<DownloadItem> others = new ArrayList<>();
        if (mapIndex == 1){
            ArrayList<OfflineMapCity> cityList =  OfflineMapManagerWrapper.getInstance(context,mapIndex).getAmapManager().getDownloadingCityList();
            ArrayList<OfflineMapCity> ncityList = OfflineMapManagerWrapper.getInstance(context,mapIndex).getAmapManager().getDownloadOfflineMapCityList();
            LogUtil.d(TAG+":"+ncityList.size()+":"+cityList.size());
            ncityList.addAll(cityList);
            for (OfflineMapCity city : ncityList) {
                if (!oriCityName.equalsIgnoreCase(city.getCity())) {
                    others.add(cityToItem(city));
                }
            }

        }else {
            MKOfflineMap mkOfflineMap = OfflineMapManagerWrapper.getInstance(context,mapIndex).getBaiduMap();


            List<MKOLUpdateElement> updateElementList = mkOfflineMap.getAllUpdateInfo();
            if (updateElementList!=null) {
                for (MKOLUpdateElement element : updateElementList) {
                    if (!element.cityName.equals(oriCityName)) {
                        others.add(updateToItem(mkOfflineMap, element));
                    }
                }
            }
        }
        return others;
    }

    /**
     * Searches Baidu by name and returns the first record whose name equals the query ignoring
     * case; a null search result or no exact match returns null, and records with other names are
     * ignored.
     */
    public final static MKOLSearchRecord findSearchRecord(Context context, String mOtherCityName)
    {

        if(OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap().searchCity(mOtherCityName)==null){
            return null;
        }
        for (MKOLSearchRecord record : OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap().searchCity(mOtherCityName))
        {
            if (record.cityName.equalsIgnoreCase(mOtherCityName))
            {
                return record;
            }
        }
        return null;
    }

    /**
     * Looks up the AMap city by name and converts it with cityToItem, or returns null when the
     * manager has no such city.
     */
    public static DownloadItem getCityItem(Context context, String oriCityName)
    {
        OfflineMapCity offlineMapCity = OfflineMapManagerWrapper.getInstance(context,1).getAmapManager().getItemByCityName(oriCityName);
        if (offlineMapCity == null)
        {
            return null;
        }
        return cityToItem(offlineMapCity);
    }

    /**
     * Builds the Baidu city browser: mCities gets section titles, data gets one DownloadItem list
     * per title keyed by title position, and the title count is returned. A null context returns 0
     * and leaves both collections untouched; otherwise both are added to, never cleared.
     */
    public static int loadOfflineCities(Context context, List<String> mCities, HashMap<Object, List<DownloadItem>> data)
    {
        List<MKOLSearchRecord> oneCityttems;

        if (context == null) {
            return 0;
        }

        HashMap<Integer, List<MKOLSearchRecord>> groups = new HashMap<>();
        oneCityttems = new ArrayList<>();
        List<MKOLSearchRecord> data1=new ArrayList<>();
        int num=0;

        // Without a Baidu manager or offline city list data1 stays empty, and the result is just
        // the two titles, with keys 0 and 1 holding empty groups and a return of 2.
        if(OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap()!=null && OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap().getOfflineCityList()!=null) {
            data1= OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap().getOfflineCityList();
        }

        List<MKOLSearchRecord> municipalityItems = new ArrayList();
        List<MKOLSearchRecord> provinceItems = new ArrayList();
        MKOLSearchRecord amapProvince;
        // records of type 1 with an id below 200 stay in data1 as groups
        for (int k = 0; k < data1.size(); k++) {
            amapProvince = (MKOLSearchRecord) data1.get(k);
            if (amapProvince.cityType != 1 || amapProvince.cityID >= 200) {
                // Of the records moved out, type 2 with an id below 400 go to provinceItems and
                // all others to oneCityttems, from which municipalities are picked later.
                if (amapProvince.cityType == 2 && amapProvince.cityID < 400) {
                    provinceItems.add((MKOLSearchRecord) data1.get(k));
                } else {
                    oneCityttems.add((MKOLSearchRecord) data1.get(k));
                }
            }
        }
        // After both removals data1 holds only the kept group records, so the record at index i
        // becomes group key i + 1 below.
        data1.removeAll(oneCityttems);
        data1.removeAll(provinceItems);
        for (int i = 0; i < data1.size(); i++) {
            amapProvince = (MKOLSearchRecord) data1.get(i);
            List<MKOLSearchRecord> mCityList = new ArrayList();
            mCityList.addAll(amapProvince.childCities);
            groups.put(i + 1, mCityList);

        }
        // The titles wrap the group records, with hot_city first and shenghuishi last: with 3
        // group records data1 becomes 5 titles, key 0 holds provinceItems, keys 1 to 3 hold child
        // cities and key 4 holds municipalities.
        MKOLSearchRecord items1=new MKOLSearchRecord();
        items1.cityName =  context.getString(R.string.hot_city);
        data1.add(0,items1);
        MKOLSearchRecord items2=new MKOLSearchRecord();
        items2.cityName =  context.getString(R.string.shenghuishi);
        data1.add(data1.size(),items2);
        for (int j = 0; j < oneCityttems.size(); j++) {
            amapProvince = (MKOLSearchRecord) oneCityttems.get(j);
            // A record counts as a municipality when its name contains any of the three municipal
            // strings; oneCityttems records matching none land in no group.
            if (amapProvince.cityName.contains(context.getString(R.string.municipal ))
                    || amapProvince.cityName.contains(context.getString(R.string.municipal2))
                    || amapProvince.cityName.contains(context.getString(R.string.municpipal3))) {
                municipalityItems.add((MKOLSearchRecord) oneCityttems.get(j));
            }
        }
        groups.put(0, provinceItems);
        groups.put(data1.size() - 1, municipalityItems);
        for (MKOLSearchRecord city : data1) {
            mCities.add(city.cityName);
        }
        // groups.size() equals the title count because keys run from 0 to data1.size() - 1 without
        // gaps, so title m gets data entry m.
        for (int m = 0; m < groups.size(); m++) {
            List<MKOLSearchRecord> group = groups.get(m);
            List<DownloadItem> list = new ArrayList();
            for (int n = 0; n < group.size(); n++) {
                amapProvince = group.get(n);
                list.add(recordToItem(amapProvince));
            }
            data.put(m, list);
        }
        num = data1.size();
        return num;
    }

    /**
     * Builds the AMap province browser in the same layout: mProvinces gets section titles, data
     * gets one DownloadItem list per title keyed by position, and the title count is returned, or
     * 0 for a null context. Single-city provinces become cities under the first title, multi-city
     * provinces become titles holding their city lists, and municipalities form the last group.
     */
    public static int loadProvinces(Context context, List<String> mProvinces, HashMap<Object, List<DownloadItem>> data)
    {
        List<OfflineMapCity> oneCityttems;
        if (context == null) {
            return 0;
        }

        OfflineMapProvince amapProvince;

        HashMap<Integer, List<OfflineMapCity>> groups = new HashMap<>();
        oneCityttems = new ArrayList<>();
        List<OfflineMapProvince> data1 =  OfflineMapManagerWrapper.getInstance(context,1).getAmapManager().getOfflineMapProvinceList();

        List<OfflineMapCity> municipalityItems = new ArrayList<OfflineMapCity>();
        List<OfflineMapCity> taiwanItems = new ArrayList<OfflineMapCity>();
        List<OfflineMapProvince> oneCities = new ArrayList<>();

        OfflineMapProvince item1=new OfflineMapProvince();
        item1.setProvinceName( context.getString(R.string.hot_city));

        for (int i = 0; i < data1.size(); i++) {
            OfflineMapProvince mOfflineMapProvince = (OfflineMapProvince) data1.get(i);

            List<OfflineMapCity> mCityList = new ArrayList<OfflineMapCity>();

            // a province with a single city is listed as a city of its own
            if (mOfflineMapProvince.getCityList().size() == 1) {
                oneCities.add(mOfflineMapProvince);
                oneCityttems.add(provinceToCity(mOfflineMapProvince));
            } else {
                mCityList.addAll(mOfflineMapProvince.getCityList());
                // Keys follow each multi-city province's title position, starting at one.
                groups.put(groups.size() + 1, mCityList);
            }
        }
        // The province list from the manager is edited in place. Once the hot_city title is
        // inserted and single-city provinces removed, the p multi-city provinces sit at positions
        // 1 to p, matching group keys 1 to p; with p = 30 there are 32 titles and municipalities
        // land at key 31.
        data1.add(0,item1);
        data1.removeAll(oneCities);
        OfflineMapProvince item2=new OfflineMapProvince();
        item2.setProvinceName(context.getString(R.string.shenghuishi));
        data1.add(data1.size(),item2);
        for (int j = 0; j < oneCities.size(); j++) {
            amapProvince = (OfflineMapProvince) oneCities.get(j);

            if (amapProvince.getProvinceName().contains(context.getString(R.string.municipal ))
                    || amapProvince.getProvinceName().contains(context.getString(R.string.municipal2))
                    || amapProvince.getProvinceName().contains(context.getString(R.string.municpipal3))) {
                municipalityItems.add(provinceToCity(oneCities.get(j)));

            } else if (amapProvince.getProvinceName().contains(context.getString(R.string.taiwan))) {
                taiwanItems.add(provinceToCity(oneCities.get(j)));
            }
        }

        // Removes whatever sits at position 4 three times, which drops the entries originally at
        // positions 4, 5 and 6. With fewer entries the IndexOutOfBoundsException is caught and
        // printed, and any removals already done stay.
        try{
            oneCityttems.remove(4);
            oneCityttems.remove(4);
            oneCityttems.remove(4);
        }catch (Throwable tr){
            tr.printStackTrace();
        }

        // Key 0, under the hot_city title, holds the remaining single-city provinces as cities.
        groups.put(0,
                oneCityttems);
        groups.put(data1.size() - 1, municipalityItems);
        for (OfflineMapProvince amapProvince1 : data1) {
            mProvinces.add(amapProvince1.getProvinceName());
        }

        // Keys run from 0 to the last title's position, so every key in range is present.
        for (int m = 0; m < groups.size(); m++) {
            List<OfflineMapCity> group = groups.get(m);
            List<DownloadItem> list = new ArrayList<DownloadItem>();
            for (OfflineMapCity amapCity : group) {
                list.add(cityToItem(amapCity));
            }
            data.put(m, list);
        }

        return data1.size();
    }

    /**
     * Runs a Baidu name search and converts each record with recordToItem, so results carry the
     * city id but no progress; a null map or null search result gives an empty list.
     */
    public final static List<DownloadItem> searchItems(String key, MKOfflineMap map)
    {
        ArrayList<DownloadItem> data = new ArrayList<DownloadItem>();
        if (map==null){
            return data;
        }else {
            if(map.searchCity(key)==null){
                return data;
            }
        }
        List<MKOLSearchRecord> source = map.searchCity(key);

        for (MKOLSearchRecord record : source)
        {
            data.add(recordToItem(record));

        }
        return data;
    }

    /**
     * Filters AMap's full offline city list by a case-sensitive substring match on the name and
     * builds items the same way as cityToItem; an empty key matches every city, and a null manager
     * gives an empty list.
     */
    public static final List<DownloadItem> searchCityItems(String key, OfflineMapManager manager)
    {
        List<DownloadItem> data = new ArrayList<DownloadItem>();
        if (manager == null)
        {
            return data;
        }
        List<OfflineMapCity> cities = manager.getOfflineMapCityList();

        for (OfflineMapCity city : cities)
        {
            if (city.getCity().contains(key))
            {
                data.add(new DownloadItem(city.getCity(), formatSize(city.getSize()), city.getState(), 0, city.getcompleteCode(), false));
            }
        }
        return data;
    }

    /**
     * Starts or updates a download with no network check or dialog. Unlike the direct path in
     * confirmDownload, callback.onNotify runs even after an AMapException, because the call sits
     * outside the try. Returns null as its Unit result.
     */
    private static Unit downloadInternal(int mapIndex, Context context, DownloadItem item, Callback2 callback) {
        try {
            if (mapIndex == 1){
                OfflineMapManagerWrapper.getInstance(context,mapIndex).getAmapManager().downloadByCityName(item.getCityName());
            }else {
                MKOfflineMap mkOfflineMap = OfflineMapManagerWrapper.getInstance(context,mapIndex).getBaiduMap();
                startOrUpdateMap(mkOfflineMap,item.getCityId());
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (callback!=null) {
            callback.onNotify();
        }
        return null;
    }

    /**
     * Public entry to downloadInternal with the same arguments and the same null Unit result.
     */
    public static Unit startDownload(int mapIndex, Context context, DownloadItem data, Callback2 callback) {
        return downloadInternal(mapIndex,context, data,callback);
    }

    /**
     * Asks for confirmation before deleting a map and does nothing for a null item. The city name
     * and id are captured as locals, and the confirm lambda passes them with the item to
     * removeCity.
     */
    public static void showDeleteDialog(Context context, DownloadItem data, int mapIndex)
    {
        if (data == null)
        {
            return;
        }
        String city = data.getCityName();
        int cityid = data.getCityId();
        // no deletion while a download or installation is running
        if (mapIndex == 1)
        {
            int code = data.getState();
            if (code == 6
                    || code == 1
                    || code == 0
            ) {
                return;
            }
        }else {
            // For Baidu the state comes from the SDK through getUpdateItem, not from the item;
            // states 1 and 10 block deletion.
            DownloadItem updateInfo = getUpdateItem(context,cityid);
            if (updateInfo.getState()== 1 || updateInfo.getState()== 10){
                return;
            }
        }

        MiCustomDialog.Builder customDailog = new MiCustomDialog.Builder(context);
        customDailog
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTvContent(context.getString(R.string.delete_map_tips));
        BottomSelectorDialog dialog = customDailog.create();
        dialog.setConfirmCallback(() -> removeCity(mapIndex,context,city,cityid,data));
        dialog.show();
    }

    /**
     * Renders an AMap row from the item's stored state and ratio, and every button that starts or
     * pauses passes map index 1. The update label is hidden up front, and only state 7 shows it
     * again.
     */
    public static void bindCityState(Context context, DownloadItem data, CityViewHolder holder)
    {
        if (data == null)
        {
            return;
        }
        int status = data.getState();
        int ratio = data.getRatio();
        String size = data.getSize();

        holder.nameText.setText(data.getCityName());
        holder.sizeText.setText(size);
        holder.updateText.setVisibility(View.GONE);

        LogUtil.e("offlineMap  setCityStateByGD = " + status);
        // Case order does not affect matching: state 7 still reaches its own case although default
        // is written before it.
        switch (status)
        {
            // These states show the download button wired to confirmDownload with no callback, the
            // same as the default case.
            case -1:
            case 3:
            case 101:
            case 102:
            case 103:
            case 1002:
                holder.updateText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ratioText.setVisibility(View.GONE);
                holder.ratioText.setText(ratio + "%");
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_download);
                holder.stateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        confirmDownload(context, 1, data,null);
                    }
                });
                break;

            // State 0 shows progress as both bar and percentage, and tapping the bar pauses the
            // download.
            case 0:
                holder.updateText.setVisibility(View.GONE);
                holder.progressBar.setProgressNum(ratio);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ratioText.setVisibility(View.VISIBLE);
                holder.ratioText.setText(ratio + "%");
                holder.stateButton.setVisibility(View.GONE);
                holder.progressBar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        pauseDownload(context,1,data);
                    }
                });
                break;

            case 1:
                holder.updateText.setVisibility(View.GONE);
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ratioText.setVisibility(View.GONE);
                holder.ratioText.setText(ratio + "%");
                holder.stateButton.setBackgroundResource(R.drawable.city_install);
                // Clearing the listener keeps a handler set by an earlier bind of this holder from
                // firing on a row that has no action.
                holder.stateButton.setOnClickListener(null);
                break;

            case 2:
                holder.updateText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ratioText.setVisibility(View.GONE);
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_waiting_for_download);
                holder.stateButton.setOnClickListener(null);
                break;

            case 4:
                holder.updateText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ratioText.setVisibility(View.GONE);
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_success);
                holder.stateButton.setOnClickListener(null);
                break;

            default:
                holder.updateText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ratioText.setVisibility(View.GONE);
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_download);
                holder.stateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        confirmDownload(context, 1, data,null);
                    }
                });
                break;

            // State 7 is the only one that shows the update label next to the download button.
            case 7:
                holder.updateText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ratioText.setVisibility(View.GONE);
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_download);
                holder.stateButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        confirmDownload(context, 1, data,null);
                    }
                });
                break;
        }

    }

    /**
     * Pairs Baidu update info with the dataSize of the first search record found for the same
     * name; status, ratio and update flag come from the element. A null element or an empty search
     * result gives null.
     */
    public static DownloadItem updateToItem(MKOfflineMap map, MKOLUpdateElement element)
    {
        if (element == null)
        {
            return null;
        }
        List<MKOLSearchRecord> record = map.searchCity(element.cityName);
        if (record.isEmpty())
        {
            return null;
        }
        return new DownloadItem(element.cityName, formatSize(record.get(0).dataSize)
                , element.status, element.cityID, element.ratio, element.update);
    }

    /**
     * Renders a Baidu row from live SDK update info for the item's id rather than from the item's
     * own state, and its buttons pass map index 2. No update info shows a plain download button;
     * info with the update flag set adds the update label; otherwise the status picks the view.
     */
    public static void bindMapItem(Context context, DownloadItem item, CityViewHolder holder) {
        if (item == null) {
            return;
        }
        holder.nameText.setText(item.getCityName());
        holder.sizeText.setText(item.getSize());


        MKOfflineMap mkOfflineMap = OfflineMapManagerWrapper.getInstance(context,2).getBaiduMap();
        final MKOLUpdateElement updateInfo = mkOfflineMap.getUpdateInfo(item.getCityId());
        if (updateInfo == null) {
            holder.progressBar.setVisibility(View.GONE);
            holder.ratioText.setVisibility(View.GONE);

            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setBackgroundResource(R.drawable.city_download);

            holder.updateText.setVisibility(View.GONE);
            holder.stateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    confirmDownload(context,2,item,null);
                }
            });
        }else if (updateInfo.update) {

            holder.progressBar.setVisibility(View.GONE);
            holder.ratioText.setVisibility(View.GONE);

            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setBackgroundResource(R.drawable.city_download);


            holder.updateText.setVisibility(View.VISIBLE);
            holder.stateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    confirmDownload(context,2,item,null);
                }
            });


        } else {
            LogUtil.e("OfflineMap downLoad Bd status = " + updateInfo.status);

            // Status 1 shows progress, and tapping pauses; 2 shows waiting; 4 and 10 show success;
            // 3, 5, 6, 7, 9 and any other status show the download button. Status 10 renders as
            // success here, yet showDeleteDialog refuses deletion for it as it does for 1.
            switch (updateInfo.status) {
                case 1:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.ratioText.setVisibility(View.VISIBLE);

                    holder.updateText.setVisibility(View.GONE);
                    holder.stateButton.setVisibility(View.GONE);
                    holder.ratioText.setText(updateInfo.ratio + "%");
                    holder.progressBar.setProgressNum(updateInfo.ratio);
                    holder.stateButton.setVisibility(View.GONE);
                    holder.progressBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.e(getTag() + ":stop_select" + updateInfo.cityName);
                            pauseDownload(context,2,item);
                        }


                    });
                    break;

                case 2:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ratioText.setVisibility(View.GONE);

                    holder.updateText.setVisibility(View.GONE);
                    holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_waiting_for_download);
                    holder.stateButton.setOnClickListener(null);
                    break;
                case 4:
                case 10:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ratioText.setVisibility(View.GONE);

                    holder.updateText.setVisibility(View.GONE);
                    holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setBackgroundResource(R.drawable.city_success);
                holder.stateButton.setOnClickListener(null);
                    break;

                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ratioText.setVisibility(View.GONE);

                    holder.updateText.setVisibility(View.GONE);
                    holder.stateButton.setVisibility(View.VISIBLE);
                    holder.ratioText.setText(updateInfo.ratio + "%");
                    holder.stateButton.setVisibility(View.VISIBLE);
                    holder.stateButton.setBackgroundResource(R.drawable.city_download);
                holder.stateButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        confirmDownload(context,2,item,null);
                    }
                });
                    break;

                default:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ratioText.setVisibility(View.GONE);

                    holder.updateText.setVisibility(View.GONE);
                    holder.stateButton.setVisibility(View.VISIBLE);
                    holder.stateButton.setBackgroundResource(R.drawable.city_download);
                holder.stateButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        confirmDownload(context,2,item,null);
                    }
                });
                    break;

            }
        }
    }
}

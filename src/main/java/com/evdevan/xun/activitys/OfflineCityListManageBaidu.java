/*
 * Lists offline map cities from the host activity's offline map object in an expandable list with
 * two pinned header rows, and starts, pauses, updates or removes city downloads from those rows.
 * onCreateView attaches the header holders and adapter, loadCityData regroups the SDK city list
 * into groups plus a cityID-keyed map of children, and initData binds the headers and installs the
 * expand, collapse and long-press listeners. bindHolder turns a record's update info into one
 * row's visible state for headers, list children and the refresh methods alike. The host calls
 * refreshCity or refreshAll as download state changes.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.views.CircleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener only for the header rows. initHolders registers this fragment on the
 * two header buttons and progress rings, while list children get their own anonymous listeners in
 * getChildView. So onClick never sees child-row clicks, even though child rows use the same view
 * IDs as the current-city header.
 */
public class OfflineCityListManageBaidu extends Fragment implements View.OnClickListener{
    /**
     * Taken from the host activity in onCreate, so the fragment works on the activity's offline
     * map object. Of the methods here, only loadCityData checks it for null before use.
     */
    private MKOfflineMap offlineMap=null;

    /**
     * Holds the group rows in display order. After loadCityData it holds the hot-city placeholder
     * first, then the SDK records kept at the top level, then the all-city placeholder last.
     */
    private List<MKOLSearchRecord> cityList=new ArrayList<MKOLSearchRecord>();
    /**
     * Maps a group's cityID to the children shown under it. The adapter looks up children by the
     * group's cityID, so every group needs an entry here.
     */
    private HashMap<Object,List<MKOLSearchRecord>> childCitiesByCityId =new HashMap<Object,List<MKOLSearchRecord>>();
    private OffLineMapBaiduMainActivity mapActivity;
    private ExpandableListView cityListView;
    /**
     * Caches the views of one row so getChildView can reuse an inflated row. The header rows use
     * the same holder shape, filled from different view IDs.
     */
    class ViewHolder{
        TextView tvCityName;
        TextView tvUpdateMark;
        TextView tvFileSize;
        TextView tvState;
        TextView tvProgress;
        ImageButton btnDownload;
        CircleBarView progressBar;
        RelativeLayout panel;
    }
    private BralalorApp app;
    /**
     * The host must be OffLineMapBaiduMainActivity, or the cast fails. The offline map reference
     * is copied here so it is ready before onCreateView uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapActivity = (OffLineMapBaiduMainActivity)getActivity();
        app= (BralalorApp) mapActivity.getApplication();
        offlineMap = mapActivity.offlineMap;
    }
    /**
     * Holders for the two pinned header rows, filled by initHolders from the header layout.
     */
    private ViewHolder currentCityHolder;
    private ViewHolder secondaryCityHolder;
    /**
     * The cities shown in the two header rows. Either may stay null when no search finds a hit,
     * and every use checks for that first.
     */
    private MKOLSearchRecord currentCityRecord;
    private MKOLSearchRecord secondaryCityRecord;

    /**
     * The order of calls matters. setupListView fills the header holders that initData writes to.
     * loadCityData must fill cityList and groupExpanded before initData runs and before the list
     * asks the adapter for group views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //load city list data
        View localOfflineFragView= inflater.inflate(R.layout.offline_city_list_manage, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        setupListView(localOfflineFragView);
        loadCityData();
        initData();
        return localOfflineFragView;
    }
    /**
     * Stores an expansion flag for each group position. The expand and collapse listeners write
     * it, and getGroupView reads it to pick the arrow drawable.
     */
    private boolean[] groupExpanded;
    /**
     * When the offline map or its city list is null, the existing cityList is kept. With the
     * initial empty list, the groups are then just the two placeholders.
     */
    private void loadCityData(){
        if (offlineMap!=null&&offlineMap.getOfflineCityList()!=null){
            cityList=offlineMap.getOfflineCityList();
        }

        //resolve the header cities
        initCurrentCities();

        // allList gathers records moved out of the top level and hotCitylist those shown under the
        // hot-city group. specialList is the subset of allList shown under the all-city group.
        List<MKOLSearchRecord> allList=new ArrayList<>();
        List<MKOLSearchRecord> hotCitylist=new ArrayList<>();;
        List<MKOLSearchRecord> specialList=new ArrayList<>();
        List<MKOLSearchRecord> tempList=null;int cityType=2;
        for (int i=0;i<cityList.size();i++){
            MKOLSearchRecord r=cityList.get(i);
            tempList=new ArrayList<>();
            cityType=r.cityType;
            // A type-1 record below ID 200 stays as a group, with its own child cities as
            // children. For example, a record with cityType 1 and cityID 150 keeps its place in
            // cityList with its childCities under it.
            if (cityType==1&&r.cityID<200){
                tempList.addAll(r.childCities);
            }
            else if (cityType==2&&r.cityID<400){
                hotCitylist.add(r);
            }
            else {
                allList.add(r);
            }
            // Every record gets a fresh list, so records moved to the hot or all groups still have
            // an entry, possibly empty.
            childCitiesByCityId.put(r.cityID, tempList);
        }
        // The records are removed after the loop, so the list being indexed does not shrink while
        // it is walked.
        cityList.removeAll(allList);
        cityList.removeAll(hotCitylist);
        //add hot city
        MKOLSearchRecord rhotCity=new MKOLSearchRecord();
        rhotCity.cityName=getString(R.string.hot_city);
        rhotCity.cityID=1;
        // The placeholder groups carry only a name and a fixed cityID of 1 or 2. The adapter uses
        // that ID to find their children in the map.
        cityList.add(0,rhotCity);
        MKOLSearchRecord rALLCity=new MKOLSearchRecord();
        rALLCity.cityName=getString(R.string.all_city);
        rALLCity.cityID=2;
        // Adding at index cityList.size() appends, which puts the all-city group last.
        cityList.add(cityList.size(),rALLCity);

        // Only records whose names contain one of the three municipal-city strings go into the
        // all-city group. Every other record in allList appears nowhere in the list.
        for (MKOLSearchRecord r:allList){
            if (r.cityName.contains(getString(R.string.municipal_city_beijing))||r.cityName.contains(getString(R.string.municipal_city_shanghai))||r.cityName.contains(getString(R.string.municipal_city_guangzhou))){
                specialList.add(r);
            }
        }
        // These puts come after the loop, so the placeholders' children replace any entry stored
        // earlier under cityID 1 or 2.
        childCitiesByCityId.put(rhotCity.cityID,hotCitylist);
        childCitiesByCityId.put(rALLCity.cityID,specialList);
        // The array is sized after both placeholders are added, so every group position from 0 to
        // cityList.size()-1 is a valid index.
        groupExpanded=new boolean[cityList.size()];
    }

    /**
     * The adapter reads cityList and childCitiesByCityId on every call, so changes to them appear
     * after notifyDataSetChanged. Child lookups always go through the group's cityID.
     */
    final ExpandableListAdapter listAdapter= new BaseExpandableListAdapter() {
            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return childCitiesByCityId.get(cityList.get(groupPosition).cityID).get(childPosition).cityName;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                // Child IDs are positions within their group, and group IDs are positions too, so
                // the IDs follow the position rather than the city.
                return childPosition;
            }

            // Binds one child city: its name and size, the button and ring listeners, the
            // long-press removal, and then its download state through bindHolder.
            @Override
            public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
                final ViewHolder holder;
                // A recycled row already carries its holder as a tag, so findViewById runs only
                // when a row is first inflated.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(mapActivity, R.layout.expandlv_childclild_item, null);
                    holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
                    holder.tvUpdateMark = (TextView) convertView.findViewById(R.id.mark_update);
                    holder.tvFileSize = (TextView) convertView.findViewById(R.id.file_size);
                    holder.tvState = (TextView) convertView.findViewById(R.id.the_state);
                    holder.panel = (RelativeLayout) convertView.findViewById(R.id.current_city_panel);
                    holder.btnDownload = (ImageButton) convertView.findViewById(R.id.city_update_delete);
                    holder.progressBar = (CircleBarView) convertView.findViewById(R.id.city_update_state);
                    holder.tvProgress = (TextView) convertView.findViewById(R.id.city_download_progress);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvCityName.setText(childCitiesByCityId.get(cityList.get(groupPosition).cityID).get(childPosition).cityName);
                // Shows the size in MB, truncated to one decimal. A dataSize of 5,500,000 bytes
                // gives 10.0*5500000/1048576 ≈ 52.45, which is cast to 52, divided to 5.2 and
                // shown as "5.2MB".
                holder.tvFileSize.setText((int)(10.0*childCitiesByCityId.get(cityList.get(groupPosition).cityID).get(childPosition).dataSize/1024/1024)/10.0+"MB");
                final MKOLSearchRecord r=childCitiesByCityId.get(cityList.get(groupPosition).cityID).get(childPosition);
                final String cityName=r.cityName;
                final int mcityID = r.cityID;
                final long cityDataSize = r.dataSize;
                // Listeners are set on every bind, because a recycled row may now show a different
                // city; the final copies pin this row's city into the callbacks. Child rows pass
                // type 1, so the current-city header is rebound when the downloaded city matches
                // it.
                holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCityAction(cityName,mcityID,cityDataSize,1);
                    }
                });
                holder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a child's ring can only pause a download. Unlike the header
                        // ring, it never restarts a suspended one.
                        MKOLUpdateElement updateInfo=offlineMap.getUpdateInfo(r.cityID);
                        // 1: downloading
                        if (updateInfo.status==1){
                            offlineMap.pause(mcityID);
                            refreshCity(updateInfo.cityName);
                        }
                    }
                });
                holder.panel.setLongClickable(true);
                holder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmRemove(mcityID);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                // bindHolder runs last so it can replace the size text set above with the server
                // size when update info exists.
                bindHolder(holder, r);
                return convertView;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Relies on every group's cityID having a map entry, which loadCityData ensures
                // for the groups it builds.
                return childCitiesByCityId.get(cityList.get(groupPosition).cityID).size();
            }

            @Override
            public int getGroupCount() {
                return cityList.size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return cityList.get(groupPosition).cityName;
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mapActivity, R.layout.expandlv_child_item, null);
                }
                TextView tvTitle = (TextView) convertView.findViewById(R.id.expandlv_tv_title);
                ImageView tvLine = (ImageView) convertView.findViewById(R.id.tv_line);
                tvTitle.setText(cityList.get(groupPosition).cityName);
                // The arrow is chosen from groupExpanded rather than the isExpanded argument, so
                // it depends on the expand and collapse listeners set in initData.
                if (!groupExpanded[groupPosition]){
                    tvLine.setImageDrawable(getResources().getDrawable(R.drawable.expandable_down));
                }else {
                    tvLine.setImageDrawable(getResources().getDrawable(R.drawable.expandable_up));
                }
                return convertView;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };

    /**
     * Fills both header holders from the inflated header layout. The two rows use different view
     * IDs, which is how onClick tells them apart.
     */
    private void initHolders(View view){
        currentCityHolder = new ViewHolder();
        currentCityHolder.tvCityName =(TextView)view.findViewById(R.id.city_name);
        currentCityHolder.tvUpdateMark =(TextView)view.findViewById(R.id.mark_update);
        currentCityHolder.tvFileSize =(TextView)view.findViewById(R.id.city_file_size);
        currentCityHolder.tvState =(TextView)view.findViewById(R.id.city_state);
        currentCityHolder.btnDownload =(ImageButton)view.findViewById(R.id.city_update_delete);
        currentCityHolder.progressBar =(CircleBarView)view.findViewById(R.id.city_update_state);
        currentCityHolder.tvProgress =(TextView)view.findViewById(R.id.city_download_progress);
        currentCityHolder.panel =(RelativeLayout)view.findViewById(R.id.current_city_panel);
        // Only the header views send clicks to this fragment's onClick. Their long-press listeners
        // are added later, in initData.
        currentCityHolder.btnDownload.setOnClickListener(this);
        currentCityHolder.progressBar.setOnClickListener(this);
        currentCityHolder.panel.setLongClickable(true);
        /**
         * the second_city holder init
         */
        secondaryCityHolder =new ViewHolder();
        secondaryCityHolder.tvCityName =(TextView)view.findViewById(R.id.second_city_name);
        secondaryCityHolder.tvUpdateMark =(TextView)view.findViewById(R.id.mark_second_city_update);
        secondaryCityHolder.tvFileSize =(TextView)view.findViewById(R.id.second_city_file_size);
        secondaryCityHolder.tvState =(TextView)view.findViewById(R.id.second_city_state);
        secondaryCityHolder.btnDownload =(ImageButton)view.findViewById(R.id.second_city_update_delete);
        secondaryCityHolder.progressBar =(CircleBarView)view.findViewById(R.id.second_city_update_state);
        secondaryCityHolder.tvProgress =(TextView)view.findViewById(R.id.second_city_download_progress);
        secondaryCityHolder.panel =(RelativeLayout)view.findViewById(R.id.second_city_panel);
        secondaryCityHolder.btnDownload.setOnClickListener(this);
        secondaryCityHolder.progressBar.setOnClickListener(this);
        secondaryCityHolder.panel.setLongClickable(true);
    }

    /**
     * Picks the current city in this order: the city of the current user's focus watch location,
     * then the activity's currentCity, then the Beijing string. Each candidate is resolved to its
     * first search hit, or null if there is none.
     */
    private void initCurrentCities() {
        currentCityRecord = new MKOLSearchRecord();
        if (app.getCurUser().getFocusWatch().getCurLocation() != null &&
                app.getCurUser().getFocusWatch().getCurLocation().getCity() != null) {
            currentCityRecord = findCity(app.getCurUser().getFocusWatch().getCurLocation().getCity());
        } else {
            if (mapActivity.currentCity != null) {
                currentCityRecord = findCity(mapActivity.currentCity);
            } else {
                currentCityRecord = findCity(getString(R.string.beijing));
            }
        }
        secondaryCityRecord = new MKOLSearchRecord();
        // The second header row always shows the first search hit for the quanguo string,
        // independent of the current city.
        secondaryCityRecord = findCity(getString(R.string.quanguo));
    }

    private void setupListView(View view){
        View headLayout=View.inflate(mapActivity, R.layout.activity_offline_baidu_head, null);
        initHolders(headLayout);
        cityListView = (ExpandableListView)view.findViewById(R.id.cities_listview);
        // Passing null removes the default group indicator, since getGroupView draws its own
        // arrow.
        cityListView.setGroupIndicator(null);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        cityListView.addHeaderView(headLayout);
        cityListView.setAdapter(listAdapter);
    }

    /**
     * Starts a city download according to the network type. With setdefaulttype 1, the
     * current-city header is rebound when the city name matches currentCityRecord; with 0 it is
     * not.
     */
    private void handleCityAction(String cityName,int cityID,long cityDataSise,final int setdefaulttype){
        //check net type
        switch (mapActivity.getNetworkType()){
            case 0:
                //no network
                ToastUtil3.showToast(mapActivity,getString(R.string.no_network), Toast.LENGTH_SHORT);
                break;
            // The dialog shows the size in MB, truncated to one decimal. Only the right-hand
            // button starts the download; the left button does nothing.
            case 1:
                //ask before downloading
                new MiCustomDialog.Builder(mapActivity)
                        .setTitle(getString(R.string.attention))
                        .setTvContent(getString(R.string.traffic_warning,cityName,(double)(int)(cityDataSise/1024.0/1024.0*10)/10.0))
                        .setRightText(getString(R.string.confirm_downloading))
                        .setLeftText(getString(R.string.cancel))
                        .setTouchOutsideCancel(true)
                        .setTvIsCenter(true)
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                startOrUpdateDownload(cityID);
                                if (setdefaulttype == 1 && currentCityRecord != null && cityName.equals(currentCityRecord.cityName)){
                                    bindHolder(currentCityHolder, currentCityRecord);
                                }
                            }

                            @Override
                            public void onItemClick(@NonNull Object obj) {

                            }
                        })
                        .create()
                        .show();
                break;
            // Types 2 and 3 start the download at once, with no prompt. Any other type does
            // nothing.
            case 2:
            case 3:
                startOrUpdateDownload(cityID);
                if (setdefaulttype == 1 && currentCityRecord != null && cityName.equals(currentCityRecord.cityName)){
                    bindHolder(currentCityHolder,currentCityRecord);
                }
                break;
            default:
                break;
        }
    }
    /**
     * update is called only when update info exists and flags an update; otherwise, including when
     * no update info exists yet, start begins the download. The adapter refresh that follows
     * rebinds the visible children with their new state.
     */
    private void startOrUpdateDownload(int cityID){
        MKOLUpdateElement updateInfo=offlineMap.getUpdateInfo(cityID);
        if (updateInfo!=null&&updateInfo.update) {
            offlineMap.update(cityID);
        }
        else {
            offlineMap.start(cityID);
        }
        ((BaseExpandableListAdapter)listAdapter).notifyDataSetChanged();
    }

    /**
     * Repeats the Beijing and quanguo searches for any header record that is still null, so a
     * current-location city with no search hit still falls back to Beijing. Then it fills and
     * binds both headers and installs the list and header listeners.
     */
    private void initData(){
        if (currentCityRecord == null && offlineMap.searchCity(getString(R.string.beijing)) != null) {
            if (offlineMap.searchCity(getString(R.string.beijing)).size() > 0) {
                currentCityRecord = offlineMap.searchCity(getString(R.string.beijing)).get(0);
            }
        }
        if (secondaryCityRecord == null && offlineMap.searchCity(getString(R.string.quanguo)) != null) {
            if (offlineMap.searchCity(getString(R.string.quanguo)).size() > 0) {
                secondaryCityRecord = offlineMap.searchCity(getString(R.string.quanguo)).get(0);
            }
        }
        // The name is set only when it is non-empty, but the size is set for any non-null record.
        // bindHolder may then replace that size with the server size.
        if (currentCityRecord != null && !TextUtils.isEmpty(currentCityRecord.cityName))
            currentCityHolder.tvCityName.setText(currentCityRecord.cityName);
        if (currentCityRecord != null) {
            currentCityHolder.tvFileSize.setText((int) (10.0 * currentCityRecord.dataSize / 1024 / 1024) / 10.0 + "MB");
        }
        if (secondaryCityRecord != null && !TextUtils.isEmpty(secondaryCityRecord.cityName)) {
            secondaryCityHolder.tvCityName.setText(secondaryCityRecord.cityName);
            secondaryCityHolder.tvFileSize.setText((int) (10.0 * secondaryCityRecord.dataSize / 1024 / 1024) / 10.0 + "MB");
        }
        if (currentCityRecord != null)
            bindHolder(currentCityHolder, currentCityRecord);
        if (secondaryCityRecord != null)
            bindHolder(secondaryCityHolder, secondaryCityRecord);
        // These listeners keep groupExpanded in step with the list, and getGroupView reads it for
        // the arrow.
        cityListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                groupExpanded[groupPosition]=false;
            }
        });
        cityListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                groupExpanded[groupPosition]=true;
            }
        });
        // The header long-press reads the record when the press happens, so it acts on whichever
        // record is current at that moment.
        currentCityHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (currentCityRecord!=null){
                    confirmRemove(currentCityRecord.cityID);
                }
                return false;
            }
        });
        secondaryCityHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (secondaryCityRecord!=null){
                    confirmRemove(secondaryCityRecord.cityID);
                }
                return false;
            }
        });
    }
    /**
     * Every branch sets every visibility, so a recycled child row keeps no state from a city it
     * showed before. With no update info the city is shown as downloadable with its local
     * dataSize. With update info, the size shown is the server size.
     */
    private void bindHolder(ViewHolder holder,MKOLSearchRecord r){
        if (r == null)
            return;
        MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(r.cityID);
        if(updateInfo==null){
            holder.tvState.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvUpdateMark.setVisibility(View.GONE);
            holder.btnDownload.setBackgroundResource(R.drawable.download_bt);
            holder.tvFileSize.setText((int)(10.0*r.dataSize/1024/1024)/10.0+"MB");
        }
        else {
            // An available update takes precedence over the status, showing the update drawable
            // and the update mark.
            if (updateInfo.update) {
                holder.tvState.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.tvProgress.setVisibility(View.GONE);
                holder.btnDownload.setBackgroundResource(R.drawable.update_bt);
                holder.btnDownload.setVisibility(View.VISIBLE);
                holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                holder.tvUpdateMark.setVisibility(View.VISIBLE);
            } else {
                // download status codes of MKOLUpdateElement
                switch (updateInfo.status) {
                    // Statuses 4 and 10 both show the city_wait text, with no button or ring.
                    case 4:
                        holder.tvState.setText(getString(R.string.city_wait));
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.btnDownload.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.tvProgress.setVisibility(View.GONE);
                        holder.tvUpdateMark.setVisibility(View.GONE);
                        holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                        break;
                    // Only status 1 shows the progress ring, with ratio as a percentage; for
                    // example, a ratio of 37 shows "37%".
                    case 1:
                        holder.tvProgress.setText(updateInfo.ratio + "%");
                        holder.progressBar.setProgressNum(updateInfo.ratio);
                        holder.tvState.setVisibility(View.GONE);
                        holder.btnDownload.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.tvProgress.setVisibility(View.VISIBLE);
                        holder.tvUpdateMark.setVisibility(View.GONE);
                        holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                        break;
                    // Status 2 shows the city_wait_for_wifi text instead of a button.
                    case 2:
                        holder.tvState.setText(getString(R.string.city_wait_for_wifi));
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.btnDownload.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.tvProgress.setVisibility(View.GONE);
                        holder.tvUpdateMark.setVisibility(View.GONE);
                        holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                        break;
                    case 10:
                        holder.tvState.setText(getString(R.string.city_wait));
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.btnDownload.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.tvProgress.setVisibility(View.GONE);
                        holder.tvUpdateMark.setVisibility(View.GONE);
                        holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                        break;
                    // These statuses show the download button next to the last percentage text,
                    // with the ring hidden. The user can start the download again from that
                    // button.
                    case 3:
                    case 9:
                    case 7:
                    case 5:
                    case 6:
                        holder.tvState.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.tvProgress.setText(updateInfo.ratio + "%");
                        holder.progressBar.setProgressNum(updateInfo.ratio);
                        holder.btnDownload.setVisibility(View.VISIBLE);
                        holder.tvProgress.setVisibility(View.VISIBLE);
                        holder.tvUpdateMark.setVisibility(View.GONE);
                        holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                        holder.btnDownload.setBackgroundResource(R.drawable.download_bt);
                        break;
                    // Any other status falls back to the plain download button.
                    default:
                        holder.tvState.setVisibility(View.GONE);
                        holder.btnDownload.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.tvProgress.setVisibility(View.GONE);
                        holder.tvUpdateMark.setVisibility(View.GONE);
                        holder.tvFileSize.setText((int) (10.0 * updateInfo.serversize / 1024 / 1024) / 10.0 + "MB");
                        holder.btnDownload.setBackgroundResource(R.drawable.download_bt);
                        break;
                }
            }
        }
    }
    /**
     * Returns the first search hit, or null when the search returns null or an empty list. Callers
     * null-check the result.
     */
    private MKOLSearchRecord findCity(String cityName) {
        ArrayList<MKOLSearchRecord> records2 = offlineMap.searchCity(cityName);
        if (records2 != null && records2.size() > 0) {
            return records2.get(0);
        }
        return null;
    }

    /**
     * Does nothing while the fragment is not visible to the user, so hidden pages skip rebinding;
     * refreshAll has no such check.
     */
    public void refreshCity(String cityName){
        if (!getUserVisibleHint())
            return;
        if (currentCityRecord != null && currentCityRecord.cityName.equals(cityName))
            bindHolder(currentCityHolder, currentCityRecord);
        if (secondaryCityRecord != null && secondaryCityRecord != null && secondaryCityRecord.cityName.equals(cityName))
            bindHolder(secondaryCityHolder, secondaryCityRecord);
        ((BaseExpandableListAdapter)listAdapter).notifyDataSetChanged();
    }

    /**
     * Rebinds both headers and the list, without checking visibility or a city name.
     */
    public void refreshAll(){
        if (currentCityRecord != null)
            bindHolder(currentCityHolder, currentCityRecord);
        if (secondaryCityRecord != null)
            bindHolder(secondaryCityHolder, secondaryCityRecord);
        ((BaseExpandableListAdapter)listAdapter).notifyDataSetChanged();
    }

    /**
     * Removal is offered only for a city that has update info and is not downloading. Otherwise
     * nothing happens and no dialog appears.
     */
    public void confirmRemove(final int cityID){
        // 1: still downloading
        if (offlineMap.getUpdateInfo(cityID) != null && offlineMap.getUpdateInfo(cityID).status == 1) {
            return;
        }
        if (offlineMap.getUpdateInfo(cityID) != null) {
            // The listener passed with the cancel label does nothing. The one passed with the
            // confirm label removes the city and posts the remove-finish event.
            DialogUtil.CustomNormalDialog(mapActivity, getString(R.string.delete_the_city),
                    null, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, getString(R.string.cancel), new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            offlineMap.remove(cityID);
                            // The event is posted on the "connect" LiveEventBus channel, so
                            // subscribers of that channel learn that the removal has finished.
                            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.remove.finish.notify");
                            LiveEventBus.get("connect").postOrderly(connectEvent);
                        }
                    }, getString(R.string.confirm)).show();
        }
    }

    /**
     * Handles only the two header rows. The current-city button passes type 0 to handleCityAction,
     * and the second-row button passes type 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_update_delete:
                if (currentCityRecord != null) {
                    handleCityAction(currentCityRecord.cityName,currentCityRecord.cityID,currentCityRecord.dataSize,0);
                }
                break;
            // The header ring toggles the download: status 3 restarts it and status 1 pauses it.
            // For any other status the row is only refreshed.
            case R.id.city_update_state:
                if (currentCityRecord == null)
                    return;
                int updateStatusCity = offlineMap.getUpdateInfo(currentCityRecord.cityID).status;
                // 3: suspended, 1: downloading
                if (updateStatusCity == 3) {
                    offlineMap.start(currentCityRecord.cityID);
                }
                else if (updateStatusCity == 1) {
                    offlineMap.pause(currentCityRecord.cityID);
                }
                refreshCity(currentCityRecord.cityName);
                break;
            case R.id.second_city_update_delete:
                if (secondaryCityRecord != null) {
                    handleCityAction(secondaryCityRecord.cityName,secondaryCityRecord.cityID,secondaryCityRecord.dataSize,1);
                }
                break;
            case R.id.second_city_update_state:
                if (secondaryCityRecord == null)
                    return;
                int updateStatusProvince = offlineMap.getUpdateInfo(secondaryCityRecord.cityID).status;
                if (updateStatusProvince == 3) {
                    offlineMap.start(secondaryCityRecord.cityID);
                }
                else if (updateStatusProvince == 1) {
                    offlineMap.pause(secondaryCityRecord.cityID);
                }
                refreshCity(secondaryCityRecord.cityName);
                break;
        }
    }

    /**
     * Rebinds both headers and the list whenever the fragment becomes visible, because refreshCity
     * skips updates while it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //Fragement是否可见
        if (isVisibleToUser) {
            if (currentCityRecord != null) {
                bindHolder(currentCityHolder, currentCityRecord);
            }
            if (secondaryCityRecord != null) {
                bindHolder(secondaryCityHolder, secondaryCityRecord);
            }
            ((BaseExpandableListAdapter)listAdapter).notifyDataSetChanged();
        }
    }
}

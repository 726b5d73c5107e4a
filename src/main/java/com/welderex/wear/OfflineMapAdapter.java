/*
 * Backs a list of offline map entries with two kinds of rows: type 2 rows are plain section
 * headers, and type 1 rows are cities whose download state is read from the OfflineMapManager each
 * time a row is bound. getView recycles row views through a ViewHolder kept in the view tag, looks
 * the city up with findOfflineCity, wires click and long-click handlers, then lets updateItemState
 * pick which widgets show. Taps route through handleDownloadRequest, which checks the host
 * activity's network type before downloadRegion starts the download. A long press goes to
 * confirmDeleteMap, which removes the map and edits the shared row list.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.OffLineDownloadCityManage;
import com.evdevan.xun.activitys.OffLineMapMainActivity;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.CircleBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineMapAdapter extends BaseAdapter {
    private final OffLineDownloadCityManage cityManageActivity;
    /**
     * Same list object the caller passed in, not a copy; confirmDeleteMap removes entries from it
     * directly, so the caller sees those removals too.
     */
    private List<OfflineMapData> mapDataList;
    private final OffLineMapMainActivity mainActivity;
    /**
     * Source of per-city state and progress; getView and confirmDeleteMap both query it instead of
     * relying on fields in OfflineMapData.
     */
    private OfflineMapManager mapManager;
    private BralalorApp app;
    private LayoutInflater inflater;

    class ViewHolder {   //定义ViewHolder类 用来存储按钮进度控件  等
        RelativeLayout itemLayout;
        CircleBarView progressBar;  //自定义进度控件CircleBarView
        TextView statusText;
        TextView typeText;
        ImageButton actionButton;
        TextView percentText;
        TextView cityNameText;
        TextView sizeText;
        TextView statusIcon;

        ViewHolder() {
        }
    }

    /**
     * Names equal to any of five string resources are downloaded as whole provinces and every
     * other name by city; an AMapException is printed and its message shown in a toast on the main
     * activity, so callers never see the exception.
     */
    private void downloadRegion(String city) {
        try {
            if (city.equals(app.getString(2131888910)) || city.equals(app.getString(2131888906)) || city.equals(app.getString(2131888935)) || city.equals(app.getString(2131888939)) || city.equals(app.getString(2131888908))) {
                mapManager.downloadByProvinceName(city);
            } else {
                mapManager.downloadByCityName(city);
            }
        } catch (AMapException e1) {
            e1.printStackTrace();
            ToastUtil3.showToast(mainActivity, e1.getErrorMessage());
        }
    }

    /**
     * Branches on the numeric network type reported by the main activity: 2 and 3 download at
     * once, 1 asks first, 0 only shows a short toast, and any other value does nothing.
     */
    private void handleDownloadRequest(ViewHolder viewHolder,final String city,long size){
        int curNetState  = mainActivity.getNetworkType();
        switch (curNetState) {
            case 2:
            case 3:
                downloadRegion(city);
                break;
            case 1:
                // The size in the dialog text is bytes converted to megabytes and truncated to one
                // decimal, e.g. 5,500,000 bytes gives 5.245, times 10 is 52.45, cast to 52, so
                // 5.2.
                new MiCustomDialog.Builder(mainActivity).setTitle(app.getString(2131888699)).setTvContent(app.getString(2131888913,city, (int) (size / 1024.0 / 1024.0 * 10.0) / 10.0)).setRightText(app.getString(2131888912)).setLeftText(app.getString(2131886966))
                        .setTouchOutsideCancel(true).setTvIsCenter(true)
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onItemClick(@NonNull Object msg) {

                            }

                            @Override
                            public void onLeftClick() {
                                //不下载
                            }

                            @Override
                            public void onRightClick() {
                                // Only the right button starts the download; the left and item
                                // callbacks are empty, so any other choice starts nothing.
                                downloadRegion(city);
                            }
                        }).create().show();
                break;
            case 0:
                ToastUtil3.showToastWithDuration(mainActivity, app.getString(2131889324), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Deletion path for a city row. The located city comes from the focused watch's current
     * location, falling back to the main activity's currentCity and then to a fixed string
     * resource; that city's row is kept in the list even after its map is removed.
     */
    private void confirmDeleteMap(OfflineMapData offlineMapData){
        String currentCity;
        if (app.getCurUser().getFocusWatch().getCurLocation() != null && app.getCurUser().getFocusWatch().getCurLocation().getCity()!= null){
            currentCity = app.getCurUser().getFocusWatch().getCurLocation().getCity();
         }else {
            currentCity = mainActivity.currentCity;
            if (currentCity == null){
                currentCity =  app.getString(2131888906);
            }
        }

        // State is read fresh from the manager here, not taken from the value captured when the
        // row was bound.
        int state =  findOfflineCity(offlineMapData.getCity().getCity()).getState();
        LogUtil.i("XYZ  state = " + state);
        // The dialog opens only for type 1 rows whose current state is none of 6, 1 or 0; header
        // rows and those states get no response to the long press.
        if (offlineMapData.getType() == 1 && state != 6 && state != 1 && state != 0) {
            final String locatedCity = currentCity;
            // The first listener is a no-op; the second, passed after the second text argument,
            // performs the removal.
            DialogUtil.CustomNormalDialog(mainActivity, app.getString(2131887175), null, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, app.getString(2131886966), new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    if (offlineMapData.getCity() != null) {
                        mapManager.remove(offlineMapData.getCity().getCity());
                        // Posts a remove-begin event on the "connect" channel of LiveEventBus
                        // right after asking the manager to remove the map.
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.remove.begin.notify");
                        LiveEventBus.get("connect").postOrderly(event);
                        // The located city's entry stays both in DownloadListStore and in the
                        // adapter list; only other cities are dropped from both.
                        if (!offlineMapData.getCity().getCity().equals(locatedCity)) {
                            DownloadListStore.getInstance(mainActivity).removeCity(offlineMapData.getCity().getCity());
                            mapDataList.remove(offlineMapData);
                        }
                        ArrayList<OfflineMapData> downloadedList = DownloadListStore.getInstance(mainActivity).getDownloadList();
                        int titlePos = -1;
                        int cityCount = 0;
                        // Finds the header row whose type text equals the literal below and counts
                        // rows naming the located city; if several headers match, the last one's
                        // index is kept.
                        for (int i = 0; i < mapDataList.size(); i++) {
                            OfflineMapData tempData = mapDataList.get(i);
                            if (tempData.getType() == 2 && tempData.getTypeText() != null && tempData.getTypeText().equals("城市下载")) {
                                titlePos = i;
                            } else if (tempData.getCity() != null) {
                                String tempCityName = tempData.getCity().getCity();
                                if (tempCityName != null && tempCityName.equals(locatedCity)) {
                                    cityCount++;
                                }
                            }
                        }
                        // Drops the header once the stored download list holds exactly as many
                        // entries as there are located-city rows, e.g. a store of one entry and a
                        // list with the header plus the located city's row gives 1 == 1, so the
                        // header is removed.
                        if (downloadedList.size() == cityCount && titlePos != -1) {
                            mapDataList.remove(titlePos);
                        }

                    }
                }
            }, app.getString(2131887298)).show();
        }
    }

    /**
     * The first argument must be an OffLineMapMainActivity or the cast throws ClassCastException;
     * it supplies the inflater, network type, dialogs and toasts, and its Application must be a
     * BralalorApp.
     */
    public OfflineMapAdapter(Activity activity, OffLineDownloadCityManage activity2, List<OfflineMapData> dataList, OfflineMapManager manager) {
        this.mapDataList = dataList;
        this.mainActivity = (OffLineMapMainActivity) activity;
        this.cityManageActivity = activity2;
        this.inflater = (LayoutInflater) this.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mapManager = manager;
        this.app = (BralalorApp) activity.getApplication();
    }

    @Override
    public int getCount() {
        return this.mapDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mapDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot rather than an entry and shifts when
        // confirmDeleteMap removes rows.
        return (long) position;
    }

    /**
     * 更新下载item的状态和框体内容
     */
    private void updateItemState(ViewHolder holder, String city, int completeCode, int state) {
        // Every branch sets all five of these widgets because recycled rows arrive with whatever
        // the previous binding left; state 0 and the -1/3/101/102/103/1002 group render
        // identically, as a progress ring with a percent label.
        switch (state) {
            case 0:
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentText.setText(completeCode + "%");
                holder.progressBar.setProgressNum(completeCode);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case -1:
            case 3:
            case 101:
            case 102:
            case 103:
            case 1002:

                holder.statusText.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentText.setText(completeCode + "%");
                holder.progressBar.setProgressNum(completeCode);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            // State 1 shows the text label and percent but hides the ring, although the ring's
            // progress is still updated.
            case 1:
                holder.statusText.setText(app.getString(2131888936));
                holder.percentText.setText(completeCode + "%");
                holder.progressBar.setProgressNum(completeCode);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.statusText.setText(app.getString(2131888937));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                holder.statusText.setText(app.getString(2131891107));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            // State 7 and the default branch both show the action button, with differing
            // background drawables; only 7 also reveals the status icon.
            case 7:
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.actionButton.setBackgroundResource(2131231815);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.actionButton.setBackgroundResource(2131231813);

        }
    }

    /**
     * Linear scan of the manager's offline city list comparing names; the first match wins and
     * null is returned when nothing matches.
     */
    private OfflineMapCity findOfflineCity(String city) {
        OfflineMapCity offlineCity = null;
        Iterator it = this.mapManager.getOfflineMapCityList().iterator();
        while (it.hasNext()) {
            OfflineMapCity temp = (OfflineMapCity) it.next();
            if (temp.getCity().equals(city)) {
                offlineCity = temp;
                break;
            }
        }
        return offlineCity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the layout and caches its widgets in a ViewHolder stored as the tag;
        // a recycled row reuses that holder, so every field below must be reset on each binding.
        if (convertView == null) {
            ViewHolder viewHolder2 = new ViewHolder();
            convertView = this.inflater.inflate(2131559819, null);
            viewHolder2.typeText = (TextView) convertView.findViewById(R.id.type);
            viewHolder2.cityNameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder2.statusIcon = (TextView) convertView.findViewById(R.id.status_icon);
            viewHolder2.sizeText = (TextView) convertView.findViewById(R.id.size);
            viewHolder2.percentText = (TextView) convertView.findViewById(R.id.percent);
            viewHolder2.statusText = (TextView) convertView.findViewById(R.id.text_state);
            viewHolder2.itemLayout = (RelativeLayout) convertView.findViewById(R.id.detail_rl);
            viewHolder2.progressBar = (CircleBarView) convertView.findViewById(R.id.download_pb);
            viewHolder2.actionButton = (ImageButton) convertView.findViewById(R.id.imagebtn_start);
            holder = viewHolder2;
            convertView.setTag(viewHolder2);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OfflineMapData offlineMapData = this.mapDataList.get(position);
        final ViewHolder viewHolder = holder;
        switch (offlineMapData.getType()) {
            case 1:
                holder.typeText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.cityNameText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.cityNameText.setText(offlineMapData.getCity().getCity());
                // Same one-decimal megabyte truncation as the download dialog.
                holder.sizeText.setText((int) (offlineMapData.getCity().getSize() / 1024.0 / 1024.0 * 10.0) / 10.0 + "MB");
                final OfflineMapCity offlineMapCity = findOfflineCity(offlineMapData.getCity().getCity());
                // state, its copy i, and completeCode are read once at bind time; the handlers
                // below act on these captured values until the row is bound again, and
                // completeCode is what drives the percent text and ring.
                final int state = offlineMapCity.getState();
                final int i = state;
                final int completeCode = findOfflineCity(offlineMapCity.getCity()).getcompleteCode();
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleDownloadRequest(viewHolder,offlineMapData.getCity().getCity(),offlineMapData.getCity().getSize());
                    }
                });
                holder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("stopClickEvent:netstate::" + mainActivity.getNetworkType() + ":state>>:" + offlineMapData.getCity().getCity() + ":downloadingsize:" +  mapManager.getDownloadingCityList().size());
                        // States 3, -1, 101, 102 and 1002 retry through the network check; state 0
                        // calls pause then restart on the manager; all other states, including
                        // 103, make the tap do nothing.
                        if ( i != 3 && i != -1 && i != 101 && i != 102 && i != 1002 ) {
                            if (i == 0) {
                                mapManager.pause();
                                mapManager.restart();
                            }
                        } else {
                            handleDownloadRequest(viewHolder,offlineMapData.getCity().getCity(),offlineMapData.getCity().getSize());
                        }
                    }});
                holder.itemLayout.setLongClickable(true);
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDeleteMap(offlineMapData);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                updateItemState(holder, offlineMapCity.getCity(), completeCode, state);
                break;
            case 2:
                holder.typeText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.cityNameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                // Header rows clear the long-click handler so a recycled city row does not carry
                // its delete dialog into a header; the hidden buttons keep their old listeners but
                // are GONE.
                holder.itemLayout.setOnLongClickListener(null);
                holder.itemLayout.setLongClickable(false);
                holder.typeText.setText(offlineMapData.getTypeText());
                break;

        }

        // Rows of any type other than 1 or 2 are returned showing whatever the recycled view last
        // held.
        return convertView;
    }
}

/*
 * Feeds a ListView with offline-map rows of two kinds: city rows (type 1) and plain section
 * headings (type 2). Each city row shows its name and its size in megabytes, then takes its widget
 * visibility from the offline map's update info for that city through updateItemState. The action
 * button goes through showDownloadDialog, which checks the activity's network type before calling
 * startOrUpdate. Tapping the progress ring pauses a download that has status 1, and a long press
 * may open a removal dialog that removes the city and posts an event on the "connect" bus channel.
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

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.OffLineDownloadCityManageBaidu;
import com.evdevan.xun.activitys.OffLineMapBaiduMainActivity;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.views.CircleBarView;

import java.util.List;

public class OfflineMapAdapter2 extends BaseAdapter {

    /**
     * Held by reference exactly as passed in; getCount, getItem and getView all read it directly.
     */
    private List<OfflineMapData> mapList;

    private final OffLineMapBaiduMainActivity activity;
    private final OffLineDownloadCityManageBaidu cityManager;

    private LayoutInflater inflater;
    private MKOfflineMap offlineMap;
    private BralalorApp app;


    public OfflineMapAdapter2(Activity activity,
                              OffLineDownloadCityManageBaidu cityManager,
                              List<OfflineMapData> mapList,
                              MKOfflineMap offlineMap) {
        this.mapList = mapList;
        // The cast throws ClassCastException unless the caller passes an
        // OffLineMapBaiduMainActivity, whose getNetworkType this adapter needs.
        this.activity = (OffLineMapBaiduMainActivity) activity;
        this.cityManager = cityManager;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.offlineMap = offlineMap;
        app = (BralalorApp) activity.getApplication();
    }

    /**
     * The network type chooses the path: 0 shows a toast and stops, 2 and 3 start right away, 1
     * falls through to the confirmation dialog, and any other value does nothing.
     */
    private void showDownloadDialog(final int cityID, String cityName, long fileSize) {
        int netState = activity.getNetworkType();
        switch (netState){
            case 0:
                ToastUtil3.showToast(activity, app.getString(R.string.supercode_service_no_network), 0);
                return;
            case 2:
            case 3:
                startOrUpdate(cityID);
                return;
            case 1:
                break;
            default:
                return;
        }
        MiCustomDialog.Builder downloadDialogBuilder = new MiCustomDialog.Builder(activity);
        // The size is truncated to one decimal of a megabyte, not rounded; for example, 5,000,000
        // bytes gives 4.768, then 47, then 4.7.
        downloadDialogBuilder.setTitle(app.getString(R.string.prompt))
                .setTvContent(app.getString(R.string.current_not_wifi_download_map_body, cityName, ((int)(fileSize/1024d/1024d*10))/10d))
                .setRightText(app.getString(R.string.current_not_wifi_download_map_continue_download))
                .setLeftText(app.getString(R.string.cancel))
                .setTouchOutsideCancel(true)
                .setTvIsCenter(true)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    // Neither this nor the left button acts here; only the right button goes on to
                    // start the download.
                    @Override
                    public void onItemClick(@NonNull Object msg) {

                    }

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        startOrUpdate(cityID);
                    }})
                .create()
                .show();
    }

    /**
     * No dialog appears while the city's status is 1, for heading rows, or when the map has no
     * update info for the city.
     */
    private void confirmRemove(final OfflineMapData mapData) {
        MKOLUpdateElement currentUpdateInfo = offlineMap.getUpdateInfo(mapData.getCityBaidu().cityID);
        if (currentUpdateInfo != null && currentUpdateInfo.status == 1) {
            return;
        }
        if (mapData.getType() != 1 || currentUpdateInfo == null) {
            return;
        }
        DialogUtil.CustomNormalDialog(activity,
                app.getString(R.string.cancel_tip),
                null,
                new DialogClickListener(){
                    @Override
                    public void onClick(View v) {

                    }
                }, app.getString(R.string.cancel), new DialogClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (mapData.getCityBaidu() != null) {
                            offlineMap.remove(mapData.getCityBaidu().cityID);
                            // Posted in order on the "connect" channel, so other components can
                            // react once the city's data has been removed.
                            ConnectEvent removeEvent = new ConnectEvent("com.evdevan.xun.action.remove.finish.notify");
                            LiveEventBus.get("connect").postOrderly(removeEvent);
                        }
                    }
                }, app.getString(R.string.ok)).show();
    }

    /**
     * The checks run in a fixed order: missing update info shows the download button, a pending
     * update overrides any status, and only then does the status pick the layout.
     */
    private void updateItemState(OfflineMapAdapter2.ViewHolder holder, MKOLSearchRecord offlineMapRecord) {
        MKOLUpdateElement currentUpdateInfo = offlineMap.getUpdateInfo(offlineMapRecord.cityID);
        if (currentUpdateInfo == null) {
            holder.statusText.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.actionButton.setBackgroundResource(R.drawable.sub_download_bg);
            return;
        }
        if (currentUpdateInfo.update) {
            holder.statusText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.GONE);
            holder.actionButton.setBackgroundResource(R.drawable.sub_update_bg);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            return;
        }
        switch (currentUpdateInfo.status) {
            case 2:
                holder.statusText.setText(app.getString(R.string.not_exist));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                break;
            case 1:
                // Status 1 shows the progress ring and the percentage, and hides both buttons.
                holder.percentText.setText(currentUpdateInfo.ratio+"%");
                holder.progressBar.setProgressNum(currentUpdateInfo.ratio);
                holder.statusText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.GONE);
                break;
            // These statuses keep the last percentage visible next to the download button; the
            // ring is updated but stays hidden.
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
                holder.statusText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.percentText.setText(currentUpdateInfo.ratio+"%");
                holder.progressBar.setProgressNum(currentUpdateInfo.ratio);
                holder.stateIcon.setVisibility(View.GONE);
                holder.actionButton.setBackgroundResource(R.drawable.sub_download_bg);
                break;
            case 4:
            case 10:
                // Statuses 4 and 10 replace every control with the "exist" text.
                holder.statusText.setText(app.getString(R.string.exist));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                break;
            default:
                holder.statusText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.actionButton.setBackgroundResource(R.drawable.sub_download_bg);
        }
    }

    /**
     * Calls update when the update info flags a newer version, and start otherwise, including when
     * no update info exists.
     */
    private void startOrUpdate(int cityID){
        MKOLUpdateElement currentUpdateInfo = offlineMap.getUpdateInfo(cityID);
        if (currentUpdateInfo != null && currentUpdateInfo.update) {
            offlineMap.update(cityID);
        } else {
            offlineMap.start(cityID);
        }
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int i) {
        return mapList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each inflated row looks up its widgets once and keeps them in its tag; a recycled row
        // reads them back from the tag.
        final OfflineMapAdapter2.ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.city_item, null);
            holder = new OfflineMapAdapter2.ViewHolder();
            holder.typeText = view.findViewById(R.id.tv_city_type);
            holder.nameText = view.findViewById(R.id.tv_city_name);
            holder.stateIcon = view.findViewById(R.id.state_image);
            holder.sizeText = view.findViewById(R.id.tv_city_size);
            holder.percentText = view.findViewById(R.id.ratio_text);
            holder.statusText = view.findViewById(R.id.status_text);
            holder.itemLayout = view.findViewById(R.id.city_item);
            holder.actionButton = view.findViewById(R.id.download_action);
            holder.progressBar = view.findViewById(R.id.download_state_progressBar);
            view.setTag(holder);
        } else {
            holder = (OfflineMapAdapter2.ViewHolder)view.getTag();
        }
        final OfflineMapData mapData = mapList.get(i);
        // Only types 1 and 2 are bound; a row of any other type keeps whatever a recycled view
        // last showed.
        switch (mapData.getType()){
            case 1:
                holder.typeText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.nameText.setText(mapData.getCityBaidu().cityName);
                // Uses the same one-decimal truncation as the dialog, so 5,000,000 bytes shows as
                // "4.7MB".
                holder.sizeText.setText(((int)(mapData.getCityBaidu().dataSize/1024d/1024d*10))/10d+"MB");
                // The listeners are replaced on every bind, because a recycled view still holds
                // the listeners of the row it showed before.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDownloadDialog(mapData.getCityBaidu().cityID, mapData.getCityBaidu().cityName, mapData.getCityBaidu().dataSize);
                    }
                });
                holder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(mapData.getCityBaidu().cityID);
                        if (updateInfo != null && updateInfo.status == 1) {
                            offlineMap.pause(updateInfo.cityID);
                            // Refreshes this row right away so the pause shows without waiting for
                            // a full list refresh.
                            updateItemState(holder, mapData.getCityBaidu());
                        }
                    }
                });
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmRemove(mapData);
                        // Returning false leaves the long press unconsumed, so the layout's normal
                        // click handling may still run.
                        return false;
                    }
                });

                updateItemState(holder, mapData.getCityBaidu());
                break;
            case 2:
                // A heading hides every city widget, because the recycled view may have been a
                // city row.
                holder.typeText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.typeText.setText(mapData.getTypeText());
                // Replaces any removal listener left by a city row, so a long press on a heading
                // does nothing.
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Don't do anything
                        return false;
                    }
                });
                break;

        }
        return view;
    }

    /**
     * Caches a row's widget references so that getView looks them up only once, when the row is
     * inflated.
     */
    class ViewHolder {
        RelativeLayout itemLayout;
        TextView typeText;
        TextView nameText;
        TextView sizeText;
        TextView stateIcon;
        TextView percentText;
        TextView statusText;
        CircleBarView progressBar;
        ImageButton actionButton;
    }
}

/*
 * Shows one card per watch in a RecyclerView, built from a sorted copy of the app's watch list. A
 * full bind fills the head image, name, battery, wear state and danger badge. If map data is
 * authorised for that watch, it also fills the location and weather rows; if not, it shows an
 * authorisation prompt. A partial bind with a payload refreshes only the battery and, when the
 * developer flag is set, a location-accuracy suffix. Card clicks are passed to the two listener
 * interfaces. The location on/off toggle sends a cloud request, and on success it updates the
 * watch, tells the listener and rebinds that card.
 */
package com.evdevan.xun.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DensityUtil3;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.mapadapter.MapConstant.MapProvider;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.LocationTypeActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WeatherStateInfo;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DisplayUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The action button and the whole card call their listeners without a null check, so both
 * listeners must be set before cards can be clicked.
 */
public class MapFctAllWatchAdapter extends RecyclerView.Adapter<MapFctAllWatchAdapter.WatchViewHolder> {

    private Activity activity;
    private BralalorApp app;
    private OnActionClickListener eventListener;
    private OnWatchActionListener watchListener;
    /**
     * The adapter's own sorted copy, filled by reloadWatches. Every bind, click and lookup indexes
     * into this list, not into the app's list.
     */
    private ArrayList<WatchData> watchList = new ArrayList<>();

    private final Map<String, AnimationDrawable> refreshAnimations = new HashMap<>();
    private long lastUpdateTime = 0;
    private long lastAuthClickTime = 0;
    /**
     * One weather value is shared by every card. It stays null until setWeatherInfo is called, and
     * until then the weather row is hidden on every card.
     */
    private WeatherStateInfo weatherInfo;
    /**
     * Read once from the developer-options preferences in the constructor, so later changes to
     * that preference are not seen by this adapter. Only the value "true", in any case, turns on
     * the payload suffix.
     */
    private String mapSwitchFlag;
    /**
     * A stored "change_map" value of 1, which is also the default, selects AMAP. Any other value
     * selects BDMAP.
     */
    private MapProvider mapProvider;

    public interface OnActionClickListener {
        void onActionClicked();
    }

    /**
     * Callbacks fired from card controls. onLocationOnoffChanged is only called after the server
     * answers the toggle request with result code 1.
     */
    public interface OnWatchActionListener {
        void onFocusWatchLocation(WatchData watch);

        void onLocationRefresh(WatchData watch, int position);

        void onMakeCall(WatchData watch, int position);

        void onLocationOnoffChanged(WatchData watch, int locationonoff);
    }

    /**
     * The application must be a BralalorApp, because the cast fails otherwise. The watch list is
     * copied before the preference reads.
     */
    public MapFctAllWatchAdapter(Activity activity) {
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplication();
        reloadWatches();
        mapSwitchFlag = app.getSharedPreferences(DevOptActivity.DEV_OPT_PREFS, Context.MODE_PRIVATE).getString(DevOptActivity.KEY_LOCATION_DEBUG, "");
        mapProvider = app.getIntValue("change_map", 1) == 1 ? MapProvider.AMAP : MapProvider.BDMAP;
    }

    @NonNull
    @Override
    public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself, while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_watch_sub_card_all, parent, false);
        return new WatchViewHolder(view);
    }

    /**
     * Looks up every card view once per inflated item, so rebinding a recycled card only sets
     * values and never searches the view tree.
     */
    static class WatchViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout contentLayout;
        ConstraintLayout cardLayout;
        ImageView headImage;
        TextView nicknameText;
        TextView batteryText;
        ImageView refreshIcon;
        TextView refreshText;
        ImageView callIcon;
        ImageView locationTypeIcon;
        ImageView chargingIcon;
        TextView locationText;
        TextView batteryPercent;
        TextView chargingText;
        TextView dangerBadge;
        TextView timeText;
        TextView subtitleText;
        TextView authButton;
        RelativeLayout authLayout;
        TextView authHint;
        TextView wearStatusText;
        Group switchGroup;
        ImageView switchIcon;
        TextView switchText;
        ImageView batteryFrame;
        View batteryLevelBar;
        View actionButton;
        ConstraintLayout weatherLayout;
        ImageView weatherIcon;
        TextView temperatureText;

        WatchViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content);
            cardLayout = itemView.findViewById(R.id.cl_item_content);
            headImage = itemView.findViewById(R.id.imageView_head);
            nicknameText = itemView.findViewById(R.id.title_name);
            batteryText = itemView.findViewById(R.id.title_desc);
            refreshIcon = itemView.findViewById(R.id.ivLocationRefresh);
            refreshText = itemView.findViewById(R.id.tv_refresh);
            callIcon = itemView.findViewById(R.id.imageView_call);
            locationTypeIcon = itemView.findViewById(R.id.ivLocationType);
            chargingIcon = itemView.findViewById(R.id.iv_card_charging);
            locationText = itemView.findViewById(R.id.location_desc);
            batteryPercent = itemView.findViewById(R.id.tv_battery_percent);
            chargingText = itemView.findViewById(R.id.tv_battery_charging);
            dangerBadge = itemView.findViewById(R.id.tv_all_watch_item_danger);
            timeText = itemView.findViewById(R.id.time_desc);
            subtitleText = itemView.findViewById(R.id.under_location);
            authButton = itemView.findViewById(R.id.btn_auth);
            authLayout = itemView.findViewById(R.id.rl_auth_bottom);
            authHint = itemView.findViewById(R.id.tv_auth_hint);
            wearStatusText = itemView.findViewById(R.id.tv_wear_status);
            switchGroup = itemView.findViewById(R.id.group_loc_onoff_switch);
            switchIcon = itemView.findViewById(R.id.iv_loc_onoff_switch);
            switchText = itemView.findViewById(R.id.tv_loc_onoff_switch);
            batteryFrame = itemView.findViewById(R.id.iv_battery_frame);
            batteryLevelBar = itemView.findViewById(R.id.v_battery_level_bar);
            actionButton = itemView.findViewById(R.id.action_right_btn);
            weatherLayout = itemView.findViewById(R.id.cl_weather_layout);
            weatherIcon = itemView.findViewById(R.id.ivWeatherIcon);
            temperatureText = itemView.findViewById(R.id.tvTemperature);
        }
    }

    public void setEventListener(OnActionClickListener listener) {
        this.eventListener = listener;
    }

    public void setWatchListener(OnWatchActionListener listener) {
        this.watchListener = listener;
    }

    /**
     * Only stores the value. Cards show it after their next bind, so the caller has to request a
     * refresh.
     */
    public void setWeatherInfo(WeatherStateInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /**
     * If the app has no list yet, the method returns early and the old contents stay. It does not
     * notify the RecyclerView, so the caller must do that after reloading.
     */
    public void reloadWatches() {
        if (app.getWatchList() == null) return;
        watchList.clear();
        watchList.addAll(app.getWatchList());
        // Sorts by WatchData's natural ordering, which fixes the card order and therefore every
        // position used by the other methods.
        Collections.sort(watchList);
    }

    /**
     * Matches on eid, not object identity. If no eid matches, it returns 0, the same value as a
     * match on the first card.
     */
    public int indexOfWatch(WatchData targetWatch) {
        for (int i = 0; i < watchList.size(); i++) {
            WatchData watch = watchList.get(i);
            if (watch.getEid().equals(targetWatch.getEid())) return i;
        }
        return 0;
    }

    /**
     * Picks the card nearest the screen centre from the left edge of the last visible card in
     * window coordinates. It returns 0 when that view is not laid out.
     */
    public int findCenteredPosition(LinearLayoutManager layoutManager) {
        int[] location = new int[2];

        if (layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()) == null) {
            return 0;
        }
        if (layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()) != null) {
            Objects.requireNonNull(layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())).getLocationInWindow(location);
        }
        int scrollX = location[0];

        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        LogUtil.i("MapFctAllWatchAdapter onScrollStateChanged scrollX=" + scrollX + " screenWidth/2=" + (screenWidth / 2));
        int position = layoutManager.findLastVisibleItemPosition();
        // With a 1080px display, the half mark is 540. A last card whose left edge is at 600 is
        // mostly off-screen, so the previous card is returned. An edge at 300 returns the last
        // card itself.
        if (scrollX >= screenWidth / 2) {
            return layoutManager.findLastVisibleItemPosition() - 1;
        } else {
            return position;
        }
    }

    public WatchData getWatch(int position) {
        return watchList.get(position);
    }

    public ArrayList<WatchData> getWatchItems() {
        // Returns the live list, not a copy, so edits made through it change what the adapter
        // binds.
        return watchList;
    }

    @Override
    public int getItemCount() {
        return watchList.size();
    }

    private String buildLocationSuffix(LocationData locationData) {
        StringBuffer sb = new StringBuffer();
        // The cast truncates the accuracy, so 35.7 becomes 35.
        int strAcc = (int) locationData.getAccuracy();
        // Maps each location type code to a short tag, and unknown codes give an empty tag. For
        // example, type 1 with accuracy 35.7 gives "G35".
        String strType = locationData.getType() == 0
                ? "N"
                : locationData.getType() == 1
                ? "G"
                : locationData.getType() == 2
                ? "W"
                : locationData.getType() == 3
                ? "H"
                : locationData.getType() == 4
                ? "C"
                : locationData.getType() == 5
                ? "O"
                : locationData.getType() == 50 ? "GO" : "";

        sb.append(activity.getString(R.string.locate_accuracy, strType + strAcc));
        // The use-time part is only appended when it is non-zero, so a zero value adds nothing
        // after the accuracy text.
        if (locationData.getUse_time() != 0) {
            sb.append(activity.getString(R.string.locate_use_time, String.valueOf(locationData.getUse_time())));
        }
        return sb.toString();
    }

    /**
     * Returns three keys: "desc" is the main line, "subtitle" is the second line and "3d" is the
     * bracketed in/out label.
     */
    private Map<String, String> buildLocationTexts(LocationData currentWatchLocation) {
        Map<String, String> locationTexts = new HashMap<>();
        String description = currentWatchLocation.getDescription();

        // For map type "1", the main line keeps only the text between the first "(" and the
        // text_take string, with the common_maybe string removed. The subtitle is then city,
        // district and road joined with no separator.
        if (currentWatchLocation.getMapType().equals("1")) {
            String text = activity.getString(R.string.text_take);
            if (description.contains("(") && description.contains(text)) {
                description = description.substring(description.indexOf("(") + 1, description.indexOf(text));
                description = description.replace(activity.getString(R.string.common_maybe), "");
            }
            locationTexts.put("desc", description);
            // All other map types use the same description for both lines.
            locationTexts.put("subtitle", currentWatchLocation.getCity() + currentWatchLocation.getDistrict() + currentWatchLocation.getRoad());
        } else {
            locationTexts.put("desc", description);
            locationTexts.put("subtitle", description);
        }

        // Outdoor here means pt_outdoor is non-zero, indoor is not "1" and no floor is being
        // shown. If any of these fails, the label is "in". getLocationIconRes uses the same test.
        if (currentWatchLocation.getPt_outdoor() != 0 &&
                !(currentWatchLocation.getIndoor() != null && currentWatchLocation.getIndoor().equals("1")) &&
                !(currentWatchLocation.getPtFloorInfo() != null && currentWatchLocation.getPtFloorInfo().is_show_floor)) {
            locationTexts.put("3d", "(" + activity.getString(R.string.ldapi_location_out) + ")");
        } else {
            locationTexts.put("3d", "(" + activity.getString(R.string.common_in) + ")");
        }

        return locationTexts;
    }

    private int getLocationIconRes(LocationData currentWatchLocation) {
        // A user-corrected location overrides every other icon choice.
        if (currentWatchLocation.getUserReloc() == 1) {
            return R.drawable.ic_watch_location_fix_bg;
        }

        if (currentWatchLocation.getPt_outdoor() != 0 &&
                !(currentWatchLocation.getIndoor() != null && currentWatchLocation.getIndoor().equals("1")) &&
                !(currentWatchLocation.getPtFloorInfo() != null && currentWatchLocation.getPtFloorInfo().is_show_floor)) {
            // Only types 4, 3 and 1 have their own outdoor icons. Every other type, including 0,
            // 2, 5 and 50, gets the unknown icon.
            switch (currentWatchLocation.getType()) {
                case 4:
                    return R.drawable.ic_watch_location_wifi_bg;
                case 3:
                    return R.drawable.ic_watch_location_base_bg;
                case 1:
                    return R.drawable.ic_watch_location_gps_bg;
                default:
                    return R.drawable.ic_watch_location_unknown_bg;
            }
        }
        return R.drawable.ic_watch_location_indoor_bg;
    }

    private boolean shouldShowWeather(BralalorApp app, WatchData watch) {
        // When the device config's weather_type is "1", this follows day or night. For any other
        // type it always returns true. The result is used as the day flag when choosing the
        // weather icon.
        return !app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getWeather_type().equals("1") || TimeUtil.getDayNotNight();
    }

    private void sendLocationOnoffRequest(int adapterPosition, WatchData watch, int changeOnoff) {
        MyMsgData myMsg = new MyMsgData();

        // The callback captures the position from click time, so the rebind targets the card that
        // was tapped, even if the list is reloaded before the reply.
        myMsg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject rsp) {
                // Result code 1 is success. Only then is the new state written into the shared
                // WatchData and the card rebound. Any other code keeps the old state and shows a
                // failure toast.
                if (CloudBridgeUtil.getCloudMsgRC(rsp) == 1) {
                    watch.setLocationOnoff(changeOnoff);
                    watchListener.onLocationOnoffChanged(watch, changeOnoff);
                    notifyItemChanged(adapterPosition);
                } else {
                    ToastUtil3.showToast(activity, activity.getString(R.string.common_toast_failed));
                }
            }
        });
        JSONObject postData = new JSONObject();
        postData.put("TEID", watch.getEid());
        // The group id comes from the watch on this card.
        postData.put("TGID", watch.getFamilyId());
        postData.put("settype", "true");
        postData.put("loc_onoff", String.valueOf(changeOnoff));
        // Packs the target eid, group id and new state into a 60031 request with a fresh serial
        // number and the app token.
        myMsg.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), app.getToken(), postData));

        // When the network service is missing or disconnected, the message is not sent, and no
        // callback or toast follows.
        if ((app.getNetService() != null) && (app.getNetService().isConnected())) {
            app.getNetService().sendMessage(myMsg);
        }
    }

    private void showHead(ImageView headImage, WatchData watchData) {
        String headPath = watchData.getHeadPath();
        // The app resolves the head image from the file path and eid, with head_bg as the
        // fallback. Glide then crops it to a circle.
        Drawable bitmap = app.getHeadDrawableByFile(activity.getResources(), headPath, watchData.getEid(), R.drawable.head_bg);
        Glide.with(activity).load(bitmap).transform(new CircleCrop()).into(headImage);
    }

    private void setNameWidth(TextView name, String displayLocation) {
        // Long texts get a fixed width, short ones wrap their content
        if (displayLocation.length() > 14) {
            // For example, a 15-character string gets a width of 140dp in pixels, while a
            // 14-character string wraps its content. Both cases are set explicitly because
            // recycled cards keep the width from their last bind.
            int maxWidth = DisplayUtil.INSTANCE.dip2pxCalc(activity, 140);
            ViewGroup.LayoutParams layoutParams = name.getLayoutParams();
            layoutParams.width = maxWidth;
            name.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = name.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            name.setLayoutParams(layoutParams);
        }
    }

    private void showDangerBadge(TextView dangerBadge, LocationData curLocation) {
        // The badge is hidden first so a recycled card doesn't keep the badge from another watch
        // when this one has no fence data.
        dangerBadge.setVisibility(View.INVISIBLE);
        if (curLocation == null || curLocation.getmEfids() == null) {
            return;
        }
        // mEfids is a JSON object string. The optional "inDanger" flag sits beside one object per
        // fence, each with a type and a name.
        JSONObject efidsJson = (JSONObject) JSONValue.parse(curLocation.getmEfids());
        dangerBadge.setBackgroundResource(R.drawable.bg_danger_efid);
        // A flag value of 1 takes priority and shows the generic danger text in white. The fence
        // entries are skipped in that case.
        if (efidsJson.containsKey("inDanger") && (int) efidsJson.get("inDanger") == 1) {
            dangerBadge.setVisibility(View.VISIBLE);
            dangerBadge.setText(activity.getString(R.string.danger_area));
            dangerBadge.setTextColor(activity.getResources().getColor(R.color.white));
            dangerBadge.setBackgroundResource(R.drawable.bg_danger);
        } else {
            // Otherwise, the badge shows the first fence of type 1 in the map's iteration order
            // and stops. If no fence has type 1, the badge stays hidden.
            for (Map.Entry<String, Object> entry : efidsJson.entrySet()) {
                if (entry.getKey().equals("inDanger")) {
                    continue;
                }
                JSONObject josnEfid = (JSONObject) entry.getValue();
                if ((int) josnEfid.get("type") == 1) {
                    String efid_name = (String) josnEfid.get("name");
                    dangerBadge.setVisibility(View.VISIBLE);
                    dangerBadge.setText(efid_name);
                    dangerBadge.setTextColor(activity.getResources().getColor(R.color.danger_text));
                    dangerBadge.setBackgroundResource(R.drawable.bg_danger_efid);
                    return;
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull WatchViewHolder holder, int position) {
        // Reads the watch through the holder's current adapter position, not the position
        // argument.
        final WatchData watch = watchList.get(holder.getAdapterPosition());

        showHead(holder.headImage, watch);
        holder.nicknameText.setText(watch.getNickname());
        // Clears the base text cached by the payload bind, so the next suffix is built on this
        // bind's fresh subtitle.
        holder.subtitleText.setTag(null);
        holder.batteryText.setText(activity.getString(R.string.watchcard_battery, String.valueOf(watch.getBattery())));
        updateBattery(holder.batteryFrame, holder.batteryLevelBar, holder.batteryPercent, holder.chargingText, holder.chargingIcon, watch.getBattery(), watch.getEid());

        // Only wear states 1 and 0 have a label. Any other value hides the label.
        if (watch.getWearStatus() == 1) {
            holder.wearStatusText.setVisibility(View.VISIBLE);
            holder.wearStatusText.setText(activity.getString(R.string.wearstatus_online));
        } else if (watch.getWearStatus() == 0) {
            holder.wearStatusText.setVisibility(View.VISIBLE);
            holder.wearStatusText.setText(activity.getString(R.string.wearstatus_offline));
        } else {
            holder.wearStatusText.setVisibility(View.GONE);
        }

        showDangerBadge(holder.dangerBadge, watch.getCurLocation());

        LogUtil.e("MapFctAllWatchAdapter onBindView location.");
        // Authorisation is checked per watch eid, and it decides between the content layout and
        // the auth prompt.
        if (PersonalAuth.isMapDataAuthorised(app, watch.getEid())) {
            holder.authLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            LocationData currentWatchLocation = watch.getCurLocation();
            if (currentWatchLocation != null) {
                // While navigating, only the navigation description is shown, and the subtitle,
                // type icon and time are hidden.
                if (watch.isNavigating) {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.GONE);
                    holder.locationText.setText(watch.mNavigationDescription);
                    holder.locationText.setSelected(true);
                    holder.subtitleText.setSelected(true);
                    holder.locationTypeIcon.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                } else {
                    LocationData latestLocation = watch.getCurLocation();
                    // Prefers the location held by the current user's copy of this watch, looked
                    // up by eid, because it may be newer than the copy in this list.
                    WatchData watchdata = app.getCurUser().queryWatchDataByEid(watch.getEid());
                    if (watchdata != null && watchdata.getCurLocation() != null) {
                        latestLocation = watchdata.getCurLocation();
                    }
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.locationTypeIcon.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
                    Map<String, String> locationText = buildLocationTexts(latestLocation);
                    // The "3d" part adds an in or out label to a non-empty description.
                    String desc = locationText.get("desc");
                    // When the description is empty, both lines show the offline text. The
                    // subtitle check below can then replace the second line.
                    if (!TextUtils.isEmpty(desc)) {
                        holder.locationText.setText(desc + locationText.get("3d"));
                    } else {
                        holder.locationText.setText(activity.getString(R.string.offline_location));
                        holder.subtitleText.setText(activity.getString(R.string.offline_location));
                    }
                    holder.locationText.setSelected(true);

                    // Uses the same width rule as the name: subtitles longer than 14 characters
                    // get a fixed width.
                    String displayLocation = locationText.get("subtitle");
                    if (!TextUtils.isEmpty(displayLocation)) {
                        setNameWidth(holder.subtitleText, displayLocation);
                        holder.subtitleText.setText(displayLocation);
                    } else {
                        holder.subtitleText.setText(activity.getString(R.string.offline_location));
                        holder.subtitleText.setText(activity.getString(R.string.offline_location));
                    }
                    holder.subtitleText.setSelected(true);

                    holder.locationTypeIcon.setBackgroundResource(getLocationIconRes(latestLocation));
                    // The time row describes how long ago the location timestamp was, based on
                    // that timestamp.
                    holder.timeText.setText(TimeUtil.getLocationTimeIntervalDescInCard(activity, latestLocation.getTimestamp()));
                }
            } else {
                // A watch with no location shows the offline text on both lines and the wifi icon,
                // with the time row hidden.
                holder.locationText.setText(activity.getString(R.string.offline_location));
                holder.locationText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(activity.getString(R.string.offline_location));
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.locationTypeIcon.setVisibility(View.VISIBLE);
                holder.locationTypeIcon.setBackgroundResource(R.drawable.ic_watch_location_wifi_bg);
                holder.timeText.setVisibility(View.GONE);
            }

            // A missing temperature range hides the weather row even when weather data exists. The
            // row shows the current temperature, not the range.
            if (weatherInfo == null || weatherInfo.getTemp_range() == null) {
                holder.weatherLayout.setVisibility(View.GONE);
            } else {
                holder.weatherLayout.setVisibility(View.VISIBLE);
                boolean day = shouldShowWeather(app, watch);
                holder.weatherIcon.setBackgroundResource(CommonUtil.getSmallWeatherIconByName(weatherInfo.getWeather(), day));
                holder.temperatureText.setText(weatherInfo.getTemperature());
            }
        } else {
            LogUtil.e("MapFctAllWatchAdapter onBindView location watch : " + watch.getNickname());
            // An unauthorised card hides every location view and the charging text, so none of
            // them can leak another watch's data into a recycled card.
            holder.authLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.chargingText.setVisibility(View.GONE);
            holder.weatherLayout.setVisibility(View.GONE);
            holder.locationTypeIcon.setVisibility(View.INVISIBLE);
            holder.locationText.setVisibility(View.INVISIBLE);
            holder.subtitleText.setVisibility(View.INVISIBLE);
            holder.timeText.setVisibility(View.GONE);

            // Only an admin of the watch gets the authorise button. Other members see a hint and
            // an invisible button that still takes up its space.
            if (app.getCurUser().isMeAdminByWatch(watch)) {
                holder.authHint.setText(activity.getString(R.string.map_have_no_access_auth_tips));
                holder.authButton.setVisibility(View.VISIBLE);
            } else {
                holder.authHint.setText(activity.getString(R.string.map_have_no_access_no_auth_tips));
                holder.authButton.setVisibility(View.INVISIBLE);
            }
        }

        // Spins around the icon's centre for 500ms. One repeat gives two full turns in about one
        // second, and fillAfter false returns the icon to its start angle.
        RotateAnimation rote = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rote.setInterpolator(interpolator);
        rote.setDuration(500);
        rote.setRepeatCount(1);
        rote.setFillAfter(false);
        rote.setStartOffset(10);

        holder.refreshIcon.setAnimation(rote);
        LogUtil.i("MapFctAllWatchAdapter" + watch.getNickname() + " ivLocationRefresh isReqLocation：" + watch.isReqLocation);
        // The spin only starts on bind while a location request for this watch is in progress.
        if (watch.isReqLocation) {
            holder.refreshIcon.startAnimation(rote);
        }
        // Spins the icon and forwards the refresh only when a listener exists. The location-off
        // toast is shown whether or not the request is forwarded.
        holder.refreshIcon.setOnClickListener((View v) -> {
            LogUtil.e("dana--- ivLocationRefresh: :time:" + TimeUtil.getTimeStampGMT());
            try {
                if (watchListener != null) {
                    holder.refreshIcon.startAnimation(rote);
                    watchListener.onLocationRefresh(watch, holder.getAdapterPosition());
                }
                if (watch.getLocationOnoff() == 0) {
                    ToastUtil3.showToast(activity, activity.getString(R.string.location_off_tips));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The text next to the icon triggers the same refresh without the spin.
        holder.refreshText.setOnClickListener((View v) -> {
            if (watchListener != null) {
                watchListener.onLocationRefresh(watch, holder.getAdapterPosition());
            }
            if (watch.getLocationOnoff() == 0) {
                ToastUtil3.showToast(activity, activity.getString(R.string.location_off_tips));
            }
        });

        holder.locationTypeIcon.setOnClickListener(v ->
                activity.startActivity(new Intent(activity, LocationTypeActivity.class)));

        // The device config decides whether the card gets on/off state colours and the toggle
        // listeners. Otherwise, only the group's visibility is set.
        if (app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_location_onoff()) {
            holder.switchGroup.setVisibility(View.GONE);
            LogUtil.e("xxxx MapFctAllWatchAdapter onbindview loc onoff = " + watch.getEid() + " | " + watch.getLocationOnoff());
            if (watch.getLocationOnoff() == 1) {
                holder.switchIcon.setImageResource(R.drawable.ic_card_location_switch_on);
                holder.switchText.setTextColor(activity.getResources().getColor(R.color.light_blue_733));
            } else {
                holder.switchIcon.setImageResource(R.drawable.ic_card_location_switch_off);
                holder.switchText.setTextColor(activity.getResources().getColor(R.color.orange_914));
            }

            View.OnClickListener clickListener =
                    (View v) -> {
                        // Flips the state: 1 becomes 0, and any other value becomes 1. The watch
                        // is only updated once the server confirms.
                        int changedLocationOnoff = watch.getLocationOnoff() == 1 ? 0 : 1;

                        sendLocationOnoffRequest(holder.getAdapterPosition(), watch, changedLocationOnoff);
                    };

            holder.switchIcon.setOnClickListener(clickListener);
            holder.switchText.setOnClickListener(clickListener);

        } else {
            holder.switchGroup.setVisibility(View.GONE);
        }

        holder.actionButton.setOnClickListener((View v) -> eventListener.onActionClicked());

        holder.authButton.setOnClickListener((View v) -> {
            long currentClickTime = System.currentTimeMillis();
            // One timestamp is shared by every card, so a tap at time t blocks another tap on any
            // card until more than 1500ms later. For example, a tap at t+1000 is ignored and a tap
            // at t+1600 opens the dialog.
            if (currentClickTime - lastAuthClickTime > 1500) {
                lastAuthClickTime = currentClickTime;
                // The dialog is for this card's watch's eid. The refresh that follows goes on the
                // UI thread, for this card's watch.
                PersonalAuth.showWatchLocationAuthorisedDialog(activity, app, app.getCurUser().getEid(), watch.getEid(), arg1 -> {
                    LogUtil.e("MapFctAllWatchAdapter btn_auth onClick");
                    activity.runOnUiThread(() -> {
                        if (watchListener != null) {
                            watchListener.onLocationRefresh(watch, holder.getAdapterPosition());
                        }
                    });
                });
            }
        });

        // Tapping anywhere else on the card asks the listener to focus the map on this watch.
        holder.itemView.setOnClickListener(v -> watchListener.onFocusWatchLocation(watch));

        holder.callIcon.setOnClickListener(v -> {
            if (watchListener != null) {
                watchListener.onMakeCall(watch, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull WatchViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtil.i("MapFctAllWatchAdapter onBindViewHolder position = " + position + " payloads.isEmpty = " + payloads.isEmpty());
        // With no payload, the full bind runs. With a payload, only the battery and the optional
        // debug suffix are updated, and this only happens when the watch has a location.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            WatchData watch = watchList.get(holder.getAdapterPosition());
            if (watch.getCurLocation() != null) {
                // Only the first payload is read, and it must be a String. Any other payload type
                // fails the cast.
                String payload = (String) payloads.get(0);
                LogUtil.i("MapFctAllWatchAdapter payload = " + payload);
                if (payload != null) {
                    // Developer option: append accuracy and locate time to the subtitle
                    if (mapSwitchFlag.equalsIgnoreCase("true")) {
                        // The suffix is added to the text shown by the last full bind, not rebuilt
                        // from the location.
                        if (holder.subtitleText.getTag() == null) {
                            // The first payload after a full bind stores the plain subtitle in the
                            // tag. Later payloads append a fresh suffix to that stored text, so
                            // suffixes don't pile up: "Road" becomes "Road" plus the suffix each
                            // time.
                            holder.subtitleText.setTag(holder.subtitleText.getText().toString());
                        }
                        String originalText = (String) holder.subtitleText.getTag();
                        originalText += buildLocationSuffix(watch.getCurLocation());
                        holder.subtitleText.setText(originalText);
                    }
                    // The battery is refreshed for any non-null payload, whether or not the
                    // developer flag is set.
                    updateBattery(holder.batteryFrame, holder.batteryLevelBar, holder.batteryPercent, holder.chargingText, holder.chargingIcon, watch.getBattery(), watch.getEid());
                }
            }
        }
    }

    /**
     * Applies three checks in order, and each later one overrides the earlier ones: low battery,
     * then charging, then power-off. The level bar width is scaled from the battery value.
     */
    public void updateBattery(ImageView iv_battery_frame, View v_battery_level_bar, TextView tv_battery_percent, TextView tv_battery_charging, ImageView iv_card_charging, int battery, String eid) {
        Integer mWatchOffline = app.getmWatchOfflineState().get(eid);
        Integer mCharging = app.getmChargeState().get(eid);
        int bgColor = activity.getResources().getColor(R.color.battery_normal);
        // The low-battery threshold comes from the current watch's config, not from the watch with
        // this eid.
        int value_battery_min_level_value = app.getCurWatchConfigData().getValue_battery_min_level_value();

        tv_battery_charging.setVisibility(View.GONE);
        iv_card_charging.setVisibility(View.GONE);
        tv_battery_percent.setVisibility(View.VISIBLE);
        tv_battery_percent.setText(String.valueOf(battery));
        int bgResId = R.drawable.ic_battery_frame_norml;
        // Low battery means the level is at or below the threshold and the watch is not reported
        // as charging. A null charge state counts as not charging.
        if (battery <= value_battery_min_level_value && (mCharging == null || mCharging == 0)) {
            bgColor = activity.getResources().getColor(R.color.battery_low);
            tv_battery_percent.setVisibility(View.VISIBLE);
            iv_card_charging.setVisibility(View.GONE);
            tv_battery_percent.setText(String.valueOf(battery));
            tv_battery_charging.setVisibility(View.GONE);
            // At 0%, the percent number is hidden as well, leaving only the low frame.
            if (battery == 0) {
                tv_battery_percent.setVisibility(View.GONE);
            }
            bgResId = R.drawable.ic_battery_frame_low;
        }

        if (mCharging != null && mCharging == 1) {
            bgColor = activity.getResources().getColor(R.color.battery_normal);
            tv_battery_percent.setVisibility(View.GONE);
            iv_card_charging.setVisibility(View.VISIBLE);
            // While charging, the percent is replaced by a label, and the full-charge text is used
            // only at exactly 100.
            if (battery == 100) {
                tv_battery_charging.setText(activity.getResources().getString(R.string.charging_full));
            } else {
                tv_battery_charging.setText(activity.getResources().getString(R.string.charging));
            }
            tv_battery_charging.setVisibility(View.VISIBLE);
            bgResId = R.drawable.ic_battery_frame_norml;
        }

        Integer mWatchIsOn = app.getmWatchIsOn().get(eid);
        // An offline flag of 1 or a power state of 2 overrides both earlier checks and shows the
        // power-off frame and text.
        if ((mWatchOffline != null && 1 == mWatchOffline) || (mWatchIsOn != null && mWatchIsOn == 2)) {
            bgColor = activity.getResources().getColor(R.color.battery_power_off);
            tv_battery_percent.setVisibility(View.GONE);
            iv_card_charging.setVisibility(View.GONE);
            tv_battery_charging.setText(activity.getResources().getString(R.string.power_off));
            tv_battery_charging.setVisibility(View.VISIBLE);
            bgResId = R.drawable.ic_battery_frame_off;
        }

        v_battery_level_bar.setBackgroundColor(bgColor);
        iv_battery_frame.setBackgroundResource(bgResId);

        float maxWidth = DensityUtil3.dip2px(activity, 16);
        // The bar is battery percent of 16dp. If 16dp is 48px, then 50% gives 24px.
        float actWidth = battery * maxWidth / 100;
        ViewGroup.LayoutParams lp = v_battery_level_bar.getLayoutParams();
        // Values that truncate to 0px hide the bar. With 48px, 2% gives 0.96, which truncates to
        // 0, so the bar is hidden.
        if ((int) actWidth == 0) {
            v_battery_level_bar.setVisibility(View.GONE);
        } else {
            lp.width = (int) actWidth;
            LogUtil.e("MapFctFragement onState:" + actWidth + ":" + maxWidth);
            v_battery_level_bar.setLayoutParams(lp);
            v_battery_level_bar.setVisibility(View.VISIBLE);
        }
    }
}

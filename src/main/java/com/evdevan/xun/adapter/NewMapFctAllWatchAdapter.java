/*
 * Fills a RecyclerView with one card per watch: a round head image, the nickname, a zone badge,
 * and a location line, subtitle and age whose content depends on whether the current user may see
 * that watch's map data. The constructor copies the app's sorted watch list into watchList.
 * sortWatchList later replaces that copy in place only when its size or order changed, and returns
 * whether it did. Each bind prefers the location held by the current user's freshest WatchData for
 * the same eid, then picks a navigating, offline, reverse-geocoded, POI or description-parsing
 * branch. Card, call and refresh taps go to the BaseCardOperation set through setWatchListener.
 */
package com.evdevan.xun.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DensityUtil3;
import com.kwad.sdk.R;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新地图Fct手表卡片适配器
 * 用于新地图Fct页面的手表卡片列表显示
 */
public class NewMapFctAllWatchAdapter extends RecyclerView.Adapter<NewMapFctAllWatchAdapter.WatchViewHolder> {

    /**
     * Adapter positions index into this list. sortWatchList clears and refills it in place rather
     * than reassigning it, so the reference handed out by getWatchItems keeps following later
     * sorts.
     */
    private ArrayList<WatchData> watchList = new ArrayList<>();
    /**
     * Stored by setEventListener; its interface declares no methods.
     */
    private BaseTsmService eventListener;
    private Activity activity;
    private BralalorApp app;
    /**
     * Receives focus, call and location-refresh actions from the cards. It stays null until
     * setWatchListener is called, and the call and authorisation paths skip their callback while
     * it is null.
     */
    private BaseCardOperation watchListener;

    /**
     * Read from the developer-options preferences; it is an empty string when the key has never
     * been written.
     */
    private String mapSwitchFlag;
    private MapConstant.MapProvider mapProvider;
    
    private Map<String, AnimationDrawable> refreshAnimations = new HashMap<>();
    
    private long weatherInfo = 0;
    /**
     * Time of the last offline-explanation dialog request, used by showOfflineDialog to drop
     * requests less than 1000 ms apart.
     */
    private long lastUpdateTime = 0;
    /**
     * One timestamp shared by every card's refresh icon and call button. A tap on either therefore
     * also starts the throttle window for the other, on any card. The refresh icon ignores taps
     * that come 1500 ms or less after it.
     */
    private long lastAuthClickTime = 0;

    public NewMapFctAllWatchAdapter(Activity activity) {
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplication();
        // Must run after app is assigned, because sortWatchList reads the watch list from app.
        sortWatchList();
        SharedPreferences mapSp = this.app.getSharedPreferences(DevOptActivity.DEV_OPT_PREFS, Context.MODE_PRIVATE);
        mapSwitchFlag = mapSp.getString(DevOptActivity.KEY_MAP_SWITCH, "");
        // The stored "change_map" value 1, which is also the default when unset, selects AMAP; any
        // other value selects BDMAP.
        mapProvider = this.app.getIntValue("change_map", 1) == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
    }

    public static interface BaseTsmService {
    }

    /**
     * Returns a new square bitmap whose side is the smaller source dimension, with everything
     * outside the inscribed circle left transparent. The whole source rect is scaled into that
     * square, so a 120x80 head becomes 80x80 with its width squeezed rather than cropped.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int radius = Math.min(width, height);
        
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        float cx = radius / 2f;
        float cy = radius / 2f;
        float r = radius / 2f;

        // The circle is drawn first as the alpha mask. SRC_IN then keeps bitmap pixels only where
        // the circle already has alpha, so swapping these two steps would lose the rounding.
        canvas.drawCircle(cx, cy, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, radius, radius), paint);
        return output;
    }

    /**
     * Builds the "desc", "subtitle" and "3d" texts for one card. A non-empty reverse-geocoded
     * address wins first, then a POI name paired with an address. Only when neither is present is
     * the raw description parsed according to mapType and the indoor/outdoor suffix worked out.
     * The first two branches return early with an empty suffix.
     */
    private Map<String, String> buildDisplayTexts(LocationData locationData, WatchData watchData) {
        Map<String, String> map = new HashMap<>();
        String description = locationData.getDescription();
        if (locationData.isReverseGeoQueried() && !TextUtils.isEmpty(locationData.getReverseGeoFormattedAddress())) {
            map.put("desc", locationData.getReverseGeoFormattedAddress());
            String regionText = locationData.getReverseGeoRegionText();
            // When the region text is empty, the formatted address is reused as the subtitle, so
            // both lines show the same text.
            map.put("subtitle", "" + (TextUtils.isEmpty(regionText) ? locationData.getReverseGeoFormattedAddress() : regionText));
            map.put("3d", "");
            return map;
        }
        // Both the address and the POI name must be non-empty; with only one of them the code
        // falls through to description parsing.
        if (!locationData.getAddress().isEmpty() && !locationData.getPoiName().isEmpty()) {
            map.put("desc", locationData.getPoiName());
            map.put("subtitle", "" + locationData.getAddress());
            map.put("3d", "");
            return map;
        }

        // For mapType "1", when both marker strings occur, the text is cut from two characters
        // past the start of nearDesc up to the start of stopDesc. Those two characters are the "("
        // and the one after it. Otherwise the whole description is used.
        if (locationData.getMapType().equals("1")) {
            String stopDesc = this.activity.getString(2131886205);
            String nearDesc = "(" + this.activity.getString(2131892099);
            if (description.contains(nearDesc) && description.contains(stopDesc)) {
                map.put("desc", description.substring(description.indexOf(nearDesc) + 2, description.indexOf(stopDesc)));
            } else {
                map.put("desc", description);
            }
            String subtitle = locationData.getCity() + locationData.getDistrict() + locationData.getRoad();
            map.put("subtitle", "" + subtitle);
        } else {
            // Otherwise the last space-separated word is taken. For example, "A B C" gives "C",
            // from which every occurrence of the resource string is then removed. The length check
            // matters because a description made only of spaces splits into an empty array. An
            // empty description yields one empty element.
            String[] locDescArr = description.split(" ");
            if (locDescArr.length > 0) {
                String address = locDescArr[locDescArr.length - 1];
                if (address.contains(this.app.getString(2131886610))) {
                    address = address.replace(this.app.getString(2131886610), "");
                }
                map.put("desc", address);
            } else {
                map.put("desc", description);
            }
            // This branch leaves the district out of the subtitle, while the mapType "1" branch
            // includes it.
            String subtitle = locationData.getCity() + locationData.getRoad();
            map.put("subtitle", "" + subtitle);
        }
        
        // A suffix is added only when both config switches are on, there is no ptActive with
        // status "11", "9" or "2", and indoorFlag is 0 or 1. Every other case leaves "3d" empty.
        if (!this.app.getWatchConfigData(watchData).getSwitch_3d_location()) {
            map.put("3d", "");
        } else if (!this.app.getWatchConfigData(watchData).is_show_indoor_status()) {
            map.put("3d", "");
        } else if (locationData.getPtActive() != null && ("11".equals(locationData.getPtActive().status) || "9".equals(locationData.getPtActive().status) || "2".equals(locationData.getPtActive().status))) {
            map.put("3d", "");
        } else {
            int indoorFlag = locationData.getIndoorFlag();
            if (indoorFlag == 1) {
                map.put("3d", "(" + this.activity.getString(2131888622) + ")");
            } else if (indoorFlag == 0) {
                map.put("3d", "(" + this.activity.getString(2131889824) + ")");
            } else {
                map.put("3d", "");
            }
        }
        return map;
    }

    /**
     * Linear scan comparing eids, returning the first matching index. A null watch or eid, or no
     * match, logs and returns -1. Entries in watchList need a non-null eid, because equals is
     * called on them.
     */
    public int indexOfWatch(WatchData watch) {
        if (watch == null || watch.getEid() == null) {
            LogUtil.e("MapFctAllWatchAdapter getCurrentItemId: watchData or eid is null");
            return -1;
        }
        
        for (int i = 0; i < this.watchList.size(); i++) {
            if (this.watchList.get(i).getEid().equals(watch.getEid())) {
                return i;
            }
        }
        LogUtil.e("MapFctAllWatchAdapter getCurrentItemId: watchData not found, eid=" + watch.getEid());
        return -1;
    }

    /**
     * No range check is done, so an out-of-range position throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public WatchData getWatch(int position) {
        return this.watchList.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it alter what the adapter
     * shows without any notification.
     */
    public ArrayList<WatchData> getWatchItems() {
        return this.watchList;
    }

    @Override
    public int getItemCount() {
        ArrayList<WatchData> arrayList = this.watchList;
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * The watchIndex passed to the callbacks is the holder's binding position read when the tap is
     * handled, not the position it was bound at.
     */
    public static interface BaseCardOperation {
        void onFocusWatchLocation(WatchData watchData);

        void onMakeCall(WatchData watchData, int watchIndex);

        void onLocationRefresh(WatchData watchData, int watchIndex);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull WatchViewHolder holder, int position) {
        // An out-of-range position returns without touching the holder, which then keeps whatever
        // a previous bind left in it.
        if (position < 0 || position >= this.watchList.size()) {
            return;
        }

        WatchData watch = this.watchList.get(position);
        showHead(holder.headImage, watch);
        holder.nameText.setText(watch.getNickname());

        LocationData locationData = watch.getDisplayLocation();
        // The current user's WatchData for this eid may carry a newer location than the list
        // entry. When it has one, it replaces the list entry's location for the badge.
        WatchData latestWatch = this.app.getCurUser().queryWatchDataByEid(watch.getEid());
        if (latestWatch != null && latestWatch.getDisplayLocation() != null) {
            locationData = latestWatch.getDisplayLocation();
        }
        LocationData currentLocationData = locationData;
        showDangerBadge(holder.badgeText, currentLocationData);

        // Without map-data authorisation the mask covers the card. The two text lines become
        // INVISIBLE so they keep their space, while the time line is removed. Only an admin of the
        // watch gets the refresh icon that reopens the authorisation dialog.
        if (!PersonalAuth.isMapDataAuthorised(this.app, watch.getEid())) {
            holder.authMask.setVisibility(View.VISIBLE);
            holder.locationText.setVisibility(View.INVISIBLE);
            holder.subtitleText.setVisibility(View.INVISIBLE);
            holder.timeText.setVisibility(View.GONE);

            if (this.app.getCurUser().isMeAdminByWatch(watch)) {
                holder.authHint.setText(this.activity.getString(R.string.auth_location_desc));
                holder.refreshIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authHint.setText(this.activity.getString(R.string.auth_location_no_admin_desc));
                holder.refreshIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.authMask.setVisibility(View.GONE);

            // This check uses the list entry's own location. An entry without one shows the
            // placeholder even if the user's latest WatchData has a location.
            if (watch.getDisplayLocation() != null) {
                // While navigating, only the navigation description is shown, and subtitle and
                // time are hidden.
                if (watch.isNavigating) {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.GONE);
                    holder.locationText.setText(watch.mNavigationDescription);
                    holder.timeText.setVisibility(View.GONE);
                } else {
                    LocationData locationData2 = watch.getDisplayLocation();
                    WatchData latestWatch2 = this.app.getCurUser().queryWatchDataByEid(watch.getEid());
                    if (latestWatch2 != null && latestWatch2.getDisplayLocation() != null) {
                        locationData2 = latestWatch2.getDisplayLocation();
                    }
                    LocationData currentLocationData2 = locationData2;

                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);

                    // The offline branch is taken by reference identity: only when the latest
                    // watch's offline location is the very object being displayed. A null
                    // latestWatch2 gives a null offlineLocation, which cannot equal the non-null
                    // location here.
                    LocationData offlineLocation = latestWatch2 != null ? latestWatch2.getOfflineLocation() : null;
                    if (offlineLocation == currentLocationData2) {
                        String eid = watch.getEid();
                        // The offline time is stored per eid as a string of milliseconds,
                        // defaulting to "0". An unparsable value leaves savedOfflineTime at 0,
                        // which skips the time comparison entirely.
                        String offlineLocationTimeKey = eid + "_offline_location_time_ms";
                        String savedOfflineTimeStr = this.app.getStringValue(offlineLocationTimeKey, "0");
                        long savedOfflineTime = 0;
                        try {
                            savedOfflineTime = Long.parseLong(savedOfflineTimeStr);
                        } catch (NumberFormatException e) {
                        }

                        // Offline time and location time within one second count as consistent
                        boolean timeMatches = false;
                        if (savedOfflineTime > 0 && currentLocationData2 != null
                                && !TextUtils.isEmpty(currentLocationData2.getTimestamp())) {
                            String locationTimestamp = currentLocationData2.getTimestamp();
                            try {
                                long locationTime = TimeUtil.getMillisByTime(locationTimestamp);
                                long timeDiff = Math.abs(locationTime - savedOfflineTime);
                                if (timeDiff < 1000) {
                                    timeMatches = true;
                                } else {
                                    LogUtil.w("MapFctAllWatchAdapter离线位置数据不一致: locationData时间=" + locationTimestamp +
                                            "(" + locationTime + "), 离线位置时间=" + savedOfflineTime + ", eid=" + eid);
                                }
                            } catch (Exception e) {
                                LogUtil.w("MapFctAllWatchAdapter离线位置时间戳解析失败: " + locationTimestamp, e);
                            }
                        }

                        // A mismatch is only logged; the card shows the same offline texts whether
                        // or not the times agree.
                        if (savedOfflineTime > 0 && !timeMatches) {
                            LogUtil.w("MapFctAllWatchAdapter检测到离线位置数据不一致，需要刷新: eid=" + eid +
                                    ", locationData时间=" + (currentLocationData2 != null ? currentLocationData2.getTimestamp() : "null") +
                                    ", 离线位置时间=" + savedOfflineTime);
                        }
                        String description = currentLocationData2 != null ? currentLocationData2.getDescription() : "";
                        if (TextUtils.isEmpty(description)) {
                            holder.locationText.setText(this.activity.getString(R.string.position_alert));
                        } else {
                            holder.locationText.setText(description);
                        }
                        // setSelected(true) is what lets a TextView with marquee ellipsizing
                        // scroll its text.
                        holder.locationText.setSelected(true);
                        // The subtitle is set to the no-real-time string first, so the
                        // setFocusableIfPlaceholder call that follows finds it and turns focus
                        // off.
                        holder.subtitleText.setText(this.activity.getString(R.string.location_no_real_time) + "");
                        setFocusableIfPlaceholder(holder.subtitleText, this.activity);
                        Drawable imageDrawable = this.activity.getResources().getDrawable(R.drawable.family_icons_grey18_12);
                        if (imageDrawable != null) {
                            // setCompoundDrawables draws using the drawable's own bounds, so
                            // without setting them to the intrinsic size the icon would not
                            // appear.
                            imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
                            holder.subtitleText.setCompoundDrawables(imageDrawable, null, null, null);
                            holder.subtitleText.setCompoundDrawablePadding((int) DensityUtil3.dip2px(this.activity, 2.0f));
                        }
                        // Only this branch installs a subtitle click handler and icon. The other
                        // branches clear both, because a recycled holder would otherwise keep the
                        // offline dialog on a live location.
                        holder.subtitleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMapFctAllWatchAdapter.this.showOfflineDialog(NewMapFctAllWatchAdapter.this.activity);
                            }
                        });
                    } else {
                        Map<String, String> texts = buildDisplayTexts(currentLocationData2, watch);
                        // Every path of buildDisplayTexts puts "desc", "subtitle" and "3d", so
                        // neither lookup is null here. The location line is a non-empty place
                        // text followed by any indoor/outdoor suffix.
                        String desc = texts.get("desc");
                        // With an empty desc both lines get the placeholder. The subtitle is still
                        // overwritten just below when a non-empty subtitle text exists.
                        if (desc.isEmpty()) {
                            holder.locationText.setText(this.activity.getString(R.string.position_alert));
                            holder.subtitleText.setText(this.activity.getString(R.string.position_alert));
                        } else {
                            holder.locationText.setText(desc + texts.get("3d"));
                        }
                        holder.locationText.setSelected(true);

                        String subtitle = texts.get("subtitle");
                        if (!TextUtils.isEmpty(subtitle)) {
                            holder.subtitleText.setText(subtitle);
                        } else {
                            holder.subtitleText.setText(this.activity.getString(R.string.position_alert));
                        }
                        setFocusableIfPlaceholder(holder.subtitleText, this.activity);
                        holder.subtitleText.setCompoundDrawables(null, null, null, null);
                        holder.subtitleText.setOnClickListener(null);
                    }

                    holder.subtitleText.setSelected(true);
                    // The age text is derived from the same location whose texts were just shown,
                    // offline or not.
                    String updateTimeDesc = TimeUtil.getLocationTimeIntervalDescInCard(this.activity, currentLocationData2.getTimestamp());
                    holder.timeText.setText(updateTimeDesc);
                }
            } else {
                // With no location at all, both lines show the placeholder. The offline icon and
                // click handler left by a recycled holder are cleared.
                holder.locationText.setText(this.activity.getString(R.string.position_alert));
                holder.locationText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(this.activity.getString(R.string.position_alert));
                holder.subtitleText.setVisibility(View.VISIBLE);
                setFocusableIfPlaceholder(holder.subtitleText, this.activity);
                holder.timeText.setVisibility(View.GONE);
                holder.subtitleText.setCompoundDrawables(null, null, null, null);
                holder.subtitleText.setOnClickListener(null);
            }
        }

        // Pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5, 0.5, so it spins about the view's
        // centre. A repeat count of 1 gives two 500 ms turns after a 10 ms start offset.
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500L);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setStartOffset(10L);

        LogUtil.i("MapFctAllWatchAdapter" + watch.getNickname() + " ivLocationRefresh isReqLocation：" + watch.isReqLocation);

        // Clears any stored "locAuth" dialog state for this eid before showing the authorisation
        // dialog. Whichever dialog button is pressed, the refresh is posted to the UI thread. The
        // position is read again there because the card may have moved or been removed while the
        // dialog was open; NO_POSITION skips the callback.
        holder.refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - NewMapFctAllWatchAdapter.this.lastAuthClickTime <= 1500) {
                    return;
                }
                NewMapFctAllWatchAdapter.this.lastAuthClickTime = currentTime;

                PersonalAuth.clearDialogMapInfo(watch.getEid(), "locAuth");
                PersonalAuth.showWatchLocationAuthorisedDialog(NewMapFctAllWatchAdapter.this.activity, NewMapFctAllWatchAdapter.this.app,
                        NewMapFctAllWatchAdapter.this.app.getCurUser().getEid(), watch.getEid(),
                        new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int btnID) {
                                LogUtil.e("MapFctAllWatchAdapter btn_auth onClick");
                                NewMapFctAllWatchAdapter.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NewMapFctAllWatchAdapter.this.watchListener != null) {
                                            int currentPosition = holder.getBindingAdapterPosition();
                                            if (currentPosition != RecyclerView.NO_POSITION) {
                                                NewMapFctAllWatchAdapter.this.watchListener.onLocationRefresh(watch, currentPosition);
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        });

        // Focuses the map on the watch captured at bind time, not on whatever now sits at this
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMapFctAllWatchAdapter.this.watchListener.onFocusWatchLocation(watch);
            }
        });

        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewMapFctAllWatchAdapter.this.watchListener != null) {
                    long currentTime = System.currentTimeMillis();
                    // ToolUtils.isClickEnable decides the throttle here against the timestamp
                    // shared with the refresh icon. The position is re-read so the callback gets
                    // the card's current index.
                    if (ToolUtils.isClickEnable(NewMapFctAllWatchAdapter.this.lastAuthClickTime, currentTime)) {
                        NewMapFctAllWatchAdapter.this.lastAuthClickTime = currentTime;
                        int currentPosition = holder.getBindingAdapterPosition();
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            NewMapFctAllWatchAdapter.this.watchListener.onMakeCall(watch, currentPosition);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull WatchViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtil.i("MapFctAllWatchAdapter onBindViewHolder position = " + position + " payloads.isEmpty = " + payloads.isEmpty());

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (position < 0 || position >= this.watchList.size()) {
                return;
            }

            // The first payload is read only for the log line, and a null payload logs as an empty
            // string.
            String payloadStr = payloads.get(0) != null ? payloads.get(0).toString() : "";
            LogUtil.i("MapFctAllWatchAdapter payload = " + payloadStr + ", 强制完整刷新以更新位置描述");

            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_new_map_fct_all_watch_info, parent, false);
        return new WatchViewHolder(view);
    }

    public void setEventListener(BaseTsmService eventListener) {
        this.eventListener = eventListener;
    }

    public void setWatchListener(BaseCardOperation watchListener) {
        this.watchListener = watchListener;
    }

    /**
     * Shows a one-button explanation of offline locations that can be closed by touching outside
     * it; all its callbacks are empty. Requests less than 1000 ms after the previous one are
     * dropped. The timestamp is updated before the Activity check, so a non-Activity request also
     * starts the window. Any exception from building or showing the dialog is logged instead of
     * thrown.
     */
    private void showOfflineDialog(Context context) {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUpdateTime < 1000) {
                LogUtil.d("MapFctAllWatchAdapter 点击过于频繁，忽略本次弹窗请求");
                return;
            }
            lastUpdateTime = currentTime;
            
            if (!(context instanceof Activity)) {
                return;
            }
            
            MiCustomDialog offlineDialog = new MiCustomDialog
                .Builder(context)
                .setTitle(context.getString(R.string.location_offline_dialog_title) + "")
                .setTvContent(context.getString(R.string.location_offline_dialog_content) + "")
                .setRightText(context.getString(R.string.alerted) + "")
                .setLeftText("")
                .setOnlyBotton(true)
                .setTvIsCenter(false)
                .setTouchOutsideCancel(true)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                    }
                    
                    @Override
                    public void onLeftClick() {
                    }
                    
                    @Override
                    public void onItemClick(Object obj) {
                    }
                }).create();
            offlineDialog.show();
        } catch (Exception e) {
            LogUtil.e("MapFctAllWatchAdapter显示离线位置说明弹窗异常", e);
        }
    }
    
    /**
     * A TextView whose text contains the no-real-time string loses focus in both modes; any other
     * non-empty or empty text makes it focusable. For example, after the offline branch the
     * subtitle becomes unfocusable, and after a placeholder bind it becomes focusable again.
     */
    private void setFocusableIfPlaceholder(TextView textView, Context context) {
        if (textView == null || context == null) {
            return;
        }
        
        String noRealTimeText = context.getString(R.string.location_no_real_time);
        CharSequence text = textView.getText();
        boolean isPlaceholder = !TextUtils.isEmpty(text) && text.toString().contains(noRealTimeText);
        
        textView.setFocusable(!isPlaceholder);
        textView.setFocusableInTouchMode(!isPlaceholder);
    }

    /**
     * Builds a tag from the eid and head path, with slashes turned into underscores and ".jpg"
     * removed. Eid "E1" with path "a/b.jpg" gives "E1_a_b", and a null path gives "E1_null". The
     * head is still loaded on every bind. Bitmap drawables are rounded by toCircleBitmap, other
     * drawables are shown as they are, and head45 covers a missing drawable or bitmap.
     */
    private void showHead(ImageView imageView, WatchData watch) {
        String headPath = watch.getHeadPath();
        String headFileName = headPath;
        if (headFileName != null && headFileName.endsWith(".jpg")) {
            headFileName = headFileName.replace("/", "_").replace(".jpg", "");
        } else if (headFileName != null) {
            headFileName = headFileName.replace("/", "_");
        }
        String headTag = watch.getEid() + "_" + headFileName;

        if (headTag.equals(imageView.getTag())) {
        }

        Drawable drawable = this.app.getHeadDrawableByFile(
                this.activity.getResources(), headPath, watch.getEid(),
                R.drawable.head45, true);

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    Bitmap circleBitmap = toCircleBitmap(bitmap);
                    imageView.setImageBitmap(circleBitmap);
                } else {
                    imageView.setImageResource(R.drawable.head45);
                }
            } else {
                imageView.setImageDrawable(drawable);
            }
        } else {
            imageView.setImageResource(R.drawable.head45);
        }
        imageView.setTag(headTag);
    }

    /**
     * Looks up every child view once per inflated item so that binds do not repeat findViewById.
     * The ids must exist in item_new_map_fct_all_watch_info for the casts to hold.
     */
    static class WatchViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        ImageView headImage;
        TextView nameText;
        ImageView callButton;
        TextView locationText;
        TextView badgeText;
        TextView timeText;
        TextView subtitleText;
        RelativeLayout authMask;
        TextView authHint;
        TextView refreshIcon;

        WatchViewHolder(View itemView) {
            super(itemView);

            container = (ConstraintLayout) itemView.findViewById(R.id.con_watch_info_container);
            headImage = (ImageView) itemView.findViewById(R.id.iv_watch_head_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_watch_name);
            callButton = (ImageView) itemView.findViewById(R.id.iv_tel);
            locationText = (TextView) itemView.findViewById(R.id.tv_watch_location_desc);
            badgeText = (TextView) itemView.findViewById(R.id.tv_tag);
            timeText = (TextView) itemView.findViewById(R.id.tv_watch_location_time);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_watch_location_distance);
            refreshIcon = (TextView) itemView.findViewById(R.id.tv_refresh_icon);
            authMask = (RelativeLayout) itemView.findViewById(R.id.rl_auth_mask);
            authHint = (TextView) itemView.findViewById(R.id.tv_auth_hint);
        }
    }

    /**
     * Hides the badge first so a recycled holder never keeps an earlier watch's badge. It then
     * parses the efids JSON and shows the first match in priority order: inDanger equal to 1, then
     * EFID1 with type 1, then EFID2 with type 1. With no match the badge stays hidden, keeping the
     * default background and colour set below.
     */
    private void showDangerBadge(TextView badgeText, LocationData locationData) {
        badgeText.setVisibility(View.GONE);
        if (locationData == null || locationData.getmEfids() == null) {
            return;
        }

        String efidsJson = locationData.getmEfids();
        net.minidev.json.JSONObject efidsObj = (net.minidev.json.JSONObject) 
                net.minidev.json.JSONValue.parse(efidsJson);

        badgeText.setBackgroundResource(R.drawable.jay_icon_bd);
        badgeText.setTextColor(this.activity.getResources().getColor(R.color.label_black));

        if (efidsObj.containsKey("inDanger")) {
            Integer inDanger = (Integer) efidsObj.get("inDanger");
            if (inDanger.intValue() == 1) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(this.activity.getString(R.string.danger_area));
                badgeText.setTextColor(this.activity.getResources().getColor(R.color.white));
                badgeText.setBackgroundResource(R.drawable.jay_icon_ba);
                return;
            }
        }
        if (efidsObj.containsKey("EFID1")) {
            net.minidev.json.JSONObject efid1 = (net.minidev.json.JSONObject) efidsObj.get("EFID1");
            Integer type = (Integer) efid1.get("type");
            if (type.intValue() == 1) {
                String name = (String) efid1.get("name");
                badgeText.setVisibility(View.VISIBLE);
                // EFID1 of type 1 shows the fixed label "在家" on a rounded background of radius 10
                // dp.
                badgeText.setText("在家");
                badgeText.setTextColor(this.activity.getResources().getColor(R.color.blue10));
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(0x26F5A623);
                bgDrawable.setCornerRadius(DensityUtil3.dip2px(this.activity, 10.0f));
                badgeText.setBackground(bgDrawable);
                return;
            }
        }
        if (efidsObj.containsKey("EFID2")) {
            net.minidev.json.JSONObject efid2 = (net.minidev.json.JSONObject) efidsObj.get("EFID2");
            Integer type = (Integer) efid2.get("type");
            if (type.intValue() == 1) {
                String name = (String) efid2.get("name");
                badgeText.setVisibility(View.VISIBLE);
                // EFID2 of type 1 shows the fixed label "在校" with the same 10 dp rounded shape in
                // a different colour.
                badgeText.setText("在校");
                badgeText.setTextColor(this.activity.getResources().getColor(R.color.amber10));
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(0x263C96FA);
                bgDrawable.setCornerRadius(DensityUtil3.dip2px(this.activity, 10.0f));
                badgeText.setBackground(bgDrawable);
                return;
            }
        }
    }

    /**
     * Asks the app to sort its list, then returns true and refills watchList when the size or any
     * element differs; it returns false and leaves it alone otherwise. For example, [A,B] to
     * [A,B,C] returns true on the size check alone, [A,B] to [B,A] returns true at index 0, and
     * [A,B] to [A,B] returns false. A null app list also returns false and keeps the old contents.
     */
    public boolean sortWatchList() {
        this.app.sortWatchListWithFocusProtection();

        List<WatchData> newWatchList = this.app.getWatchList();
        if (newWatchList == null) {
            LogUtil.e("MapFctAllWatchAdapter sortWatchList: mApp.getWatchList() is null");
            return false;
        }

        // Copying keeps later changes to the app's list out of the adapter until the next call.
        ArrayList<WatchData> sortedCopy = new ArrayList<>(newWatchList);

        if (this.watchList.size() != sortedCopy.size()) {
            LogUtil.d("MapFctAllWatchAdapter sortWatchList: size changed from " +
                    this.watchList.size() + " to " + sortedCopy.size());
            this.watchList.clear();
            this.watchList.addAll(sortedCopy);
            return true;
        }

        boolean orderChanged = false;
        for (int i = 0; i < this.watchList.size(); i++) {
            if (!this.watchList.get(i).equals(sortedCopy.get(i))) {
                orderChanged = true;
                break;
            }
        }

        if (orderChanged) {
            this.watchList.clear();
            this.watchList.addAll(sortedCopy);
            return true;
        }

        return false;
    }
}

/*
 * Shows one card per pen from the current user's pen list, sorted, in a RecyclerView. Each card
 * holds a head image, nickname, wear status and a drawn battery bitmap, and, when map data is
 * authorised, the latest location with its age, type icon and floor line. Most card clicks go to a
 * CdbMapFctItemListener set through setListener. The location on/off toggle instead sends a
 * request through the app's net service; on a success code it updates the pen, tells the listener
 * and rebinds that card. A bind with a timestamp payload refreshes only the time and battery
 * views, and refresh animations are kept per pen eid so a later bind can stop them.
 */
package com.evdevan.xun.cdb.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.landingpage.sdk.ResponseCallback;
import com.welderex.wear.ViewScaleUtil;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.LocationTypeActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONObject;

public class CdbMapFctAllWatchAdapter extends RecyclerView.Adapter<CdbMapFctAllWatchAdapter.CdbMapWatchViewHolder> {

    /**
     * Card actions reported to the host. The position is the holder's adapter position read when
     * the click happens, not when the card was bound; onLocationOnoffChanged fires only after the
     * server reply reports success.
     */
    public interface CdbMapFctItemListener {
        void onCallClick(PenData penData, int position);

        void onLocateClick(PenData penData, int position);

        void onRefreshClick(PenData penData, int position);
        void onLocationOnoffChanged(PenData penData, int onoff);

    }

    /**
     * Sorted copy of the user's pen list. It is refilled only by reloadPens and indexed by adapter
     * position in every bind.
     */
    private ArrayList<PenData> pens = new ArrayList<>();
    /**
     * Set through setListener; the click handlers skip their call while it is null.
     */
    CdbMapFctItemListener listener;
    /**
     * Running refresh animation per pen eid. A later bind of that pen with isReqLocation false
     * stops and removes it, even if the card's view has been rebound since.
     */
    private Map<String, AnimationDrawable> refreshAnimations = new HashMap<>();
    /**
     * Package-visible so the auth listener classes can reach the activity and its UI thread.
     */
    Activity ctx;
    BralalorApp mApp;
    /**
     * Fixed at construction and used only by isFloorMapMatched to compare against a location's map
     * type.
     */
    private MapConstant.MapProvider mProvider;
    /**
     * Developer option text; only "true", in any case, turns on the debug time and floor text, and
     * it defaults to "".
     */
    private String  mLocationModeIsDebug;

    public CdbMapFctAllWatchAdapter(Activity activity) {
        ctx = activity;
        mApp = (BralalorApp) ctx.getApplication();
        // Needs mApp, which is assigned just above.
        reloadPens();
        SharedPreferences preferences = mApp.getSharedPreferences(DevOptActivity.PREFS_NAME, Context.MODE_PRIVATE);
        mLocationModeIsDebug= preferences.getString(DevOptActivity.KEY_LOCATION_DEBUG,"");
        // A stored value of 1, or no value (default 1), selects AMAP; any other value, for example
        // 2, selects BDMAP.
        mProvider = mApp.getIntValue("change_map", 1) == 1
                ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
    }

    /**
     * Debug text: a short code for the location type followed by the accuracy cut to an int, put
     * into a string resource, plus a use-time string when use time is nonzero. For example, type 1
     * with accuracy 25.7 gives "G25", and an unlisted type such as 7 gives just "25".
     */
    private String buildLocationDesc(LocationData cur) {
        StringBuffer des = new StringBuffer();
        int accuracy = (int) cur.getAccuracy();
        // Types 0, 1, 2, 3, 4, 5 and 50 map to N, G, W, H, C, O and GO; every other type maps to
        // an empty code.
        String typeString = cur.getType() == 0 ? "N" : (cur.getType() == 1 ? "G" : (cur.getType() == 2 ? "W" : (cur.getType() == 3 ? "H" : ((cur.getType() == 4 ? "C" : (cur.getType() == 5 ? "O"  :(cur.getType() == 50 ? "GO" :"")))))));
        typeString += accuracy;
        des.append(ctx.getString(2131822718, typeString));
        if (cur.getUse_time() != 0){
            des.append(ctx.getString(2131824632, String.valueOf(cur.getUse_time())));
        }
        return des.toString();
    }
    /**
     * Drops a leading part of the address. A working copy loses any tail from "(" onward, but only
     * when "(" is past index 0. The first resource string is searched there, and the second only
     * if the first is absent. A match past index 0 returns the full original text from one
     * character after the match, trimmed, so the parenthesised tail stays in the result. A null
     * description is returned as null.
     */
    private String trimDescription(LocationData locationData) {
        String locationDescription = locationData.getDescription();
        if (locationDescription != null) {
            int temp= locationDescription.indexOf("(");
            String formattedAddress = temp > 0 ? locationDescription.substring(0, temp) : locationDescription;
            int descIndex = formattedAddress.indexOf(ctx.getString(2131822631));
            if (descIndex < 0) {
                descIndex = formattedAddress.indexOf(ctx.getString(2131822632));
            }
            if (descIndex > 0) {
                locationDescription = locationDescription.substring(descIndex + 1).trim();
            }
        }
        return locationDescription;

    }
    /**
     * Icon priority: a user-relocated fix first, then shown floor info, then types 1, 4, 3 and 2.
     * Any other type keeps the starting id, which is the same one type 3 gets.
     */
    private int getLocationIcon(LocationData curLocation){
        int resId = 2131232569;
        if (curLocation.getUserReloc() == 1){
            resId = 2131232571;
        }else if ((curLocation.getPtFloorInfo() != null) && (curLocation.getPtFloorInfo().is_show_floor)) {
            resId = 2131232563;
        }else if (curLocation.getType() == 1) {
            resId = 2131232567;
        }else if (curLocation.getType() == 4) {
            resId = 2131232565;
        }else if (curLocation.getType() == 3) {
            resId = 2131232569;
        }else if (curLocation.getType() == 2) {
            resId = 2131232573;
        }
        return  resId;
    }

    /**
     * True only when the current location has a non-empty floor and its map type string parses to
     * 0 while the provider is AMAP, or to 1 while it is BDMAP. The map type must be numeric text,
     * since parseInt throws otherwise. Binding hides the floor line when this is true.
     */
    private boolean isFloorMapMatched(PenData penData) {
        if (penData != null && penData.getCurLocation() != null) {
            String floor = penData.getCurLocation().getFloor();
            if (!TextUtils.isEmpty(floor)) {
                int mapType = Integer.parseInt(penData.getCurLocation().getMapType());
                if ((mapType == 0 && mProvider == MapConstant.MapProvider.AMAP)
                        || (mapType == 1 && mProvider == MapConstant.MapProvider.BDMAP)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Asks the server to set a pen's location switch. The pen and adapter state change only in the
     * reply callback. When the net service is absent or not connected, nothing is sent, so no
     * callback, toast or rebind follows.
     */
    private void sendLocationOnoffRequest(int position, PenData penData, int onoff) {
        MyMsgData data = new MyMsgData();
        data.setCallback(new ResponseCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg,JSONObject resMsg) {
                // A result code of 1 counts as success. The new value is stored, reported and
                // redrawn by a full rebind of the position captured at click time; any other code
                // shows a toast and leaves the pen unchanged.
                if(CloudBridgeUtil.getCloudMsgRC(resMsg) ==1) {
                    penData.setLocationOnoff(onoff);
                    listener.onLocationOnoffChanged(penData, onoff);
                    notifyItemChanged(position);
                }else{
                    ToastUtil.show(ctx, ctx.getString(2131824262));
                }
            }
        });
        JSONObject json = new JSONObject();
        json.put("TEID",penData.getEid());
        // The group id comes from the user's focus pen, not from penData.
        json.put("TGID", mApp.getCurUser().getFocusPen().getFamilyId());
        json.put("settype","true");

        json.put("loc_onoff",String.valueOf(onoff));
        // The GMT timestamp is narrowed to int before it is packed with the token and the JSON
        // body.
        data.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, Long.valueOf(TimeUtil.getTimeStampGMT()).intValue(), mApp.getToken(), json));
        if (mApp.getNetService() != null && mApp.getNetService().isConnected()) {
            mApp.getNetService().sendMessage(data);
        }
    }
    private void loadHeadImage(ImageView headImage, PenData penData) {
        String mFilePath = penData.getHeadPath();
        // Head drawable from the stored file path for this eid, with a fallback resource, then
        // drawn through a mask.
        Drawable headDrawable = mApp.getHeadDrawableByFile(ctx.getResources(), mFilePath, penData.getEid(), 2131231594);
        ImageUtil.setMaskImage(headImage, 2131231849, headDrawable);
    }

    /**
     * Draws the battery icon: a background, with the foreground cropped from the left in
     * proportion to the percentage. The three checks below run in order and each later match
     * overrides earlier ones: low (at or below the configured minimum and not charging), then
     * charging (state 1), then offline (state 1), which wins over all. With no state stored for
     * the eid, only the low check can apply.
     */
    private Bitmap createBatteryBitmap(int batteryValue, Integer watchOfflineState, String eid) {
        Integer chargeState = (Integer) mApp.getmChargeState().get(eid);
        Bitmap batteryBg = BitmapFactory.decodeResource(ctx.getResources(), 2131230942);

        Bitmap batteryFg = BitmapFactory.decodeResource(ctx.getResources(), 2131230941);

        // battery low
        if (batteryValue <= mApp.getCurWatchConfigData().getValue_battery_min_level_value()
                && (chargeState == null || chargeState == 0)) {
            batteryBg = BitmapFactory.decodeResource(ctx.getResources(), 2131230952);
            batteryFg = BitmapFactory.decodeResource(ctx.getResources(), 2131230951);
        }
        // charging
        if (chargeState != null && chargeState == 1) {
            batteryBg = BitmapFactory.decodeResource(ctx.getResources(), 2131230943);
            batteryFg = BitmapFactory.decodeResource(ctx.getResources(), 2131230941);
        }
        // watch offline
        if (watchOfflineState != null && 1 == watchOfflineState) {
            batteryBg = BitmapFactory.decodeResource(ctx.getResources(), 2131230945);
            batteryFg = BitmapFactory.decodeResource(ctx.getResources(), 2131230944);
        }

        // Output has the background's size in ARGB_8888, so foreground artwork taller than the
        // background would be clipped.
        Bitmap newBatteryBmp = Bitmap.createBitmap(batteryBg.getWidth(), batteryBg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(newBatteryBmp);
        canvasTemp.drawBitmap(batteryBg, 0, 0, null);

        // Integer math. For a 50 px wide foreground at 37 %, 50*37/100 = 18 px is drawn. At 0 % or
        // below nothing is drawn. Values above 100 would ask for a slice wider than the
        // foreground, which createBitmap rejects.
        int newWidth = batteryFg.getWidth() * batteryValue / 100;
        if (newWidth > 0) {
            Bitmap newFgBmp = Bitmap.createBitmap(batteryFg, 0, 0, newWidth, batteryFg.getHeight());
            // The fill sits at a fixed x offset of 4.4 px and is centred vertically.
            canvasTemp.drawBitmap(newFgBmp, 4.4f, (batteryBg.getHeight() - batteryFg.getHeight()) / 2f, null);
            if (chargeState != null && chargeState == 1) {
                // When charging, the background is drawn again over the fill so its artwork covers
                // the bar; this happens only when some fill was drawn.
                canvasTemp.drawBitmap(batteryBg, 0, 0, null);
            }
        }

        canvasTemp.save();
        canvasTemp.restore();
        return newBatteryBmp;
    }

    /**
     * Linear scan for the first pen with the same eid. When no pen matches it returns 0, the same
     * as a match on the first card.
     */
    public int findPenIndex(PenData wData) {
        int ret = 0;
        for (int i = 0; i < pens.size(); i++) {
            if (pens.get(i).getEid().equals(wData.getEid())) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Picks the card the user has scrolled to from where the last visible card starts. For a 1080
     * px wide screen, a last card whose left edge is at x=700 (>= 540) gives the previous
     * position, and one at x=300 gives its own position. It returns 0 when no view exists for the
     * last visible position.
     */
    public int getScrolledItemIndex(LinearLayoutManager layoutManager) {
        int[] location = new int[2];
        if ((layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())) == null){
            return 0;
        }
        Objects.requireNonNull((layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()))).getLocationInWindow(location);
        int x = location[0];
        int screenWidth = ctx.getWindowManager().getDefaultDisplay().getWidth();
        LogUtil.i("MapFctAllWatchAdapter onScrollStateChanged scrollX=" + x + " screenWidth/2=" + screenWidth / 2);
        int scrolledItemIndex = layoutManager.findLastVisibleItemPosition();
        if (x >= screenWidth / 2) { //item is at the right of the screen more than half,take the previous position item
            scrolledItemIndex = layoutManager.findLastVisibleItemPosition() - 1;
        }
        return scrolledItemIndex;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final CdbMapWatchViewHolder holder, int position) {
        // Reads the pen by the holder's current adapter position rather than the position
        // argument.
        final PenData penData = pens.get(holder.getAdapterPosition());
        loadHeadImage(holder.headImage, penData);
        holder.nicknameText.setText(penData.getNickname());
        int wearStatus = penData.getWearStatus();
        // 1 and 0 each get their own string; any other wear status clears the text.
        if (wearStatus == 1) {
            holder.wearStatusText.setText(ctx.getString(2131825224));
        } else if (penData.getWearStatus() == 0) {
            holder.wearStatusText.setText(ctx.getString(2131825223));
        } else {
            holder.wearStatusText.setText("");
        }

        // Background and scaled size are set again on every bind because holders are reused.
        Drawable icon=ctx.getResources().getDrawable(2131231042);
        holder.cardView.setBackground(icon);
        ViewScaleUtil.scaleView(holder.cardView, 897, 339, 0, 0, 0, 0);

        // Offline state is keyed by eid, and only 1 means offline. The battery text then shows an
        // offline prompt instead of a percentage.
        Integer watchOfflineState = (Integer) mApp.getmWatchOfflineState().get(penData.getEid());
        Bitmap batteryBg = createBatteryBitmap(penData.getBattery(), watchOfflineState, penData.getEid());
        holder.batteryImage.setBackground(new BitmapDrawable(ctx.getResources(), batteryBg));
        if (watchOfflineState != null && 1 ==  watchOfflineState) {
            holder.batteryText.setText(PromptUtils.getOfflinePrompt2(mApp, penData.getEid()));
        } else {
            // For battery 80 with a stored timestamp the text is "80%  " plus the interval text;
            // with none stored it is just "80%".
            String batteryText = penData.getBattery() + "%";
            String batteryTimeStamp = mApp.getStringValue(penData.getEid() + "battery_timestamp","");
            if(!TextUtils.isEmpty(batteryTimeStamp)) {
                batteryText += "  " + TimeUtil.getLocationTimeIntervalDesc(ctx, batteryTimeStamp);
            }
            holder.batteryText.setText(batteryText);
        }
        LogUtil.e("MapFctAllWatchAdapter onBindView location.");
        // Without map-data authorisation the auth layout covers the location. Admins of the pen
        // get the admin text and the auth button, others get another text and no button, and both
        // hide the type icon and time.
        if(!PersonalAuth.isMapDataAuthorised(mApp, penData.getEid())){
            LogUtil.e("MapFctAllWatchAdapter onBindView location watch : "+penData.getNickname());
            holder.authLayout.setVisibility(View.VISIBLE);
            if(mApp.getCurUser().isMeAdminByWatch(penData)){
                holder.authText.setText(ctx.getString(2131823608));
                holder.authButton.setVisibility(View.VISIBLE);
                holder.locationTypeImage.setVisibility(View.INVISIBLE);
                holder.timeText.setVisibility(View.INVISIBLE);
            }else{
                holder.authText.setText(ctx.getString(2131823609));
                holder.locationTypeImage.setVisibility(View.INVISIBLE);
                holder.timeText.setVisibility(View.INVISIBLE);
                holder.authButton.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.authLayout.setVisibility(View.GONE);
            if (penData.getCurLocation() != null) {
                // While navigating, the navigation description replaces the address, and floor,
                // time and type icon are hidden.
                if (penData.isNavigating) {
                    holder.locationText.setText(penData.mNavigationDescription);
                    holder.floorText.setVisibility(View.GONE);
                    holder.locationText.setSelected(true);
                    holder.timeText.setVisibility(View.GONE);
                    holder.locationTypeImage.setVisibility(View.GONE);
                } else {
                    final LocationData curLocation = penData.getCurLocation();
                    String description = trimDescription(curLocation);
                    holder.locationText.setText(description);
                    holder.locationText.setSelected(true);
                    holder.timeText.setVisibility(View.VISIBLE);
                    String timeDesc = TimeUtil.getLocationTimeIntervalDesc(ctx, curLocation.getTimestamp());
                    holder.timeText.setText(timeDesc);
                    holder.locationTypeImage.setVisibility(View.VISIBLE);

                    holder.locationTypeImage.setBackgroundResource(getLocationIcon(curLocation));
                    LocationData floorLocation = curLocation;
                    boolean matched = isFloorMapMatched(penData);
                    // Floor line appears only when the floor info asks to be shown and
                    // isFloorMapMatched is false; the building height is formatted to two
                    // decimals, so 12.345 shows as "12.35".
                    if (floorLocation.getPtFloorInfo() != null && floorLocation.getPtFloorInfo().is_show_floor && !matched) {
                        holder.floorText.setVisibility(View.VISIBLE);
                        holder.floorText.setText(ctx.getString(2131822623,
                                String.format("%.2f", (floorLocation.getPtFloorInfo().building_height)),
                                floorLocation.getPtFloorInfo().floor));
                    } else {
                        holder.floorText.setVisibility(View.GONE);
                    }
                    // Debug mode replaces the time with buildLocationDesc, shows the floor line
                    // whenever floor info exists, with the raw height in brackets, and clears its
                    // padding.
                    if(mLocationModeIsDebug.equalsIgnoreCase("true")){
                        holder.timeText.setText(buildLocationDesc(curLocation));
                        if((curLocation.getPtFloorInfo() != null )){
                            holder.floorText.setVisibility(View.VISIBLE);
                            holder.floorText.setText(ctx.getString(2131822623,
                                    String.format("%.2f", (curLocation.getPtFloorInfo().building_height))+"("+curLocation.getPtFloorInfo().origin_building_height+")",
                                    curLocation.getPtFloorInfo().floor));
                        }
                        holder.floorText.setPadding(0,0,0,0);
                    }
                }
            } else {
                // No location yet: fallback text, with time and type icon hidden.
                holder.locationText.setText(ctx.getString(2131823266));
                holder.floorText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.INVISIBLE);
                holder.locationTypeImage.setVisibility(View.INVISIBLE);
            }
        }

        // Device config is looked up by device type, current version and serial; its ban-call
        // switch hides the call button.
        boolean isBanCall = mApp.getConfigFormDeviceType(penData.getDeviceType(), penData.getVerCur(), penData.getMachSn()).getSwitch_ban_call_to_device();
        holder.callImage.setVisibility(isBanCall ? View.GONE : View.VISIBLE);

        // Background is reset on every bind so the cast below gets this resource's drawable, not a
        // previous static icon. The cast needs that resource to load as an AnimationDrawable.
        holder.refreshImage.setBackgroundResource(2131230875);
        LogUtil.i("MapFctAllWatchAdapter" + penData.getNickname() + " ivLocationRefresh isReqLocation：" + penData.isReqLocation);
        if (penData.isReqLocation) {
            // One animation per eid. Each bind stores and starts the background shown now.
            AnimationDrawable refreshAnimation = (AnimationDrawable) holder.refreshImage.getBackground();
            refreshAnimations.put(penData.getEid(), refreshAnimation);
            refreshAnimation.start();
        } else {
            // Stops and forgets any animation started for this eid in an earlier bind, then shows
            // the static icon.
            if (refreshAnimations.get(penData.getEid()) != null) {
                Objects.requireNonNull(refreshAnimations.get(penData.getEid())).stop();
                refreshAnimations.remove(penData.getEid());
            }
            holder.refreshImage.setBackgroundResource(2131234090);
        }
        // Click listeners are replaced on every bind and capture this bind's pen.
        holder.callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(penData, holder.getAdapterPosition());
                }
            }
        });

        holder.refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshClick(penData, holder.getAdapterPosition());
                }
                // The listener is still called when the switch is off (0); the toast only adds a
                // notice.
                if (penData.getLocationOnoff()==0){
                    ToastUtil.show(ctx, ctx.getString(2131824582));
                }
            }
        });
        // The type text triggers the same refresh as the refresh icon, including the switch-off
        // toast.
        holder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshClick(penData, holder.getAdapterPosition());
                }
                if (penData.getLocationOnoff()==0){
                    ToastUtil.show(ctx, ctx.getString(2131824582));
                }
            }
        });
        // When the location-path switch is on, group A is hidden and group B shows the on/off
        // toggle, but only when the device config enables it. Otherwise group A and the locate
        // icon show and group B is hidden.
        if (mApp.getConfigFormDeviceType(penData.getDeviceType(), penData.getVerCur(), penData.getMachSn()).getSwitch_ban_location_path()) {
            holder.groupA.setVisibility(View.GONE);
            if (mApp.getConfigFormDeviceType(penData.getDeviceType(), penData.getVerCur(), penData.getMachSn()).getSwitch_location_onoff()) {
                holder.groupB.setVisibility(View.VISIBLE);
                LogUtil.e("xxxx MapFctAllWatchAdapter onbindview loc onoff = " + penData.getEid() + " | " + penData.getLocationOnoff());
                boolean  isLocationOnoff= penData.getLocationOnoff() == 1;
                if (isLocationOnoff) {
                    holder.locationOnoffImage.setImageResource(2131232128);
                } else {
                    holder.locationOnoffImage.setImageResource(2131232127);

                }
                holder.locationOnoffImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the inverse of the stored value: 1 becomes 0 and anything else
                        // becomes 1. The icon changes only after a successful reply rebinds the
                        // card.
                        int onoff = penData.getLocationOnoff() == 1 ? 0 : 1;
                        sendLocationOnoffRequest(holder.getAdapterPosition(), penData, onoff);
                    }
                });
            } else {
                holder.groupB.setVisibility(View.GONE);
            }
        } else {
            holder.groupA.setVisibility(View.VISIBLE);
            holder.locateImage.setVisibility(View.VISIBLE);
            holder.groupB.setVisibility(View.GONE);
        }
        // Set whether or not the locate icon is visible.
        holder.locateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocateClick(penData, holder.getAdapterPosition());
                }
            }
        });
        // Locate text follows the same location-path switch that hides group A.
        if (mApp.getConfigFormDeviceType(penData.getDeviceType(), penData.getVerCur(), penData.getMachSn()).getSwitch_ban_location_path()) {
            holder.locateText.setVisibility(View.GONE);
        } else {
            holder.locateText.setVisibility(View.VISIBLE);
        }
        holder.locateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocateClick(penData, holder.getAdapterPosition());
                }
            }
        });
        holder.locationTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationType = new Intent(ctx, LocationTypeActivity.class);
                ctx.startActivity(locationType);
            }
        });

        // A new auth handler per bind, tied to this card's pen and holder.
        holder.authButton.setOnClickListener(new CdbMapFctAuthClickListener(this,penData,holder));
    }
    /**
     * Partial bind. An empty payload list falls back to the full bind. Otherwise only the first
     * payload is used, cast directly to a String timestamp, so callers must post a String there. A
     * null payload returns early, and pens without a location are left as they are.
     */
    @Override
    public void onBindViewHolder(@NonNull CdbMapWatchViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtil.i("MapFctAllWatchAdapter onBindViewHolder position = " + position + " payloads.isEmpty = " + payloads.isEmpty());
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            PenData penData = pens.get(holder.getAdapterPosition());
            if (penData.getCurLocation() != null) {
                String result = (String) payloads.get(0);
                LogUtil.i("MapFctAllWatchAdapter payload = " + result);
                if (result == null) return;
                // The time text is rebuilt from the payload timestamp, not from the pen's stored
                // location.
                String locationTimeDesc = TimeUtil.getLocationTimeIntervalDesc(ctx, result);
                holder.timeText.setText(locationTimeDesc);

                // Debug mode overwrites the interval just set with the debug summary.
                if(mLocationModeIsDebug.equalsIgnoreCase("true")){
                    holder.timeText.setText(buildLocationDesc(penData.getCurLocation()));
                }
                // update battery
                Integer watchOfflineState = (Integer) mApp.getmWatchOfflineState().get(penData.getEid());
                Bitmap batteryBg = createBatteryBitmap(penData.getBattery(), watchOfflineState, penData.getEid());
                holder.batteryImage.setBackground(new BitmapDrawable(ctx.getResources(), batteryBg));
                if (watchOfflineState != null && 1 == watchOfflineState) {
                    holder.batteryText.setText(PromptUtils.getOfflinePrompt2(mApp, penData.getEid()));
                } else {
                    // Battery text follows the same rules as the full bind: percentage plus the
                    // stored battery timestamp's interval when one exists.
                    String batteryText = penData.getBattery() + "%";
                    String batteryTimeStamp = mApp.getStringValue(penData.getEid() + "battery_timestamp","");
                    if(!TextUtils.isEmpty(batteryTimeStamp)) {
                        batteryText += "  " + TimeUtil.getLocationTimeIntervalDesc(ctx, batteryTimeStamp);
                    }
                    holder.batteryText.setText(batteryText);
                }
            }
        }
    }
    @NonNull
    @Override
    public CdbMapWatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        View itemView = View.inflate(ctx, 2131559139, null);
        CdbMapWatchViewHolder viewHolder = new CdbMapWatchViewHolder(itemView);
        return viewHolder;
    }

    /**
     * A null pen list keeps the current contents. Otherwise the list is replaced and sorted in
     * PenData's natural order. The adapter is not notified here.
     */
    public void reloadPens() {
        if(mApp.getCurUser().getPenList()==null){
            return;
        }
        pens.clear();
        pens.addAll(mApp.getCurUser().getPenList());
        Collections.sort(pens);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public PenData getPen(int position) {
        return pens.get(position);
    }

    @Override
    public int getItemCount() {
        return pens.size();
    }

    public void setListener(CdbMapFctItemListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up all card views once per holder. The fields are package-visible so the auth click
     * listener can read the holder.
     */
    static class CdbMapWatchViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView headImage;
        TextView nicknameText;
        ImageView batteryImage;
        TextView batteryText;
        ImageView callImage;
        ImageView refreshImage;
        TextView typeText;
        ImageView locationTypeImage;
        TextView locationText;
        TextView floorText;
        TextView timeText;
        ImageView locateImage;
        TextView locateText;
        Button authButton;
        RelativeLayout authLayout;
        TextView authText;
        TextView wearStatusText;
        ImageView locationOnoffImage;
        TextView extraText;
        Group groupA;
        Group groupB;

        CdbMapWatchViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            headImage = itemView.findViewById(R.id.iv_head);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            batteryImage = itemView.findViewById(R.id.iv_battery);
            batteryText = itemView.findViewById(R.id.tv_battery);
            callImage = itemView.findViewById(R.id.iv_call);
            refreshImage = itemView.findViewById(R.id.iv_refresh);
            typeText = itemView.findViewById(R.id.text_view_type);
            locationTypeImage = itemView.findViewById(R.id.iv_location_type);
            locationText = itemView.findViewById(R.id.tv_location);
            floorText = itemView.findViewById(R.id.tv_floor);
            timeText = itemView.findViewById(R.id.tv_time);
            locateImage = itemView.findViewById(R.id.iv_location);
            locateText = itemView.findViewById(R.id.tv_refresh);
            authButton=itemView.findViewById(R.id.btn_auth);
            authLayout=itemView.findViewById(R.id.layout_auth);
            authText=itemView.findViewById(R.id.tv_auth);
            wearStatusText=itemView.findViewById(R.id.tv_wear_status);
            locationOnoffImage=itemView.findViewById(R.id.iv_location_onoff);
            extraText=itemView.findViewById(R.id.tv_extra);
            groupA = itemView.findViewById(R.id.group_a);
            groupB = itemView.findViewById(R.id.group_b);
        }
    }

}

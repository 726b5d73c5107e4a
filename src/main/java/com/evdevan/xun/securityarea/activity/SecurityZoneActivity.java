/*
 * Shows, edits and syncs the list of security zones for one watch, identified by its EID. Each
 * list row is a HashMap whose securityObject entry holds the SecurityZone that all logic reads and
 * mutates, while the row's other keys are display values rebuilt by fillZoneRow. Rows are loaded
 * from a JSON cache, replaced by the server's list, and written back by persistZones after
 * changes. Cloud requests go out through NetService with this activity as callback. doCallBack
 * handles each reply by a command id one above the request's, and pendingAction and pendingZones
 * carry state from request to reply.
 */
package com.evdevan.xun.securityarea.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.HomeWiFiSettingActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.activitys.SecurityZoneSettingBaidu;
import com.evdevan.xun.activitys.SecurityZoneSettings;
import com.evdevan.xun.beans.EFence;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SecurityZoneActivity extends NormalActivity  implements View.OnClickListener, CloudCallback, GeocodeSearch.OnGeocodeSearchListener , LoadingDialog2.ConfirmCallback {
    public static String TAG = "SecurityZoneActivity";

    private ListView listView;
    /**
     * Backing data of the list adapter, held by reference. Each row maps logImg, title, info, img
     * and preview to display values and securityObject to the SecurityZone. Changes made here only
     * show on screen after refreshZoneDisplay.
     */
    ArrayList<HashMap<String, Object>> zoneList;
    private ZoneAdapter adapter;

    private ImageButton backButton;
    private View addZoneView;
    private Button bottomButton;
    private LinearLayout topLayout;
    private TextView topText;

    Dialog authDialog;
    BralalorApp app;
    private NetService netService;
    private LoadingDialog2 loadingDialog;

    private WatchData focusWatch;

    /**
     * Set by sendZoneRequest to 1 for a switch toggle or 3 for a delete, and read by the 51032
     * handler to choose between flipping and removing the row. doCallBack resets it to 0 once a
     * reply has been handled.
     */
    private int pendingAction = 0;
    /**
     * Maps the serial number of each preview download request, as a string, to the zone waiting
     * for that image. It is cleared at the start of every non-empty zone list reply and read by
     * the 40152 handler.
     */
    private final HashMap<String, Object> pendingZones = new HashMap<>();
    /**
     * True when started with enter set to first_set. In that mode cached and server zones are not
     * loaded, back navigation and the add row are hidden, and the bottom button is shown instead.
     */
    private boolean isFirstSet = false;

    /**
     * Home Wi-Fi shown in the EFID1 row. It is filled by the watch query in loadHomeWifi or by
     * results from the settings screens, and passed on to HomeWiFiSettingActivity.
     */
    private String homeSsid = "";
    private String homeBssid = "";
    /**
     * Taken from the onoff value inside the GuardList setting in the 60052 reply. With fence
     * version 1 and this flag true, tapping an active zone's switch only shows a dialog instead of
     * turning it off.
     */
    boolean guardEnabled = false;

    /**
     * Serial number of the latest preview upload; the 40112 handler logs success only for a reply
     * carrying this number.
     */
    private int uploadSn;
    /**
     * Made clickable by sendZoneRequest and made unclickable again as soon as any cloud reply
     * reaches doCallBack.
     */
    private View sendView;
    /**
     * Blocks a second delete dialog while one is open; the dialog's dismiss callback clears it.
     */
    private boolean dialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BralalorApp) getApplication();
        // The focused watch of the current user is the default target; in first-set mode it can be
        // replaced by the watch named in the EID extra.
        focusWatch = app.getCurUser().getFocusWatch();
        netService = app.getNetService();

        setContentView(2131559891);
        //状态栏沉浸
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131101026));

        TextView isDisplayTitle = findViewById(2131369413);
        isDisplayTitle.setText(2131889587);

        String strEnter = getIntent().getStringExtra("enter");
        String tempEID = getIntent().getStringExtra("EID");
        if (strEnter != null && strEnter.equals("first_set")) {
            isFirstSet = true;
            // In first-set mode the EID extra is dereferenced, so callers using enter=first_set
            // must pass it; an empty string keeps the current user's focus watch.
            if (!tempEID.equals("")){
                focusWatch = app.getCurUser().queryWatchDataByEid(tempEID);

            }
            isDisplayTitle.setText(2131890522);
        }

        // The loading dialog cannot be cancelled by back, so it stays up until a zone reply
        // dismisses it or the activity is destroyed.
        loadingDialog = new LoadingDialog2(this, 2131952339, this);
        loadingDialog.setCancelable(false);

        // zoneList and the adapter must exist before any row is loaded, and initViews must find
        // addZoneView before updateAddButtonVisibility can do anything, since that method returns
        // early while the view is null.
        initListView();
        initViews();
        if (!isFirstSet){
            // Cached rows are shown first and the server list request follows; the 51012 reply
            // later merges the server's zones into these rows.
            loadZonesFromCache();
            requestZoneList();
        }else {
            backButton.setVisibility(View.INVISIBLE);
        }

        // Runs in both modes. In first-set mode the list is always empty here, and in normal mode
        // it is empty when the cache held nothing, so the two fixed rows are added and saved.
        if (zoneList.size() <= 0){
            addDefaultZones();
            persistZones();
        }

        // Both queries run in every mode: the home Wi-Fi lookup fills the EFID1 row and the
        // settings request updates guardEnabled and the top banner.
        loadHomeWifi();
        requestTrackSettings();
    }

    /**
     * SimpleAdapter binds the four row keys to four views by position in the arrays; ZoneAdapter
     * then adds the per-row controls on top of that binding.
     */
    private void initListView(){
        zoneList = new ArrayList<>();
        adapter = new ZoneAdapter(
                this,
                zoneList,
                2131559876,
                new String[]{"logImg", "title", "info", "img"},
                new int[]{2131366117, butterknife.R.id.title, butterknife.R.id.info, 2131362445}
        );

        listView = findViewById(2131367286);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fence version 1 only the watch admin may edit zones; the same check guards
                // every row control and the add row, and shows a toast otherwise.
                if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                    ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                    return;
                }
                SecurityZone security = (SecurityZone) zoneList.get(position).get("securityObject");

                Intent intent = new Intent();
                // The change_map value defaults to 1, which opens SecurityZoneSettings; any other
                // stored value opens SecurityZoneSettingBaidu.
                if (app.getIntValue("change_map", 1) == 1) {
                    intent.setClass(SecurityZoneActivity.this, SecurityZoneSettings.class);
                }else {
                    intent.setClass(SecurityZoneActivity.this, SecurityZoneSettingBaidu.class);
                }
                // The zone travels as strings in the inzone bundle, with the radius turned into
                // text. onActivityResult reads the edited values back from outzone under the same
                // key names, and request code 1 marks this as an edit of an existing row.
                Bundle bundle = new Bundle();
                bundle.putString("zone_name", security.sName);
                bundle.putString("zone_radius", String.valueOf(security.sRadius));
                bundle.putString("zone_center", security.sCenter);
                bundle.putString("zone_center_bd", security.sCenterBD);
                bundle.putString("zone_onoff", security.onOff);
                bundle.putString("zone_efid", security.keyEFID);
                bundle.putString("zone_info", security.info);
                bundle.putString("zone_preview", security.preview);
                intent.putExtra("EID", focusWatch.getEid());
                intent.putExtra("inzone", bundle);
                startActivityForResult(intent, 1);
                app.sdcardLog("securityzone Activity to settings1:" + bundle + ":" + position +":");
            }
        });
    }

    /**
     * Appends the EFID1 and EFID2 rows without clearing the list, so callers only use it when the
     * list is empty.
     */
    private void addDefaultZones() {
        addDefaultZone("EFID1");
        addDefaultZone("EFID2");
        refreshZoneDisplay();
        updateAddButtonVisibility();
    }

    /**
     * Flips onOff between "0" and "1" on the SecurityZone shared with the row and updates the
     * row's switch image. Any other onOff value is left alone, but the list is still refreshed and
     * saved.
     */
    private void toggleZoneOnOff(int index) {
        SecurityZone security = new SecurityZone();
        // A negative index comes from findZoneIndex when the reply names a zone that is no longer
        // listed, and the method then does nothing.
        if (index < 0) {
            return;
        }

        security = (SecurityZone) zoneList.get(index).get("securityObject");
        if (security.onOff.equals("0")) {
            security.onOff = "1";
            zoneList.get(index).put("img", 2131234938);
        } else if (security.onOff.equals("1")){
            security.onOff = "0";
            zoneList.get(index).put("img", 2131234936);
        }

        refreshZoneDisplay();
        persistZones();
        updateAddButtonVisibility();
    }

    /**
     * Removes spaces, dots and commas. For example, the preview key built from latitude 22.5 and
     * longitude 113.9 is the text "22.5113.9", which becomes "2251139".
     */
    private String normalizeCoordKey(String coord) {
        String s = coord;
        s = s.replace(" ", "");
        s = s.replace(".", "");
        s = s.replace(",", "");
        return s;
    }

    /**
     * Builds the same style of key from a centre string: "lat/lng: (22.5,113.9)" loses the prefix,
     * spaces, brackets, dots and comma and becomes "2251139". For the same numbers this matches
     * normalizeCoordKey, so uploads, downloads and cache file names all use one key.
     */
    private String extractCoordKey(String center) {
        String s = center;
        s = s.replace("lat/lng:", "");
        s = s.replace(" ", "");
        s = s.replace("(", "");
        s = s.replace(")", "");
        s = s.replace(".", "");
        s = s.replace(",", "");
        return s;
    }

    private void refreshZoneDisplay() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses the loading dialog so it does not outlive the activity window, and clears the
     * field so later callbacks skip it through their null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Required by GeocodeSearch.OnGeocodeSearchListener; both geocode callbacks have empty bodies.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Adds per-row behaviour to SimpleAdapter's binding: a Wi-Fi strip for EFID1, a delete button
     * for custom zones, either a switch or a preview button, and all click handlers. The view
     * holder remembers the last drawn preview key and on/off state so images reload only when one
     * of them differs.
     */
    private class ZoneAdapter extends SimpleAdapter {

        public ZoneAdapter(Context context, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            ZoneViewHolder holder;
            // Views are looked up once per created row view and kept in its tag; recycled views
            // reuse the holder together with its remembered keys.
            if (view.getTag() == null) {
                holder = new ZoneViewHolder();
                holder.switchButton = view.findViewById(2131362445);
                holder.wifiLayout = view.findViewById(2131365638);
                holder.deleteButton = view.findViewById(2131363167);
                holder.wifiButton = view.findViewById(2131362432);
                holder.previewImage = view.findViewById(2131367285);
                holder.previewButton = view.findViewById(2131367725);
                holder.wifiNameText = view.findViewById(2131363710);
                holder.wifiTipsText = view.findViewById(2131363708);
                // Empty starting keys make the first bind of a new view differ from any non-empty
                // on/off state, so the images are drawn at least once.
                holder.previewKey = "";
                holder.onOffState = "";
                view.setTag(holder);
            } else {
                holder = (ZoneViewHolder) view.getTag();
            }

            SecurityZone security = (SecurityZone) zoneList.get(position).get("securityObject");
            String previewPath = security.preview;

            // The Wi-Fi strip appears only on the EFID1 row, and only when the device
            // configuration for this watch's type, version and serial enables home Wi-Fi settings.
            if ("EFID1".equals(security.keyEFID)){
                if (app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwitch_home_wifi_setting()){
                    holder.wifiLayout.setVisibility(View.VISIBLE);
                    // The strip's texts depend on whether a home SSID is already known.
                    if (!TextUtils.isEmpty(homeSsid)){
                        holder.wifiNameText.setText(homeSsid);
                        holder.wifiTipsText.setText(getString(2131888588));
                    }else {
                        holder.wifiNameText.setText(getString(2131888589));
                        holder.wifiTipsText.setText(getString(2131888587));
                    }
                }else {
                    holder.wifiLayout.setVisibility(View.GONE);
                }
            }else {
                holder.wifiLayout.setVisibility(View.GONE);
            }

            // EFID1 and EFID2 are fixed rows and never show a delete button.
            if ("EFID1".equals(security.keyEFID) || "EFID2".equals(security.keyEFID)){
                holder.deleteButton.setVisibility(View.GONE);
            }else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // A preview equal to this resource string marks a placeholder row created by
            // addDefaultZone. Its key becomes "default_" plus the row's preview value, which
            // fillZoneRow sets to a drawable id for placeholders.
            boolean shouldShowPreview = previewPath.equals(getResources().getString(2131890500));
            if (shouldShowPreview) {
                previewPath = "default_" + zoneList.get(position).get("preview").toString();
            }

            String currentOnOff = security.onOff;
            // Both flags are true when the current value equals what the holder last drew, so they
            // mean unchanged. The reload block runs when either value differs, and the inner
            // checks load only the image whose value differs.
            boolean previewChanged = previewPath.equals(holder.previewKey);
            boolean onOffChanged = currentOnOff.equals(holder.onOffState);

            // Only reload the row images when the preview or the switch state changed
            if (!previewChanged || !onOffChanged) {
                holder.previewKey = previewPath;
                holder.onOffState = currentOnOff;

                // Placeholder rows show the preview button in place of the switch, and the image
                // comes from the drawable id stored in the row's preview entry.
                if (shouldShowPreview) {
                    holder.switchButton.setVisibility(View.GONE);
                    holder.previewButton.setVisibility(View.VISIBLE);
                    if (!previewChanged) {
                        Glide.with(SecurityZoneActivity.this).load(zoneList.get(position).get("preview")).transform(new RoundedCorners(20))
                                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.previewImage);
                    }
                } else {
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.previewButton.setVisibility(View.GONE);
                    // The switch image follows onOff, and any value other than "1" draws the off
                    // image.
                    if (!onOffChanged) {
                        if (security.onOff.equals("1")) {
                            holder.switchButton.setImageResource(2131234938);
                        } else {
                            holder.switchButton.setImageResource(2131234936);
                        }
                    }
                    if (!previewChanged) {
                        if (!"".equals(previewPath)) {
                            // Preview files hold encrypted image bytes, which the 40152 handler
                            // encrypts before writing. They are read whole, decrypted with AESUtil
                            // and decoded to a Bitmap. Any failure, including a missing file,
                            // falls back to the generic preview drawable.
                            try (FileInputStream fis = new FileInputStream(previewPath)) {
                                byte[] buffer = new byte[fis.available()];
                                fis.read(buffer);
                                AESUtil.getInstance();
                                byte[] decryptedBytes = AESUtil.decrypt(buffer);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length);
                                Glide.with(SecurityZoneActivity.this).load(bitmap).transform(new RoundedCorners(20))
                                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.previewImage);
                            } catch (Exception e) {
                                Glide.with(SecurityZoneActivity.this).load(Integer.valueOf(2131234471)).transform(new RoundedCorners(20))
                                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.previewImage);
                            }
                        } else {
                            Glide.with(SecurityZoneActivity.this).load(Integer.valueOf(2131234471)).transform(new RoundedCorners(20))
                                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.previewImage);
                        }
                    }
                }
            }

            // Handlers are attached again on every bind so they capture the current position and
            // always read the row that is shown there now.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                        return;
                    }
                    SecurityZone security = new SecurityZone();
                    security = (SecurityZone) zoneList.get(position).get("securityObject");
                    showZoneOptionsDialog(position, security);
                }
            });

            holder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                        return;
                    }
                    // Switching needs a NetService with a ready websocket and a working network;
                    // otherwise a toast is shown and nothing changes.
                    if ((app.getNetService() == null) || (!app.getNetService().isWebsocketReady()) || !ToolUtils.isNetworkAvailable(SecurityZoneActivity.this)) {
                        ToastUtil3.showToastWithDuration(SecurityZoneActivity.this, getString(2131889324), 0);
                        return;
                    }

                    SecurityZone security = new SecurityZone();
                    security = (SecurityZone) zoneList.get(position).get("securityObject");

                    // An off zone is switched on only if it does not overlap any other active
                    // zone. An on zone is switched off through a 51031 request, and the row flips
                    // only when the 51032 reply reports success.
                    if (security.onOff.equals("0")) {
                        if (!isZoneNonOverlapping(position)) {
                            ToastUtil3.showToastWithDuration(SecurityZoneActivity.this, getString(2131890528), 0);
                        } else {
                            enableZoneChecked(security);
                        }
                    } else if (security.onOff.equals("1")) {
                        // With fence version 1 and guarding on, an active zone cannot be switched
                        // off here; the dialog's click handler is empty, so the zone stays on.
                        if (app.getCurWatchConfigData().getValue_efence_version() == 1 && guardEnabled) {
                            DialogUtil.CustomNormalDialog(SecurityZoneActivity.this, getString(2131890097), getString(2131888053), new DialogClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }, getString(2131887298)).show();
                        }else {
                            // Action type 1 tells the 51032 handler to flip the row instead of
                            // deleting it.
                            sendZoneRequest(security, security.info, "0", 1);
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.setTouchOutsideCancelable(false);
                                loadingDialog.updateState(1, getResources().getString(2131891048));
                                loadingDialog.show();
                            }
                        }
                    }
                }
            });

            // Opens the same settings screen with the same bundle as a row tap; the log tag
            // differs so the entry point can be told apart in the sdcard log.
            holder.previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                        return;
                    }
                    SecurityZone security = new SecurityZone();
                    security = (SecurityZone) zoneList.get(position).get("securityObject");

                    Intent intent = new Intent();
                    if (app.getIntValue("change_map", 1) == 1) {
                        intent.setClass(SecurityZoneActivity.this, SecurityZoneSettings.class);
                    }else {
                        intent.setClass(SecurityZoneActivity.this, SecurityZoneSettingBaidu.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("zone_name", security.sName);
                    bundle.putString("zone_radius", String.valueOf(security.sRadius));
                    bundle.putString("zone_center", security.sCenter);
                    bundle.putString("zone_center_bd", security.sCenterBD);
                    bundle.putString("zone_onoff", security.onOff);
                    bundle.putString("zone_efid", security.keyEFID);
                    bundle.putString("zone_info", security.info);
                    bundle.putString("zone_preview", security.preview);
                    intent.putExtra("EID", focusWatch.getEid());
                    intent.putExtra("inzone", bundle);
                    startActivityForResult(intent, 1);
                    app.sdcardLog("securityzone Activity to settings3:" + bundle + ":" + position +":");
                }
            });

            // Both the button and the surrounding strip open the home Wi-Fi screen under the same
            // admin check.
            holder.wifiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                        return;
                    }
                    launchWifiSettings();

                }
            });

            holder.wifiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                        return;
                    }
                    launchWifiSettings();
                }
            });

            return view;
        }
    }

    /**
     * Row view references plus the preview key and on/off state last drawn into them, used by
     * getView to skip reloading images.
     */
    private static class ZoneViewHolder {
        ImageButton switchButton;
        LinearLayout wifiLayout;
        ImageButton deleteButton;
        Button wifiButton;
        ImageView previewImage;
        Button previewButton;
        TextView wifiNameText;
        TextView wifiTipsText;

        String previewKey;
        String onOffState;
    }

    /**
     * Counts rows whose onOff is exactly "1"; enableZoneChecked compares this count with the limit
     * of 10.
     */
    private int getConfiguredZoneCount() {
        int count = 0;
        SecurityZone security = new SecurityZone();
        for (int i=0; i<zoneList.size(); i++) {
            security = (SecurityZone) zoneList.get(i).get("securityObject");
            if (security.onOff.equals("1")) {
                count++;
            }
        }
        LogUtil.d(TAG + "  switched on count: " + count);
        return count;
    }

    /**
     * Returns false when the zone at index overlaps any other active zone, skipping itself and
     * placeholder rows. Two circles overlap when the distance between centres is less than the sum
     * of radii: radii 500 and 300 give 800, so centres 650 apart overlap.
     */
    private boolean isZoneNonOverlapping(int index) {
        SecurityZone newSec = (SecurityZone) zoneList.get(index).get("securityObject");
        for (int i=0; i<zoneList.size(); i++) {
            SecurityZone existingSec = (SecurityZone) zoneList.get(i).get("securityObject");
            if (i == index) continue;
            if (existingSec.preview.equals(getResources().getString(2131890500))) continue;
            // Any onOff other than "0" counts as active. Centres are parsed from the text between
            // "(" and "," and between "," and ")", so both zones need centres in that format or
            // parsing throws.
            if (!existingSec.onOff.equals("0")) {
                double existLat = Double.parseDouble(existingSec.sCenter.substring(existingSec.sCenter.indexOf("(")+1, existingSec.sCenter.indexOf(",")));
                double existLon = Double.parseDouble(existingSec.sCenter.substring(existingSec.sCenter.indexOf(",")+1, existingSec.sCenter.indexOf(")")));
                double newLat = Double.parseDouble(newSec.sCenter.substring(newSec.sCenter.indexOf("(")+1, newSec.sCenter.indexOf(",")));
                double newLon = Double.parseDouble(newSec.sCenter.substring(newSec.sCenter.indexOf(",")+1, newSec.sCenter.indexOf(")")));

                // The AMap line distance is in metres and is truncated to whole metres, so 799.9
                // becomes 799 before the comparison.
                int distance = (int) AMapUtils.calculateLineDistance(
                        new LatLng(existLat, existLon),
                        new LatLng(newLat, newLon)
                );

                int sumRadius = existingSec.sRadius + newSec.sRadius;
                if (distance < sumRadius) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a fixed row with radius 500, switched off and with the placeholder preview string;
     * only EFID1 and EFID2 get a name and centre from resources.
     */
    private void addDefaultZone(String id) {
        HashMap<String, Object> item = new HashMap<>();
        SecurityZone security = new SecurityZone();

        if (id.equals("EFID1")) {
            security.sName = getResources().getString(2131890523);
            security.sCenter = getResources().getString(2131890517);
            security.sCenterBD = getResources().getString(2131890517);
        } else if (id.equals("EFID2")) {
            security.sName = getResources().getString(2131890529);
            security.sCenter = getResources().getString(2131890519);
            security.sCenterBD = getResources().getString(2131890519);
        }

        security.sRadius = 500;
        security.onOff = "0";
        security.keyEFID = id;
        security.info = getResources().getString(2131890518);
        security.preview = getResources().getString(2131890500);

        fillZoneRow(item, security);
        zoneList.add(item);
    }

    /**
     * Rebuilds rows from the JSON that persistZones stores under the watch's EID plus the key
     * suffix. A blank entry or an empty list adds nothing, and onCreate then adds the defaults.
     */
    private void loadZonesFromCache() {
        String zoneJson = app.getStringValue(focusWatch.getEid()+"security_zone_jason_keyword", "");
        if (zoneJson != null && !zoneJson.equals("")) {
            JSONObject jo = (JSONObject) JSONValue.parse(zoneJson);
            JSONArray ja = (JSONArray) jo.get("list");
            if (ja == null || ja.size() <= 0) {
                return;
            }
            boolean isEFID1 = false;
            boolean isEFID2 = false;
            for (int i=0; i<ja.size(); i++) {
                JSONObject jo2 = (JSONObject) ja.get(i);
                SecurityZone security = new SecurityZone();
                security.sName = (String)jo2.get("Name");
                security.sCenter = (String)jo2.get("Center_amap");
                // Radius is capped at 500, so a cached 800 becomes 500; the server reply path
                // applies the same cap.
                security.sRadius = (Integer)jo2.get("Radius");
                if (security.sRadius >= 500) {
                    security.sRadius = 500;
                }
                security.onOff = (String)jo2.get("Onoff");
                security.keyEFID = (String)jo2.get("Efid");

                if(security.keyEFID.equals("EFID1")){
                    isEFID1 = true;
                }
                if(security.keyEFID.equals("EFID2")){
                    isEFID2 = true;
                }

                security.info = (String)jo2.get("Info");
                security.preview = (String)jo2.get("Preview");

                security.sCenterBD = (String) jo2.get("Center_bd");
                security.sCoordinate = (String) jo2.get("Coordinate");

                // Reads the single character after "EFID", so "EFID7" gives 7. The key must be at
                // least five characters long or substring throws.
                int efidNum = Integer.parseInt(security.keyEFID.substring(4, 5));
                if (efidNum <= 10){
                    addZoneItem(security);
                }

            }
            // Missing fixed rows are appended after the cached ones, so they can sit out of EFID
            // order until sortZonesByEfid runs after a server reply.
            if(!isEFID1)
                addDefaultZone("EFID1");
            if(!isEFID2)
                addDefaultZone("EFID2");
        }
    }

    /**
     * Removes every row whose EFID equals any key in newZones, so server zones can be added again
     * without duplicates. The i-- step re-checks the index that the removal shifted the next row
     * into.
     */
    private void removeZonesByEfid(ArrayList<SecurityZone> newZones) {
        for (SecurityZone newZone : newZones) {
            for (int i=0; i<zoneList.size(); i++) {
                SecurityZone existing = (SecurityZone) zoneList.get(i).get("securityObject");
                if (existing.keyEFID.equals(newZone.keyEFID)) {
                    zoneList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Rebuilds the list in EFID1 to EFID10 order, keeping rows that share a key in their old
     * order. Rows with any other key, such as the bare "EFID" from nextFreeEfid, are dropped. The
     * same list object is refilled so the adapter keeps its reference.
     */
    private void sortZonesByEfid() {
        ArrayList<HashMap<String, Object>> sortedList = new ArrayList<>();
        for (int i=1; i<=10; i++) {
            String targetEfid = "EFID" + i;
            for (int j=0; j<zoneList.size(); j++) {
                SecurityZone sec = (SecurityZone) zoneList.get(j).get("securityObject");
                if (sec.keyEFID.equals(targetEfid)) {
                    sortedList.add(zoneList.get(j));
                }
            }
        }
        zoneList.clear();
        zoneList.addAll(sortedList);
    }

    private void addZoneItem(SecurityZone security) {
        HashMap<String, Object> item = new HashMap<>();
        fillZoneRow(item, security);
        zoneList.add(item);
        refreshZoneDisplay();
        updateAddButtonVisibility();
    }

    /**
     * Returns the index of the first row with the given EFID, or -1 when none matches.
     */
    private int findZoneIndex(String targetEfid) {
        int index = -1;
        for (int i=0; i<zoneList.size(); i++) {
            SecurityZone security = (SecurityZone) zoneList.get(i).get("securityObject");
            if (targetEfid.equals(security.keyEFID)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Prepares for a server list. EFID1 and EFID2 are kept but switched off, in the shared object
     * too, and rebuilt in place. Rows with an EFID digit above 10 and other active rows are
     * removed. Only inactive custom rows stay, so active rows afterwards come from the server
     * reply.
     */
    private void removeStaleZones() {
        for (int i=0; i<zoneList.size(); i++) {
            SecurityZone security = new SecurityZone();
            security = (SecurityZone) zoneList.get(i).get("securityObject");
            if (security.keyEFID.equals("EFID1") || security.keyEFID.equals("EFID2")) {
                security.onOff = "0";
                zoneList.remove(i);
                HashMap<String, Object> item = new HashMap<>();
                fillZoneRow(item, security);
                zoneList.add(i, item);
            } else if (security.keyEFID.length() >= 5 && Integer.parseInt(security.keyEFID.substring(4, 5)) > 10) {
                zoneList.remove(i);
                i--;
            } else if (security.onOff.equals("1")) {
                zoneList.remove(i);
                i--;
            }
        }
        refreshZoneDisplay();
        updateAddButtonVisibility();
    }

    /**
     * At most 10 rows are allowed. Request code 2 marks a new zone; no bundle is passed, so the
     * settings screen starts empty.
     */
    private void openZoneSettings() {
        if(zoneList.size() >= 10){
            ToastUtil3.showToastWithDuration(this, getString(2131890524), 0);
            return;
        }

        Intent intent = new Intent();
        if (app.getIntValue("change_map", 1) == 1) {
            intent.setClass(this, SecurityZoneSettings.class);
        } else {
            intent.setClass(this, SecurityZoneSettingBaidu.class);
        }
        intent.putExtra("EID", focusWatch.getEid());
        startActivityForResult(intent, 2);
        app.sdcardLog("securityzone Activity to settings2::");
    }

    /**
     * Sends command 51011 for this watch's zones, answered as 51012 in doCallBack. Without a
     * NetService nothing is sent and no error is shown.
     */
    private void requestZoneList() {
        MyMsgData request = new MyMsgData();
        request.setCallback(this);

        JSONObject message = new JSONObject();
        message.put("EID", focusWatch.getEid());

        JSONObject content = CloudBridgeUtil.obtainCloudMsgContent(51011, TimeUtil.generateMsgSN(), app.getToken(), message);
        request.setReqMsg(content);

        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(request);
        }
    }

    /**
     * Asks for the preview stored under "GP/<eid>/PREVIEW/<coordinate key>" with command 40151.
     * The returned serial number is the key under which the caller records the zone in
     * pendingZones, matched against the 40152 reply.
     */
    private int requestPreviewDownload(String eid, String subedid) {
        String efidCenter = "GP/" + eid + "/PREVIEW/" + subedid;

        MyMsgData request = new MyMsgData();
        request.setCallback(this);

        JSONObject message = new JSONObject();
        message.put("Key", efidCenter);

        int msgSn = TimeUtil.generateMsgSN();
        JSONObject content = CloudBridgeUtil.obtainCloudMsgContent(40151, msgSn, app.getToken(), message);
        request.setReqMsg(content);

        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(request);
        }
        return msgSn;
    }

    /**
     * Stores the image as Base64 without line breaks, inside an object nested under the same
     * GP/PREVIEW key that requestPreviewDownload reads, and sends it with command 40111.
     */
    private int uploadPreviewData(String eid, String subedid, byte[] data) {
        MyMsgData request = new MyMsgData();
        request.setCallback(this);

        JSONObject params = new JSONObject();
        String efidCenter = "GP/" + eid + "/PREVIEW/" + subedid;

        JSONObject previewObj = new JSONObject();
        String encodedStr = Base64.encodeToString(data, Base64.NO_WRAP);
        LogUtil.i("securityzone length :  " + encodedStr.length());

        previewObj.put("security_zone_preview_data", encodedStr);
        params.put(efidCenter, previewObj);

        int msgSn = TimeUtil.generateMsgSN();
        JSONObject content = CloudBridgeUtil.obtainCloudMsgContent(40111, msgSn, app.getToken(), params);
        request.setReqMsg(content);

        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(request);
        }
        return msgSn;
    }

    /**
     * Reads the encrypted preview file, decrypts it and uploads the plain image bytes under the
     * zone's coordinate key. A null, empty or nonexistent path only logs, and read or decrypt
     * errors are logged locally and to the sdcard log.
     */
    private void uploadPreviewFile(String filePath, String coord) {
        if (filePath == null || filePath.isEmpty()) {
            LogUtil.e("文件路径为空");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.e("文件不存在");
            return;
        }
        try {
            byte[] buffer = StrUtil.getBytesFromFile(file);
            AESUtil.getInstance();
            byte[] decryptedBytes = AESUtil.decrypt(buffer);

            if (decryptedBytes != null) {
                uploadSn = uploadPreviewData(focusWatch.getEid(), coord, decryptedBytes);
            } else {
                LogUtil.i("操作错误  没有数据。");
            }
        } catch (FileNotFoundException e) {
            LogUtil.e("图片数据失败：  "+ e);
            app.sdcardLog("securityzone Activity1:"+e);
        } catch (Exception e) {
            LogUtil.e("异常操作：  "+ e);
            app.sdcardLog("securityzone Activity2:"+e);
        }
    }

    /**
     * Operator "1" sends command 51021 with name, description, centre and radius. Operator "0"
     * sends command 51031 with the EFID in an array. actionType is stored in pendingAction before
     * sending so the reply handler knows what to do with the row.
     */
    private void sendZoneRequest(SecurityZone security, String eidCmt, String operator, int actionType) {
        sendView.setClickable(true);
        MyMsgData request = new MyMsgData();
        request.setCallback(this);

        JSONObject params = new JSONObject();

        // The EFID1 zone always carries its fixed resource name; the shared SecurityZone is
        // changed here, so the row keeps the corrected name too.
        if (security.keyEFID.equals("EFID1") && !security.sName.equals(getResources().getString(2131890523))){
            security.sName = getResources().getString(2131890523);
        }

        if (operator.equals("1")) {
            JSONObject efidObj = new JSONObject();

            // Latitude and longitude come from the sCenter text, for example "lat/lng:
            // (22.5,113.9)" gives 22.5 and 113.9. The request always sends coordinateType "0" with
            // these values and never sends sCenterBD.
            double lat = Double.parseDouble(security.sCenter.substring(security.sCenter.indexOf("(")+1, security.sCenter.indexOf(",")));
            double lon = Double.parseDouble(security.sCenter.substring(security.sCenter.indexOf(",")+1, security.sCenter.indexOf(")")));

            efidObj.put("coordinateType", "0");
            efidObj.put("Name", security.sName);
            efidObj.put("Desc", eidCmt);
            efidObj.put("Lat", lat);
            efidObj.put("Lng", lon);
            efidObj.put("Radius", security.sRadius);

            params.put(security.keyEFID, efidObj);
            params.put("EID", focusWatch.getEid());

            JSONObject content = CloudBridgeUtil.obtainCloudMsgContent(51021, TimeUtil.generateMsgSN(), app.getToken(), params);
            request.setReqMsg(content);
        } else if (operator.equals("0")) {
            JSONArray efidArr = new JSONArray();
            efidArr.add(security.keyEFID);
            params.put("EFID", efidArr);
            params.put("EID", focusWatch.getEid());

            JSONObject content = CloudBridgeUtil.obtainCloudMsgContent(51031, TimeUtil.generateMsgSN(), app.getToken(), params);
            request.setReqMsg(content);
        }

        pendingAction = actionType;
        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(request);
        }
    }

    /**
     * Fills or overwrites the display keys of a row from the zone and stores the zone under
     * securityObject. Callers use it on fresh maps and on existing rows, where the keys are
     * replaced in place.
     */
    private void fillZoneRow(HashMap<String, Object> item, SecurityZone security) {
        if (security.keyEFID.equals("EFID1")) {
            item.put("logImg", 2131232875);
        } else if (security.keyEFID.equals("EFID2")) {
            item.put("logImg", 2131232985);
        } else {
            item.put("logImg", 2131232134);
        }

        // A placeholder row shows its centre text as title. Other rows show the name, cut to 8
        // characters, plus two resource texts around the radius, so a 13-character name keeps only
        // its first 8 characters.
        if (security.preview.equals(getResources().getString(2131890500))) {
            item.put("title", security.sCenter);
        } else {
            if (security.sName != null && security.sName.length() > 8) {
                item.put("title", security.sName.substring(0, 8) + " " + getText(2131890118) + security.sRadius + getText(2131891256));
            } else {
                item.put("title", security.sName + " " + getText(2131890118) + security.sRadius + getText(2131891256));
            }
        }

        item.put("info", security.info);

        if (security.onOff.equals("1")) {
            item.put("img", 2131234938);
        } else {
            item.put("img", 2131234936);
        }

        // An empty or placeholder preview maps to a drawable id chosen by comparing the name with
        // the two fixed names. This needs sName to be non-null, because equals is called on it.
        if ("".equals(security.preview) || security.preview.equals(getResources().getString(2131890500))) {
            if (security.sName.equals(getResources().getString(2131890523))) {
                item.put("preview", 2131234472);
            } else if (security.sName.equals(getResources().getString(2131890529))) {
                item.put("preview", 2131234473);
            } else {
                item.put("preview", 2131234471);
            }
        } else {
            item.put("preview", security.preview);
        }
        item.put("securityObject", security);
    }

    /**
     * Enables a zone only while fewer than 10 rows are switched on. The row is not flipped here;
     * the 51022 reply with RC 1 flips it. The preview upload is sent after the add request.
     */
    private void enableZoneChecked(SecurityZone security) {
        int count = getConfiguredZoneCount();
        if(count < 10){
            sendZoneRequest(security, security.info, "1", 1);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setTouchOutsideCancelable(false);
                loadingDialog.updateState(1, getResources().getString(2131891048));
                loadingDialog.show();
            }
            uploadPreviewFile(security.preview, extractCoordKey(security.sCenter));
        }else {
            ToastUtil3.showToastWithDuration(this, getString(2131890527, Integer.toString(10)), 0);
        }
    }

    /**
     * Hides the add row once 10 rows exist or during first-set; the early return covers calls made
     * before initViews has run.
     */
    private void updateAddButtonVisibility() {
        if (addZoneView == null || zoneList == null) {
            return;
        }

        if (zoneList.size() >= 10) {
            addZoneView.setVisibility(View.GONE);
        } else if (isFirstSet) {
            addZoneView.setVisibility(View.GONE);
        } else {
            addZoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed zones get no dialog. For other zones a confirmation dialog opens, and confirming
     * deletes the zone. An active zone is removed on the server first with action 3, while an
     * inactive one is removed locally and saved with no server request.
     */
    private void showZoneOptionsDialog(int position, SecurityZone security) {
        if ("EFID1".equals(security.keyEFID) || "EFID2".equals(security.keyEFID)){
        } else {
            if (dialogShowing) return;
            BottomSelectorDialog dialog = new MiCustomDialog.Builder(this)
                    .setTitle(getString(2131887388))
                    .setTvContent(getString(2131887299))
                    .setRightText(getString(2131887298))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            SecurityZone securityZone = new SecurityZone();
                            // The row is read again at click time by the position captured when
                            // the row was bound.
                            securityZone = (SecurityZone) zoneList.get(position).get("securityObject");
                            if (securityZone.onOff.equals("1")) {
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.setTouchOutsideCancelable(false);
                                    loadingDialog.updateState(1, getResources().getString(2131891048));
                                    loadingDialog.show();
                                }
                                sendZoneRequest(securityZone, securityZone.info, "0", 3);
                            } else {
                                deleteZoneAt(position);
                                persistZones();
                            }
                        }

                        @Override
                        public void onItemClick(@NonNull Object o) {

                        }
                    })
                    .create();
            dialog.setDisMissCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    dialogShowing = false;
                    return null;
                }
            });
            dialog.show();
            // The flag is set after show and cleared only by the dismiss callback, which blocks
            // further dialogs from the same delete button until then.
            dialogShowing = true;
        }
    }

    /**
     * Ignores negative positions and positions past the end, but always updates the add row's
     * visibility.
     */
    private void deleteZoneAt(int position) {
        if (position < 0) {
            return;
        }
        if (zoneList.size() > position) {
            zoneList.remove(position);
            refreshZoneDisplay();
        }
        updateAddButtonVisibility();
    }

    /**
     * Writes every row under the same field names that loadZonesFromCache and onPause read,
     * replacing the stored JSON for this watch.
     */
    private void persistZones() {
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        jo.put("list", ja);

        for (int i=0; i<zoneList.size(); i++) {
            SecurityZone security = (SecurityZone) zoneList.get(i).get("securityObject");
            JSONObject jo2 = new JSONObject();
            jo2.put("Name", security.sName);
            jo2.put("Center_amap", security.sCenter);
            jo2.put("Radius", security.sRadius);
            jo2.put("Onoff", security.onOff);
            jo2.put("Efid", security.keyEFID);
            jo2.put("Info", security.info);
            jo2.put("Preview", security.preview);
            jo2.put("Center_bd", security.sCenterBD);
            jo2.put("Coordinate", security.sCoordinate);

            ja.add(jo2);
        }
        app.setValue(focusWatch.getEid()+"security_zone_jason_keyword", jo.toJSONString());
    }

    /**
     * Takes SSID and BSSID from the first entry of WIFIS and also stores them as app-wide values.
     * A missing or empty array throws inside the try and keeps the old values; the list is
     * refreshed in either case, and failure is ignored.
     */
    private void loadHomeWifi() {
        WatchWifiUtils.getFamilyWifi(this, focusWatch.getEid(), netService, new WatchWifiUtils.OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject resObj = (JSONObject) result;
                    homeSsid = (String) ((JSONObject) ((JSONArray) resObj.get("WIFIS")).get(0)).get("ssid");
                    homeBssid = (String) ((JSONObject) ((JSONArray) resObj.get("WIFIS")).get(0)).get("bssid");
                    getMyApp().setValue("home_wifi_ssid", homeSsid);
                    getMyApp().setValue("home_wifi_bssid", homeBssid);
                }catch (Exception e){

                }
                refreshZoneDisplay();
                updateAddButtonVisibility();
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    /**
     * Request code 21 marks the Wi-Fi screen; null values are passed as empty strings.
     */
    private void launchWifiSettings() {
        Intent  intent = new Intent(this, HomeWiFiSettingActivity.class);
        intent.putExtra("ssid", homeSsid == null ? "" : homeSsid);
        intent.putExtra("bssid", homeBssid == null ? "" : homeBssid);
        startActivityForResult(intent, 21);
    }

    /**
     * Sends command 60051 for the named setting keys with the given callback, answered as 60052.
     * The request is sent only when the websocket is ready; otherwise it is silently skipped.
     */
    public void sendSettingKeysRequest(String eid, List<String> keys, CloudCallback callback) {
        MyMsgData request = new MyMsgData();
        request.setCallback(callback);

        JSONArray keysArr = new JSONArray();
        keysArr.addAll(keys);

        JSONObject params = new JSONObject();
        params.put("EID", eid);
        params.put("Keys", keysArr);

        request.setReqMsg(app.obtainCloudMsgContent(60051, params));

        if (app.getNetService() != null && app.getNetService().isWebsocketReady()) {
            app.getNetService().sendMessage2(request);
        }
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        // Any reply, whatever its command, makes sendView unclickable again.
        sendView.setClickable(false);
        // The reply must carry an Integer CID; each case handles the reply to the request command
        // one below it.
        int cloudCid = (Integer) response.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        switch (cloudCid) {
            case 51012:
                if (rc == 1) {
                    JSONObject resPl = (JSONObject) response.get("PL");
                    // A missing PL does nothing. An empty PL means the server has no zones, so
                    // active rows are cleared, the fixed rows are restored if the list became
                    // empty, and the result is saved.
                    if (resPl == null || resPl.size() <= 0) {
                        if (resPl != null && resPl.size() == 0) {
                            if (zoneList.size() > 0) {
                                removeStaleZones();
                            }
                            if (zoneList.size() <= 0) {
                                addDefaultZones();
                            }
                            persistZones();
                        }
                        break;
                    }
                    // Old serial numbers are dropped so a late preview reply from an earlier list
                    // cannot match a zone.
                    pendingZones.clear();

                    Set<Map.Entry<String, Object>> keys = resPl.entrySet();
                    ArrayList<SecurityZone> newList = new ArrayList<>();
                    for (Map.Entry<String, Object> entry : keys) {
                        String sn = entry.getKey();
                        JSONObject resObj = (JSONObject) entry.getValue();
                        SecurityZone newZone = new SecurityZone();
                        // The fixed zones always use their resource names, whatever Name the
                        // server sent.
                        if (sn.equals("EFID1")) {
                            newZone.sName = getString(2131890523);
                        } else if (sn.equals("EFID2")) {
                            newZone.sName = getString(2131890529);
                        } else {
                            newZone.sName = (String)resObj.get("Name");
                        }

                        newZone.sRadius = (Integer)resObj.get("Radius");
                        if (newZone.sRadius >= 500) {
                            newZone.sRadius = 500;
                        }
                        // Every zone in the server list counts as switched on.
                        newZone.onOff = "1";
                        newZone.keyEFID = sn;
                        newZone.info = (String)resObj.get("Desc");
                        if (newZone.info == null || newZone.info.equals("")) {
                            // An entry without Desc is skipped, and the remaining server entries
                            // are still read. Zones collected in newList are merged below.
                            continue;
                        }
                        Double lat = (Double)resObj.get("Lat");
                        Double lon = (Double)resObj.get("Lng");
                        LatLng latlng = new LatLng(lat, lon);
                        // The AMap LatLng text form is the centre format that the substring
                        // parsers and extractCoordKey expect.
                        newZone.sCenter = latlng.toString();
                        // The Baidu-format centre uses bdLat and bdLng when both are present;
                        // otherwise it is converted from Lat and Lng.
                        Double bdLat = (Double)resObj.get("bdLat");
                        Double bdLng = (Double)resObj.get("bdLng");
                        if (bdLat != null && bdLng != null) {
                            com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(bdLat, bdLng);
                            newZone.sCenterBD = "lat/lng:(" + latLng.latitude + "," + latLng.longitude + ")";
                        } else {
                            com.baidu.mapapi.model.LatLng latLng = convertToBaiduCoord(lat, lon);
                            newZone.sCenterBD = "lat/lng:(" + latLng.latitude + "," + latLng.longitude + ")";
                        }

                        newZone.preview = "";

                        // Reuse the cached preview of the first matching zone; download it only when no cached file exists
                        boolean hasCachedPreview = false;
                        for (int i=0; i<zoneList.size(); i++) {
                            SecurityZone oldZone = (SecurityZone) zoneList.get(i).get("securityObject");
                            String oldCenter = oldZone.sCenter;
                            String oldPreview = oldZone.preview;
                            // A cached preview matches when centre text and radius are equal and
                            // the old preview is a real path. The search stops at the first such
                            // row even if its file is gone, and a download is then requested.
                            if (newZone.sCenter.equals(oldCenter) && !"".equals(oldPreview) && !getResources().getString(2131890500).equals(oldPreview) && newZone.sRadius == oldZone.sRadius) {
                                File file = new File((String) zoneList.get(i).get("preview"));
                                if (file.exists()) {
                                    newZone.preview = (String) zoneList.get(i).get("preview");
                                    hasCachedPreview = true;
                                }
                                break;
                            }
                        }

                        if (!hasCachedPreview) {
                            // The download key is built from the numbers, for example 22.5 and
                            // 113.9 give "2251139", the same key extractCoordKey gives for this
                            // zone's centre on upload.
                            int sendSn = requestPreviewDownload(focusWatch.getEid(), normalizeCoordKey(lat.toString()+lon));
                            pendingZones.put(String.valueOf(sendSn), newZone);
                        }
                        newList.add(newZone);
                    }

                    // The order matters: extra EFIDs are dropped, stale rows are cleared, rows
                    // with the same EFIDs are removed, the new zones are added and the list is
                    // sorted, so each EFID appears once before saving.
                    filterOutExtraZones(newList);
                    removeStaleZones();
                    removeZonesByEfid(newList);
                    for (int i=0; i<newList.size(); i++) {
                        addZoneItem(newList.get(i));
                    }
                    sortZonesByEfid();

                    persistZones();
                    // The efid_IS_HAVE flag for this watch is set to "1" after a non-empty list
                    // and after a successful add.
                    app.setValue(focusWatch.getEid()+"efid_IS_HAVE", "1");
                }
                break;

            case 51022:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The reply does not carry the EFID, so it is read from the request's PL; the
                // first key containing "EFID" is the zone key, since the other key is "EID".
                JSONObject recvPl1 = (JSONObject) request.get("PL");
                Iterator<String> keySetIterator = recvPl1.keySet().iterator();
                String efidKey = null;
                while(keySetIterator.hasNext()) {
                    String key = keySetIterator.next();
                    if (key.contains("EFID")) {
                        efidKey = key;
                        break;
                    }
                }
                // With no EFID key the lookup uses "EFID99", which finds no row unless one has
                // that key, so the toggle below does nothing.
                int zoneIndex = findZoneIndex(efidKey == null ? "EFID99" : efidKey);
                int addRc = (Integer) response.get("RC");
                if (addRc == 1) {
                    // Success flips the row from "0" to "1". Callers that re-send an active zone
                    // set onOff to "0" first, so this flip restores "1".
                    toggleZoneOnOff(zoneIndex);
                    app.setValue(focusWatch.getEid()+"efid_IS_HAVE", "1");
                } else if (addRc == -201 || addRc == -202) {
                    ToastUtil3.showToastWithDuration(this, getString(2131889324), 0);
                } else if (addRc == -200) {
                    ToastUtil3.showToastWithDuration(this, getString(2131887376), 0);
                } else {
                    LogUtil.e("error rc = " + addRc);
                }
                break;

            // The deleted or disabled EFID is the first element of the request's EFID array.
            case 51032:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                JSONObject recvPl2 = (JSONObject) request.get("PL");
                JSONArray efidArr = (JSONArray) recvPl2.get("EFID");
                String delEfid = (String) efidArr.get(0);
                int delIndex = findZoneIndex(delEfid);
                int delRc = (Integer) response.get("RC");
                if (delRc == 1) {
                    // Action 3 comes from the delete dialog and removes the row; action 1 comes
                    // from the switch and only flips the row off.
                    if (pendingAction == 3) {
                        deleteZoneAt(delIndex);
                        persistZones();
                    } else if (pendingAction == 1) {
                        toggleZoneOnOff(delIndex);
                    }
                } else if (delRc == -201 || delRc == -202) {
                    ToastUtil3.showToastWithDuration(this, getString(2131889324), 0);
                } else if (delRc == -200) {
                    ToastUtil3.showToastWithDuration(this, getString(2131887376), 0);
                } else {
                    LogUtil.e("error rc = " + delRc);
                }
                break;

            case 40152:
                if (rc == 1) {
                    // The reply's serial number finds the zone waiting for this preview; an
                    // unknown number returns at once, which also skips the pendingAction reset at
                    // the end.
                    String sendSn = String.valueOf((Integer)response.get("SN"));
                    SecurityZone currentZone = (SecurityZone) pendingZones.get(sendSn);
                    if (currentZone == null) {
                        return;
                    }
                    // The cache file name joins the icon cache folder, the EID and the coordinate
                    // key, so the same zone always reuses the same file.
                    String filePath = BralalorApp.getIconCacheDir()+"/"+focusWatch.getEid()+extractCoordKey(currentZone.sCenter)+".jpg";

                    JSONObject jo = (JSONObject) response.get("PL");
                    try {
                        // Preview data is accepted under either an uppercase or a lowercase key.
                        // It is Base64-decoded and encrypted with AESUtil before writing, which
                        // matches the decrypt step in getView. Errors are only printed, and the
                        // rows are updated afterwards anyway.
                        String previewData = jo.get("security_zone_preview_DATA") != null ? (String) jo.get("security_zone_preview_DATA") : (String)jo.get("security_zone_preview_data");
                        byte[] decodedBytes = Base64.decode(previewData, Base64.NO_WRAP);
                        AESUtil.getInstance();
                        byte[] encryptedBytes = AESUtil.encrypt(decodedBytes);

                        File destFile = new File(filePath);
                        try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
                            outputStream.write(encryptedBytes);
                        }
                        LogUtil.i("数据下载成功  查看数据是否正常。");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the first row with the same centre text gets the new path. A visible
                    // row also has its image loaded directly, because getChildAt takes an index
                    // relative to the first visible row and returns null for rows off screen.
                    for (int i=0; i<zoneList.size(); i++) {
                        SecurityZone sec = (SecurityZone) zoneList.get(i).get("securityObject");
                        String center = sec.sCenter;
                        if (currentZone.sCenter.equals(center)) {
                            sec.preview = filePath;
                            zoneList.get(i).remove("preview");
                            zoneList.get(i).put("preview", filePath);
                            View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
                            if (view != null) {
                                ImageView previewView = view.findViewById(2131367285);
                                if (previewView != null) {
                                    Glide.with(this).load(filePath).transform(new RoundedCorners(20))
                                            .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(previewView);
                                }
                            }
                            break;
                        }
                    }
                    refreshZoneDisplay();
                    persistZones();
                    updateAddButtonVisibility();
                } else if (rc == -201) {
                    ToastUtil3.showToastWithDuration(this, getString(2131889324), 0);
                } else if (rc == -200) {
                    ToastUtil3.showToastWithDuration(this, getString(2131887376), 0);
                } else if (rc == -12) {
                    LogUtil.i("securityzone  图片加载失败！");
                }
                break;

            // A successful upload only produces a log entry, and only when the serial number
            // matches the last upload sent.
            case 40112:
                if (rc == 1 && CloudBridgeUtil.getCloudMsgSN(response) == uploadSn) {
                    LogUtil.i("数据上传成功  返回数据信息。");
                }
                break;

            case 60052:
                JSONObject settingPl = (JSONObject) response.get("PL");
                if (settingPl != null && !settingPl.isEmpty()) {
                    // GuardList arrives as a JSON string that is parsed again; its onoff value "1"
                    // turns guardEnabled on.
                    String guardList = (String)settingPl.get("GuardList");
                    if (guardList != null && !guardList.equals("")){
                        JSONObject guardObject = (JSONObject) JSONValue.parse(guardList);
                        guardEnabled = ((String)guardObject.get("onoff")).equals("1");
                    }

                    String trackMonitorOnOff = (String)settingPl.get("track_monitor_onoff");
                    if (trackMonitorOnOff != null) {
                        app.setValue(focusWatch.getEid() + "track_monitor_onoff", trackMonitorOnOff);
                    }
                    String trackMonitorOnOffModel = (String)settingPl.get("track_monitor_onoff_model");
                    if (trackMonitorOnOffModel != null) {
                        app.setValue(focusWatch.getEid() + "track_monitor_onoff_model", trackMonitorOnOffModel);
                    }

                    // The mode text is parsed to an int before it is stored, so it must be numeric
                    // when present.
                    String getMode = (String)settingPl.get("operation_mode_value");
                    if (getMode != null && !getMode.equals("")){
                        int mode = Integer.parseInt(getMode);
                        app.setValue(focusWatch.getEid() + "operation_mode_value", mode);
                    }
                }
                // The top banner is refreshed even when PL is missing or empty.
                CommonUtil.getSecurityZoneTopShowType(app, focusWatch, topText, topLayout);
                break;
        }
        // Reached after every handled case except the unknown-serial return in the preview case.
        pendingAction = 0;
    }

    @Override
    public void onClick(View v)
    {
        if (backButton == v) //返回
        {
            finish();
        }
        else if (addZoneView == v)
        {
            if (app.getCurWatchConfigData().getValue_efence_version() == 1 && !app.isMeAdmin(focusWatch)) {
                ToastUtil3.showToast(getApplicationContext(), getString(2131889302));
                return;
            }

            openZoneSettings();
        }
        else if(bottomButton == v){
            app.checkSetFunctionList(this,focusWatch);
            finish();
        }
    }

    /**
     * In first-set mode the bottom button is shown and the add row hidden, and the button text
     * changes when the device configuration enables the bind function list.
     */
    private void initViews() {
        backButton = (ImageButton)  findViewById(2131364595);
        topLayout = (LinearLayout) findViewById(2131365765);
        topText = (TextView) findViewById(2131370036);
        backButton.setOnClickListener(this);

        addZoneView = findViewById(2131367280);
        addZoneView.setClickable(true);
        addZoneView.setOnClickListener(this);

        bottomButton = (Button) findViewById(2131362343);
        bottomButton.setOnClickListener(this);

        sendView = findViewById(2131363007);
        if(isFirstSet){
            bottomButton.setVisibility(View.VISIBLE);
            findViewById(2131367280).setVisibility(View.GONE);
            if (app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwitch_bind_set_function_list()) {
                bottomButton.setText(2131890526);
            }
        }
    }

    /**
     * Removes zones whose single EFID digit is above 10, using the same digit rule as
     * removeStaleZones; keys shorter than five characters are kept.
     */
    private void filterOutExtraZones(ArrayList<SecurityZone> list) {
        Iterator<SecurityZone> it = list.iterator();
        while (it.hasNext()) {
            SecurityZone sec = it.next();
            if (sec.keyEFID.length() >= 5 && Integer.parseInt(sec.keyEFID.substring(4, 5)) > 10) {
                it.remove();
            }
        }
    }

    /**
     * Uses the Baidu CoordinateConverter to convert a point from its COMMON coordinate type into
     * Baidu coordinates for sCenterBD.
     */
    private com.baidu.mapapi.model.LatLng convertToBaiduCoord(double gpsLat, double gpsLon) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(new com.baidu.mapapi.model.LatLng(gpsLat, gpsLon));
        return converter.convert();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        app.sdcardLog("securityzone Activity  requestCode:" + requestCode + "  resultCode:" + resultCode + "  listItem.size():" + zoneList.size());

        // Result codes 1, 2 and 3 carry the outzone bundle, so data must be non-null for them. The
        // preview is uploaded first for each of these results, before request and result codes are
        // checked.
        if (resultCode == 1 || resultCode == 2 || resultCode == 3) {
            Bundle result = data.getBundleExtra("outzone");
            SecurityZone security = new SecurityZone();
            security.sRadius = Integer.valueOf(result.getString("zone_radius"));
            security.sCenter = result.getString("zone_center");
            security.sName = result.getString("zone_name");
            security.info = result.getString("zone_info");
            security.preview = result.getString("zone_preview");
            security.sCenterBD = result.getString("zone_center_bd");

            app.sdcardLog("securityzone Activity:"+result);
            uploadPreviewFile(security.preview, extractCoordKey(security.sCenter));

            // A new zone is saved only for request code 2 with result 2. It takes the lowest free
            // EFID, starts off and is added locally; the 51022 reply then switches it on.
            if(2 == requestCode){
                if(2 == resultCode){
                    security.onOff = "0";
                    security.keyEFID = nextFreeEfid();

                    if (zoneList.size() >= 10){
                        ToastUtil3.showToastWithDuration(this, getString(2131890524), 0);
                    }else {
                        sendZoneRequest(security, security.info, "1", 1);
                        addZoneItem(security);
                        persistZones();
                        listView.smoothScrollToPosition(zoneList.size() - 1);

                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.setTouchOutsideCancelable(false);
                            loadingDialog.updateState(1, getResources().getString(2131891048));
                            loadingDialog.show();
                        }
                    }
                }
            }else if(1 == requestCode){
                // For an edit, the row is found by the EFID that came back; a zone that is no
                // longer listed ends the method early.
                security.keyEFID = result.getString("zone_efid");
                security.onOff = result.getString("zone_onoff");
                int index = findZoneIndex(security.keyEFID);
                app.sdcardLog("securityzone Activity position:"+security.keyEFID+":"+index);

                if (index == -1) {
                    return;
                }

                if (1 == resultCode) {
                    if(security.keyEFID.equals("EFID1")){
                        homeSsid = data.getStringExtra("ssid");
                        homeBssid = data.getStringExtra("bssid");
                    }
                    // An active zone is re-sent to the server with its new values. onOff is set to
                    // "0" after the row is rebuilt so that the 51022 success flip brings it back
                    // to "1".
                    if(security.onOff.equals("1")){
                        zoneList.remove(index);
                        HashMap<String, Object> item = new HashMap<>();
                        fillZoneRow(item, security);
                        zoneList.add(index, item);
                        refreshZoneDisplay();

                        security.onOff = "0";
                        sendZoneRequest(security, security.info, "1", 1);

                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.setTouchOutsideCancelable(false);
                            loadingDialog.updateState(1, getResources().getString(2131891048));
                            loadingDialog.show();
                        }
                    }else if(security.onOff.equals("0")){
                        fillZoneRow(zoneList.get(index), security);
                        refreshZoneDisplay();
                        persistZones();
                    }
                } else if (3 == resultCode) {
                    homeSsid = data.getStringExtra("ssid");
                    homeBssid = data.getStringExtra("bssid");
                    zoneList.remove(index);
                    HashMap<String, Object> item = new HashMap<>();
                    fillZoneRow(item, security);
                    zoneList.add(index, item);
                    refreshZoneDisplay();

                    enableZoneChecked(security);
                }

                updateAddButtonVisibility();
            }
        } else if (resultCode == RESULT_OK && requestCode == 21) {
            homeSsid = data.getStringExtra("ssid");
            homeBssid = data.getStringExtra("bssid");
            refreshZoneDisplay();
            updateAddButtonVisibility();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the lowest of EFID3 to EFID10 not used by any row; for rows EFID1, EFID2, EFID3 and
     * EFID5 it returns EFID4. When all are taken it returns "EFID", a key sortZonesByEfid does not
     * keep.
     */
    private String nextFreeEfid() {
        for (int i = 3; i <= 10; i++) {
            String targetEfid = "EFID"+i;
            boolean hasEfid = false;
            for (int j = 0; j < zoneList.size(); j++) {
                SecurityZone security = (SecurityZone) zoneList.get(j).get("securityObject");
                if (targetEfid.equals(security.keyEFID)) {
                    hasEfid = true;
                    break;
                }
            }
            if (!hasEfid) {
                return targetEfid;
            }
        }
        return "EFID";
    }


    @Override
    public void confirmClick() {

    }

    /**
     * Back is ignored during first-set, so the bottom button is the only way out.
     */
    @Override
    public void onBackPressed() {
        if(!isFirstSet){
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds this watch's entry in the app's fence map from the saved JSON, turning each zone
     * with Onoff "1" into an EFence. The entry is replaced whenever at least one zone is "1" or
     * "0", so a list with every zone off stores an empty list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String zoneJson = app.getStringValue(focusWatch.getEid()+"security_zone_jason_keyword", "");
        if (zoneJson != null && !zoneJson.equals("")) {
            ArrayList<EFence> list = new ArrayList<>();

            boolean hasOpen = false;
            JSONObject jo = (JSONObject) JSONValue.parse(zoneJson);
            JSONArray ja = (JSONArray) jo.get("list");
            for (int i=0; i<ja.size(); i++) {
                JSONObject jo2 = (JSONObject) ja.get(i);
                String isOpen = (String)jo2.get("Onoff");
                if (isOpen.equals("1")) {
                    EFence efence = new EFence();
                    efence.name = (String) jo2.get("Name");
                    String center = (String) jo2.get("Center_amap");
                    // The centre is parsed from the text between the brackets, the same format
                    // persistZones stored from sCenter.
                    efence.lat = Double.parseDouble(center.substring(center.indexOf("(")+1, center.indexOf(",")));
                    efence.lng = Double.parseDouble(center.substring(center.indexOf(",")+1, center.indexOf(")")));
                    efence.radius = (Integer) jo2.get("Radius");
                    efence.efid = (String) jo2.get("Efid");
                    efence.eid = focusWatch.getEid();
                    efence.desc = (String) jo2.get("Info");
                    list.add(efence);
                } else if (isOpen.equals("0")) {
                    hasOpen = true;
                }
            }
            if (list.size() > 0 ||  hasOpen) {
                app.getmWatchEFence().put(focusWatch.getEid(), list);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 20 opens the Wi-Fi screen after the permission prompt, whatever the result. Code
        // 170 prepares file folders when storage access was granted and otherwise shows a prompt
        // dialog.
        if(requestCode == 20){
            launchWifiSettings();
        } else if(requestCode == 170) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                app.initFileDirs();
            } else {
                PermissionUtils.showPermissionPromptDialog(this, getString(2131889309), new DialogClickListener() {
                    @Override
                    public void onClick(View contentView) {
                        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                    }
                }, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner is refreshed each time the screen returns to the front, using the values
        // stored by the settings reply.
        CommonUtil.getSecurityZoneTopShowType(app, focusWatch, topText, topLayout);
    }

    /**
     * Requests either the two track monitor keys or the operation mode, depending on the watch
     * configuration, plus GuardList in every case; the reply is handled as 60052.
     */
    public void requestTrackSettings() {
        List<String> keys = new ArrayList<>();
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            keys.add("track_monitor_onoff");
            keys.add("track_monitor_onoff_model");
        } else {
            keys.add("operation_mode_value");
        }
        keys.add("GuardList");
        sendSettingKeysRequest(focusWatch.getEid(), keys, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

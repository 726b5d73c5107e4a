/*
 * Lets the user configure a temporary trip for the focused watch and start it: a departure and a
 * destination picked on a map screen, a travel mode, and an alert switch. All of this state lives
 * in TempTripSettingModel LiveData. Widgets observe it, and activity-result launchers write picker
 * results back into it. Starting first checks the watch is online, then calls buildParams and, in
 * school-guard mode, asks for confirmation. It then plans a route with the map SDK's
 * RoutePlanSearch, turns the first route into "lng,lat" strings plus a duration, and calls
 * sendSetting. A successful cloud reply marks the trip as running and opens TempTripGuardActivity.
 * Closing or going back also calls buildParams first.
 */
package com.evdevan.xun.tempTrip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.securityarea.activity.TravelModeSettingActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Screen for setting up a temporary trip. The view model holds every setting, and this activity
 * only wires widgets, pickers and the route search around it.
 */
public class TempTripSettingActivity extends NormalAppCompatActivity {

    /**
     * Holds all trip settings as LiveData: points, radii, address, travel mode, alert switch,
     * route points, time and state. It is scoped to this activity through ViewModelProvider.
     */
    private TempTripSettingModel viewModel;

    /**
     * Focused watch captured once in onCreate. Its eid keys the offline maps, buildParams,
     * sendSetting and the stored trip status, while the destination button reads the focused watch
     * afresh.
     */
    private WatchData focusWatch;

    /**
     * True when the launching intent carried in_school_guard == 1. Starting then needs an extra
     * confirmation dialog before the route search runs.
     */
    private boolean inSchoolGuard = false;

    /**
     * Current route search, created anew by each searchRoute call. It is released in onDestroy or
     * when a new search replaces it.
     */
    private RoutePlanSearch mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_trip_setting);
        // Colours the status bar to match this screen's header colour.
        StatusBarUtil.changeStatusBarColor(this,
                getResources().getColor(R.color.personal_auth_green));
        viewModel = new ViewModelProvider(this).get(TempTripSettingModel.class);
        focusWatch = getMyApp().getCurUser().getFocusWatch();
        // A missing extra reads as 0, so the flag is false unless the caller passes exactly 1.
        inSchoolGuard = getIntent().getIntExtra("in_school_guard", 0) == 1;
        // initViews runs inside onCreate because registerForActivityResult must be called before
        // the activity is started. It also puts the observers in place before the model is filled
        // below.
        initViews();
        // The model is filled from the focused watch after the observers exist, so the loaded
        // values reach the widgets.
        viewModel.loadFromWatch(getMyApp(), focusWatch);
        viewModel.markWrongLatLng(getMyApp(), focusWatch);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation. For
     * example, 10 dp at density 2.0 gives 20.5, which truncates to 20; at density 1.5 it gives
     * exactly 15.5 and so 15.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Looks up the widgets once and binds each one to the view model. Every listener, observer and
     * launcher captures these local views, so they live as long as the activity.
     */
    private void initViews(){
        ImageView closeImg = findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                // Settings are written back through buildParams before the screen closes, the same
                // as the back key does.
                viewModel.buildParams(getMyApp(), focusWatch.getEid());
                finish();
            }
        });
        ToggleButton toggleButton  = findViewById(R.id.toggle);
        ConstraintLayout layout = findViewById(R.id.conn_travel_mode);
        TextView travelMode = findViewById(R.id.tv_travel_mode);
        ImageView departureImg = findViewById(R.id.iv_departure_location);
        ImageView destImg = findViewById(R.id.iv_dest_location);
        Button departureBtn = findViewById(R.id.btn_departure_loc);
        Button destBtn = findViewById(R.id.btn_dest_loc);
        Button startBtn = findViewById(R.id.btn_start_track);
        TextView departure = findViewById(R.id.tv_departure_location_name);
        TextView dest = findViewById(R.id.tv_dest_location_name);

        // Mirrors the alert switch into the model, but only for changes the user makes by touch.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed separates a user tap from setChecked calls made by the alertOnOff
                // observer. Without this check, loading a value would write it straight back into
                // the model.
                if(compoundButton.isPressed()){
                    viewModel.setAlertOnOff(b);
                }
            }
        });

        // Travel-mode picker result. The picker works with a zero-based index and the model with a
        // one-based mode, so the returned index is shifted up by one. For example, a returned 0
        // becomes mode 1, which shows the car text.
        ActivityResultLauncher<Intent> travelModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getData()!= null && result.getResultCode() == Activity.RESULT_OK){
                    int travelMode = result.getData().getIntExtra("travel_mode", 0);
                    // postValue applies the mode later on the main thread, and the travel-mode
                    // observer then updates the label.
                    viewModel.getTravelMode().postValue(travelMode+1);
                }
            }
        });

        // Opens the travel-mode picker with the current mode converted back to the picker's
        // zero-based index.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TempTripSettingActivity.this, TravelModeSettingActivity.class);
                // Unboxes the current mode, so the mode LiveData is expected to hold a value by
                // the time this row is tapped.
                int mode = viewModel.getTravelMode().getValue();
                intent.putExtra("travel_mode", mode - 1);
                travelModeLauncher.launch(intent);
            }
        });

        // Maps the one-based mode to its label: 1 car, 2 walk, 3 ride. Any other value leaves the
        // label unchanged.
        viewModel.getTravelMode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if(integer!= null){
                    if(integer == 1){
                        travelMode.setText(getString(R.string.tep_trip_car));
                    }else  if(integer == 2){
                        travelMode.setText(getString(R.string.tep_trip_walk));
                    }else if(integer == 3){
                        travelMode.setText(getString(R.string.tep_trip_ride));
                    }
                }
            }
        });

        // Keeps the switch in step with the model. The isPressed guard in the change listener
        // stops this from echoing back.
        viewModel.getAlertOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean!= null){
                    toggleButton.setChecked(aBoolean);
                }
            }
        });

        // The state LiveData is observed but its changes have no effect on this screen.
        viewModel.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
            }
        });

        // A non-null departure point only triggers the update. The label text itself comes from
        // the watch's current location description, not from the posted point.
        viewModel.getDeparturePoint().observe(this, new Observer<XunLatLng>() {
            @Override
            public void onChanged(XunLatLng xunLatLng) {
                if(xunLatLng!= null){
                    LogUtil.e("temp trip : "+focusWatch.getCurLocation().getDescription());
                    departure.setText(focusWatch.getCurLocation().getDescription());
                }
            }
        });

        // A null address, for example a picker result without one, leaves the label as it was.
        viewModel.getDestinationAddr().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!= null){
                    dest.setText(s);
                }
            }
        });

        // Departure picker result: coordinates, a radius and a path to a preview image. The
        // coordinates use -1 as the "not chosen" value in both directions.
        ActivityResultLauncher<Intent> departureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                if(intent!= null && result.getResultCode() == Activity.RESULT_OK){

                    // A missing lat or lng reads as -1. The point is only replaced when both came
                    // back, but the radius and image below are applied either way.
                    double lat = intent.getDoubleExtra("lat", -1);
                    double lng = intent.getDoubleExtra("lng", -1);
                    String img = intent.getStringExtra("img_path");
                    // A result without a radius falls back to 100, while a missing stored radius
                    // is sent to the picker as 200.
                    int radius = intent.getIntExtra("radius", 100);
                    if(lat!= -1 && lng != -1){
                        XunLatLng xunLatLng = new XunLatLng(TempTripSettingActivity.this, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
                        viewModel.getDeparturePoint().postValue(xunLatLng);
                    }
                    // Radii are kept as strings in the model and parsed back with Integer.parseInt
                    // when the picker is opened again.
                    viewModel.getDepartureRadius().postValue(String.valueOf(radius));
                    // Loads the preview with 10 dp rounded corners. Memory and disk caches are
                    // both off, so a new image written to the same path is not replaced by a
                    // cached copy.
                    Glide.with(TempTripSettingActivity.this)
                            .load(img)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(TempTripSettingActivity.this, 10))))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(departureImg);
                }
            }
        });

        // Opens the map picker in departure mode (mode 0). It sends the current departure as the
        // centre, or -1/-1 if there is none, and the destination as the comparison point in
        // com_lat/com_lng.
        departureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new  Intent(TempTripSettingActivity.this, TempTripSettingMapActivity.class);
                XunLatLng center = viewModel.getDeparturePoint().getValue();
                double lat =  -1;
                double lng = -1;
                if(center!= null){
                    lat = center.latitudeBD09;
                    lng = center.longitudeBD09;
                }
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("mode", 0);
                double compareLat = -1;
                double compareLng = -1;
                XunLatLng compare = viewModel.getDestinationPoint().getValue();
                if(compare!= null){
                    compareLat = compare.latitudeBD09;
                    compareLng = compare.longitudeBD09;
                }
                intent.putExtra("com_lat", compareLat);
                intent.putExtra("com_lng", compareLng);
                String radius = viewModel.getDepartureRadius().getValue();
                // A null radius is sent as 200. A stored string that is not a number would make
                // parseInt throw here.
                intent.putExtra("radius", Integer.parseInt(radius!= null?radius: "200"));
                departureLauncher.launch(intent);
            }
        });

        // Destination picker result. It follows the departure handler but also takes the address
        // text, and it writes the destination point, radius and address.
        ActivityResultLauncher<Intent> destinationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                if(intent!= null && result.getResultCode() == Activity.RESULT_OK){
                    double lat = intent.getDoubleExtra("lat", -1);
                    double lng = intent.getDoubleExtra("lng", -1);
                    String img = intent.getStringExtra("img_path");
                    int radius = intent.getIntExtra("radius", 100);
                    String address = intent.getStringExtra("address");
                    // As for departure, the point is kept only when both coordinates differ from
                    // -1, while the radius, address and image are still posted.
                    if(lat!= -1 && lng != -1){
                        XunLatLng xunLatLng = new XunLatLng(TempTripSettingActivity.this, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
                        viewModel.getDestinationPoint().postValue(xunLatLng);
                    }
                    viewModel.getDestinationRadius().postValue(String.valueOf(radius));
                    viewModel.getDestinationAddr().postValue(address);
                    Glide.with(TempTripSettingActivity.this)
                            .load(img)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(TempTripSettingActivity.this, 10))))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(destImg);
                }
            }
        });

        // Destination picking first checks map-data authorisation for the focused watch, fetched
        // from the cloud. Only after that callback does it check for a departure point and open
        // the map picker.
        destBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalAuth.getLocAuthResultFromCloud(getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp(), new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int code, String s) {
                        // The focused watch may have changed or gone while the cloud request ran,
                        // so it is read again here and a missing one ends the flow.
                        if (null == getMyApp().getCurUser().getFocusWatch()){
                            return;
                        }
                        // Without map-data authorisation, an admin gets a dialog that can continue
                        // to the picker, and anyone else gets a notice. Neither path falls through
                        // to the direct launch below.
                        if(!PersonalAuth.isMapDataAuthorised(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid())){
                            if (getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                                PersonalAuth.showWatchLocationAuthorisedDialog(TempTripSettingActivity.this, getMyApp(), getMyApp().getCurUser().getEid(),getMyApp().getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener(){
                                    @Override
                                    public void onClick(int dialogButton) {
                                        // Button 1 of the authorisation dialog is the one that
                                        // continues. It then repeats the same departure check and
                                        // picker launch as the authorised path below.
                                        if(dialogButton == 1){
                                            if(viewModel.getDeparturePoint().getValue() == null){
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_no_departure_set));
                                                return;
                                            }
                                            Intent intent = new  Intent(TempTripSettingActivity.this, TempTripSettingMapActivity.class);
                                            XunLatLng center = viewModel.getDestinationPoint().getValue();
                                            double lat =  -1;
                                            double lng = -1;
                                            if(center!= null){
                                                lat = center.latitudeBD09;
                                                lng = center.longitudeBD09;
                                            }
                                            intent.putExtra("lat", lat);
                                            intent.putExtra("lng", lng);
                                            // Mode 1 opens the picker for the destination. The
                                            // centre is the current destination, and the
                                            // comparison point is the departure, reversed from the
                                            // departure launcher.
                                            intent.putExtra("mode", 1);
                                            double compareLat = -1;
                                            double compareLng = -1;
                                            XunLatLng compare = viewModel.getDeparturePoint().getValue();
                                            if(compare!= null){
                                                compareLat = compare.latitudeBD09;
                                                compareLng = compare.longitudeBD09;
                                            }
                                            intent.putExtra("com_lat", compareLat);
                                            intent.putExtra("com_lng", compareLng);
                                            String radius = viewModel.getDestinationRadius().getValue();
                                            intent.putExtra("radius", Integer.parseInt(radius!= null?radius: "200"));
                                            destinationLauncher.launch(intent);
                                        }
                                    }
                                });
                            } else {
                                PersonalAuth.showMapDataAuthorisedNotAdminDialog(TempTripSettingActivity.this, getMyApp(), false);
                            }
                            // Stops here so the picker is opened only from the dialog callback and
                            // not a second time below.
                            return;
                        }
                        // A destination cannot be picked before a departure, because the departure
                        // is sent to the picker as the comparison point.
                        if(viewModel.getDeparturePoint().getValue() == null){
                            ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_no_departure_set));
                            return;
                        }
                        Intent intent = new  Intent(TempTripSettingActivity.this, TempTripSettingMapActivity.class);
                        XunLatLng center = viewModel.getDestinationPoint().getValue();
                        double lat =  -1;
                        double lng = -1;
                        if(center!= null){
                            lat = center.latitudeBD09;
                            lng = center.longitudeBD09;
                        }
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("mode", 1);
                        double compareLat = -1;
                        double compareLng = -1;
                        XunLatLng compare = viewModel.getDeparturePoint().getValue();
                        if(compare!= null){
                            compareLat = compare.latitudeBD09;
                            compareLng = compare.longitudeBD09;
                        }
                        intent.putExtra("com_lat", compareLat);
                        intent.putExtra("com_lng", compareLng);
                        // A null destination radius is sent as 200, the same default the departure
                        // button uses.
                        String radius = viewModel.getDestinationRadius().getValue();
                        intent.putExtra("radius", Integer.parseInt(radius!= null?radius: "200"));
                        destinationLauncher.launch(intent);
                    }
                });
            }
        });

        // Start button: blocks an unreachable watch, saves the settings, then runs the route
        // search, after a confirmation dialog when school guard is on.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both maps are keyed by the watch eid and hold boxed ints. A missing entry counts
                // as online and powered on.
                Integer offLine = (Integer)getMyApp().getmWatchOfflineState().get(focusWatch.getEid());
                Integer powerOff = (Integer)getMyApp().getmWatchIsOn().get(focusWatch.getEid());
                // Offline state 1 or power state 2 shows the offline prompt, and nothing is saved
                // or sent.
                if ((offLine != null && 1 == offLine.intValue()) || (powerOff != null && powerOff.intValue() == 2)){
                    ToastUtil3.showToast(TempTripSettingActivity.this, PromptUtils.getOfflinePrompt7(getMyApp(),focusWatch.getEid()));
                }else {
                    // buildParams runs before the confirmation dialog, so the settings are saved
                    // even if the user then dismisses it.
                    viewModel.buildParams(getMyApp(), focusWatch.getEid());
                    if (inSchoolGuard){
                        // In school-guard mode the user is warned first, and only the dialog's
                        // right button goes on to searchRoute.
                        new MiCustomDialog.Builder(TempTripSettingActivity.this)
                                .setTitle(getString(R.string.hint))
                                .setTvContent(getString(R.string.tep_trip_not_support_while_school_guard))
                                .setTvIsCenter(false)
                                .setClickListener(new MiCustomDialog.OnClickListener() {
                                    // Item taps and the left button do nothing, which leaves the
                                    // trip unstarted.
                                    @Override
                                    public void onItemClick(@NonNull Object item) {

                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        searchRoute();
                                    }
                                })
                                .create()
                                .show();
                    }else {
                        searchRoute();
                    }
                }
            }
        });
    }

    /**
     * Saves settings through buildParams before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        viewModel.buildParams(getMyApp(), focusWatch.getEid());
        super.onBackPressed();
    }

    /**
     * Releases the route search before the activity goes away. Clearing the field keeps later code
     * from touching a destroyed search.
     */
    @Override
    protected void onDestroy() {
        if(mSearch != null){
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroy();
    }

    /**
     * Plans a route between the stored departure and destination in the chosen travel mode. The
     * listener then turns the first route line into "lng,lat" strings and a duration, and sends
     * the trip to the cloud.
     */
    private void searchRoute(){
        XunLatLng departure = viewModel.getDeparturePoint().getValue();
        XunLatLng dest = viewModel.getDestinationPoint().getValue();
        // With no mode in the model, the search defaults to mode 1, driving.
        int travelMode = 1;
        if(viewModel.getTravelMode().getValue()!= null){
            travelMode = viewModel.getTravelMode().getValue();
        }
        // Both endpoints are needed. Otherwise a toast names the missing one and no search is
        // made.
        if(departure!= null && dest!= null){
            // Each call starts from a fresh RoutePlanSearch, so a search left from an earlier tap
            // is destroyed rather than leaked.
            if(mSearch != null){
                mSearch.destroy();
            }
            mSearch = RoutePlanSearch.newInstance();
            // Only the walking, driving and biking callbacks do work, because those are the only
            // searches issued below. All three handle their results the same way.
            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    LogUtil.e("onGetWalkingRouteResult");
                    // A null result or null line list shows the failure toast. An empty line list
                    // falls through silently, with no toast and nothing sent.
                    if (result != null && result.getRouteLines() != null)
                    {
                        if (result.getRouteLines().size() > 0) {
                            ArrayList<String> routeLatLngList = new ArrayList<String>();
                            // Only the first route line is used. The waypoints of every step are
                            // appended in order into one flat list.
                            List<WalkingRouteLine.WalkingStep> stepList= result.getRouteLines().get(0).getAllStep();
                            for (int m=0;m<stepList.size();m++)
                            {
                                List<LatLng> latLngList =stepList.get(m).getWayPoints();
                                for (int n=0;n<latLngList.size();n++)
                                {
                                    LatLng latLng = latLngList.get(n);
                                    double lat = latLng.latitude;
                                    double lng = latLng.longitude;
                                    // Route points are stored as "lng,lat"
                                    String coordinate = lng +","+lat;
                                    routeLatLngList.add(coordinate);
                                }
                            }
                            // postValue delivers the list later on the main thread. For example, a
                            // step with points (lat 39.9, lng 116.4) adds the single entry
                            // "116.4,39.9".
                            viewModel.getRoutePoints().postValue(routeLatLngList);
                            // The route line's duration is stored as a string in the time
                            // LiveData.
                            int dura =  result.getRouteLines().get(0).getDuration();
                            LogUtil.e("onGetWalkingRouteResult dura="+dura);
                            viewModel.getTime().postValue(String.valueOf(dura));
                            // postValue applies values later on the main thread, so reading them
                            // at once could give the old ones. sendSetting is therefore run 30 ms
                            // later, after the posts queued above.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewModel.sendSetting(getMyApp(), focusWatch.getEid(), new CloudCallback() {
                                        @Override
                                        public void doCallBack(JSONObject reqAllParam, final JSONObject cloudResp) {
                                            // A cloud return code of 1 counts as success, and any
                                            // other code shows the failure toast while staying on
                                            // this screen.
                                            if(CloudBridgeUtil.getCloudMsgRC(cloudResp) == 1){
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_success));
                                                // Stores 1 under the watch eid plus
                                                // "tep_trip_status" in the app's values, marking the
                                                // trip as running for this watch.
                                                getMyApp().setValue(focusWatch.getEid()+"tep_trip_status", 1);
                                                viewModel.getState().postValue(1);
                                                // On success this screen is replaced by the trip
                                                // guard screen, and finish() keeps it off the back
                                                // stack.
                                                Intent start = new Intent(TempTripSettingActivity.this, TempTripGuardActivity.class);
                                                startActivity(start);
                                                finish();
                                            }else {
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_fail));
                                            }
                                        }
                                    });
                                }
                            }, 30);

                        }
                    }else{
                        // Shown when the search returned no result object or no route line list.
                        ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_fail));
                    }
                }

                // Transit searches are never issued here, so this callback has nothing to handle.
                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                // Mass-transit searches are never issued here either.
                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    LogUtil.e("onGetDrivingRouteResult");
                    if (result != null && result.getRouteLines() != null)
                    {
                        if (result.getRouteLines().size() > 0) {
                            ArrayList<String> routeLatLngList = new ArrayList<String>();
                            List<DrivingRouteLine.DrivingStep> stepList= result.getRouteLines().get(0).getAllStep();
                            for (int m=0;m<stepList.size();m++)
                            {
                                List<LatLng> latLngList =stepList.get(m).getWayPoints();
                                for (int n=0;n<latLngList.size();n++)
                                {
                                    LatLng latLng = latLngList.get(n);
                                    double lat = latLng.latitude;
                                    double lng = latLng.longitude;
                                    String coordinate = lng +","+lat;
                                    routeLatLngList.add(coordinate);
                                }
                            }
                            viewModel.getRoutePoints().postValue(routeLatLngList);
                            int dura =  result.getRouteLines().get(0).getDuration();
                            LogUtil.e("onGetDrivingRouteResult dura="+dura);
                            viewModel.getTime().postValue(String.valueOf(dura));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewModel.sendSetting(getMyApp(), focusWatch.getEid(), new CloudCallback() {
                                        @Override
                                        public void doCallBack(JSONObject reqAllParam, final JSONObject cloudResp) {
                                            // Same success handling as the walking path: trip
                                            // status 1, state 1, then the guard screen replaces
                                            // this one.
                                            if(CloudBridgeUtil.getCloudMsgRC(cloudResp) == 1){
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_success));
                                                getMyApp().setValue(focusWatch.getEid()+"tep_trip_status", 1);
                                                viewModel.getState().postValue(1);
                                                Intent start = new Intent(TempTripSettingActivity.this, TempTripGuardActivity.class);
                                                startActivity(start);
                                                finish();
                                            }else {
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_fail));
                                            }
                                        }
                                    });
                                }
                            }, 30);

                        }
                    }else{
                        ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_fail));
                    }
                }

                // Indoor route searches are never issued from this screen.
                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                }


                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {
                    LogUtil.e("onGetBikingRouteResult");
                    if (result != null && result.getRouteLines() != null)
                    {
                        if (result.getRouteLines().size() > 0) {
                            ArrayList<String> routeLatLngList = new ArrayList<String>();
                            List<BikingRouteLine.BikingStep> stepList= result.getRouteLines().get(0).getAllStep();
                            for (int m=0;m<stepList.size();m++)
                            {
                                List<LatLng> latLngList =stepList.get(m).getWayPoints();
                                for (int n=0;n<latLngList.size();n++)
                                {
                                    LatLng latLng = latLngList.get(n);
                                    double lat = latLng.latitude;
                                    double lng = latLng.longitude;
                                    String coordinate = lng +","+lat;
                                    routeLatLngList.add(coordinate);
                                }
                            }
                            viewModel.getRoutePoints().postValue(routeLatLngList);
                            int dura =  result.getRouteLines().get(0).getDuration();
                            LogUtil.e("onGetBikingRouteResult dura="+dura);
                            viewModel.getTime().postValue(String.valueOf(dura));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewModel.sendSetting(getMyApp(), focusWatch.getEid(), new CloudCallback() {
                                        @Override
                                        public void doCallBack(JSONObject reqAllParam, final JSONObject cloudResp) {
                                            // Return code 1 is again the only success case, and it
                                            // ends this screen.
                                            if(CloudBridgeUtil.getCloudMsgRC(cloudResp) == 1){
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_success));
                                                getMyApp().setValue(focusWatch.getEid()+"tep_trip_status", 1);
                                                viewModel.getState().postValue(1);
                                                Intent start = new Intent(TempTripSettingActivity.this, TempTripGuardActivity.class);
                                                startActivity(start);
                                                finish();
                                            }else {
                                                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_fail));
                                            }
                                        }
                                    });
                                }
                            }, 30);

                        }
                    }else{
                        ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_send_fail));
                    }
                }

                // Integral route searches are not used here.
                @Override
                public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

                }



            });
            // The SDK search nodes are built from the BD09 fields of the stored points.
            LatLng depLatlng = new LatLng(departure.latitudeBD09, departure.longitudeBD09);
            LatLng destLatLng = new LatLng(dest.latitudeBD09, dest.longitudeBD09);
            PlanNode stNode = PlanNode.withLocation(depLatlng);
            PlanNode enNode = PlanNode.withLocation(destLatLng);
            // The mode picks the search: 1 driving, 2 walking, 3 biking. Any other value issues no
            // search, so no callback fires and nothing is sent.
            if(travelMode == 1){
                mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
            }else if(travelMode == 2){
                mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            }else if(travelMode == 3){
                mSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
            }
        }else {
            // Departure is checked first, so when both points are missing only the no-departure
            // message is shown.
            if(departure == null){
                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_no_departure));
            }else {
                ToastUtil3.showToast(TempTripSettingActivity.this, getString(R.string.tep_trip_no_dest));
            }
        }

    }
}

/*
 * Shows a map screen that steps through named groups of recorded points, locates a building for
 * each point and lets the user export statistics. onCreate creates the view model, then initViews
 * wires the buttons, spinner and LiveData observers, then initMap builds the map view; once the
 * map is ready it creates the marker, shows the waiting dialog and asks the view model to load the
 * location file. The rest is driven by view-model LiveData: dataLoaded resets the current building
 * and index, currentIndex updates the buttons and locates the building, querying updates the label
 * and the navigation lock.
 */
package com.evdevan.xun.testdemand.BuildAssistentEffect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.BuildingEntry;
import com.welderex.wear.LocationManagerFactory;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.RoutePoints;
import com.welderex.wear.SpinnerItemAdapter;
import com.welderex.wear.ToastUtil2;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.LogUtil;

public class BuildingAssistantEffectActivity extends NormalAppCompatActivity {

    private BralalorApp app;

    private BuildAssistantEffectModel viewModel;

    private MapConstant.MapProvider mapProvider;
    private MapManager map;
    private MapViewProvider mapView;

    /**
     * Built only in the map-ready callback, so it is null until then; the currentIndex observer
     * checks for null before removing it.
     */
    private XunMarker marker;

    private ArrayAdapter<String> adapter;

    /**
     * Created in initViews and not cancelable; shown while the file loads or an export runs, and
     * dismissed by the dataLoaded and exportDone observers.
     */
    private WaitingDialog dialog;

    /**
     * Set by the querying observer to the negation of its value; while true, the previous and next
     * buttons ignore clicks.
     */
    private boolean isProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_assistant_effect);

        app = (BralalorApp) getApplication();

        // The factory builds the instance directly instead of going through a ViewModelProvider
        // tied to this activity, so each onCreate gets a new view model that is not kept across
        // recreation.
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        viewModel = factory.create(BuildAssistantEffectModel.class);

        // initViews runs first because the map-ready callback shows the dialog that initViews
        // creates.
        initViews();
        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addBuildingMarker() {
        // The anchor puts the bitmap's horizontal centre and a point near its bottom edge on the
        // coordinate. The marker is not added to the map here; it is handed to locateBuildingAt.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.auto_dell_car);
        marker = new XunMarker(this).setAnchor(0.5f, 0.95f).setBitmap(bitmap)
                .setzIndex(5f);
    }

    private void initAnimationListener() {
        map.setOn3DBuildingAnimationListener(new MapManager.BuildingAnimationListener() {
            @Override
            public void onAnimationFinish(int status) {
                // The listener only logs the finish status.
                LogUtil.e("building On3DBuildingAnimationListener onAnimationStop id = " + status);
            }
        });
    }

    private void initMap() {
        // A stored "change_map" of 1, or no stored value, since the default is 1, selects AMAP;
        // any other value, for example 2, selects BDMAP.
        mapProvider = app.getIntValue("change_map", 1) == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
        // The factory is initialised with the chosen provider before its map view provider is
        // requested.
        LocationManagerFactory.getInstance().init(this, null, mapProvider);
        mapView = LocationManagerFactory.getInstance().getMapViewProvider(mapProvider);

        ConstraintLayout container = findViewById(R.id.innerContainer);
        container.addView(mapView.createView(this), new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        mapView.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapManager mapManager) {
                // map stays null until this point. That is fine for the currentIndex observer,
                // which needs it, because the index is only posted after loading, and loading
                // starts below.
                map = mapManager;
                map.setupMap(BuildingAssistantEffectActivity.this);
                initAnimationListener();
                addBuildingMarker();

                // The dialog stays up until the dataLoaded observer sees true.
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                viewModel.loadLocationFile(BuildingAssistantEffectActivity.this);
            }
        });
    }

    private void initViews() {
        Spinner spinner = findViewById(R.id.shower_group_spinner);
        adapter = new SpinnerItemAdapter(this, R.layout.item_edit_spinner, viewModel.getEids());
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the name of the group that is already current does nothing.
                String eid = parent.getItemAtPosition(position).toString();
                if (!eid.equals(viewModel.getCurrentGroup().getName())) {
                    // Linear search by name in which the first match wins; if no group has that
                    // name, the current group is left unchanged.
                    for (int i = 0; i < viewModel.getLocationGroups().size(); i++) {
                        RoutePoints points = viewModel.getLocationGroups().get(i);
                        if (points.getName().equals(eid)) {
                            viewModel.setCurrentGroup(viewModel.getLocationGroups().get(i));
                            break;
                        }
                    }

                    // An existing BuildingEntry for this eid is reused; otherwise a new one is
                    // made, sized to the current group's point count.
                    if (viewModel.hasBuildingEid(eid)) {
                        for (int i = 0; i < viewModel.getBuildings().size(); i++) {
                            BuildingEntry building = viewModel.getBuildings().get(i);
                            if (building.getEid().equals(eid)) {
                                viewModel.setCurrentBuilding(building);
                                break;
                            }
                        }
                    } else {
                        BuildingEntry building = new BuildingEntry(eid);
                        building.setPointCount(viewModel.getCurrentGroup().getPoints().size());
                        viewModel.setCurrentBuilding(building);
                    }

                    // Restarts at the first point; the currentIndex observer then relocates the
                    // building.
                    viewModel.getCurrentIndex().postValue(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button exportBtn = findViewById(R.id.bt_export);
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                // Completion is reported through exportDone, whose observer shows a toast and
                // dismisses the dialog.
                viewModel.exportStatistics(BuildingAssistantEffectActivity.this);
            }
        });

        Button preBtn = findViewById(R.id.preBtn);
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower bound is checked here; the currentIndex observer disables this button
                // at index 0.
                if (viewModel.getCurrentIndex().getValue() != null && !isProgress) {
                    int index = viewModel.getCurrentIndex().getValue();
                    viewModel.getCurrentIndex().postValue(index - 1);
                }
            }
        });
        Button nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is checked here; the currentIndex observer disables this button
                // at the group's last index, size minus one.
                if (viewModel.getCurrentIndex().getValue() != null && !isProgress) {
                    int index = viewModel.getCurrentIndex().getValue();
                    viewModel.getCurrentIndex().postValue(index + 1);
                }
            }
        });
        TextView indexTv = findViewById(R.id.indexTv);
        dialog = new WaitingDialog(this, R.style.progress_dialog);
        dialog.setCanCancel(false);

        viewModel.getDataLoaded().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success != null && success) {
                    // Refreshes the spinner in place after loading, then starts a fresh
                    // BuildingEntry for the current group at index 0 instead of looking one up by
                    // eid.
                    adapter.notifyDataSetChanged();
                    String eid = viewModel.getCurrentGroup().getName();
                    BuildingEntry building = new BuildingEntry(eid);
                    building.setPointCount(viewModel.getCurrentGroup().getPoints().size());
                    viewModel.setCurrentBuilding(building);
                    viewModel.getCurrentIndex().postValue(0);

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        viewModel.getExportDone().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success != null && success) {
                    ToastUtil2.showToast(BuildingAssistantEffectActivity.this, "导出结束");

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });


        viewModel.getCurrentIndex().observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    // Worked example with a group of 5 points: index 4 disables next and shows
                    // export, index 0 disables previous, and index 2 enables both. In a one-point
                    // group, index 0 hits this first branch, so next is disabled and previous is
                    // enabled.
                    if (viewModel.getCurrentGroup().getPoints().size() - 1 == integer) {
                        nextBtn.setEnabled(false);
                        nextBtn.setClickable(false);
                        preBtn.setEnabled(true);
                        preBtn.setClickable(true);
                    } else if (integer == 0) {
                        preBtn.setEnabled(false);
                        preBtn.setClickable(false);
                        nextBtn.setEnabled(true);
                        nextBtn.setClickable(true);
                    } else {
                        preBtn.setEnabled(true);
                        preBtn.setClickable(true);
                        nextBtn.setEnabled(true);
                        nextBtn.setClickable(true);
                    }

                    // The export button is visible only at the last point of the group.
                    exportBtn.setVisibility(viewModel.getCurrentGroup().getPoints().size() - 1 != integer ? View.GONE : View.VISIBLE);
                    // The overlays and the marker from the previous locate are cleared before
                    // locating the building at the new index.
                    if (BuildInfoAssistLoction.curBuildings != null) {
                        BuildInfoAssistLoction.removeBuildings();
                    }
                    if (marker != null) {
                        map.removeMarker(marker);
                    }
                    // map is cast to MapAdapterApi, so the MapManager from the map view provider
                    // must also implement that type.
                    viewModel.locateBuildingAt(app, (MapAdapterApi) map, marker, integer);
                }
            }
        });

        viewModel.getQuerying().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean integer) {
                if (integer != null) {
                    // Navigation is locked while this observer last received false.
                    isProgress = !integer;
                    // The label shows the current building's name each time the querying state
                    // changes.
                    indexTv.setText(viewModel.getCurrentBuilding().getName());

                    // When there is no index, or isIndexInGroup returns true for it, the group's
                    // index is reset to 0; otherwise the group takes the current index.
                    if (viewModel.getCurrentIndex().getValue() == null || viewModel.isIndexInGroup(viewModel.getCurrentIndex().getValue())) {
                        viewModel.getCurrentGroup().setIndex(0);
                    } else {
                        LogUtil.e("getSearchingComplete cur index = " + viewModel.getCurrentIndex().getValue());
                        viewModel.getCurrentGroup().setIndex(viewModel.getCurrentIndex().getValue());
                    }

                    LogUtil.e("getSearchingComplete searched index = " + viewModel.getCurrentGroup().getIndex());
                }
            }
        });
    }

}

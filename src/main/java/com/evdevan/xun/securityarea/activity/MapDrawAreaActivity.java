package com.evdevan.xun.securityarea.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.utils.CloudBridgeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

/*
 * 绘制区域: draws one danger or safe area of the focused watch as a polygon, a vertex per tap on
 * the map. drawType "danger"/"safe" edits the area in "efenceData", "dangerAdd"/"safeAdd" adds one.
 * Vertices are kept as "lng,lat", as the fence list holds them.
 */
public class MapDrawAreaActivity extends NormalActivity implements View.OnClickListener {
    private BralalorApp app;
    private WatchData watch;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageButton backButton;
    private Button undoButton;
    private Button saveButton;
    private Button deleteButton;

    private String etype;
    private String efid;
    private final List<LatLng> vertices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_draw_area);
        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();

        String drawType = getIntent().getStringExtra("drawType");
        boolean adding = drawType == null || drawType.endsWith("Add");
        etype = drawType != null && drawType.startsWith("safe") ? "safe" : "danger";
        EfencesAreaBean area = adding ? null : (EfencesAreaBean) getIntent().getSerializableExtra("efenceData");
        if (area != null) {
            efid = area.getEfid();
            if (area.getPoints() != null) {
                for (String p : area.getPoints()) {
                    String[] xy = p.split(",");
                    vertices.add(new LatLng(Double.parseDouble(xy[1]), Double.parseDouble(xy[0])));
                }
            }
        }

        ((TextView) findViewById(R.id.map_draw_area_title)).setText(
                "safe".equals(etype) ? R.string.map_draw_area_title_safe : R.string.map_draw_area_title_danger);
        backButton = findViewById(R.id.button_back);
        undoButton = findViewById(R.id.map_draw_area_undo);
        saveButton = findViewById(R.id.map_draw_area_save);
        deleteButton = findViewById(R.id.map_draw_area_delete);
        deleteButton.setVisibility(efid == null ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        mapView = new MapView(this);
        ((FrameLayout) findViewById(R.id.map_container)).addView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                vertices.add(point);
                redraw();
            }

            @Override
            public void onMapPoiClick(MapPoi poi) {
            }
        });
        if (!vertices.isEmpty()) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(vertices.get(0)));
        } else if (watch.getCurLocation() != null && watch.getCurLocation().getBaidulatLng() != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(watch.getCurLocation().getBaidulatLng()));
        }
        redraw();
    }

    private void redraw() {
        baiduMap.clear();
        int color = "safe".equals(etype) ? Color.parseColor("#00BC81") : Color.parseColor("#FF0000");
        if (vertices.size() >= 3) {
            baiduMap.addOverlay(new PolygonOptions().points(vertices).fillColor(color & 0x10FFFFFF).stroke(new Stroke(5, color)));
        } else if (vertices.size() == 2) {
            baiduMap.addOverlay(new PolylineOptions().points(vertices).color(color).width(5));
        }
    }

    private List<String> pointStrings() {
        List<String> points = new ArrayList<>();
        for (LatLng p : vertices) {
            points.add(p.longitude + "," + p.latitude);
        }
        return points;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == undoButton) {
            if (!vertices.isEmpty()) {
                vertices.remove(vertices.size() - 1);
                redraw();
            }
        } else if (v == saveButton) {
            if (vertices.size() < 3) {
                Toast.makeText(this, R.string.map_draw_area_too_few, Toast.LENGTH_SHORT).show();
                return;
            }
            String id = efid != null ? efid : "EFID" + System.currentTimeMillis();
            CloudServiceHelper.getInstance(app).setEfence(watch.getEid(), id, etype, pointStrings(), finishOnSuccess());
        } else if (v == deleteButton) {
            CloudServiceHelper.getInstance(app).deleteEfence(watch.getEid(), efid, finishOnSuccess());
        }
    }

    private CloudCallback finishOnSuccess() {
        return new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
                    finish();
                } else {
                    Toast.makeText(MapDrawAreaActivity.this, R.string.map_draw_area_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

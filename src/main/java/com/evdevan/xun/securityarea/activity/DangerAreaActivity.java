/*
 * Lists the watch's geofence areas of one kind, "danger" or "safe" as given by the "type" extra,
 * and opens a map screen to view one or add one. onCreate reads the type, then builds the views,
 * fills in the texts for that kind and wires the listeners. Each onResume queries the cloud for
 * the focus watch's efences, keeps those whose etype matches the type, sorts them newest first and
 * puts them in the areas list that backs the adapter. A header view added to the adapter holds the
 * empty-state texts and the tip card. The add button stays unclickable until the first query
 * answers, and adding is refused once ten areas are listed.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.AreaCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.adapter.AreaMapAdapter;
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.utils.StatusBarUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

public class DangerAreaActivity extends NormalActivity implements View.OnClickListener, LoadingDialog2.ConfirmCallback {
    private ImageButton backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private AreaMapAdapter adapter;
    private BralalorApp app;
    /**
     * This list is handed to the adapter at construction and refilled in place by each query, so
     * the list the adapter shows and the one item clicks read from are the same object.
     */
    private List<EfencesAreaBean> areas = new ArrayList<>();
    private Button actionButton;
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView emptyNote;
    private TextView emptyHint;
    private CardView emptyCard;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyTip;
    /**
     * The drawType sent when adding: "dangerAdd" or "safeAdd", chosen from type on each click.
     */
    private String addAction;
    /**
     * Holds "danger" or "safe" from the launch extra. It picks the texts, filters efences by
     * etype, and is passed on as drawType when an existing area is opened.
     */
    private String type;
    /**
     * A new dialog is made on each resume. Both the query callback and the adapter callback
     * dismiss it.
     */
    private LoadingDialog2 dialog;
    private WatchData focusWatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BralalorApp) getApplication();
        setContentView(R.layout.danger_area_activity_layout);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        type = getIntent().getStringExtra("type");
        // Without a type no texts or filter can be chosen, so the screen closes before any view is
        // touched.
        if (type == null) {
            finish();
            return;
        }
        // This is read before initViews because the adapter needs the watch's eid.
        focusWatch = getMyApp().getCurUser().getFocusWatch();
        initViews();
        initData();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query starts before the dialog below exists. Its callback dismisses whichever dialog
        // is showing when the reply arrives.
        loadAreas();
        // Dismiss the previous resume's dialog so that only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LoadingDialog2(this, R.style.dialog_default, this);
        dialog.updateState(1, getString(R.string.loading));
        // The dialog is shown only when a net service exists, the same condition under which
        // loadAreas sends a query, so a reply is on its way to close it.
        if (getMyApp().getNetService() != null) {
            dialog.show();
        }

    }

    private void loadAreas() {
        if (getMyApp().getNetService() != null) {
            CloudServiceHelper.getInstance(app).queryEfences(focusWatch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject jsonObject01, JSONObject jsonObject) {
                    // PL holds the payload. When it is missing, the list and the empty state keep
                    // their old contents, but the button and the dialog below are still released.
                    JSONObject PL = (JSONObject) jsonObject.get("PL");
                    if (PL != null) {
                        areas.clear();
                        // The efences value is turned back into JSON text and parsed by Gson into
                        // a typed list through the TypeToken.
                        String efencesStr = String.valueOf(PL.get("efences"));
                        Type type = new TypeToken<ArrayList<EfencesAreaBean>>() {
                        }.getType();
                        List<EfencesAreaBean> list = new Gson().fromJson(efencesStr, type);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The local variable named type shadows the field, hence the
                                // qualified access. Only efences of this screen's kind are kept.
                                if (list.get(i).getEtype().equals(DangerAreaActivity.this.type)) {
                                    areas.add(list.get(i));
                                }
                            }
                        }
                        // The comparison is o2 against o1, so the larger timestamp comes first: an
                        // area stamped 200 is listed before one stamped 100.
                        Collections.sort(areas, new Comparator<EfencesAreaBean>() {
                            @Override
                            public int compare(EfencesAreaBean o1, EfencesAreaBean o2) {
                                // 按时间戳逆序排序
                                return o2.getTimestamp().compareTo(o1.getTimestamp());
                            }
                        });
                        if (areas != null && areas.size() > 0) {
                            // The note is visible in both branches. Only the tip card depends on
                            // whether any area exists.
                            emptyNote.setVisibility(View.VISIBLE);
                            emptyCard.setVisibility(View.GONE);
                            adapter.replaceData(areas);

                        } else {
                            emptyNote.setVisibility(View.VISIBLE);
                            emptyCard.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                        }
                    }
                    // The add button is re-enabled after any reply, even one without PL.
                    actionButton.setClickable(true);
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                }
            });

        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Opens the map screen for an existing area, with drawType set to the plain type and the
        // tapped bean passed as efenceData.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DangerAreaActivity.this, MapDrawAreaActivity.class);
                intent.putExtra("drawType", type);
                intent.putExtra("efenceData", (Serializable) areas.get(position));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Only "danger" and "safe" are handled, and any other type keeps the layout's default
        // texts. The danger branch also hides the hint and appends the limit hint to the empty
        // description.
        if (type.equals("danger")) {
            titleText.setText(R.string.danger_area);
            emptyIcon.setImageResource(R.drawable.empty_icon_danger_area);
            emptyTitle.setText(R.string.no_danger_area);
            emptySubtitle.setText(R.string.empty_describe);
            actionButton.setText(R.string.sdxz_add);
            emptyImage.setImageResource(R.drawable.danger_area_tip_pic);
            emptyText.setText(R.string.danger_area);
            emptyTip.setText(R.string.danger_area_tip);
            emptyHint.setVisibility(View.GONE);
            emptyNote.setText(getResources().getString(R.string.empty_describe) + "\n"
                    + getResources().getString(R.string.sdxz_danger_limit_hint));
        } else if (type.equals("safe")) {
            titleText.setText(R.string.safe_area_title);
            emptyIcon.setImageResource(R.drawable.empty_icon_safe_area);
            emptyTitle.setText(R.string.no_safe_area);
            emptySubtitle.setText(R.string.no_safe_area_note);
            actionButton.setText(R.string.sdxz_add_safe);
            emptyImage.setImageResource(R.drawable.safe_area_tip_pic);
            emptyText.setText(R.string.safe_area);
            emptyTip.setText(R.string.safe_area_tip);
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        actionButton = findViewById(R.id.btn_action);
        recyclerView = findViewById(R.id.rv_map_area);

        // The adapter receives the areas list itself, so refilling areas and then notifying the
        // adapter updates what is shown.
        adapter = new AreaMapAdapter(areas, this, focusWatch.getEid(), app);
        // A success reported by the adapter closes the loading dialog.
        adapter.setCallback(new AreaCallback() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            }

            @Override
            public void onFail() {

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The empty-state views live in a header that is inflated against the RecyclerView's
        // parent for its layout params but not attached to it. Their fields are only set here, so
        // initData must run after initViews.
        View emptyView = getLayoutInflater().inflate(
                R.layout.area_map_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        emptyIcon = emptyView.findViewById(R.id.iv_empty_icon);
        emptyTitle = emptyView.findViewById(R.id.tv_empty_title);
        emptySubtitle = emptyView.findViewById(R.id.tv_empty_subtitle);
        emptyNote = emptyView.findViewById(R.id.tv_empty_note);
        emptyHint = emptyView.findViewById(R.id.tv_empty_hint);
        emptyCard = emptyView.findViewById(R.id.cl_card);
        emptyImage = emptyView.findViewById(R.id.iv_tip);
        emptyText = emptyView.findViewById(R.id.tip_title);
        emptyTip = emptyView.findViewById(R.id.tv_tip_tip);
        adapter.addHeaderView(emptyView);

        // The button stays unclickable until loadAreas gets its first reply.
        actionButton.setClickable(false);

    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == actionButton) {
            // Ten is the cap for either kind. At ten or more, a toast is shown and the add screen
            // is not opened.
            if (areas.size() >= 10) {
                if (type.equals("danger")) {
                    Toast.makeText(this, getString(R.string.sdxz_danger_limit), Toast.LENGTH_SHORT).show();
                } else if (type.equals("safe")) {
                    Toast.makeText(this, "安全区域数量达到上限", Toast.LENGTH_SHORT).show();

                }
            } else {
                Intent intent = new Intent(this, MapDrawAreaActivity.class);
                if (type.equals("danger")) {
                    addAction = "dangerAdd";
                } else if (type.equals("safe")) {
                    addAction = "safeAdd";
                }
                intent.putExtra("drawType", addAction);
                startActivity(intent);
            }
        }
    }

    @Override
    public void confirmClick() {

    }
}

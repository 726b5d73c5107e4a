/*
 * Presents twelve grade labels in a three-column grid and returns the picked one to the caller as
 * its zero-based position. The labels are nine numbered grades followed by three senior-high
 * years. A grade passed in by the caller as a position string is highlighted after the grid lays
 * out. A tap restyles the previous and new cells by hand. If the network is connected, it closes
 * after a one-second loading dialog with the position under gradeForUpLoad. The confirm button
 * returns the current pick the same way without a network check.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.DeviceGradeClassAdapter;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceGradeActivity extends NormalActivity implements View.OnClickListener {

    private ImageButton backButton;
    private Button confirmButton;
    private TextView titleView;
    private String watchId;
    private String gradeStr;
    /**
     * Zero-based position of the highlighted grade, or -1 when none is picked; the same number is
     * what the caller receives.
     */
    private int selectedGrade;
    private NetService netService;
    private RecyclerView recyclerView;
    private DeviceGradeClassAdapter adapter;
    /**
     * Filled by loadGradeList inside initViews before the adapter is built from it.
     */
    private List<String> gradeList = new ArrayList<>();
    private LoadingDialog5 loadingDialog;

    private void initListener() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new DeviceGradeClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Because cells are styled directly, the old pick has to be put back to the plain
                // look before the new cell is highlighted.
                if(selectedGrade != -1){
                    DeviceGradeClassAdapter.GradeClassViewHolder lastHolder = (DeviceGradeClassAdapter.GradeClassViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedGrade);
                    // 上次选中的项可能不在屏幕上
                    if(lastHolder != null) {
                        lastHolder.itemLayout.setBackground(getResources().getDrawable(R.drawable.shape_rect_circle));
                        lastHolder.nameText.setTextColor(getResources().getColor(R.color.text_color_next_hint));
                    }
                }
                selectedGrade = position;
                DeviceGradeClassAdapter.GradeClassViewHolder holder = (DeviceGradeClassAdapter.GradeClassViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                holder.itemLayout.setBackground(getResources().getDrawable(R.drawable.shape_rect_gradient_circle));
                holder.nameText.setTextColor(getResources().getColor(R.color.white));
                String str = "";
                // The result is the position, not the label; for example, tapping 高一 at position 9
                // returns "9".
                str += position;
                final String a = str;
                        // Without a connected net service, a toast is shown and the screen stays
                        // open with the new highlight.
                        if (myApp.getNetService()!=null && myApp.getNetService().checkNetworkConnected()){
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                if (!isFinishing() && !isDestroyed()) {
                                    loadingDialog.show();
                                }
                            }
                            // A Handler made here posts to the listener's own thread, so the close
                            // runs on the UI thread.
                            Handler handler = new Handler();
                            Runnable r = new Runnable() {
                                public void run() {
                                    // After onDestroy the dialog field is null, and this check
                                    // skips the dismiss.
                                    if (loadingDialog!=null && loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("gradeForUpLoad",a);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            };
                            handler.postDelayed(r,1000);
                        }
                        else {
                            ToastUtil3.showToast(DeviceGradeActivity.this, getString(R.string.tip_net_unreachq), Toast.LENGTH_SHORT);
                        }
            }
        });
        // Kept registered for the life of the view, so each layout pass reapplies the highlight to
        // the preselected cell when it is on screen. This is how the caller's initial grade
        // becomes visible.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //加载完成，进行相关操作
                if(selectedGrade != -1) {
                    DeviceGradeClassAdapter.GradeClassViewHolder lastHolder = (DeviceGradeClassAdapter.GradeClassViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedGrade);
                    if(lastHolder != null) {
                        lastHolder.itemLayout.setBackground(getResources().getDrawable(R.drawable.shape_rect_gradient_circle));
                        lastHolder.nameText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
    }



    private void initViews() {
        titleView = findViewById(R.id.a_title_tv);
        backButton = findViewById(R.id.a_title_back_ib);
        confirmButton = findViewById(R.id.add_friend_bt);
        titleView.setText("选择年级");
        // Fills the labels first, since the adapter below is created from that list.
        loadGradeList();
        recyclerView = findViewById(R.id.device_grade_class_rv);
        // Three columns, so the twelve grades fill four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(DeviceGradeActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceGradeClassAdapter(this,gradeList);
        recyclerView.setAdapter(adapter);
    }

    private void loadGradeList() {
        // Order sets the positions: grade one is 0, grade nine is 8, and the senior-high years are
        // 9 to 11.
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");
        gradeList.add("七年级");
        gradeList.add("八年级");
        gradeList.add("九年级");
        gradeList.add("高一");
        gradeList.add("高二");
        gradeList.add("高三");
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
        else if (view == confirmButton) {
            String str = "";
            // Sends selectedGrade unchanged, so confirming with nothing picked returns "-1".
            str += selectedGrade;
            final String a = str;
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    if (!isFinishing() && !isDestroyed()) {
                        loadingDialog.show();
                    }
                }
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        if (loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("gradeForUpLoad",a);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };
                // Close and result follow one second later, as in the tap path.
                handler.postDelayed(r, 1000);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558545);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        loadingDialog = new LoadingDialog5(DeviceGradeActivity.this, getString(R.string.config_accounts), true);
        // watch_id must be in the launching intent's extras; getExtras is dereferenced directly.
        watchId = getIntent().getExtras().getString("watch_id");
        gradeStr = getIntent().getStringExtra("gradeStr");
        // gradeStr, when present, is parsed as a position in the same zero-based form this screen
        // returns.
        if (gradeStr == null) {
            selectedGrade = -1;
        } else {
            selectedGrade = Integer.parseInt(gradeStr);
        }
        netService = myApp.getNetService();
        initViews();
        initListener();
        // The eid request goes out only if the app has a net service.
        if (netService!=null)
            netService.sendEidCloudRequest(watchId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and then nulled so that a delayed close still pending skips it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }


}

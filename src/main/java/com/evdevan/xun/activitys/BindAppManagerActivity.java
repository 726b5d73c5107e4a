/*
 * Lists the apps installed on one watch and lets an admin switch each app between hidden and
 * shown. The screen fetches the app list through AppStoreUtils, assigns it to watchApps and asks
 * MainHandler on the main looper to redraw. A row's action button goes through the listener from
 * initListener to setAppState, and a successful reply redraws just that row. An event-bus event
 * for an install-list change triggers a fresh fetch. Icons come from a full URL, from a lookup
 * table by package, or from a bundled drawable; the back key is ignored and onComplete opens the
 * main screen and finishes.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

public class BindAppManagerActivity extends NormalActivity{

    /**
     * Looked up from the watch_id extra in onCreate; its eid and family id go into every request
     * below.
     */
    private WatchData watchData;
    private String watchId;
    private AppListAdapter adapter;
    private ImageButton backButton;
    private TextView titleView;
    private RecyclerView appListView;
    private NetService netService;
    MainHandler handler;
    private LinearLayoutManager layoutManager;
    /**
     * Icon lookup table built once in initData and passed to getIconUrlFromList when a bean's icon
     * URL is partial.
     */
    private List<Map<String, String>> appTable;
    /**
     * Backing list read by the adapter on every bind and count. reqInstalledAppList replaces the
     * whole object rather than editing it, which works because the adapter reads this field each
     * time instead of keeping its own reference.
     */
    private ArrayList<WatchAppBean> watchApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_app_manager);
        Intent intent = getIntent();
        watchId = intent.getStringExtra("watch_id");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchId);
        initView();
        initData();
        initReceiver();
        initListener();
        reqInstalledAppList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty body without a call to super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Installs the single row-action listener used by every bound row, and non-admins only get a
     * toast. A shown app (hidden 0) is marked hidden at once and sent; a hidden app (hidden 1)
     * first asks for confirmation. The flag is changed before the request so the success redraw
     * shows the new state, and setAppState flips it back on failure.
     */
    private void initListener() {
        //隐藏列表显示
        setOnButtonClickLitener(new OnButtonClickListener() {
            @Override
            public void onItemAction(int position) {
                if (!myApp.isMeAdmin(watchData)) {
                    ToastUtil3.showToast(BindAppManagerActivity.this,getString(R.string.hint_admin_watch));
                    return;
                }
                final WatchAppBean app = watchApps.get(position);
                if(app.hidden == 1){
                    showHideConfirmDialog(app,1, position);
                }else if(app.hidden == 0){
                    app.hidden = 1;
                    setAppState(app,1, position);
                }
            }
        });
    }


    /**
     * The observer is bound to this activity's lifecycle, so it stops without an explicit
     * unregister in onDestroy. Events on the connect channel with any other name are ignored.
     */
    private void initReceiver() {
        //接收广播
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, (ConnectEvent s) -> {
                    if ("com.evdevan.xun.action.install.applist.change".equals(s.getEventName())) {
                        reqInstalledAppList();
                    }
                });
    }


    /**
     * Cancel does nothing and the app stays hidden. OK clears the hidden flag and then sends the
     * change, with the same rollback on failure as a direct toggle.
     */
    private void showHideConfirmDialog(final WatchAppBean app, final int appstate, final int position) {
        Dialog mCustomDialog = DialogUtil.CustomNormalDialog(this,
                getString(R.string.header_title_aleart),
                getString(R.string.content_hide_app_tip, app.name+""),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, getString(R.string.icon_cancel), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.hidden = 0;
                        setAppState(app , appstate , position);
                    }
                }, getString(R.string.icon_ok));
        mCustomDialog.show();
    }

    /**
     * On success a message with what 3 and the bind-time row position redraws only that row. On
     * failure the flag is inverted back (1 to 0 or 0 to 1) and the error text is toasted; no
     * redraw is posted.
     */
    private void setAppState(final WatchAppBean app, int appstate , final int position){
        AppStoreUtils.getInstance(this).setWatchAppState(myApp,app, appstate, watchData.getEid(), watchData.getFamilyId(), netService, myApp.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String response) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = position;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                app.hidden = app.hidden == 1 ? 0 : 1;
                ToastUtil3.showToast(BindAppManagerActivity.this, error);
            }
        });
    }



    /**
     * The reply is parsed as a JSON array and converted into a new list assigned to watchApps, and
     * a what 2 message then triggers a full redraw. Failures are ignored, so the previous list
     * stays on screen.
     */
    private void reqInstalledAppList() {
        AppStoreUtils.getInstance(BindAppManagerActivity.this).getInstalledAppList(watchData.getEid(), myApp, myApp.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String response) {
                JSONArray jsonArray = (JSONArray) JSONValue.parse(response);
                watchApps = WatchAppBean.toHighPowerWatchAppList(jsonArray);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFail(String error) {
            }
        });
    }


    public void onComplete(View view){
        myApp.startMainActivity(this);
        finish();
    }

    /**
     * Handler and adapter are created here, so nothing that posts to handler may run before this.
     * The first notifyDataSetChanged draws the list while watchApps is still empty.
     */
    private void initData(){
        netService = myApp.getNetService();
        handler = new MainHandler(this, this.getMainLooper());
        appTable = AppStoreUtils.getTableFromSourceData(myApp);
        layoutManager = new LinearLayoutManager(this);
        appListView.setLayoutManager(layoutManager);
        adapter = new AppListAdapter(this);
        appListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView(){
        backButton = this.findViewById(R.id.btnLeftButton);
        backButton.setVisibility(View.GONE);
        titleView = this.findViewById(R.id.tvTitle);
        appListView = findViewById(R.id.rv_app_manager);
        titleView.setText(R.string.title_restore_home_settings);
    }
    /**
     * Bound to the main looper, so adapter updates run on the UI thread whichever thread sends the
     * message. what 2 redraws everything, what 3 expects an Integer row position in obj, and other
     * codes are ignored.
     */
    class MainHandler extends Handler {
        final WeakReference<BindAppManagerActivity> activityRef;

        MainHandler(BindAppManagerActivity activity, Looper mainLooper) {
            super(mainLooper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindAppManagerActivity instance = activityRef.get();
            switch (msg.what) {
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    int pos = (int)msg.obj;
                    adapter.notifyItemChanged(pos);
                    break;
            }
        }
    }


    class AppListAdapter extends RecyclerView.Adapter<BindAppManagerActivity.AppViewHolder>{
        Context context;

        AppListAdapter(Context context){
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull BindAppManagerActivity.AppViewHolder holder, final int position) {
            final WatchAppBean bean = watchApps.get(position);
            holder.nameView.setText(bean.name);
            if (bean.status != 0 && bean.status != 2 && bean.status != 3) {
                holder.itemView.setVisibility(View.GONE);
            }else{
                holder.itemView.setVisibility(View.VISIBLE);
            }
            loadAppIcon(context,  bean.icon , bean.app_id ,holder.iconView);

            updateActionButton(bean, holder.actionButton);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener !=null){
                        clickListener.onItemAction(position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public BindAppManagerActivity.AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View convertView = View.inflate(context, R.layout.listview_app_manager_item, null);
            return new BindAppManagerActivity.AppViewHolder(convertView);
        }

        @Override
        public int getItemCount() {
            return watchApps.size();
        }
    }


    /**
     * One specific app id gets no button, made INVISIBLE so the row keeps its spacing. For other
     * ids the background is cleared, hidden 1 uses ic_action_app_show and hidden 0 uses
     * ic_action_app_hide. Any other hidden value leaves the image from the previous bind.
     */
    private void updateActionButton(WatchAppBean app, ImageButton actionButton) {
        if("ado.install.evdevan.com.xiaoxuninstallapk".equals(app.app_id)){
            actionButton.setVisibility(View.INVISIBLE);
            return;
        }else{
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackground(null);
        }
        switch (app.hidden) {
            case 1:
                actionButton.setImageResource(R.drawable.ic_action_app_show);
                break;
            case 0:
                actionButton.setImageResource(R.drawable.ic_action_app_hide);
                break;
        }
    }

    /**
     * 加载app icon
     *  @param url 不完整的url
     */
    private void loadAppIcon(final Context context, String url, String pkg, final ImageView iconView) {
        // URLs not starting with http are treated as partial and replaced by the table lookup for
        // the package. If that lookup gives nothing, the bundled icon at the index from
        // getResIdByPackage is used and no download happens.
        String iconUrl = url;
        if (!url.startsWith("http")) {
            iconUrl = AppStoreUtils.getInstance(this).getIconUrlFromList(myApp,pkg, appTable);
            if (TextUtils.isEmpty(iconUrl)) {
                int pos = WatchAppBean.getResIdByPackage(pkg);
                iconView.setImageResource(WatchAppBean.app_icons[pos]);
                return;
            }
        }
        // The masked bitmap is applied from the download listener, and again directly when
        // downloadImage returns a non-null bitmap, so either path leaves the icon set.
        ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(context);
        Bitmap bitmap = imageDownloadHelper.downloadImage(iconUrl, new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String url, Bitmap bitmap) {
                BitmapDrawable bm = new BitmapDrawable(context.getResources(), bitmap);
                ImageUtil.setMaskImage(iconView, R.drawable.app_icon_mask_alpha, bm);
                return bitmap;
            }
        });
        if (bitmap != null) {
            BitmapDrawable bm = new BitmapDrawable(context.getResources(), bitmap);
            ImageUtil.setMaskImage(iconView, R.drawable.app_icon_mask_alpha, bm);
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder{

        TextView tipView;
        ImageView iconView;
        TextView nameView;
        TextView tagView;
        ImageButton actionButton;
        View itemView;

        /**
         * The itemView field shadows the ViewHolder field and points at the inner app_item_layout,
         * which is the view onBindViewHolder hides or shows. The tip and tag views are always
         * hidden.
         */
        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.app_item_layout);
            this.iconView =  itemView.findViewById(R.id.iv_app_icon);
            this.nameView =  itemView.findViewById(R.id.tv_app_name);
            this.tipView =  itemView.findViewById(R.id.tv_tip);
            this.tipView.setVisibility(View.GONE);
            this.tagView =  itemView.findViewById(R.id.tv_tag);
            this.tagView.setVisibility(View.GONE);
            this.actionButton =  itemView.findViewById(R.id.btn_action);
        }
    }

    /**
     * Set once by initListener; the bind code checks for null before calling it.
     */
    private OnButtonClickListener clickListener;

    /**
     * 设置按钮点击事件监听
     */
    public void setOnButtonClickLitener(OnButtonClickListener listener){
        this.clickListener = listener;
    }

    /**
     * 按钮点击事件接口
     */
    interface OnButtonClickListener{
        void onItemAction(int position);
    }
}

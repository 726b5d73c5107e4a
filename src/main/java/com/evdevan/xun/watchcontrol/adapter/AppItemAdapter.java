/*
 * Binds an app-whitelist row for a watch to a list item, taking the row's name and icon from a
 * separate list of AppBean entries matched by app_id. Each row carries a numeric status shown as a
 * small image. Tapping the image switches between status 1 and 2 in place. Status 3 asks for
 * confirmation, then removes the row and uploads the remaining app ids under
 * "control_app_whitelist" through the app's net service. Icons come from an http URL, from a URL
 * found by AppStoreUtils, or from a bundled drawable, and the view's tag stops late downloads from
 * drawing into a recycled row.
 */
package com.evdevan.xun.watchcontrol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ViewUpdater;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.watchcontrol.bean.AppBean;
import com.evdevan.xun.watchcontrol.bean.AppWhiteListBean;
import com.evdevan.xun.watchcontrol.utils.FreedomDialog;

import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class AppItemAdapter extends BaseQuickAdapter<AppWhiteListBean, BaseViewHolder> {
    /**
     * Source of names and icons, searched by app_id on each bind; nothing here modifies it.
     */
    private List<AppBean> mAppList;
    private Context context;
    private BralalorApp myApp;
    /**
     * The same list handed to the base adapter, so removing an entry here also removes the row the
     * adapter shows.
     */
    private List<AppWhiteListBean> data;

    public AppItemAdapter(Context context, List<AppBean> list, BralalorApp myApp, List<AppWhiteListBean> data) {
        super(2131558956, data);
        this.context = context;
        this.myApp = myApp;
        this.mAppList = list;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppWhiteListBean item) {
        // This is null when no AppBean shares the row's app_id. Such a row, unless it is
        // "default", is shown with an empty name and icon.
        AppBean appData = selectAppDataByAppId(item.getApp_id(), mAppList);
        ImageView imgApp = helper.getView(2131363928);
        TextView app_name = helper.getView(R.id.tv_app_name);
        ImageView tv_app_status = helper.getView(2131368047);
        // The "default" row uses a fixed icon and label.
        if (item.getApp_id().equals("default")){
            // Clearing the tag makes any pending download from an earlier bind of this recycled
            // view fail the tag check in showAppIcon, so it cannot draw over the fixed icon.
            imgApp.setTag(null);
            imgApp.setImageResource(2131231069);
            app_name.setText(2131886167);
            setAppStatus(item.getAppStatus(), tv_app_status);
        }else if (appData!=null){
            showAppIcon(context, appData.getIcon(), item.getApp_id(), imgApp);
            app_name.setText(appData.getName());
            setAppStatus(item.getAppStatus(), tv_app_status);
        }else {
            // The tag is cleared for the same reason as in the default branch, and the icon and
            // name are blanked so that nothing from the view's previous row is left showing.
            imgApp.setTag(null);
            imgApp.setImageDrawable(null);
            app_name.setText("");
            setAppStatus(item.getAppStatus(), tv_app_status);
        }


        tv_app_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time, not taken from the bind, so repeated taps
                // alternate 1, 2, 1. Switching between 1 and 2 changes only the bean and its image
                // and sends nothing to the server. Any other status ignores the tap.
                if (item.getAppStatus() == 1) {
                    item.setAppStatus(2);
                    setAppStatus(item.getAppStatus(), tv_app_status);
                } else if (item.getAppStatus() == 2) {
                    item.setAppStatus(1);
                    setAppStatus(item.getAppStatus(), tv_app_status);
                } else if (item.getAppStatus() == 3) {
                    new FreedomDialog.DialogBuilder(context)
                            .setTitle(context.getString(2131888666))
                            .setRightButtonListener(new ViewUpdater() {
                                @Override
                                public void UpdateView(View view, String input) {
                                    // Status 0 hides the status image before the row is removed.
                                    item.setAppStatus(0);
                                    setAppStatus(item.getAppStatus(), tv_app_status);
                                    // This treats the layout position as the row's index in data;
                                    // if the two differ, another entry is removed.
                                    data.remove(helper.getLayoutPosition());
                                    notifyDataSetChanged();
                                    // Without a net service the row is still removed locally, but
                                    // nothing is uploaded.
                                    if (myApp.getNetService() != null) {
                                        JSONArray jsonArray = new JSONArray();
                                        // The loop stops one short of the end, so the final entry
                                        // left in data is not added. For example, with ids [a, b,
                                        // c] after the removal, only [a, b] is sent.
                                        for (int i = 0; i < data.size() - 1; i++) {
                                            jsonArray.add(data.get(i).getApp_id());
                                        }
                                        myApp.getNetService().setMapValue(myApp.getCurUser().getFocusWatch().getEid(), myApp.getCurUser().getFocusWatch().getFamilyId(), "control_app_whitelist", jsonArray.toString(), new CloudCallback() {
                                            @Override
                                            public void doCallBack(JSONObject jsonObject, JSONObject jsonObject1) {
                                                // The list is redrawn again after the server replies.
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }).setLeftButtonListener(new ViewUpdater() {
                        @Override
                        public void UpdateView(View view, String input) {
                        }
                    }).build().show();
                }
            }
        });
    }

    /**
     * Statuses 0 and -1 hide the image, and 1, 2 and 3 each set their own drawable. Any other
     * value makes the view visible but keeps whatever image it already had.
     */
    private void setAppStatus(int appStatus, ImageView img_status) {
        if (appStatus == 0 || appStatus == -1) {
            img_status.setVisibility(View.GONE);
        } else {
            img_status.setVisibility(View.VISIBLE);
            if (appStatus == 1) {
                img_status.setImageResource(2131232117);
            } else if (appStatus == 2) {
                img_status.setImageResource(2131232115);
            } else if (appStatus == 3) {
                img_status.setImageResource(2131232116);
            }
        }
    }

    /**
     * Picks the icon source in this order: app_icon if it starts with "http"; otherwise a URL
     * looked up by package in the app-store table; otherwise a bundled drawable from
     * WatchAppBean.app_icons at the index returned for the package. Only the URL paths tag the
     * view, which is how the download callback tells whether the view still belongs to this app.
     */
    private void showAppIcon(Context ctx, String app_icon, String pkg, ImageView imgAppIcon) {
        imgAppIcon.setTag(null);
        if (app_icon == null || !app_icon.startsWith("http")) {
            AppStoreUtils instance = AppStoreUtils.getInstance(ctx);
            app_icon = instance.getIconUrlFromList(myApp, pkg, AppStoreUtils.getTableFromSourceData(myApp));
            if (TextUtils.isEmpty(app_icon)) {
                int resId = WatchAppBean.getResIdByPackage(pkg);
                imgAppIcon.setImageResource(WatchAppBean.app_icons[resId]);
                return;
            }
        }
        final String iconUrl = app_icon;
        imgAppIcon.setTag(iconUrl);
        ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(ctx);
        // The listener applies the bitmap when the download delivers it, if the view still shows this icon.
        Bitmap bitmap = imageDownloadHelper.downloadImage(app_icon, new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(final String url, final Bitmap bitmap) {
                // By now the view may have been rebound to another row or had its tag cleared. In
                // that case the bitmap is returned without being shown.
                if (!iconUrl.equals(imgAppIcon.getTag())) {
                    return bitmap;
                }
                BitmapDrawable bd = new BitmapDrawable(ctx.getResources(), bitmap);
                ImageUtil.setMaskImage(imgAppIcon, 2131232509, bd);
                return bitmap;
            }
        });
        // A non-null return is shown at once. Otherwise, only the listener above can draw the
        // icon.
        if(bitmap !=null){
            BitmapDrawable bd = new BitmapDrawable(ctx.getResources(), bitmap);
            ImageUtil.setMaskImage(imgAppIcon, 2131232509, bd);
        }
    }

    /**
     * A linear scan that returns the first AppBean whose app_id equals the given one, or null if
     * none does. Every entry needs a non-null app_id, or the equals call throws.
     */
    private AppBean selectAppDataByAppId(String app_id, List<AppBean> mAppList) {
        for (int i = 0; i < mAppList.size(); i++) {
            if (mAppList.get(i).getApp_id().equals(app_id)) {
                return mAppList.get(i);
            }
        }
        return null;
    }
}

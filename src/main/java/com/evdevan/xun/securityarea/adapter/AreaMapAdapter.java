/*
 * Binds each fence-area item to an image row. On every bind the image is hidden and cleared, then
 * filled at once from a cached file decrypted through AESUtil, and then a background download of
 * the same area's image replaces it. The view's tag holds the download path, which ties each
 * download to its bind, so a recycled row ignores results meant for an earlier item. The row
 * becomes visible only when a matching download finishes while the activity is still alive.
 */
package com.evdevan.xun.securityarea.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderex.wear.AreaCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomFileUtils;

import java.io.FileInputStream;
import java.util.List;

/**
 * 选择区域
 */

public class AreaMapAdapter extends BaseQuickAdapter<EfencesAreaBean, BaseViewHolder> {
    /**
     * Joined with each item's efid to form both the cache file name and the server path, e.g. epId
     * "A" and efid "7" give "A7.jpg" locally and "EP/A/EFENCE/7.jpg" remotely.
     */
    String epId;
    /**
     * Must be an Activity, because onPostExecute casts it to check whether the screen is destroyed
     * before touching views.
     */
    Context context;
    /**
     * Passed to CustomFileUtils to get the downloader used in the background task.
     */
    BralalorApp app;
    private AreaCallback callback;

    public AreaMapAdapter(List<EfencesAreaBean> data, Context context, String epId, BralalorApp app) {
        super(R.layout.dx_partfiture_area_select_map_item,data);
        this.epId = epId;
        this.context = context;

        this.app = app;
    }


    @Override
    protected void convert(BaseViewHolder holder, EfencesAreaBean efencesAreaBean) {
        ImageView imageview = holder.getView(R.id.partfiture_select_area_map);
        // Hidden and cleared first because the holder may be recycled; otherwise the previous
        // item's image would stay until this bind's results arrive.
        imageview.setVisibility(View.GONE);
        imageview.setImageDrawable(null);
        String filePath = BralalorApp.getIconCacheDir()+"/"+epId+efencesAreaBean.getEfid()+".jpg";
        // show the encrypted cached image first, then refresh from the server
        try (FileInputStream sbs = new FileInputStream(filePath)) {
            // available() is taken as the whole file length, and the bytes are decrypted before
            // decoding; a missing or unreadable file only logs and leaves the view empty.
            byte[] bytesIcon = new byte[sbs.available()];
            sbs.read(bytesIcon);
            sbs.close();
            byte[] sbs1 = AESUtil.getInstance().decrypt(bytesIcon);
            imageview.setImageBitmap(BitmapFactory.decodeByteArray(sbs1, 0, sbs1.length));
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (holder.getLayoutPosition() != mData.size()) {

        } else {

        }
        String url = "EP/"+epId+"/EFENCE/"+efencesAreaBean.getEfid()+".jpg";
        // Each bind starts its own task. The task writes into the ImageView captured here
        // only while that view is still bound to this url.
        imageview.setTag(R.id.partfiture_select_area_map, url);
        // The empty byte[][] given to execute only fills the varargs parameter; doInBackground
        // ignores it and reads url from the enclosing scope.
        new AsyncTask<byte[], byte[], byte[]>() {

            @Override
            protected byte[] doInBackground(byte[]... p) {
                try {
                    // Runs off the main thread; any exception is logged and becomes a null result.
                    return CustomFileUtils.getInstance(app).downloadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            protected void onPostExecute(byte[] data) {
                super.onPostExecute(data);
                if (!CommonUtil.isDestroy((Activity) context)
                        && url.equals(imageview.getTag(R.id.partfiture_select_area_map))) {
                    // A null result means the download threw, so the placeholder icon is shown
                    // unless a cached image is already displayed.
                    if (data == null) {
                        if (imageview.getDrawable() == null) {
                            imageview.setImageResource(R.drawable.partfiture_device_icon);
                        }
                    }else{
                        // Downloaded bytes are decoded directly, without the decryption applied to
                        // cached bytes; if they are not a valid image, decodeByteArray yields null
                        // and the view is cleared.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        imageview.setImageBitmap(bitmap);
                    }

                    // Reached only for a matching bind on a live activity, whatever the image
                    // source; a stale task leaves visibility to the newer bind.
                    imageview.setVisibility(View.VISIBLE);
                }
            }
        }.execute(new byte[0][]);
    }
    public void setCallback(AreaCallback callback) {
        this.callback = callback;
    }

}

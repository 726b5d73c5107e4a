/*
 * Shows a panel that lists recommended watch apps in a two-column grid, with every app selected at
 * first, and lets the user install the chosen ones or dismiss the panel. The single-argument
 * constructor does the setup: it reads the list from a JSON string stored under the focused
 * watch's eid, then inflates the layout and wires the buttons. Before either button is pressed,
 * setOnClose must be given a listener, because both button paths call closeListener without a null
 * check. Installing sends one state request per selected app through AppStoreUtils. It then posts
 * encrypted install statistics on a new thread and closes the panel when that finishes or fails.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.util.AbstractMap;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class RecommendAppView extends RelativeLayout {
    Button closeButton;
    TextView titleView;
    TextView subtitleView;
    RecyclerView appList;
    Button installButton;
    /**
     * Adapter over selectableApps; it also updates selectedApps and the install button's colour
     * when a row is tapped.
     */
    AppAdapter adapter;
    /**
     * Rows shown in the grid, one per entry of the stored list, in list order.
     */
    ArrayList<SelectableApp> selectableApps;
    /**
     * Beans the user currently has chosen; install and the statistics post both use this list.
     * Each bean here is the same object held by a SelectableApp, so a row toggle adds or removes
     * that object.
     */
    ArrayList<WatchAppBean> selectedApps;
    String title = "";
    String subtitle = "";
    BralalorApp app;
    /**
     * Only this constructor loads data and builds the views; loadRecommendApps must run first so
     * that title, subtitle and the lists exist when initViews reads them.
     */
    public RecommendAppView(Context context) {
        super(context);
        app = (BralalorApp)context.getApplicationContext();
        loadRecommendApps();
        initViews(context);
    }

    /**
     * Blocking network call, so it is run only from the background Observable in the install
     * handler. The app ids are joined with commas and no trailing comma, e.g. ids "a" and "b" give
     * "a,b"; an empty selection gives "".
     */
    private void postInstallStatistics() {
        String url = DomainConfig.getInstance().getXunDomainAppStore() + "/cloud/installstatistics";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedApps.size(); i++) {
            builder.append(selectedApps.get(i).app_id);
            if (i < selectedApps.size() - 1) {
                builder.append(",");
            }

        }
        JSONObject postObj = new JSONObject();
        postObj.put("device", app.getCurUser().getFocusWatch().getDeviceType());
        postObj.put("imei", app.getCurUser().getFocusWatch().getImei());
        postObj.put("versionName", app.getCurUser().getFocusWatch().getVerCur());
        postObj.put("app_ids", builder.toString());
        LogUtil.e("appInstallstatic + "+postObj.toJSONString());
        // The JSON body is AES-CBC encrypted with the net service's key and Base64-encoded without
        // line breaks; the session token is then appended to the encoded text.
        String encrypt = Base64.encodeToString(AESUtil.encryptAESCBC(postObj.toJSONString(),
                app.getNetService().getAESKey(), app.getNetService().getAESKey()), Base64.NO_WRAP);
        String request_url = encrypt + app.getToken();
        // The response is only logged; a failed or empty response changes nothing here.
        String response = HttpNetUtils.httpPostJson(request_url, url, true);
        if (!TextUtils.isEmpty(response)) {
            LogUtil.e("appInstallstatic : "+response);
        }
    }

    /**
     * These constructors skip loadRecommendApps and initViews, so a view built through them has no
     * content or listeners.
     */
    public RecommendAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Each report sends a one-entry statistics array with its own key set to "1", plus the second
     * statistics handler with a fixed id: 106 for close, 107 for install and 105 for show.
     */
    private void reportCloseClick() {
        JSONArray contentPostJson_sleep = new JSONArray();
        AbstractMap<String, Object> fi = new JSONObject();
        fi.put("recommend_app_close_click","1");
        contentPostJson_sleep.add(fi);
        app.getNetService().uploadStatistics(contentPostJson_sleep, null);
        BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 106);
    }
    private void reportInstallClick() {
        JSONArray contentPostJson_sleep = new JSONArray();
        AbstractMap<String, Object> fi = new JSONObject();
        fi.put("recommend_app_install_click","1");
        contentPostJson_sleep.add(fi);
        app.getNetService().uploadStatistics(contentPostJson_sleep, null);
        BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 107);
    }
    private void reportViewShow() {
        JSONArray contentPostJson_sleep = new JSONArray();
        AbstractMap<String, Object> fi = new JSONObject();
        fi.put("recommend_app_view_show","1");
        contentPostJson_sleep.add(fi);
        app.getNetService().uploadStatistics(contentPostJson_sleep, null);
        BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 105);
    }
    private void loadRecommendApps() {
        selectableApps = new ArrayList<>();
        selectedApps = new ArrayList<>();
        String eid = app.getCurUser().getFocusWatch().getEid();
        // Cached per watch, since the key is the eid followed by "recommend_app_data"; the default
        // is an empty string.
        String recommendAppJsonStr = app.getStringValue(eid + "recommend_app_data","");
        LogUtil.e("recommend app data json : " + recommendAppJsonStr);
        // Expects a JSON object with a "list" array and "title"/"subtitle" strings; the casts
        // below assume this shape.
        JSONObject recommendAppsObj = (JSONObject) JSONValue.parse(recommendAppJsonStr);
        JSONArray appsArray = (JSONArray) recommendAppsObj.get("list");
        for (int i = 0; i < appsArray.size(); i++) {
            JSONObject appObj = (JSONObject) appsArray.get(i);
            WatchAppBean watchAppBean = new WatchAppBean();
            watchAppBean.app_id = (String) appObj.get("app_id");
            watchAppBean.name = (String) appObj.get("name");
            // "type" arrives as a numeric string and is parsed, while version_code, size, hidden
            // and wifi must already be integers or the casts throw.
            watchAppBean.type = Integer.parseInt((String)appObj.get("type"));
            watchAppBean.icon = (String) appObj.get("icon");
            watchAppBean.version = (String) appObj.get("version");
            watchAppBean.version_code = (Integer) appObj.get("version_code");
            watchAppBean.download_url = (String) appObj.get("download_url");
            watchAppBean.md5 = (String) appObj.get("md5");
            watchAppBean.size = (Integer) appObj.get("size");
            watchAppBean.hidden = (Integer) appObj.get("hidden");
            watchAppBean.wifi = (Integer) appObj.get("wifi");
            // These three values are fixed for every recommended app and are not read from the
            // JSON.
            watchAppBean.time_interval_onoff = "1";
            watchAppBean.attr = "";
            watchAppBean.status = 1;
            SelectableApp selectableApp = new SelectableApp(watchAppBean);
            selectableApps.add(selectableApp);

            // Every app starts selected, which matches SelectableApp.selected defaulting to true.
            selectedApps.add(watchAppBean);
        }
        title = (String) recommendAppsObj.get("title");
        subtitle = (String) recommendAppsObj.get("subtitle");
    }

    private void initViews(Context context) {
        // Counts a show each time the views are built, which happens once per construction.
        reportViewShow();
        View v = View.inflate(context, R.layout.view_recommend_app, null);
        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(title);
        subtitleView = (TextView) v.findViewById(R.id.subtitle);
        subtitleView.setText(subtitle);
        appList = (RecyclerView) v.findViewById(R.id.appList);
        adapter = new AppAdapter(context, selectableApps);
        // Two columns, so for example five apps fill three rows with the last one half full.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        appList.setLayoutManager(layoutManager);
        appList.setAdapter(adapter);

        closeButton = (Button) v.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportCloseClick();
                String eid = app.getCurUser().getFocusWatch().getEid();
                // Per-watch close counter: a stored value of 2 becomes 3 after this click; it
                // starts from 0 when absent.
                int closeClickCount = app.getIntValue(eid + "recommend_app_check_close_count",0);
                app.setValue(eid + "recommend_app_check_close_count",closeClickCount + 1);
                String curTimeStamp = TimeUtil.getTimeStampLocal();
                // Records when the panel was dismissed, keyed by the same eid.
                app.setValue(eid + "recommend_app_check_click_day_time",curTimeStamp);
                closeListener.onClose();
            }
        });
        RelativeLayout container = (RelativeLayout) v.findViewById(R.id.container);
        // Consume touches so they don't reach the views underneath
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        installButton = (Button) v.findViewById(R.id.install_btn);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("install size : " + selectedApps.size());
                // With nothing selected the click does nothing: no flag, no statistics and no
                // close.
                if (selectedApps.size() == 0) {
                    return;
                }
                String eid = app.getCurUser().getFocusWatch().getEid();
                // Sets a per-watch flag showing that install was pressed.
                app.setValue(eid + "recommend_app_check_install_click_result",true);


                for (int i = 0; i < selectedApps.size(); i++) {
                    WatchAppBean installApp = selectedApps.get(i);
                    // Sends one state change with argument 0 per selected app; success and failure
                    // are only logged, and the loop does not wait for either.
                    AppStoreUtils.getInstance(context).setWatchAppState(app, installApp, 0,
                            app.getCurUser().getFocusWatch().getEid(), app.getCurUser().getFocusWatch().getFamilyId(),
                            app.getNetService(), app.getToken(), new AppStoreUtils.OperationCallback() {
                                @Override
                                public void onSuccess(String res) {
                                    LogUtil.e(res);
                                }

                                @Override
                                public void onFail(String res) {
                                    LogUtil.e(res);
                                }
                            });
                    // Space out the install requests
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reported after all install requests are sent, not after they succeed.
                reportInstallClick();
                // Runs postInstallStatistics on a fresh thread and comes back to the main thread
                // to close; because onError also closes, the panel goes away even if the post
                // throws.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        postInstallStatistics();
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                closeListener.onClose();
                            }

                            @Override
                            public void onComplete() {
                                closeListener.onClose();
                            }
                        });
            }
        });
        // The inflated layout was built with no parent, so it becomes this view's only child here.
        addView(v);
    }

    /**
     * Called by both buttons; set it through setOnClose before the panel is used.
     */
    CloseListener closeListener;
    public void setOnClose(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Binds each SelectableApp to an icon, a name and a check box, and turns a row tap into a
     * selection toggle.
     */
    class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        Context context;
        ArrayList<SelectableApp> items;
        public AppAdapter(Context context, ArrayList<SelectableApp> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            SelectableApp selectableApp = items.get(position);
            // Loads the icon URL with all four corners rounded and a cross-fade.
            Glide.with(context).load(selectableApp.app.icon)
                    .transform(new RoundedCornersTransformation(context, true))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.icon);
            holder.name.setText(selectableApp.app.name);
            // The check box always mirrors selected, so a recycled holder never keeps the previous
            // row's state.
            if (selectableApp.selected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The whole row handles the tap because the holder's check box is not clickable;
            // position is captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips selected and keeps selectedApps in step, so the list holds exactly the
                    // beans whose rows are checked.
                    if (selectableApp.selected) {
                        selectableApp.selected = false;
                        selectedApps.remove(selectableApp.app);
                    } else {
                        selectableApp.selected = true;
                        selectedApps.add(selectableApp.app);
                    }
                    LogUtil.e("click selecList size : "+selectedApps.size());
                    // The install text turns gray when no app is selected and black otherwise,
                    // which signals the no-op case in the install handler.
                    installButton.setTextColor(selectedApps.size() == 0?getResources().getColor(R.color.text_gray2):getResources().getColor(com.kwad.sdk.R.color.black));
                    // Rebinds only this row so its check box shows the new state.
                    notifyItemChanged(position);
                }
            });
        }

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_recommend_app, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty.
            return items != null ? items.size() : 0;
        }
    }

    class SelectableApp {
        WatchAppBean app;
        /**
         * Starts true because loadRecommendApps puts every bean into selectedApps as well.
         */
        boolean selected = true;

        public SelectableApp(WatchAppBean app) {
            this.app = app;
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;
        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // Taps fall through to itemView, whose listener does the toggling.
            checkBox.setClickable(false);
        }
    }

    /**
     * Glide transformation that clips a bitmap to a rounded rectangle; with roundAllCorners false,
     * only the top corners stay round.
     */
    public static class RoundedCornersTransformation extends BitmapTransformation {
        private static float cornerRadius;

        private boolean roundAllCorners = true;
        public RoundedCornersTransformation(Context context, boolean roundAllCorners) {
            this(context, 10, roundAllCorners);
        }

        /**
         * The radius is dp times the system display density, e.g. 10 dp at density 3.0 gives 30
         * px.
         */
        public RoundedCornersTransformation(Context context, int dpRadius, boolean roundAllCorners) {
            float displayDensity = Resources.getSystem().getDisplayMetrics().density;
            cornerRadius = displayDensity * dpRadius;
            this.roundAllCorners = roundAllCorners;
        }

        /**
         * The output has the same size as src, whatever size Glide asked for; a null source
         * returns null.
         */
        private static Bitmap roundCorners(BitmapPool pool, Bitmap src, boolean roundAllCorners) {
            if (src == null) {
                return null;
            }
            // Reuses a pooled ARGB_8888 bitmap of the same size when one is available, and
            // otherwise allocates one.
            Bitmap dst = pool.get(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            if (dst == null) {
                dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(dst);
            Paint paint = new Paint();
            // CLAMP shading paints src pixels at their own coordinates, so filling a shape copies
            // that part of the image.
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
            // Draws the whole image clipped to a rounded rectangle, leaving the area outside the
            // corners transparent.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            // Square off the two bottom corners
            if (!roundAllCorners) {
                // Each rectangle is a square with sides equal to the radius; filling it with the
                // same shader brings back that corner's pixels.
                canvas.drawRect(0, canvas.getHeight() - cornerRadius, cornerRadius, canvas.getHeight(), paint);
                canvas.drawRect(canvas.getWidth() - cornerRadius, canvas.getHeight() - cornerRadius,
                        canvas.getWidth(), canvas.getHeight(), paint);
            }

            return dst;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCorners(pool, toTransform, roundAllCorners);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The cache key is the class name plus the radius rounded to whole pixels, so
            // different radii are cached separately.
            String radiusData = getClass().getName() + Math.round(cornerRadius);
            messageDigest.update(radiusData.getBytes());
        }
    }
}

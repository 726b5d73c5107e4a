/*
 * Shows one watch app's details: name, description, function text, version and a horizontal strip
 * of page images. The app id, status and list position arrive as intent extras, and status decides
 * the action button. loadAppDetail fetches the details through AppStoreUtils and binds them on the
 * UI thread. When the watch admin presses the action button, the position goes back to the caller
 * with RESULT_OK; other users see a toast. onCreate runs views first, then data and adapter, then
 * button state and listeners, and the fetch last because it needs appId and netService.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AppDetailActivity extends NormalActivity{

    private int status;
    private String appId;
    private NetService netService;
    private int position;
    private ImageButton backButton;
    private TextView titleText;
    private TextView appNameText;
    private TextView appDetailText;
    private TextView detailHeader;
    private TextView functionText;
    private TextView versionHeader;
    private TextView versionText;
    private Button actionButton;
    private RecyclerView pagesRecycler;

    /**
     * Image URLs for the page strip. It starts empty, so the adapter shows no items until
     * bindDetail replaces it.
     */
    private String[] pages = {};

    private AppImageAdapter imageAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Reads the activity's pages array on every call instead of holding a copy, so replacing pages
     * and calling notifyDataSetChanged is enough to refresh the strip.
     */
    class AppImageAdapter extends RecyclerView.Adapter<ImageViewHolder>{
        Context context;
        AppImageAdapter(Context context){
            this.context = context;
        }
        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            String item = pages[position];
            // Glide loads each URL into the item's image view.
            Glide.with(context).load(item).into(holder.iconView);
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, 2131559384,null);
            return new ImageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return pages.length;
        }
    }

    /**
     * Holds the image view found by the id iv_app_icon in each item layout.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView)itemView.findViewById(R.id.iv_app_icon);
        }
    }
    /**
     * Missing extras default to status 0, which hides the action button, and to position 0.
     * initView must run first because this method attaches the layout manager and adapter to
     * pagesRecycler.
     */
    private void initData(){
        Intent intent = getIntent();
        appId = intent.getStringExtra("app_id");
        status =intent.getIntExtra("status",0);
        position = intent.getIntExtra("position",0);

        netService = myApp.getNetService();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pagesRecycler.setLayoutManager(layoutManager);
        imageAdapter = new AppImageAdapter(this);
        pagesRecycler.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    private void initListener(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the admin of the focused watch gets a result. The result intent carries
                // only the list position back to the caller.
                if (myApp.isMeAdmin(myApp.getCurUser().getFocusWatch())){
                    Intent intent = new Intent();
                    intent.putExtra("position",position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    ToastUtil3.show(AppDetailActivity.this,getString(2131889300));
                }
            }
        });
    }

    private void initView(){
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleText= (TextView) findViewById(R.id.tv_title);
        pagesRecycler = (RecyclerView) findViewById(R.id.rv_app_page);
        appNameText = (TextView)findViewById(R.id.tv_app_name);
        appDetailText = (TextView)findViewById(R.id.tv_app_detail);
        detailHeader = (TextView)findViewById(R.id.tv_detail_header);
        functionText = (TextView)findViewById(R.id.tv_function);
        versionHeader = (TextView)findViewById(R.id.tv_version_header);
        versionText = (TextView)findViewById(R.id.tv_version);
        actionButton = (Button)findViewById(R.id.btn_action);

        titleText.setText(2131886467);
        functionText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Maps status to the button. 0 and 3 hide it, 1, 2 and 4 show it with their own labels, and
     * any other value, such as 5 or -1, shows it with a fallback label.
     */
    private void updateActionButton(){
        switch (status){
            case 0:
                actionButton.setVisibility(View.GONE);
                break;
            case 1:
                actionButton.setText(getString(2131886478));
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                actionButton.setText(getString(2131886543));
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                actionButton.setVisibility(View.GONE);
                break;
            case 4:
                actionButton.setText(getString(2131891113));
                actionButton.setVisibility(View.VISIBLE);
                break;
            default:
                actionButton.setText(getString(2131888639));
                actionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Must run on the UI thread. It fills the text views, reveals the detail and version headers,
     * inserts the version into a format string and swaps in the page URLs for the strip.
     */
    private void bindDetail(WatchAppBean.AppDetail detail){
        appNameText.setText(detail.name);
        appDetailText.setText(detail.description);
        detailHeader.setVisibility(View.VISIBLE);
        functionText.setText(detail.function);
        versionHeader.setVisibility(View.VISIBLE);
        versionText.setText(getString(2131886538,detail.version));
        pages = detail.page;
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the details for appId on the focused watch, using the network service's AES key and
     * the user token.
     */
    private void loadAppDetail(){
        AppStoreUtils.getInstance(this).getAppDetail(myApp.getCurUser().getFocusWatch(), appId, netService.aesKey, myApp.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String data) {
                // The reply is parsed and converted to an AppDetail before switching threads; only
                // the view update is posted through runOnUiThread.
                JSONObject json = (JSONObject) JSONValue.parse(data);
                WatchAppBean.AppDetail detail = WatchAppBean.toAppDeatilBean(json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindDetail(detail);
                    }
                });
            }

            // A failure is ignored, and the fields keep whatever the layout first showed.
            @Override
            public void onFail(String data) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558459);

        initView();
        initData();
        updateActionButton();
        initListener();
        loadAppDetail();
    }


}

/*
 * Lists a watch's running records page by page in a RecyclerView with date rows and run rows.
 * requestRunningPage posts the eid, the page key, size 10 and type 1 to the getSportSteps service.
 * On success the UI thread parses the reply into runList, rebuilds allRunList (which the adapter
 * shows directly) and refreshes the list. pageKey starts empty, then holds the last run's
 * timestamp, and becomes "-1" once nothing new arrives. Binding the last row asks for the next
 * page through the adapter's listener, so scrolling to the end keeps loading until pageKey is
 * "-1".
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.OnProgressCallback;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SportRunBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class SportRunningActivity extends NormalActivity {

    private RecyclerView recyclerView;
    /**
     * Every run parsed so far, across all pages; the timestamp of its last entry becomes the next
     * page key.
     */
    private List<SportRunBean> runList = new ArrayList<>();
    /**
     * The list the adapter holds, built from runList by Sport2Utils as date and run entries whose
     * mLayoutType picks the row layout.
     */
    private List<SportRunBean> allRunList = new ArrayList<>();
    private RunningAdapter runAdapter;
    private WatchData watchData;
    private String nickname;
    private String pageKey = "";
    /** True while a page request is out, so that binding the last row again does not ask for it twice. */
    private boolean pageRequesting = false;
    private TextView titleText;

    /**
     * Returns how many runs this reply added, or 0 when its code is not 0, in which case runList
     * and pageKey stay unchanged.
     */
    private int parseRunningPage(String page){
        int code = Sport2Utils.getIntFromResult(page, "code");
        int pageLength = 0;
        if (code == 0){
            List<SportRunBean> running = Sport2Utils.parseSportRunningByResult(myApp, this, page);
            runList.addAll(running);
            Sport2Utils.TranSportRunToAllTypeRun(this, runList, allRunList);
            // no runs at all or the same last timestamp again: nothing more to load
            if(runList.isEmpty() || pageKey.equals(runList.get(runList.size()-1).mRunTimeStamp)) {
                pageKey = "-1";
            } else {
                pageKey = runList.get(runList.size()-1).mRunTimeStamp;
            }
            pageLength = running.size();
        }
        return pageLength;
    }

    private void notifyAdapter(){
        runAdapter.notifyDataSetChanged();
    }

    private void initData(){
        runList = new ArrayList<>();
    }

    private void initListener(){
        TextView titleView = (TextView)findViewById(R.id.title_big);
        titleView.setText(R.string.all_running_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fetches the page after the current pageKey. Once pageKey is "-1", or while a page is
        // being fetched, this does nothing.
        runAdapter.setOnRefreshItemListener(new OnProgressCallback() {
            @Override
            public void onProgress(int status) {
                requestRunningPage(watchData.getEid(), pageKey);
            }
        });
    }

    private void initView(){
        recyclerView = (RecyclerView)findViewById(R.id.recyc_running);
        titleText = findViewById(R.id.nick_title);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps a reference to allRunList itself, so later changes to that list show
        // up after notifyDataSetChanged.
        runAdapter = new RunningAdapter(this, allRunList);
        recyclerView.setAdapter(runAdapter);

        titleText.setText(getString(R.string.all_running_nick, nickname));

    }

    private void requestRunningPage(String eid, String paramString){
        // "-1" marks that the last page has been loaded
        if (paramString.equals("-1") || pageRequesting) {
            return;
        }
        // Set before sending and cleared in both callbacks.
        pageRequesting = true;
        JSONObject param = new JSONObject();
        param.put("eid", eid);
        param.put("size", 10);
        param.put("pageKey", paramString);
        param.put("type", 1);

        String requestParam = param.toJSONString();

        NetworkRequestUtils networkRequestUtils = NetworkRequestUtils.getInstance(this);
        networkRequestUtils.getNetWorkRequest(requestParam, myApp.getNetService().getSessionId(), myApp.getToken(), DomainConfig.getInstance().getStepsDomain()
                + "/v2/getSportSteps", new NetworkRequestUtils.OperationCallback() {
            @Override
            public void onSuccess(final String result) {
                LogUtil.e("result:"+result);
                // Parsing and notifying run on the UI thread because they change the adapter's
                // list and views; the flag is cleared before parsing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageRequesting = false;
                        parseRunningPage(result);
                        notifyAdapter();
                    }
                });
            }

            @Override
            public void onFail(String message) {
                LogUtil.e("result:"+message);
                // pageKey is left as it was, so the next bind of the last row can ask for the same
                // page again.
                pageRequesting = false;
            }
        }
        );
    }

    private void loadWatchData(){
        String eid = getIntent().getStringExtra("watchEid");
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);
        nickname = watchData.getNickname();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport2_running);
        loadWatchData();
        initData();
        initView();
        initListener();
        // The first request uses the empty initial pageKey. initView and initListener must already
        // have run, because the reply refreshes runAdapter and later binds call its listener.
        requestRunningPage(watchData.getEid(), pageKey);
    }

    class RunningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<SportRunBean> items;
        Context context;
        private OnProgressCallback refreshListener;

        public RunningAdapter(Context mContext, List<SportRunBean> runList) {
            this.context = mContext;
            this.items = runList;
        }

        @Override
        public int getItemCount() {
            if (items != null){
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if (items.size() == 0){
                viewType = super.getItemViewType(position);
            } else {
                // Each entry's mLayoutType becomes the view type that onCreateViewHolder maps to a
                // layout.
                viewType = items.get(position).mLayoutType;
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            SportRunBean bean = items.get(position);
            if (holder instanceof DateViewHolder){
                ((DateViewHolder)holder).dateText.setText(TimeUtil.getRecentlyDay(getApplication(), bean.mRunDate));
            } else if (holder instanceof RunViewHolder){
                RunViewHolder viewHolder = (RunViewHolder)holder;
                viewHolder.timeText.setText(TimeUtil.getTimeHHMM(bean.mRunST));
                viewHolder.kiloText.setText(bean.mRunKilo);
                viewHolder.durationText.setText(bean.mRunDura);
                viewHolder.typeText.setText(Sport2Utils.getRunningTypeInfo(context, bean.mRunType));
                viewHolder.typeIcon.setBackgroundResource(Sport2Utils.getRunningTypeRid(bean.mRunType));
                // layout type 0 is a date row, 1 is a running row
                if(position-1>=0 && items.get(position-1).mLayoutType == 0){
                    viewHolder.itemBackground.setBackground(context.getResources().getDrawable(R.drawable.item_type_top_bg));
                }
                // The next three checks apply only when the row has a predecessor and position+1
                // is below getItemCount()-1; with 5 rows, positions 3 and 4 fail this and keep
                // whatever was set before. A run between two runs is plain white, a run after a
                // run with a non-run next gets the end shape, and a run with non-runs on both
                // sides gets the single shape, replacing the top background from the first check.
                if(position-1>=0 && items.get(position-1).mLayoutType == 1 &&
                        position+1<getItemCount()-1 && items.get(position+1).mLayoutType == 1){
                    viewHolder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                if(position-1>=0 && items.get(position-1).mLayoutType == 1 &&
                        position+1<getItemCount()-1 && items.get(position+1).mLayoutType != 1){
                    viewHolder.itemBackground.setBackground(context.getResources().getDrawable(R.drawable.item_type_end_bg));
                }
                if(position-1>=0 && items.get(position-1).mLayoutType != 1 &&
                        position+1<getItemCount()-1 && items.get(position+1).mLayoutType != 1){
                    viewHolder.itemBackground.setBackground(context.getResources().getDrawable(R.drawable.item_type_bg));
                }
            } else if (holder instanceof EmptyViewHolder) {

            }

            // Reaching the last row asks the activity for the next page. refreshListener is set in
            // initListener during onCreate, before any row is bound, and repeated asks are held
            // back by pageRequesting.
            if (position == getItemCount()-1) {
                refreshListener.onProgress(1);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 0, 1 and 2 map to the date, run and empty layouts; any other type also gets
            // the empty layout.
            if (viewType == 0) {
                View dateView = LayoutInflater.from(context).inflate(R.layout.item_times_sport2_date, parent, false);
                return new DateViewHolder(dateView);
            } else if (viewType == 1) {
                View runView = LayoutInflater.from(context).inflate(R.layout.item_times_sport2_running, parent, false);
                return new RunViewHolder(runView);
            } else if (viewType == 2) {
                View emptyView = LayoutInflater.from(context).inflate(R.layout.item_times_sport2_empty, parent, false);
                return new EmptyViewHolder(emptyView);
            } else {
                View emptyView = LayoutInflater.from(context).inflate(R.layout.item_times_sport2_empty, parent, false);
                return new EmptyViewHolder(emptyView);
            }
        }

        public void setOnRefreshItemListener(OnProgressCallback listener) {
            this.refreshListener = listener;
        }

        class DateViewHolder extends RecyclerView.ViewHolder {

            TextView dateText;

            public DateViewHolder(@NonNull View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.running_date);
            }
        }

        class RunViewHolder extends RecyclerView.ViewHolder{

            TextView timeText, kiloText, durationText, typeText;
            ImageView typeIcon;
            LinearLayout itemBackground;

            public RunViewHolder(@NonNull View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.running_time);
                kiloText = itemView.findViewById(R.id.running_kilo);
                durationText = itemView.findViewById(R.id.running_duration);
                typeText = itemView.findViewById(R.id.running_date);
                typeIcon = itemView.findViewById(R.id.running_type_icon);
                itemBackground = itemView.findViewById(R.id.run_item_bg);
            }
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}

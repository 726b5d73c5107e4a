/*
 * Shows an app's detail page inside an AppDetailNewActivity. It reads the app id from the host's
 * intent, requests the detail through AppStoreUtils, fills the text views, passes score, comment
 * and version values up to the activity, and gives screenshot URLs to a horizontal RecyclerView.
 * Call order matters: onCreateView binds the views, then onActivityCreated casts the host and
 * application, wires the adapter and starts the request. The response comes back on a callback and
 * is handed to the UI thread. There showDetail replaces the shared screenshots array that the
 * adapter reads, and turns the first phone number in the function text into a tap-to-dial link.
 */
package com.evdevan.xun.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ImagePreviewDialog;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AppDetailNewActivity;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class IntroductionFragment extends Fragment {

    /**
     * Host activity, cast in initData. The detail request and every UI-thread post go through it,
     * so the host must be an AppDetailNewActivity.
     */
    private AppDetailNewActivity activity;

    private NetService netService;
    private String appId;
    private TextView versionText,userCommentText,commentCountText,functionText,commentScoreText,descriptionText;
    private RecyclerView screenshotList;
    private LinearLayoutManager layoutManager;
    private ScreenshotAdapter adapter;
    /**
     * Starts empty so getItemCount returns 0 until the detail arrives. showDetail later swaps in
     * the received page URLs, and the adapter reads this field directly.
     */
    private String[] screenshots = new String[0];
    private int status;
    private int position;
    private BralalorApp app;
    /**
     * Accepts five shapes: a plain run of 10 to 12 digits, a bracketed area code followed by 7 to
     * 8 digits, an area code and number joined by a hyphen (for example 0755-12345678), a
     * bracketed area code followed by two space-separated four-digit groups, and three
     * hyphen-separated groups of 3 to 4 digits.
     */
    private String phoneNumberRegex = "(\\d{3,4}\\d{7,8})|(\\(\\d{3,4}\\)\\d{7,8})|(\\d{3,4}-\\d{7,8})|(\\(\\d{3,4}\\)[ ]\\d{4}[ ]\\d{4})|(\\d{3,4}-\\d{3,4}-\\d{3,4})";

    /**
     * Needs initView to have run first, because screenshotList is used here. onActivityCreated
     * calls it after onCreateView has bound the views.
     */
    private void initData() {
        activity = (AppDetailNewActivity) getActivity();
        // The app id comes from the host's launching intent and is the key for the request in
        // loadAppDetail.
        appId = activity.getIntent().getStringExtra("app_id");
        status = activity.getIntent().getIntExtra("status",0);
        position = activity.getIntent().getIntExtra("position",0);
        netService = activity.getNetService();

        layoutManager = new LinearLayoutManager(activity);
        // Horizontal orientation lays the screenshots side by side in one scrolling row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        screenshotList.setLayoutManager(layoutManager);

        adapter = new ScreenshotAdapter(activity);
        screenshotList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * 初始化布局
     * @param view
     */
    private void initView(View view) {
        screenshotList = view.findViewById(R.id.rl_app_screenshot);
        descriptionText = view.findViewById(R.id.tv_app_detail);
        commentScoreText = view.findViewById(R.id.tv_comment_score);
        commentCountText = view.findViewById(R.id.tv_comment_count);
        functionText = view.findViewById(R.id.tv_app_detail_fun_content);
        userCommentText = view.findViewById(R.id.tv_app_detail_user_content);
        versionText = view.findViewById(R.id.tv_app_detail_version);

    }

    /**
     * Holds the single image view of one screenshot item layout.
     */
    private static class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        public ScreenshotViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
        }

    }

    /**
     * Binds each index of the fragment's screenshots array to an image loaded by Glide. It reads
     * the outer field rather than a copy, so showDetail must call notifyDataSetChanged after
     * replacing the array.
     */
    private class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotViewHolder> {
        Context context;
        ScreenshotAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull ScreenshotViewHolder holder, final int position) {
            String icon = screenshots[position];
            Glide.with(context).load(icon).into(holder.iconView);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any screenshot opens a preview over the whole list, starting at the
                    // tapped index.
                    new ImagePreviewDialog(activity, Arrays.asList(screenshots), position).show();
                }
            });
        }

        @NonNull
        @Override
        public ScreenshotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout params of the item layout are not
            // applied against the RecyclerView.
            View view = View.inflate(context, R.layout.item_app_screenshot, null);
            return new ScreenshotViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return screenshots.length;
        }
    }

    /**
     * Runs after onCreateView, so the views are already bound. The application is cast first
     * because loadAppDetail reads the current user and token from it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app=(BralalorApp) getActivity().getApplication();
        initData();
        loadAppDetail();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction,container,false);

        initView(view);
        return view;
    }

    /**
     * 加载应用详情
     */
    public void loadAppDetail(){
        // Sends the focused watch, the app id, the network service's AES key and the session
        // token. Both callbacks may run off the main thread, so each posts its UI work through
        // runOnUiThread.
        AppStoreUtils.getInstance(activity).getAppDetail(app.getCurUser().getFocusWatch(),appId, netService.aesKey, app.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onFail(String result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the literal result "fail" shows the network-down toast; any other
                        // failure text is ignored.
                        if ("fail".equals(result)) {
                            ToastUtil3.showToast(activity, activity.getString(R.string.web_down));
                        }
                    }
                });

            }

            @Override
            public void onSuccess(String response) {
                // Parsing and bean conversion run on the callback thread, and only the finished
                // detail object is posted to the UI.
                JSONObject jsonObj = (JSONObject) JSONValue.parse(response);
                final WatchAppBean.AppDetail detail = WatchAppBean.toAppDeatilBean(jsonObj);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetail(detail);

                    }
                });
            }

        });

    }

    /**
     * Returns null for a null or empty input. With no pattern, it returns the whole input as the
     * single element. Otherwise it returns every non-overlapping match in order, which may be an
     * empty list.
     */
    private ArrayList<String> findMatches(String inputString ,String regex) {
        ArrayList<String> matchedStrings = new ArrayList<>();
        if (inputString==null||inputString.isEmpty()){
            return null;
        }
        if (regex==null||regex.isEmpty()){
            matchedStrings.add(inputString);
            return matchedStrings;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputString);

        while (matcher.find()) {
            matchedStrings.add(matcher.group());
        }

        return matchedStrings;
    }

    /***
     *显示应用详情
     */
    private void showDetail(WatchAppBean.AppDetail detail) {
        // The response can arrive after the fragment is detached. Without this guard, getString
        // and the view updates would run on a fragment with no host.
        if (!isAdded()){
            return;
        }
        // An empty version is not passed to the activity, but the version text below is still
        // formatted with it.
        if (!TextUtils.isEmpty(detail.version)){
            activity.setVersion(detail.version);
        }

        activity.setCommentScore(detail.comment_score);
        activity.setComments(detail.comments);
        activity.setUserComment(detail.comment_flag,detail.user_comment_score,detail.user_comment_content);
        commentScoreText.setVisibility(View.VISIBLE);
        descriptionText.setText(detail.description);
        commentCountText.setVisibility(View.VISIBLE);
        String content = detail.function;
        functionText.setText(content);
        userCommentText.setVisibility(View.VISIBLE);
        versionText.setText(getString(R.string.APP_Version,detail.version));
        // Replaces the array the adapter reads. The notify call that follows makes the list
        // rebuild with the new count.
        screenshots = detail.page;
        adapter.notifyDataSetChanged();
        SpannableString spannableString = new SpannableString(content);
        // Example: for the function text "Call 0755-12345678 or 010-87654321", both numbers are
        // found but only the first becomes clickable.
        List<String> searchQueries = findMatches(content,phoneNumberRegex); // 你想要匹配的字符串列表
        if (searchQueries != null && searchQueries.size()>0){
            // indexOf finds the first occurrence of the matched text, which is where the first
            // regex match starts, so the span covers exactly that number.
            final int startIndex = content.indexOf(searchQueries.get(0));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 设置点击事件的处理逻辑
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // 创建呼叫意图。ACTION_DIAL 表示拨打电话
                    intent.setData(Uri.parse("tel:" + searchQueries.get(0))); // 设置要拨打的电话号码
                    activity.startActivity(intent); // 启动呼叫意图
                }
            }, startIndex, startIndex + searchQueries.get(0).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置可点击的区间
            // The plain text set earlier is replaced only when a number was found.
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            functionText.setText(spannableString);
            functionText.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}

/*
 * Shows a score form for one app inside a detail activity and sends the user's star rating and
 * comment through AppStoreUtils. onCreateView binds the views. onActivityCreated then takes the
 * host WAppDetailActivity and the application, reads the watch data and calls refreshDetail, which
 * uses the download status and the detail's comment_flag to show either the form or a status
 * message. A successful submit locks the form, switches the activity to page 1 and asks it to
 * reload. While started, the fragment listens on the event bus and refreshes on every message of
 * type 1.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppHeadViewHolder;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.activitys.WAppDetailActivity;
import com.evdevan.xun.WatchAppStore.adapters.WAppDetailIconAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.SimpleRatingBar;

import org.greenrobot.eventbus.ThreadMode;

public class WAppScoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onActivityCreated; it supplies the app detail, the watch data and page
     * switching.
     */
    private WAppDetailActivity activity;
    private WAppDetailIconAdapter iconAdapter;
    private AppHeadViewHolder viewHolder;
    private RelativeLayout rootLayout;
    private View headerView;
    private RelativeLayout scoreLayout;
    private TextView statusText;
    private SimpleRatingBar ratingBar;
    private EditText commentInput;
    private Button submitButton;
    private WatchData watchData;
    /**
     * Starts empty so the icon adapter can be built in initView before any detail exists;
     * refreshDetail replaces it with the detail's page array.
     */
    private String[] pages = {};
    private BralalorApp app;
    /**
     * Last comment text that passed the length check; it is put back into the input when an edit
     * pushes the trimmed text past 100 characters.
     */
    private String commentText = "";
    private final boolean ready = true;

    /**
     * Must run after activity is assigned in onActivityCreated, since the watch data comes from it
     * and submitScore later reads the device type and serial from it.
     */
    private void initData() {
        watchData = activity.getWatchData();
    }

    /**
     * Relies on initView having created viewHolder, which is why onCreateView calls initView
     * first.
     */
    private void initListener() {
        viewHolder.getFirstTab().setOnClickListener(this);
        viewHolder.getSecondTab().setOnClickListener(this);
    }

    private void initView(View view) {
        viewHolder = new AppHeadViewHolder( view.findViewById(R.id.amway_view_head));
        rootLayout = view.findViewById(R.id.root);
        headerView = view.findViewById(R.id.header);
        statusText = view.findViewById(R.id.score_status);
        scoreLayout = view.findViewById(R.id.score_rl);
        ratingBar = view.findViewById(R.id.ratingBar);
        commentInput = view.findViewById(R.id.comment_et);
        submitButton = view.findViewById(R.id.commit_btn);
        submitButton.setOnClickListener(this);

        // All tabs are reset to black first and the current tab is painted orange last, so the
        // current tab's color wins even when it is one of the first two.
        viewHolder.getFirstTab().setTextColor(Color.parseColor("#000000"));
        viewHolder.getSecondTab().setTextColor(Color.parseColor("#000000"));
        viewHolder.getCurrentTab().setTextColor(Color.parseColor("#FF5A00"));

        // Both the form and the status text start hidden; refreshDetail shows exactly one of them
        // once the detail is known.
        scoreLayout.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconAdapter = new WAppDetailIconAdapter(getContext(), pages);
        viewHolder.getIconList().setLayoutManager(manager);
        viewHolder.getIconList().setAdapter(iconAdapter);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar bar, float rating, boolean fromUser) {
                // A score never drops below one star
                if (ratingBar.getRating() == 0){
                    ratingBar.setRating(1);
                }
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on the trimmed text, so leading and trailing spaces don't
                // count toward the 100 limit; empty or whitespace-only text skips the check and
                // leaves commentText unchanged.
                String stringTemp = s.toString().trim();
                if (stringTemp.length() > 0) {
                    // Over 100 characters: restore the last accepted text
                    if (stringTemp.length() > 100) {
                        // Example: with 100 accepted characters, typing a 101st restores the
                        // 100-character text and puts the cursor at its end; setText runs the
                        // watcher again, and the restored text passes.
                        commentInput.setText(commentText);
                        commentInput.setSelection(commentText.length());
                        ToastUtil3.showToastById(activity.getApplicationContext(), R.string.acwork);
                        return;
                    }
                    // Stores the untrimmed text, so a restored value keeps the user's spacing.
                    commentText = s.toString();
                }
            }
        });
    }

    /**
     * Needs both the views from initView and the activity's detail; it is called from
     * onActivityCreated and again on each type-1 bus event.
     */
    private void refreshDetail() {
        AppStoreHelper.bindAppCard(getContext(), viewHolder, activity.getAppDetail());
        // Combines the app's download status with the detail's comment_flag into one code; 0 and 2
        // show a status message in place of the form, and any other value shows the form.
        int commentStatus = AppStoreHelper.getCommentStatus(AppDownloadManager.getInstance(activity).getAppStatus(activity.getAppDetail().getApp_id()), activity.getAppDetail().getComment_flag());
        if (commentStatus == 0) {
            statusText.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
            statusText.setText(R.string.app_uninstall_score);
        } else if (commentStatus == 2) {
            statusText.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
            statusText.setText(R.string.app_commented_score);
        } else {
            statusText.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
        }

        // The adapter gets the new page array and a full redraw, since notifyDataSetChanged
        // doesn't say which items changed.
        pages = activity.getAppDetail().getPage();
        iconAdapter.setUrls(pages);
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the score with the app id and version, the user's eid, the watch's device type and
     * serial, the session id and the token; both callback branches post their UI work through
     * runOnUiThread.
     */
    private void submitScore(int score, String comment) {
        // A stored dev_server_flag above 0 sets the first argument of sendAppStoreScore to true; a
        // missing value falls back to 0, which gives false.
        boolean devServer = app.getIntValue("dev_server_flag", 0) > 0;
        AppStoreUtils.getInstance(getActivity()).sendAppStoreScore(devServer, activity.getAppDetail().getApp_id(),
                score, comment, activity.getAppDetail().getVersion(), app.getCurUser().getEid(),
                watchData.getDeviceType(), watchData.getMachSn(), app.getNetService().sessionId,
                app.getToken(), new AppStoreUtils.OperationCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        // Skips all UI work once the fragment is detached, because getString and
                        // the views need an attached fragment.
                        if (!isAdded())
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Locks the form after a successful score: the rating bar becomes
                                // an indicator, the comment box stops taking focus, and the button
                                // is disabled, relabelled and greyed out.
                                ratingBar.setIndicator(true);
                                commentInput.setCursorVisible(false);
                                commentInput.setFocusable(false);
                                commentInput.setFocusableInTouchMode(false);
                                submitButton.setEnabled(false);
                                submitButton.setText(R.string.app_commented_score);
                                submitButton.setBackgroundResource(R.drawable.btn_rounded_gray);
                                ToastUtil3.showToast(activity, getString(R.string.addressb_sendwealue_success));
                                // Switches the host to page 1 and then asks it to reload the
                                // detail.
                                activity.setCurrentPage(1);
                                activity.reloadDetail();
                            }
                        });
                    }

                    @Override
                    public void onFail(final String reason) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded())
                                            return;
                                        // Only the exact reason "fail" gives the failed-score
                                        // toast; any other reason, including null, gives the
                                        // already-scored toast.
                                        if ("fail".equals(reason)){
                                            ToastUtil3.showToast(activity, getString(R.string.app_score_failed));
                                        } else {
                                            ToastUtil3.showToast(activity, getString(R.string.app_store_application_has_been_scored));
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both casts require the host to be a WAppDetailActivity and the application to be a
        // BralalorApp; otherwise they throw ClassCastException.
        activity = (WAppDetailActivity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        // initData must come before refreshDetail, and both depend on onCreateView having already
        // bound the views.
        initData();
        refreshDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // The cast drops any fraction, so a rating of 3.5 is sent as 3; the rating
                // listener pushes a zero rating back up to 1.
                int star = (int) ratingBar.getRating();
                String content = commentInput.getText().toString().trim();
                submitScore(star, content);
                break;
            // Tab ids map to activity pages: the index tab goes to page 1 and the info tab to page
            // 0.
            case R.id.amway_view_head_index:
                activity.setCurrentPage(1);
                break;
            case R.id.amway_view_head_info:
                activity.setCurrentPage(0);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wapp_score, container, false);
        initView(view);
        initListener();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean msgBean) {
        // Logs the type of every message before filtering; only type 1 rebuilds the card, the
        // status and the icons.
        LogUtil.e("WAppAmwayFragment:" + msgBean.getmContType());
        if (msgBean.getmContType() == 1) {
            refreshDetail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so type-1 messages sent while the fragment is
        // stopped are missed and cause no refresh.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.getInstance().unregister(this);
    }
}

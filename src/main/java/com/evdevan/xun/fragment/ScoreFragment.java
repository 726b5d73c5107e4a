/*
 * Lets the user rate an app and write a comment, sends both through AppStoreUtils, and locks the
 * form once the request succeeds. The host must be an AppDetailNewActivity. onCreateView builds
 * the views and listeners first, then onActivityCreated stores the activity and runs initData,
 * which shows either the form or a tip depending on isActionEnabled. A global layout listener
 * scrolls the root when the soft keyboard opens, and a text watcher caps the comment at 100
 * characters. restoreScore fills and locks the form from a stored rating and comment.
 */
package com.evdevan.xun.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AppDetailNewActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.SimpleRatingBar;

public class ScoreFragment extends Fragment implements View.OnClickListener {
    private AppDetailNewActivity activity;
    private SimpleRatingBar ratingBar;
    private EditText commentInput;
    private Button submitButton;
    private RelativeLayout rootLayout, contentLayout;
    private TextView tipView;
    /**
     * Baseline gap between the root view's height and the bottom of the visible frame, recorded on
     * the first layout pass. Later gaps are measured against it.
     */
    private int keyboardHeight;
    private boolean isFirstLayout = true;
    private View anchorView;
    /**
     * Last text the watcher accepted, put back when an edit pushes the trimmed text past 100
     * characters. It starts empty, so an over-long first paste clears the field.
     */
    private String comment = "";
    private BralalorApp app;
    private WatchData watch;

    /**
     * Needs activity to be set, which onActivityCreated does, and tipView and contentLayout from
     * initView. The watch read here is used later by submitScore.
     */
    private void initData() {
        app = (BralalorApp) activity.getApplication();
        watch = app
                .getCurUser().getFocusWatch();
        if (!activity.isActionEnabled()) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.mj_detail_1533);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        anchorView = view.findViewById(R.id.view_anchor);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        ratingBar = (SimpleRatingBar) view.findViewById(R.id.rb_score);
        commentInput = (EditText) view.findViewById(R.id.et_comment);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean isFromUser) {
                // Any change that lands on 0 is reset to 1, so the user cannot lower the bar below
                // one star.
                if (ratingBar.getRating() == 0) {
                    ratingBar.setRating(1);
                }

            }
        });

        // Keep the anchor view above the soft keyboard; the first layout records the base height difference
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootLayout.getRootView().getHeight();
                // Pixels between the bottom of the visible window frame and the full root height.
                // The value grows when the keyboard covers the window.
                int heightDiff = screenHeight - rect.bottom;

                if (isFirstLayout) {
                    keyboardHeight = heightDiff;
                    isFirstLayout = false;
                } else {
                    // Only growth of more than 100 px over the baseline counts as an open
                    // keyboard. Example: baseline 80, anchor height 200, gap 900, so the root
                    // scrolls up by 900 - 200 - 80 = 620. When the gap falls back within 100 px of
                    // the baseline, the scroll resets to 0.
                    if (heightDiff > keyboardHeight + 100) {
                        if (heightDiff > anchorView.getHeight() + keyboardHeight) {
                            rootLayout.scrollTo(0, heightDiff - anchorView.getHeight() - keyboardHeight);
                        }
                    } else {
                        rootLayout.scrollTo(0, 0);
                    }
                }

            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String condition = editable.toString().trim();
                // Blank or whitespace-only text is neither saved nor rejected, so comment keeps
                // its previous value.
                if (condition.length() > 0) {
                    // Comments longer than 100 characters are reverted to the last accepted text
                    if (condition.length() > 100) {
                        // setText re-enters this watcher with the previously accepted text, which
                        // passes the length check, so only one extra pass runs. setSelection then
                        // puts the cursor at the end.
                        commentInput.setText(comment);
                        commentInput.setSelection(comment.length());
                        ToastUtil3.showToastById(activity.getApplicationContext(), R.string.mj_detail_1501);
                    } else {
                        // The untrimmed text is stored, although the limit counts only trimmed
                        // characters.
                        comment = editable.toString();
                    }
                }
            }
        });
    }

    /**
     * Collects the watch's device type and serial, the app token, the current user's eid, and the
     * activity's app id, version and endpoint, then hands them to sendAppStoreScore. needDev
     * becomes true when the stored dev_server_flag is positive. It depends on initData having set
     * watch.
     */
    private void submitScore(int score, String comment) {
        boolean needDev = false;
        int flag = ((BralalorApp) this.getActivity().getApplication()).getIntValue("dev_server_flag", 0);
        if (flag > 0) {
            needDev = true;
        }
        String HardVer = watch.getDeviceType();
        String Imei = watch.getMachSn();
        String Token = ((BralalorApp) this.getActivity().getApplication()).getToken();
        String curEid = ((BralalorApp) this.getActivity().getApplication()).getCurUser().getEid();
        AppStoreUtils.getInstance(getActivity()).sendAppStoreScore(needDev, activity.getAppId(), score, comment, activity.getVersion(), curEid, HardVer, Imei, activity.getNetService().endpoint, Token, new AppStoreUtils.OperationCallback() {
            @Override
            public void onFail(final String result) {
                // The toast is posted to the UI thread twice. isAdded is checked there before
                // getString, which needs an attached fragment. A result equal to "fail" selects
                // one message, and any other result selects the update-failed message.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                if ("fail".equals(result)) {
                                    ToastUtil3.showToast(activity, getString(R.string.mj_detail_noflow_tip));
                                } else {
                                    ToastUtil3.showToast(activity, getString(R.string.mj_detail_updatedata_failed));
                                }
                            }
                        });
                    }
                });
            }


            @Override
            public void onSuccess(String results) {
                // Here isAdded is checked on the callback's own thread, before posting. The form
                // is then locked the same way restoreScore locks it, and the activity is notified
                // through onCommentSubmitted.
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ratingBar.setIndicator(true);
                        commentInput.setCursorVisible(false);
                        commentInput.setFocusable(false);
                        commentInput.setFocusableInTouchMode(false);
                        submitButton.setEnabled(false);
                        submitButton.setText(R.string.mj_detail_1535);
                        submitButton.setBackgroundResource(R.drawable.shape_bg_button_disable);

                        ToastUtil3.showToast(activity, getString(R.string.mj_detail_score_success));
                        activity.onCommentSubmitted();
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless actions are enabled and restorestatus is 1. It reads activity first, so
     * onActivityCreated must already have run. restoreRatingNum must parse as a float, for example
     * "4" becomes 4.0, or Float.parseFloat throws. Setting the text also fires the text watcher,
     * which updates comment when the trimmed text is 1 to 100 characters.
     */
    public void restoreScore(int restorestatus, String restoreRatingNum, String restoreComment) {
        if (activity.isActionEnabled()) {
            if (restorestatus == 1) {
                ratingBar.setRating(Float.parseFloat(restoreRatingNum));
                commentInput.setText(restoreComment);
                LogUtil.i("TAGresults = " + restoreComment);
                LogUtil.i("TAGresults = " + restoreComment.length());
                ratingBar.setIndicator(true);
                commentInput.setCursorVisible(false);
                commentInput.setFocusable(false);
                commentInput.setFocusableInTouchMode(false);
                submitButton.setEnabled(false);
                submitButton.setText(R.string.mj_detail_1535);
                submitButton.setBackgroundResource(R.drawable.shape_bg_button_disable);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException under any other activity type. activity must be set
        // before initData and before the click and callback handlers run.
        activity = (AppDetailNewActivity) getActivity();
        initData();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The float rating is truncated to an int, so 3.5 is sent as 3. A blank comment shows
            // a toast and nothing is submitted.
            int restoreRatingNum = (int) ratingBar.getRating();
            String restoreComment = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(restoreComment)) {
                Toast.makeText(activity.getApplicationContext(), R.string.mj_detail_1534, Toast.LENGTH_SHORT).show();
                return;
            }
            submitScore(restoreRatingNum, restoreComment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        // Passes every touch on the fragment root to the activity's onTouchEvent and returns
        // false, so the touch is not consumed here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                getActivity().onTouchEvent(motionEvent);
                return false;
            }
        });
        initView(view);
        return view;
    }
}

/*
 * Lets the user give the app a star score and optional text of up to 100 characters, then submit
 * both. It shares the activity-scoped WAppDetailViewModel with the comment tab. The app snapshot
 * decides whether the input form, a status message or the already-rated message is shown, and the
 * view model's submitted flag switches the view to the rated state. Submitting reads the rating
 * and the trimmed text and sends them through AppStoreUtils. On success the input is locked, the
 * activity reloads the app details and tab 1 is selected.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppDetailV3Activity;
import com.evdevan.xun.WatchAppStore.V3.viewModels.WAppDetailViewModel;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.views.SimpleRatingBar;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

public class RateV3Fragment extends Fragment implements View.OnClickListener {

    private WAppDetailV3Activity activity;
    private BralalorApp app;
    private WAppDetailViewModel viewModel;
    private WatchData watchData;
    private boolean isDevServer = false;
    /**
     * Set once the rated state is shown, whether from the status, the submitted flag or lockInput,
     * so showSubmitted does not apply it twice.
     */
    private boolean scoreSubmitted = false;

    private RelativeLayout statusLayout;
    private TextView statusText;
    private SimpleRatingBar ratingBar;
    private EditText commentInput;
    private XunLargeButton submitButton;
    private TextView counterText;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(null == getActivity()) {
            return;
        }
        activity = (WAppDetailV3Activity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        // Setup runs only with both the activity and the app available. updateStatusView covers a
        // snapshot that was already loaded before the observer was attached.
        if (activity != null && app != null) {
            viewModel = new ViewModelProvider(activity).get(WAppDetailViewModel.class);
            initData();
            observeViewModel();
            updateStatusView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views exist before onActivityCreated, so updateStatusView can touch them there.
        View view = inflater.inflate(2131559216,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until onActivityCreated has set the activity. The save button is the
        // only view handled.
        if(null == activity) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_save_comment :
                onSubmitClicked();
                break;
        }

    }

    @Override
    public void onPause() {
        // Hides the soft keyboard when the screen pauses or when this tab is reported as not
        // visible.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser) {
            hideKeyboard();
        }
    }

    private void initData(){
        watchData = app.getCurUser().getFocusWatch();
        isDevServer = app.getIntValue("dev_server_flag", 0) > 0;
    }

    private void initView(View view) {
        statusText = view.findViewById(R.id.tv_comment_status);
        statusLayout = view.findViewById(R.id.rl_comment_input);
        ratingBar = view.findViewById(R.id.atv_srb_value);
        // Sets the bar to accept user input; lockInput later sets the same flag to true.
        ratingBar.setIndicator(false);
        commentInput = view.findViewById(R.id.sicl_et_input);
        submitButton = view.findViewById(R.id.btn_save_comment);
        counterText = view.findViewById(R.id.tv_input_tips);

        submitButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // A rating of zero is clamped to one, so the lowest score that can be submitted is
                // one star.
                if (ratingBar.getRating() == 0f) {
                    ratingBar.setRating(1f);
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
                // The counter uses the trimmed length, and the cut below keeps the first 100
                // characters of the trimmed text.
                String content = editable.toString().trim();
                int length = content.length();
                counterText.setText(length + "/100");
                // For example, pasting 105 characters sets the field to the first 100, puts the
                // cursor at the end, shows a toast and hides the keyboard. The setText call fires
                // this watcher again, and with 100 or fewer characters it only updates the
                // counter, so it does not loop.
                if (length > 100) {
                    CharSequence substring = content.substring(0, 100);
                    commentInput.setText(substring);
                    commentInput.setSelection(100);
                    counterText.setText(substring.toString().trim().length() + "/100");
                    ToastUtil2.show(activity, getString(2131889565));
                    View currentFocus = commentInput;
                    if (currentFocus != null && currentFocus.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Prefers the view that currently holds focus in the activity and falls back to the comment
     * field. A window token is required before hiding, which is why a view that is not attached is
     * skipped.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } else if (commentInput != null) {
            commentInput.clearFocus();
            if (commentInput.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
            }
        }
    }

    private void observeViewModel() {
        viewModel.getAppInfo().observe(getViewLifecycleOwner(), appItem -> {
            if (appItem == null) {
                return;
            }
            updateStatusView();
        });
        // The same submitted flag that makes the comment tab reload switches this tab to the rated
        // message.
        viewModel.getCommentSubmitted().observe(getViewLifecycleOwner(), isSubmitting -> {
            if (isSubmitting != null && isSubmitting) {
                showSubmitted();
            }
        });
    }

    private void updateStatusView() {
        WAppInfoSnapShot appItem = viewModel.getAppInfo().getValue();
        if (appItem == null) {
            return;
        }
        // Status 0 shows a message without the form, 1 shows the form, and 2 shows the rated text
        // and records it. Any other value leaves the visibility unchanged.
        int status = AppStoreHelper.getCommentStatus(appItem.status, appItem.getComment_flag());
        if (status == 0) {
            statusText.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            statusText.setText(2131889599);
        } else if (status == 1) {
            statusText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            statusText.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            statusText.setText(2131887283);
            scoreSubmitted = true;
        }
    }

    /**
     * Does nothing when the fragment is detached or the rated state has already been applied.
     */
    public void showSubmitted() {
        if (getContext() == null || scoreSubmitted) {
            return;
        }
        statusText.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        statusText.setText(2131887283);
        scoreSubmitted = true;
    }

    private void onSubmitClicked() {
        WAppInfoSnapShot appItem = viewModel.getAppInfo().getValue();
        if (appItem == null) {
            return;
        }
        // The cast drops any fraction, so 3.5 stars is sent as 3. An empty comment is still sent
        // along with the score.
        int score = (int) ratingBar.getRating();
        String content = commentInput.getText().toString().trim();
        submitScore(score, content);
    }

    private void submitScore(int score, String content) {
        // The snapshot is read again here. The request carries the app id and version, the user's
        // eid, the focused watch's device type and serial, and the session credentials.
        WAppInfoSnapShot appItem = viewModel.getAppInfo().getValue();
        if (appItem == null) {
            return;
        }
        viewModel.setLoading(true);
        AppStoreUtils.getInstance(getActivity()).sendAppStoreScore(isDevServer, appItem.getApp_id(), score, content,
                appItem.getVersion(), app.getCurUser().getEid(), watchData.getDeviceType(),watchData.getMachSn(),
                app.getNetService().sessionId, app.getToken(), new AppStoreUtils.OperationCallback() {

                    // On success the input is locked before the activity reloads the details and
                    // switches to tab 1.
                    private void handleSuccess() {
                        viewModel.setLoading(false);
                        lockInput();
                        ToastUtil3.show(activity, getString(2131887701));
                        activity.reloadAppDetail();
                        activity.selectTab(1);
                    }

                    private void handleResult(String error) {
                        viewModel.setLoading(false);
                        // The error "fail" gets one message, and any other error string gets the
                        // other.
                        if ("fail".equals(error)) {
                            ToastUtil3.show(activity, getString(2131890615));
                        } else {
                            ToastUtil3.show(activity, getString(2131887280));
                        }
                    }

                    @Override
                    public void onFail(final String error) {
                        // This callback checks only isAdded before posting to the activity's UI
                        // thread.
                        if (!isAdded()) {
                            return;
                        }
                        activity.runOnUiThread(() -> handleResult(error));
                    }

                    @Override
                    public void onSuccess(final String result) {
                        if (!isAdded()) {
                            return;
                        }
                        activity.runOnUiThread(this::handleSuccess);
                    }
                });

    }

    /**
     * Makes the rating and text read-only and turns the button into a disabled label with the
     * rated text. It sets scoreSubmitted, so a later showSubmitted call does nothing.
     */
    private void lockInput() {
        ratingBar.setIndicator(true);
        commentInput.setCursorVisible(false);
        commentInput.setFocusable(false);
        commentInput.setFocusableInTouchMode(false);
        submitButton.setXunEnabled(false);
        submitButton.setXunText(2131887283);
        submitButton.setXunType(XunLargeButton.XunType.NORMAL);
        hideKeyboard();
        scoreSubmitted = true;
    }
}

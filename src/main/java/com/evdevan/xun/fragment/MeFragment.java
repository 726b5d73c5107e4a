/*
 * Renders the "me" tab: a title bar with settings and add-watch buttons, a logged-in panel with
 * avatar and nickname, and a logged-out panel with bind prompts. onCreateView inflates the layout.
 * onActivityCreated looks up the views and wires them to this fragment as their single click
 * listener. onResume switches between the two panels on the application's auto-login state each
 * time the tab returns. Clicks lead to binding, login, tips or settings screens; binding is gated
 * by login, a ten-watch cap and a test-mode switch.
 */
package com.evdevan.xun.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.welderex.wear.AccountHelper;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AppMoreSettingActivity;
import com.evdevan.xun.activitys.CaptureActivity;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.NoWatchTipsActivity;
import com.evdevan.xun.activitys.XunCaptureActivity;
import com.evdevan.xun.utils.BindWatchFlowVersionResolver;
import com.evdevan.xun.utils.ImageUtil;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Cast from the host in onActivityCreated, so it is null before that callback. Login state,
     * the current user and stored values are all read from it.
     */
    private BralalorApp app;

    private ImageView avatarView;
    private TextView roleNicknameText;
    private ImageView secondaryAvatar;
    private TextView accountTypeText;
    private ImageButton settingsButton;
    private ImageButton addWatchButton;
    private RelativeLayout loggedOutLayout;
    private View loggedInLayout;
    private TextView noWatchTipsText;
    private XunLargeButton bindButton;
    private CardView loginCard;
    private CardView scanCard;
    private CardView settingsCard;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Uses getView(), so it works only after onCreateView has returned a view. onActivityCreated
     * calls it, which meets that condition.
     */
    private void initViews() {
        ((TextView)getView().findViewById(R.id.home_titlte_name)).setText(getString(R.string.me));
        getView().findViewById(R.id.home_title_left).setVisibility(View.GONE);
        settingsButton = (ImageButton)getView().findViewById(R.id.home_title_right);
        settingsButton.setOnClickListener(MeFragment.this);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setBackgroundResource(R.drawable.title_setting_selecter);
        addWatchButton = (ImageButton)getView().findViewById(R.id.home_title_middle);
        addWatchButton.setOnClickListener(MeFragment.this);
        // The add-watch button is hidden here and in both onResume branches, but it still has a
        // click listener that leads to the bind flow.
        addWatchButton.setVisibility(View.INVISIBLE);
        addWatchButton.setBackgroundResource(R.drawable.title_addwatch_selector);
        loggedOutLayout = (RelativeLayout)getView().findViewById(R.id.me_logged_out_layout);
        loggedInLayout = (View)getView().findViewById(R.id.me_logged_in_layout);
        noWatchTipsText = (TextView)getView().findViewById(R.id.me_no_watch_tip_textview);
        // OR-ing in the underline flag keeps the existing paint flags and makes the tip look like
        // a link.
        noWatchTipsText.setPaintFlags(noWatchTipsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        noWatchTipsText.setOnClickListener(MeFragment.this);
        bindButton = (XunLargeButton)getView().findViewById(R.id.me_bind_watch_btn);
        bindButton.setOnClickListener(MeFragment.this);
        avatarView = (ImageView)getView().findViewById(R.id.me_role_avatar);

        avatarView = (ImageView)getView().findViewById(R.id.me_role_avatar);
        roleNicknameText = (TextView)getView().findViewById(R.id.me_role_nickname);
        secondaryAvatar = (ImageView)getView().findViewById(R.id.me_role_avatar_switch);
        accountTypeText = (TextView)getView().findViewById(R.id.me_role_account_balance);
        loginCard =  (CardView)getView().findViewById(R.id.logincard);
        loginCard.setOnClickListener(MeFragment.this);
        scanCard =  (CardView)getView().findViewById(R.id.scancard);
        settingsCard =  (CardView)getView().findViewById(R.id.settingcard);
        scanCard.setOnClickListener(MeFragment.this);
        settingsCard.setOnClickListener(MeFragment.this);
        ImageUtil.setMaskImage(getContext(),avatarView,getResources().getDrawable(R.drawable.male2));
        ImageUtil.setMaskImage(getContext(),secondaryAvatar,getResources().getDrawable(R.drawable.male2));
    }

    /**
     * Login state is taken from the application's auto-login flag, not from the current user
     * object.
     */
    private boolean isLoggedIn() {
        return app.isAutoLogin();
    }

    private void refreshAvatar() {
        ImageUtil.setMaskImage(getContext(),avatarView,getResources().getDrawable(R.drawable.male2));
    }

    /**
     * Prefixes the stored nickname with a label chosen by login type: 1 name, 2 mail, 3 phone, 5
     * the note_undertake label, and any other type, 4 included, the user id label. For example,
     * type 3 with nickname "abc" shows the phone label, a full-width colon, then abc.
     */
    private void refreshRoleNickname() {
        // Read without decryption and defaulting to an empty string, so a missing value shows just
        // the label and the colon.
        String nickNmae = app.getStringValueNoDecrypt("nick_name", "");
        int loginType = AccountHelper.getLoginType(app);
        switch(loginType){
            case 1:
                roleNicknameText.setText(getString(R.string.note_name)+"："+nickNmae);
                break;
            case 2:
                roleNicknameText.setText(getString(R.string.note_mail)+"："+nickNmae);
                break;
            case 3:
                roleNicknameText.setText(getString(R.string.note_phone)+"："+nickNmae);
                break;
            case 5:
                roleNicknameText.setText(getString(R.string.note_undertake)+"："+nickNmae);
                break;
            default:
                roleNicknameText.setText(getString(R.string.note_user_id)+"："+nickNmae);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (BralalorApp)(getActivity().getApplication());
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so coming back from the login screen switches panels
        // without recreating the fragment.
        if(isLoggedIn()){
            loggedInLayout.setVisibility(View.VISIBLE);
            addWatchButton.setVisibility(View.INVISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.INVISIBLE);

            // Nickname and avatar are refreshed only when a current user exists; otherwise the
            // logged-in panel keeps what it showed before.
            if(app.getCurUser()!=null) {
                refreshRoleNickname();
                refreshAvatar();
            }
        }else{
            loggedInLayout.setVisibility(View.INVISIBLE);
            addWatchButton.setVisibility(View.INVISIBLE);
            settingsButton.setVisibility(View.INVISIBLE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The bind button, the hidden title add button and the scan card share one case block, so
        // all three follow the same bind flow.
        switch(v.getId()){
            case R.id.me_bind_watch_btn:
            case R.id.home_title_middle:
            case R.id.scancard:
                {
                    if(isLoggedIn()){
                        // Binding stops at ten watches. A null user or null watch list skips the
                        // cap check.
                        if(app.getCurUser() != null && app.getCurUser().getWatchList() != null && app.getCurUser().getWatchList().size() >= 10) {
                            ToastUtil3.showToastWithDuration(getActivity(),getString(R.string.BIND_WATCH_MAX), Toast.LENGTH_SHORT);
                            return;
                        }
                        // In monkey test mode, scanning is blocked with a toast instead of opening
                        // a capture screen.
                        if(DevOptActivity.monkeyTestMode) {
                            ToastUtil3.showToastWithDuration(getActivity(), "Monkey测试模式下已屏蔽扫码功能", Toast.LENGTH_SHORT);
                        } else if(BindWatchFlowVersionResolver.useLegacyFlow()) {
                            Intent cintent = new Intent(getActivity(), XunCaptureActivity.class);
                            cintent.putExtra(XunCaptureActivity.SCAN_TYPE,"bind");
                            startActivity(cintent);
                        } else {
                            Intent cintent = new Intent(getActivity(), CaptureActivity.class);
                            cintent.putExtra(CaptureActivity.EXTRA_TYPE,"bind");
                            startActivity(cintent);
                        }
                        // This break leaves the switch for every logged-in outcome, so the login
                        // intent below runs only for a logged-out user.
                        break;
                    }
                    Intent intent = new Intent(getActivity(), app.getLoginClass());
                    intent.putExtra("isshowback", "true");
                    // Unlike the login card path, this adds a jumpWhere extra naming the bind
                    // step.
                    intent.putExtra("jumpWhere", "goBindNewActivity");
                    startActivity(intent);
                    break;
                }
            case R.id.me_no_watch_tip_textview:
                    Intent noWatchTipsIntent = new Intent(getActivity(), NoWatchTipsActivity.class);
                    startActivity(noWatchTipsIntent);
                break;
            // The title button and the settings card open the same settings activity and differ
            // only in the title string they pass.
            case R.id.home_title_right:{
                Intent intent = new Intent(getActivity(), AppMoreSettingActivity.class);
                intent.putExtra("title", getActivity().getString(R.string.home_more_set));
                startActivity(intent);
                break;
            }
            case R.id.settingcard:{
                Intent intent = new Intent(getActivity(), AppMoreSettingActivity.class);
                intent.putExtra("title", getActivity().getString(R.string.home_option_set));
                startActivity(intent);
                break;
            }
            case R.id.logincard: {
                // The login card does nothing once the user is logged in.
                if (!isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), app.getLoginClass());
                    intent.putExtra("isshowback", "true");
                    startActivity(intent);
                }
                break;
            }

            default:{
                break;
            }
        }

    }

    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        //userVisible表示用户是否真的看到了该碎片。
    }


}

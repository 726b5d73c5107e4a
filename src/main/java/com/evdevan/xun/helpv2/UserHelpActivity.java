/*
 * Help-center screen: it builds a bar of shortcut icons, loads FAQ categories for the focused
 * watch's device type, and shows them as tabs of FaqFragment pages. onCreate styles the status
 * bar, inflates the layout, then runs initViews before initData, because initData's callbacks
 * toggle layouts that initViews binds. On success each category becomes a list in the shared
 * FaqData.faqMap keyed by its type, and setupViewPager creates one fragment per key. On failure
 * the error layout replaces the content. onDestroy clears the map, and certain connect events
 * finish the screen.
 */
package com.evdevan.xun.helpv2;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welderex.wear.AuthState;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.FaqData;
import com.welderex.wear.FaqLoader;
import com.welderex.wear.ResultCallback2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.activitys.AppFeedbackActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.SystemBarTintManager;
import com.evdevan.xun.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHelpActivity extends AppCompatActivity {
    BralalorApp app;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView hiddenIcon, feedbackIcon, copyIcon, miAiIcon;
    private SystemBarTintManager statusBarTint;

    /**
     * Tab titles, which are also the keys into FaqData.faqMap; filled in onSuccess and read by
     * setupViewPager and the pager adapter.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * One FaqFragment per title in the same order, so pager position i maps to titles.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FaqLoader dataLoader;
    private WaitingDialog loadingDialog;
    RelativeLayout errorLayout;
    RelativeLayout contentLayout;


    /**
     * 动态调整图标左右边距实现等间距
     */
    private void adjustIconMargins() {
        // Measuring with UNSPECIFIED specs gives the icon's own width even before the first layout
        // pass; this one width is used for every icon.
        int iconWidth = measureWidth(feedbackIcon); // 获取任一图标的测量宽度
        int screenWidth = getScreenWidth(); // 获取屏幕宽度

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) feedbackIcon.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) miAiIcon.getLayoutParams();
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) hiddenIcon.getLayoutParams();
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) copyIcon.getLayoutParams();

        // Each branch gives the visible icons equal gaps: n icons of width w on screen width W
        // leave n+1 gaps of (W - n*w)/(n+1). For W=1080, w=120 and three icons the margin is
        // (1080-360)/4=180 px. Only leftMargin is set; the last gap is the space left over on the
        // right. Weight is zeroed so the LinearLayout places icons by these margins instead of by
        // weight.
        if (hiddenIcon.getVisibility() == View.GONE && copyIcon.getVisibility() == View.GONE) {
            int margin = (screenWidth - iconWidth * 2) / (2 + 1);
            params1.leftMargin = margin;
            params1.weight = 0;
            params2.leftMargin = margin;
            params2.weight = 0;
            feedbackIcon.setLayoutParams(params1);
            miAiIcon.setLayoutParams(params2);

        } else if (hiddenIcon.getVisibility() == View.GONE && copyIcon.getVisibility() == View.VISIBLE) {
            int margin = (screenWidth - iconWidth * 3) / (3 + 1);
            params1.leftMargin = margin;
            params1.weight = 0;
            params2.leftMargin = margin;
            params2.weight = 0;
            params4.leftMargin = margin;
            params4.weight = 0;
            feedbackIcon.setLayoutParams(params1);
            miAiIcon.setLayoutParams(params2);
            copyIcon.setLayoutParams(params4);
        } else if (hiddenIcon.getVisibility() == View.VISIBLE && copyIcon.getVisibility() == View.GONE) {
            int margin = (screenWidth - iconWidth * 3) / (3 + 1);
            params1.leftMargin = margin;
            params1.weight = 0;
            params2.leftMargin = margin;
            params2.weight = 0;
            params3.leftMargin = margin;
            params3.weight = 0;
            feedbackIcon.setLayoutParams(params1);
            miAiIcon.setLayoutParams(params2);
            hiddenIcon.setLayoutParams(params3);
        } else {
            int margin = (screenWidth - iconWidth * 4) / (4 + 1);
            params1.leftMargin = margin;
            params1.weight = 0;
            params2.leftMargin = margin;
            params2.weight = 0;
            params3.leftMargin = margin;
            params3.weight = 0;
            params4.leftMargin = margin;
            params4.weight = 0;
            feedbackIcon.setLayoutParams(params1);
            miAiIcon.setLayoutParams(params2);
            hiddenIcon.setLayoutParams(params3);
            copyIcon.setLayoutParams(params4);
        }
    }


    private void initData() {
        // The loader depends on the focused watch's device type, so the FAQ set follows the
        // current watch.
        dataLoader = new FaqLoader(app, app.getCurUser().getFocusWatch().getDeviceType());

        // Shown before the load starts; both callbacks dismiss it.
        loadingDialog.show();
        dataLoader.load(new ResultCallback2() {
            @Override
            public void onFailed(final String note) {
                // View changes go through runOnUiThread because they must run on the main thread,
                // whatever thread calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String note) {
                // Each category's type becomes both a tab title and the map key, and each question
                // string becomes a FaqItem with an empty second field. A repeated type adds a
                // second tab, but the map keeps only the last list, so both tabs show that list.
                // titles and the map are complete before the UI runnable calls setupViewPager.
                for (QuestionData item : dataLoader.getQuestions()) {
                    String title = item.getType();
                    titles.add(title);
                    List<FaqData.FaqItem> faqItems = new ArrayList<>();
                    for (String hint : item.items) {
                        faqItems.add(new FaqData.FaqItem(hint, ""));
                    }
                    FaqData.faqMap.put(title, faqItems);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        setupViewPager();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Required because the single-argument setTextAppearance(int) exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        TextView titleView;
        ImageButton backButton;

        titleView = findViewById(R.id.activity_title);
        titleView.setTextAppearance(R.style.lib_text_black_size_17);
        titleView.setText(getString(R.string.help_center_title));

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hiddenIcon = findViewById(R.id.iv_hidden_banner);
        feedbackIcon = findViewById(R.id.iv_feedback);
        copyIcon = findViewById(R.id.iv_copy);
        miAiIcon = findViewById(R.id.iv_mi_ai);

        // Set before adjustIconMargins, which picks its branch from these two states; here it
        // takes the three-icon branch for the feedback, assistant and copy icons.
        hiddenIcon.setVisibility(View.GONE);
        copyIcon.setVisibility(View.VISIBLE);
        adjustIconMargins();

        hiddenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        feedbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records statistics event 23 before opening the feedback screen.
                BaiDuStatCollect.onBaiDuStatHandlerById(UserHelpActivity.this, 23);
                Intent intent = new Intent(UserHelpActivity.this, AppFeedbackActivity.class);
                startActivity(intent);
            }
        });


        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive action copies a configured account string to the clipboard, then
                // tries to open another app's launcher activity by explicit component. If that app
                // is missing, startActivity throws and a toast is shown instead. The copy happens
                // first, so it stays on the clipboard even when the launch fails.
                DialogUtil.CustomNormalDialog(UserHelpActivity.this, getString(R.string.copy_wechat_success_tip_title), getString(R.string.copy_wechat_success_tip), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getText(R.string.jump_to_wechat).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.wechat_number)));

                        try {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(UserHelpActivity.this, getString(R.string.wx_app_not_exits), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, getText(R.string.cancel).toString()).show();
            }
        });


        miAiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiDuStatCollect.onBaiDuStatHandlerById(UserHelpActivity.this, 24);
                // Builds a query string of key=value pairs joined with '&' from the focused
                // watch's configuration, device info and firmware version, and opens a mini
                // program page with it.
                WatchData w = app.getCurUser().getFocusWatch();
                String miAiBrand = app.getConfigFormDeviceType(w.getDeviceType(), w.getVerCur(), w.getMachSn()).getTxt_mi_ai_brand();
                String miAiDeviceType = app.getConfigFormDeviceType(w.getDeviceType(), w.getVerCur(), w.getMachSn()).getTxt_mi_ai_index();
                String miAiType = app.getConfigFormDeviceType(w.getDeviceType(), w.getVerCur(), w.getMachSn()).getTxt_mi_ai_type();
                String index = "deviceType=" + miAiDeviceType;
                String brand = "miAiBrand=" + miAiBrand;
                String type = "miAiType=" + miAiType;
                String ads = "ads=" + SystemUtils.getDeviceInfo(app.getApplicationContext());
                String deviceVersion = "deviceVersion=" + w.getVerCur();
                SystemUtils.gotoWeiXinXiaoChengxu(UserHelpActivity.this, "pages/connect/index?" + index + "&" + brand + "&" + type + "&" + ads + "&" + deviceVersion, 0, "YOUR_MINI_PROGRAM_ID", getString(R.string.title_go_to_mi_ai));
            }
        });

        // initData's callbacks switch between these two layouts, so they must be bound before
        // initData runs.
        errorLayout = (RelativeLayout) findViewById(2131363157);
        contentLayout = (RelativeLayout) findViewById(2131363444);
    }

    private void setTranslucentStatus(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes and writes them back.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics measures the full display, including areas covered by system bars.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private int measureWidth(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth();
    }


    private void setupViewPager() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        for (int i = 0; i < titles.size(); i++) {
            FaqFragment fragment = FaqFragment.newInstance(titles.get(i));
            fragments.add(fragment);
        }

        // Keeps up to five pages on each side of the current one alive, so moving among a handful
        // of tabs does not recreate their lists.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

        });
        tabLayout.setupWithViewPager(viewPager);

        // Fewer than five tabs are spread across the width; five or more scroll horizontally.
        if (titles.size() < 5) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        statusBarTint = new SystemBarTintManager(this);
        statusBarTint.setStatusBarTintEnabled(true);
        statusBarTint.setTintColor(getResources().getColor(R.color.bg));
        statusBarTint.setStatusBarDarkMode(true, this);
        // Clears the translucent flag once the tint manager is configured, then switches to a
        // layout-fullscreen window whose status bar is drawn by the system with a transparent
        // color.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.v2_activity_faq_main);
        app = (BralalorApp) getApplication();

        loadingDialog = new WaitingDialog(this, R.style.loading_dialog);
        loadingDialog.setKeepOnDismiss(true);
        AuthState.state = -1;
        loadingDialog.setMessage(getString(R.string.waiting_for_load));

        initViews();
        initData();

        // The observer is tied to this activity's lifecycle. Any of the three events finishes the
        // screen, and other events are ignored.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            String eventName = connectEvent.getEventName();
            if (eventName.equals("bralalor.quit")) {
                finish();
            } else if (eventName.equals("com.evdevan.xun.action.unbind.resetwatch")) {
                finish();
            } else if (eventName.equals("com.evdevan.xun.action.unbind.otherwatch")) {
                finish();
            }
        });

        // Runs after the earlier status-bar setup, so this is the last status-bar color set in
        // onCreate.
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is static and filled by initData, so clearing it keeps a later visit from seeing
        // this visit's entries.
        FaqData.faqMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

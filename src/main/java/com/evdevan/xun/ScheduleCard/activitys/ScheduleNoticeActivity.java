/*
 * Shows a day's schedule notice: a weather header filled from a notice parsed from an intent
 * extra, and a draggable bottom sheet with one row per course. onCreate must run in order: parse
 * the notice, bind views and insets, inflate course rows, then wait for a layout pass whose
 * measured heights size the sheet. The sheet's resting state and slide position set the alpha of
 * the temperature, city and weather-info views. The share button renders the shown area to an
 * image while a watermark is briefly visible, then opens a share dialog with that file.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welderex.wear.CalendarScheduleRequest;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.beans.ScheduleNoticeBean;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ShareUtil;
import com.evdevan.xun.utils.StatusBarUtil;

public class ScheduleNoticeActivity extends NormalActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private LinearLayout courseContainer;
    private ScheduleNoticeBean notice;
    private ImageView weatherBigIcon;
    private ImageView weatherIcon;
    private TextView tempText;
    private TextView cityText;
    private TextView weatherText;
    private LinearLayout weatherInfoLayout;
    private View shareArea;
    private LinearLayout bottomSheet;
    private TextView dateText;
    private TextView weekText;
    private ImageView watermarkView;
    private NestedScrollView scrollView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code go to the Tencent SDK; all others stop at the
        // superclass.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws edge to edge under the system bars; setupInsetsListener then sizes the toolbar
        // spacer and moves the region bar down by the status-bar height.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_schedule_notice);
        WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (insetsController != null) {
            // Status-bar icons stay light over the weather background.
            insetsController.setAppearanceLightStatusBars(false);
        }
        // The notice must be parsed first, because initView reads its weather fields and
        // addCourseViews reads its course list.
        parseNoticeInfo();
        initView();
        addCourseViews();
        setupLayoutListener();
    }

    private void parseNoticeInfo() {
        String noticeInfo = getIntent().getStringExtra("schedule_notice_info");
        notice = CalendarScheduleRequest.parseNotice(noticeInfo);
    }

    private void initView() {
        backButton = findViewById(R.id.img_back);
        courseContainer = findViewById(R.id.course_container);
        shareButton = findViewById(R.id.img_share);
        weatherBigIcon = findViewById(R.id.weather_bg);
        weatherIcon = findViewById(R.id.weather_icon);
        weatherText = findViewById(R.id.weather_condition);
        weatherInfoLayout = findViewById(R.id.weather_info_below);
        tempText = findViewById(R.id.tv_temp);
        cityText = findViewById(R.id.tv_city);
        shareArea = findViewById(R.id.show_target);
        bottomSheet = findViewById(R.id.bottom_sheet);
        scrollView = findViewById(R.id.c_scroll);
        // Its scrolls are not dispatched as nested scrolls to the parent, so dragging the list
        // does not move the sheet; setupBottomSheet sets this again.
        scrollView.setNestedScrollingEnabled(false);

        bottomSheet.requestLayout();
        
        weekText = findViewById(R.id.show_week);
        watermarkView = findViewById(R.id.logo_name);
        dateText = findViewById(R.id.show_date);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setupInsetsListener();

        // One weather string chooses both the small icon and the large background, and is also
        // shown as text.
        String weather = notice.getWeather().getWeather();
        weatherIcon.setBackgroundResource(CalendarScheduleRequest.getWeatherIconRes(weather));
        cityText.setText(notice.getWeather().getCity());
        tempText.setText(CalendarScheduleRequest.formatTemp(notice.getWeather().getTemp()));
        weatherText.setText(weather);
        weatherBigIcon.setBackgroundResource(CalendarScheduleRequest.getWeatherBackgroundRes(weather));
        // The same date value gives both the date label and the weekday label.
        dateText.setText(CalendarScheduleRequest.formatDate(notice.getWeather().getDate()));
        weekText.setText(CalendarScheduleRequest.formatWeek(notice.getWeather().getDate()));
    }

    private void addCourseViews() {
        // The row index i, not anything in the entry, selects the course index name shown in each
        // row.
        for (int i = 0; i < notice.getCourses().size(); i++) {
            try {
                // Each entry is cast to String and split on commas: parts 0 and 1 are the times
                // shown in courseText, part 2 is the text shown in periodText. An entry with fewer
                // than three parts throws, the catch logs it, and that row is skipped while later
                // rows are still added.
                String[] time = ((String) notice.getCourses().get(i)).split(",");
                View courseItem = View.inflate(this, R.layout.activity_schedule_time_layout, null);
                TextView clazzText = courseItem.findViewById(R.id.select_clazz);
                TextView courseText = courseItem.findViewById(R.id.time);
                TextView periodText = courseItem.findViewById(R.id.course);
                clazzText.setText(CalendarScheduleRequest.getCourseIndexName(this, i, false));
                courseText.setText(CalendarScheduleRequest.formatTime(time[0]) + "-" + CalendarScheduleRequest.formatTime(time[1]));
                periodText.setText(time[2]);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                courseContainer.addView(courseItem, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        courseContainer.invalidate();
    }

    private void setupLayoutListener() {
        // Heights are zero until layout has run, so the sheet is configured from the first global
        // layout pass that has real sizes.
        bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View bgView = findViewById(R.id.show_target);
                // Waits for a later pass while the background view is unmeasured.
                if (bgView.getHeight() <= 0) return;
                // Course list height plus the vertical padding of the scroll view and the sheet;
                // setupBottomSheet compares it with the collapsed height.
                int contentHeight = courseContainer.getHeight()
                        + scrollView.getPaddingTop()
                        + scrollView.getPaddingBottom()
                        + bottomSheet.getPaddingTop()
                        + bottomSheet.getPaddingBottom();
                // Rows present but not yet measured means another pass is awaited; an empty list
                // proceeds even when this sum is zero.
                if (courseContainer.getChildCount() > 0 && contentHeight <= 0) return;
                // Removed before configuring so the behavior and its callback are set up only
                // once.
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupBottomSheet(bgView, contentHeight);
            }
        });
    }

    private void setupBottomSheet(View bgView, int contentHeight) {
        View toolbar = findViewById(R.id.show_bar);
        View cityBar = findViewById(R.id.region_bar);

        int bgViewHeight = bgView.getHeight();
        // Fixed 356 dp above the collapsed sheet; at density 3 that is 1068 px, so a 2400 px
        // background gives a peek height of 1332 px.
        int fixedBottomMarginPx = dpToPx(316 + 40);
        // At least 1 px, so a short background never gives a zero or negative peek height.
        int peekHeight = Math.max(1, bgViewHeight - fixedBottomMarginPx);

        int statusBarInset = 0;
        // Uses the real status-bar inset when available, otherwise the spacer height that the
        // insets listener set earlier.
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(bgView);
        if (rootInsets != null) {
            statusBarInset = rootInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        } else {
            ViewGroup.LayoutParams tbLp = toolbar.getLayoutParams();
            statusBarInset = tbLp.height;
        }

        int headerHeight = cityBar.getHeight();
        // When fully expanded, the sheet stops below the status bar and the region bar, so that
        // header stays visible.
        int expandedOffset = statusBarInset + headerHeight;

        BottomSheetBehavior<LinearLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setHideable(false);
        behavior.setSkipCollapsed(false);
        // With fitToContents off, the behavior uses expandedOffset and halfExpandedRatio, giving
        // collapsed, half-expanded and expanded resting states.
        behavior.setFitToContents(false);
        behavior.setExpandedOffset(expandedOffset);

        if (bgViewHeight > 0) {
            int halfOffset = expandedOffset + fixedBottomMarginPx;
            // Only set when the collapsed top lies more than 1 px below the expanded offset.
            if (fixedBottomMarginPx > expandedOffset + 1) {
                // The ratio is measured from the bottom, so the half-expanded top lands at
                // halfOffset / 2. Example: height 2400, expandedOffset 200 and margin 1068 give
                // halfOffset 1268 and ratio 1 - 1268/4800 ≈ 0.736, which is a top at 634 px.
                float halfRatio = 1.0f - (float) halfOffset / (2.0f * (float) bgViewHeight);
                // Kept strictly between 0 and 1, the range that setHalfExpandedRatio accepts.
                halfRatio = Math.max(0.001f, Math.min(0.999f, halfRatio));
                behavior.setHalfExpandedRatio(halfRatio);
            }
        }

        // false applies the height without animation.
        behavior.setPeekHeight(peekHeight, false);
        behavior.setDraggable(true);

        int contentTop = bottomSheet.getPaddingTop();
        int contentBottom = bottomSheet.getPaddingBottom();
        int visibleContentHeight = peekHeight - contentTop - contentBottom;
        // True only when the measured content is taller than the collapsed sheet's inner area; for
        // example, peek 1332 with 48 px of total padding leaves 1284 px.
        boolean needsDrag = contentHeight > visibleContentHeight;

        scrollView.setNestedScrollingEnabled(false);

        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (!needsDrag) {
            // Content fits, so the header starts fully opaque.
            setContentAlpha(1.0f);
        }

        boolean finalNeedsDrag = needsDrag;
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Content fits in the collapsed sheet: snap back instead of expanding
                if (!finalNeedsDrag) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED
                            || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                // Collapsed restores full opacity, while expanded and half-expanded dim the header
                // to half; dragging and settling states keep the last value set by onSlide.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    setContentAlpha(1.0f);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED
                        || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    setContentAlpha(0.5f);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so alpha fades
                // linearly from 1.0 to 0.5; an offset of 0.4 gives 0.8. Negative offsets are
                // clamped to 0.
                float alpha = 1.0f - (Math.max(0f, Math.min(1f, slideOffset)) * 0.5f);
                setContentAlpha(alpha);
            }
        });
    }

    private void setupInsetsListener() {
        final View showTarget = findViewById(R.id.show_target);
        final View showBar = findViewById(R.id.show_bar);
        final View regionBar = findViewById(R.id.region_bar);
        // Each insets dispatch sizes show_bar to the status-bar height and pushes region_bar down
        // by the same amount; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(showTarget, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            ViewGroup.LayoutParams showBarParams = showBar.getLayoutParams();
            showBarParams.height = statusBars.top;
            showBar.setLayoutParams(showBarParams);
            ConstraintLayout.LayoutParams regionBarParams = (ConstraintLayout.LayoutParams) regionBar.getLayoutParams();
            regionBarParams.topMargin = statusBars.top;
            regionBar.setLayoutParams(regionBarParams);
            return insets;
        });
        // Requests a dispatch now, because the decor no longer fits system windows.
        ViewCompat.requestApplyInsets(showTarget);
    }

    /**
     * Only these three views fade; the other header views keep their alpha.
     */
    private void setContentAlpha(float alpha) {
        tempText.setAlpha(alpha);
        cityText.setAlpha(alpha);
        weatherInfoLayout.setAlpha(alpha);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 356 dp at density 2.75 is 979.0 + 0.5, which truncates to
        // 979.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.img_back == id) {
            finish();
        } else if (id == R.id.img_share) {
            // The temporary background and the watermark are present only while the snapshot is
            // taken, then they are reset to white and GONE.
            shareArea.setBackgroundResource(2131101028);
            watermarkView.setVisibility(View.VISIBLE);
            // The returned path of the rendered image is what the share dialog receives.
            String imagePath = ShareUtil.getLocalShareFile((ViewGroup) shareArea);
            watermarkView.setVisibility(View.GONE);
            shareArea.setBackgroundResource(R.color.white);
            DialogUtil.shareLocalFileToPlat(
                    this,
                    getString(R.string.share_content),
                    "http://www.product-site.example/product_all.html",
                    imagePath
            );
        }
    }
}

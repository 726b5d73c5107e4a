/*
 * Shows a draggable overlay window that holds call video views, a placeholder image, or an
 * avatar-and-timer panel. The constructor prepares window parameters anchored at the top-left,
 * inflates the layout, caches its child views, reads the screen width and dp sizes, and clips the
 * view to rounded corners. show and dismiss add and remove the view through the WindowManager,
 * guarded by showing. Touches drag the window by editing layoutParams.x and y and snap it to the
 * nearer side on release. setFloatingMode and setHighTempVoiceMode choose which of three
 * containers is visible and move caller-owned video views into them, and detachVideoViews takes
 * those views back out so they can be placed elsewhere.
 */
package com.evdevan.xun.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.scankit.R;
import com.evdevan.xun.utils.BlurUtils;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;

/**
 * Floating window shown for a call while the call page is in the background.
 */
public class VoiceFloatingView extends FrameLayout {
    /**
     * Looked up by the floatingRoot id; its background switches between transparent and the
     * placeholder drawable depending on the mode.
     */
    FrameLayout rootContainer;
    // Wrapper views (state containers, e.g. waiting/in-call/high-temp)
    private View waitingContainer;
    private View inCallContainer;
    private View highTempContainer;

    // Video containers + placeholder
    private FrameLayout waitingVideoContainer;
    private FrameLayout remoteVideoContainer;
    private FrameLayout localVideoContainer;
    private ImageView placeholderImage;

    // High temp voice mode views
    private TextView timeText;
    private ImageView avatarImage;
    private TextView watchNameText;
    private TextView subTitleText;

    private final WindowManager windowManager;
    /**
     * The single set of window parameters; show, dragging, edge snapping and rotation handling all
     * change it in place and pass it to the window manager.
     */
    private final WindowManager.LayoutParams layoutParams;

    /**
     * Raw screen position of the previous touch event, so each move adds only the distance
     * travelled since that event.
     */
    private int lastRawX;
    private int lastRawY;

    /**
     * Mirrors whether the view is currently added to the window manager; show and dismiss check it
     * so each adds or removes only once, and rotation handling updates the layout only while it is
     * true.
     */
    private boolean showing;

    /**
     * Configuration orientation at the last screen measurement; a mismatch on any touch event
     * triggers a re-read of the screen width.
     */
    private int orientation;
    /**
     * Starts at RIGHT so the first show places the window against the right edge.
     */
    private Direction direction = Direction.RIGHT;

    private int screenWidth;
    private int placeholderSize;
    private int edgeMargin;
    private int cornerRadius;

    /**
     * Timestamps in milliseconds of the last press and release, compared in onTouchEvent to tell a
     * long hold from a tap.
     */
    private long downTime;
    private long upTime;

    public VoiceFloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type exists only from API level 26; older releases fall back to the
        // phone window type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable and not touch modal lets touches outside the window reach the apps beneath
        // while the window still receives its own touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater.from(context).inflate(2131559668, this, true);
        waitingContainer = findViewById(R.id.waitingContainer);
        inCallContainer = findViewById(R.id.inCallContainer);
        highTempContainer = findViewById(R.id.highTempContainer);
        waitingVideoContainer = findViewById(R.id.waitingVideoContainer);
        remoteVideoContainer = findViewById(R.id.remoteVideoContainer);
        localVideoContainer = findViewById(R.id.localVideoContainer);
        placeholderImage = findViewById(R.id.placeholderImage);
        timeText = findViewById(R.id.timeText);
        avatarImage = findViewById(R.id.avatarImage);
        watchNameText = findViewById(R.id.watchNameText);
        subTitleText = findViewById(R.id.subTitleText);
        rootContainer = findViewById(R.id.floatingRoot);

        // Must run after windowManager is set because it queries the default display; it also
        // loads the dp sizes that getMaxX and the outline depend on.
        getScreenWidth();
        setupOutline();
    }

    /**
     * Remove video views from floating window so they can be added to main activity.
     * Output arrays hold the views to restore to main activity layout.
     */
    public void detachVideoViews(View[] outLocal, View[] outRemote) {
        // Local video is taken from the waiting container first, otherwise from the in-call local
        // container; each container is emptied, but only its first child is returned. Null or
        // empty arrays skip that side, and slots that are not filled keep whatever the caller put
        // in them.
        if (outLocal != null && outLocal.length > 0) {
            if (waitingVideoContainer.getChildCount() > 0) {
                outLocal[0] = waitingVideoContainer.getChildAt(0);
                waitingVideoContainer.removeAllViews();
            } else if (localVideoContainer.getChildCount() > 0) {
                outLocal[0] = localVideoContainer.getChildAt(0);
                localVideoContainer.removeAllViews();
            }
        }
        if (outRemote != null && outRemote.length > 0 && remoteVideoContainer.getChildCount() > 0) {
            outRemote[0] = remoteVideoContainer.getChildAt(0);
            remoteVideoContainer.removeAllViews();
        }
        View outLocalView = outLocal != null && outLocal.length > 0 ? outLocal[0] : null;
        View outRemoteView = outRemote != null && outRemote.length > 0 ? outRemote[0] : null;
        LogUtil.i("VoiceFloatingView", "trace_float view removeVideoViews localNull=" + (outLocalView == null)
                + ", remoteNull=" + (outRemoteView == null));
    }


    /**
     * A view can have only one parent, so it is removed from its current one first; the target is
     * cleared so it holds just this view, which fills it on both axes. A null view or container is
     * ignored.
     */
    private void moveViewInto(View view, FrameLayout frameLayout) {
        if (view == null || frameLayout == null) {
            return;
        }
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        frameLayout.removeAllViews();
        frameLayout.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clips this view to a rounded rectangle outline.
     */
    private void setupOutline() {
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Before layout the width or height is zero, so the outline stays empty until
                // onSizeChanged invalidates it with a real size.
                int w = view.getWidth();
                int h = view.getHeight();
                if (w <= 0 || h <= 0) {
                    outline.setEmpty();
                    return;
                }
                outline.setRoundRect(0, 0, w, h, cornerRadius);
            }
        });
    }

    /**
     * Clamp layoutParams.x so the view stays fully on screen (keeps the right edge margin).
     */
    private void clampWindowX() {
        // Only the upper bound is applied here; the drag code applies the lower bound of zero
        // itself.
        int maxX = getMaxX();
        if (layoutParams.x > maxX) {
            layoutParams.x = maxX;
        }
    }

    /**
     * Before the first layout the width is zero, so the 112 dp placeholder size stands in for it.
     */
    private int getViewWidthOrDefault() {
        int w = getWidth();
        return w > 0 ? w : placeholderSize;
    }

    /**
     * Caches orientation together with the display width so that onTouchEvent can detect rotation
     * by comparing orientations, then reloads the dp-based sizes.
     */
    private void getScreenWidth() {
        orientation = getResources().getConfiguration().orientation;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        loadDimensions();
    }

    /**
     * Maximum allowed x so the view's right edge stays at least edgeMargin from screen edge.
     */
    private int getMaxX() {
        // Example at density 3 on a 1080-pixel screen before layout: 1080 − 336 − 30 = 714. The
        // outer max keeps the result at 0 when the screen is narrower than the view plus the
        // margin.
        return Math.max(0, screenWidth - getViewWidthOrDefault() - edgeMargin);
    }

    private void loadDimensions() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // dp values are converted to pixels at the current density; at density 3 they become 336,
        // 30 and 36 pixels.
        placeholderSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112f, dm);
        edgeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, dm);
    }

    /**
     * Snaps to whichever half contains the given x: on a 1080-pixel screen an x of 600 goes right
     * to getMaxX, while 540 or less goes to the left edge at 0.
     */
    private void setDirection(int rawX) {
        if (rawX > screenWidth / 2) {
            direction = Direction.RIGHT;
            layoutParams.x = getMaxX();
        } else {
            direction = Direction.LEFT;
            layoutParams.x = 0;
        }
    }

    /**
     * Remove the floating view from window manager; safe to call when already dismissed.
     */
    public void dismiss() {
        // removeView is called only while showing, so a second dismiss just logs and returns.
        if (showing) {
            windowManager.removeView(this);
            showing = false;
            LogUtil.i("VoiceFloatingView", "trace_float view dismiss");
        } else {
            LogUtil.i("VoiceFloatingView", "trace_float view dismiss skip(not showing)");
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Returns the live object that show and the drag code use, so changes made through it take
     * effect on the next addView or updateViewLayout.
     */
    public WindowManager.LayoutParams getWindowLayoutParams() {
        return layoutParams;
    }

    public void show() {
        if (!showing) {
            // If the window offset is still at origin, align it to the right
            // side with a margin.
            if (layoutParams.x == 0 && layoutParams.y == 0 && direction == Direction.RIGHT) {
                // A window snapped left also sits at x 0 but has direction LEFT, so it stays left;
                // only a window that was never moved or snapped is pushed to the right edge.
                layoutParams.x = getMaxX();
                layoutParams.y = 0;
            }
            // A window left mid-drag is snapped before showing, using its left offset as the x
            // position.
            if (direction == Direction.MOVE) {
                setDirection(layoutParams.x);
            }
            windowManager.addView(this, layoutParams);
            showing = true;
            LogUtil.i("VoiceFloatingView", "trace_float view show x=" + layoutParams.x + ", y=" + layoutParams.y);
        } else {
            LogUtil.i("VoiceFloatingView", "trace_float view show skip(already showing)");
        }
    }

    public void updateTimeText(String time) {
        // Ignored unless the avatar-and-timer panel is visible; a null time shows 00:00:00.
        if (highTempContainer.getVisibility() == View.VISIBLE) {
            if (timeText != null) {
                timeText.setText(time == null ? "00:00:00" : time);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the rounded outline for the new size; zero sizes are skipped because
        // getOutline would only set it empty.
        if (w > 0 && h > 0) {
            invalidateOutline();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowManager != null) {
            // Rotation is noticed only when the window is touched; the width is re-read and x
            // pulled back so the window does not sit past the right edge of the new screen width.
            int newOrientation = getResources().getConfiguration().orientation;
            if (newOrientation != orientation) {
                getScreenWidth();
                clampWindowX();
                if (showing) {
                    windowManager.updateViewLayout(this, layoutParams);
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int moveX = nowX - lastRawX;
                    int moveY = nowY - lastRawY;
                    lastRawX = nowX;
                    lastRawY = nowY;
                    // x is then kept between 0 and getMaxX, but y is only kept at or above 0.
                    layoutParams.x += moveX;
                    layoutParams.y += moveY;
                    if (layoutParams.x < 0) {
                        layoutParams.x = 0;
                    }
                    if (layoutParams.y < 0) {
                        layoutParams.y = 0;
                    }
                    clampWindowX();
                    if (direction != Direction.MOVE) {
                        direction = Direction.MOVE;
                    }
                    windowManager.updateViewLayout(this, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // Release snaps to the side under the finger, so a finished drag always leaves
                    // the window against the left or right edge.
                    setDirection((int) event.getRawX());
                    windowManager.updateViewLayout(this, layoutParams);
                    break;
            }
        }
        // upTime stays 0 until the first release. At a release after a hold of at least 300 ms,
        // for example down at 1000 and up at 1450, the event is consumed without reaching super,
        // so no click fires. During a new press downTime is later than the previous upTime, the
        // difference is negative, and events go to super.
        if (upTime != 0 && upTime - downTime >= 300) {
            return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 切换 Float 内部展示模式：
     * - 0: 普通呼叫等待接听界面
     * - 1: 普通语音/视频通话界面
     * - 其他: 占位界面
     */
    public void setFloatingMode(int mode, View waitingAnswerView, View videoDialView) {
        LogUtil.i("VoiceFloatingView", "setFloatingMode: mode = " + mode);
        LogUtil.i("VoiceFloatingView", "trace_float view setFloatingMode mode=" + mode
                + ", localNull=" + (waitingAnswerView == null)
                + ", remoteNull=" + (videoDialView == null)
                + ", waitingChildren=" + waitingVideoContainer.getChildCount()
                + ", inCallLocalChildren=" + localVideoContainer.getChildCount()
                + ", inCallRemoteChildren=" + remoteVideoContainer.getChildCount());
        // 默认全部隐藏，按模式打开需要的容器
        waitingContainer.setVisibility(View.GONE);
        inCallContainer.setVisibility(View.GONE);
        highTempContainer.setVisibility(View.GONE);
        // All three containers were hidden just above, so only the one chosen here ends up
        // visible; the default case leaves all three hidden.
        switch (mode) {
            case 0:
                waitingContainer.setVisibility(View.VISIBLE);
                // With a local view the root turns transparent and the placeholder is hidden so
                // the video fills the waiting area; without one the waiting container is emptied
                // and the placeholder is shown over the root background.
                if (waitingAnswerView != null) {
                    // 有本地视频时直接放入等待界面视频区
                    placeholderImage.setVisibility(View.GONE);
                    rootContainer.setBackgroundResource(R.color.transparent);
                    moveViewInto(waitingAnswerView, waitingVideoContainer);
                    LogUtil.i("VoiceFloatingView", "trace_float view MODE_WAITING_ANSWER use local video");
                } else {
                    // 没有本地预览时回退到原占位图
                    waitingVideoContainer.removeAllViews();
                    placeholderImage.setVisibility(View.VISIBLE);
                    rootContainer.setBackgroundResource(2131231539);
                    LogUtil.i("VoiceFloatingView", "trace_float view MODE_WAITING_ANSWER fallback placeholder(background)");
                }
                break;
            case 1:
                inCallContainer.setVisibility(View.VISIBLE);
                placeholderImage.setVisibility(View.GONE);
                rootContainer.setBackgroundResource(R.color.transparent);
                // waitingAnswerView goes into the remote container and videoDialView into the
                // local one; a null view leaves that container's previous content in place.
                if (waitingAnswerView != null) {
                    // 放入远端视频容器
                    moveViewInto(waitingAnswerView, remoteVideoContainer);
                }
                if (videoDialView != null) {
                    moveViewInto(videoDialView, localVideoContainer);
                }
                LogUtil.i("VoiceFloatingView", "trace_float view MODE_IN_CALL localAdded=" + (waitingAnswerView != null)
                        + ", remoteAdded=" + (videoDialView != null));
                break;
            default:
                // Any other mode shows only the placeholder image over the background, with no
                // container visible.
                placeholderImage.setVisibility(View.VISIBLE);
                rootContainer.setBackgroundResource(2131231539);
                LogUtil.i("VoiceFloatingView", "trace_float view MODE_PLACEHOLDER show background");
                break;
        }
    }

    /**
     * High temp voice call mode toggler:
     * - show avatar (with blurred background) and watch name
     *
     * @param timeTextVal time (HH:mm:ss)
     * @param avatar user avatar, may be null
     * @param watchName watch name
     */
    public void setHighTempVoiceMode(String timeTextVal, android.graphics.drawable.Drawable avatar, String watchName) {
        LogUtil.i("VoiceFloatingView", "trace_float view setHighTempVoiceMode time=" + timeTextVal
                + ", watchName=" + watchName + ", avatar=" + (avatar != null));
        // Only visibility changes for the other containers, so any video views stay attached
        // inside them until detachVideoViews removes them.
        waitingContainer.setVisibility(View.GONE);
        inCallContainer.setVisibility(View.GONE);
        highTempContainer.setVisibility(View.VISIBLE);
        placeholderImage.setVisibility(View.GONE);

        timeText.setText(timeTextVal == null ? "00:00:00" : timeTextVal);
        // The avatar is shown through a mask drawable and also blurred with radius 20 as the panel
        // background; a null avatar clears both.
        if (avatar != null) {
            ImageUtil.setMaskImage(avatarImage, 2131232506, avatar);
            Drawable blurredDrawable = BlurUtils.blurDrawable(getContext(), avatar, 20F);
            highTempContainer.setBackground(blurredDrawable);
        } else {
            avatarImage.setImageDrawable(null);
            highTempContainer.setBackground(null);
        }
        watchNameText.setText(watchName == null ? "" : watchName);
    }

    /**
     * LEFT and RIGHT record the edge the window was last snapped to; MOVE marks a drag that has
     * not been snapped yet, which show resolves through setDirection.
     */
    public enum Direction {
        LEFT,
        RIGHT,
        MOVE
    }

}

/*
 * Shows a popup menu next to an anchor view and gives it a blurred copy of the window behind it as
 * its background. The caller adds rows with addItem and then calls showAt, which rebuilds the
 * rows, opens the menu above or below the anchor, places the arrow and starts waitForMeasure. Once
 * the menu has a size, captureBlurIfShowing copies the pixels under it, BlurTask blurs them on one
 * shared background thread, and ApplyBlurRunnable sets the result as a dimmed, round-cornered
 * background on the UI thread. The shared token field is replaced on every show and every dismiss,
 * and each async step compares it with the token it captured, so stale results are recycled
 * instead of applied. Any failure falls back to a fixed background resource.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.utils.BlurUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurMenuPopup extends PopupWindow {
    /**
     * One thread shared by all popups, so blur jobs run one at a time in submission order; threads
     * come from newBlurThread.
     */
    private static final ExecutorService blurExecutor = Executors.newSingleThreadExecutor(r -> newBlurThread(r));
    private Context context;
    private View rootView;
    private LinearLayout menuContainer;
    private ImageView arrowUp, arrowDown;
    private List<MenuItem> items = new ArrayList<>();
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Compared by identity only: waitForMeasure and the dismiss wrapper replace it, and each
     * pending callback checks it against the value it captured.
     */
    private Object token = new Object();

    /**
     * The context inflates the views and supplies resources; showAt only displays the menu, and
     * blur is only attempted, when it is an Activity.
     */
    public BlurMenuPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the popup size comes from the WRAP_CONTENT calls below
        // rather than from the root's layout params.
        rootView = LayoutInflater.from(context).inflate(2131559745, null);
        menuContainer = rootView.findViewById(2131366485);
        arrowUp = rootView.findViewById(2131367911);
        arrowDown = rootView.findViewById(2131367910);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupDismissListener();
    }

    private void setupDismissListener() {
        // Calls super because this class overrides setOnDismissListener to only store the caller's
        // listener; going through the override would never install this wrapper.
        super.setOnDismissListener(() -> {
            // A fresh token makes every pending measure check, pixel copy and blur result from the
            // closed showing see a mismatch and drop its work.
            token = new Object();
            if (dismissListener != null) dismissListener.onDismiss();
        });
    }

    /**
     * Waits for layout by re-posting to rootView: retryCount goes 0..5 on six re-posts, so the
     * seventh run that still finds a zero size sets the fallback background.
     */
    private void waitForMeasure() {
        final Object measureToken = new Object();
        token = measureToken;
        final int[] retryCount = {0};
        Runnable check = new Runnable() {
            @Override
            public void run() {
                // Ends quietly if the popup was dismissed or shown again since this check was
                // posted.
                if (!isShowing() || token != measureToken) return;
                if (menuContainer.getWidth() > 0 && menuContainer.getHeight() > 0) {
                    captureBlurIfShowing(measureToken);
                } else if (retryCount[0]++ < 6) {
                    rootView.post(this);
                } else {
                    menuContainer.setBackgroundResource(2131233797);
                }
            }
        };
        rootView.post(check);
    }

    private void captureBlurIfShowing(final Object measureToken) {
        // Window capture needs an Activity window; for other contexts the menu keeps the
        // background from its layout.
        if (!(context instanceof Activity)) return;
        if (!isShowing() || token != measureToken) return;

        final Activity activity = (Activity) context;
        if (activity.isFinishing()) return;
        int sdk = Build.VERSION.SDK_INT;
        if (activity.isDestroyed()) return;

        // The weak reference keeps the background blur from holding the Activity alive, and the
        // application context is what the blur call receives.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final Context appCtx = activity.getApplicationContext();

        try {
            final int mw = menuContainer.getWidth();
            final int mh = menuContainer.getHeight();
            if (mw <= 0 || mh <= 0) return;

            View decorView = activity.getWindow().getDecorView();
            int[] menuLoc = new int[2];
            menuContainer.getLocationOnScreen(menuLoc);
            int[] decorLoc = new int[2];
            decorView.getLocationOnScreen(decorLoc);
            // Turns the menu's screen position into decor-view coordinates, because both the
            // PixelCopy rectangle and decorView.draw work in window coordinates.
            int menuInWindowX = menuLoc[0] - decorLoc[0];
            int menuInWindowY = menuLoc[1] - decorLoc[1];

            // Clamps the capture rectangle into the decor view; for example, on a 1080-wide decor
            // a 200-wide menu at x=1000 gives capX=1000 and capW=min(200, 80)=80.
            final int capX = Math.max(0, Math.min(menuInWindowX, decorView.getWidth() - 1));
            final int capY = Math.max(0, Math.min(menuInWindowY, decorView.getHeight() - 1));
            final int capW = Math.min(mw, decorView.getWidth() - capX);
            final int capH = Math.min(mh, decorView.getHeight() - capY);

            // capX and capY are clamped to at most size-1, so this only triggers when the decor
            // view itself has no width or height.
            if (capW <= 0 || capH <= 0) {
                menuContainer.setBackgroundResource(2131233797);
                return;
            }

            // From API 26, PixelCopy reads the rendered window pixels; the listener runs on the
            // main looper, so it can touch the views directly.
            if (sdk >= 26) {
                final Bitmap captured = Bitmap.createBitmap(capW, capH, Bitmap.Config.ARGB_8888);
                Rect pixelCopyRect = new Rect(capX, capY, capX + capW, capY + capH);
                PixelCopy.request(activity.getWindow(), pixelCopyRect, captured,
                        new PixelCopy.OnPixelCopyFinishedListener() {
                            @Override
                            public void onPixelCopyFinished(int result) {
                                // The popup may have closed or been reopened while the copy ran;
                                // the bitmap is freed because no later step will take it.
                                if (!isShowing() || token != measureToken) {
                                    captured.recycle();
                                    return;
                                }
                                // On a failed copy the same region is redrawn from the view tree:
                                // the canvas is shifted by -capX,-capY so the decor area at (capX,
                                // capY) lands at the bitmap origin.
                                if (result != PixelCopy.SUCCESS) {
                                    new StringBuilder().append("PixelCopy failed code=").append(result).append(", fallback Canvas");
                                    Canvas cv = new Canvas(captured);
                                    cv.drawColor(Color.TRANSPARENT);
                                    cv.translate(-capX, -capY);
                                    decorView.draw(cv);
                                }
                                scheduleBlurFromCopy(captured, capW, capH, mw, mh, measureToken, activityRef, appCtx);
                            }
                        }, new Handler(Looper.getMainLooper()));
            } else {
                // Below API 26 the decor view hierarchy is drawn into the bitmap at once on the
                // calling thread.
                Bitmap captured = Bitmap.createBitmap(capW, capH, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(captured);
                cv.translate(-capX, -capY);
                decorView.draw(cv);
                scheduleBlurFromCopy(captured, capW, capH, mw, mh, measureToken, activityRef, appCtx);
            }

        } catch (Exception e) {
            // Any exception during measuring or capture leaves the menu with the fallback
            // background instead of none.
            menuContainer.setBackgroundResource(2131233797);
        }
    }

    private void scheduleBlurFromCopy(Bitmap captured, int capW, int capH, int mw, int mh,
                                      final Object measureToken, final WeakReference<Activity> activityRef, final Context appCtx) {
        // When clamping made the capture smaller than the menu, the capture is padded to full menu
        // size; for example, 80x120 captured for a 200x120 menu gives a 200x120 bitmap whose right
        // 120 columns are transparent.
        Bitmap scaledCopy = (capW != mw || capH != mh) ? scaleBitmap(captured, mw, mh) : captured;
        blurExecutor.execute(new BlurTask(this, appCtx, scaledCopy, captured, activityRef, measureToken));
    }


    /**
     * Runs on the blur thread and owns both input bitmaps: it recycles them after blurring and
     * hands the result back to the UI thread or to the fallback path.
     */
    private static class BlurTask implements Runnable {
        final BlurMenuPopup popup;
        final Context appCtx;
        final Bitmap scaledCopy;
        final Bitmap captured;
        final WeakReference<Activity> activityRef;
        final Object measureToken;

        BlurTask(BlurMenuPopup popup, Context appCtx, Bitmap scaledCopy, Bitmap captured,
                 WeakReference<Activity> activityRef, Object measureToken) {
            this.popup = popup;
            this.appCtx = appCtx;
            this.scaledCopy = scaledCopy;
            this.captured = captured;
            this.activityRef = activityRef;
            this.measureToken = measureToken;
        }

        @Override
        public void run() {
            Bitmap blurred = null;
            try {
                // Throwable is caught, not just Exception, so errors thrown during the blur also
                // reach the fallback path instead of killing the blur thread.
                blurred = BlurUtils.blurBitmap(appCtx, scaledCopy, 20f);
            } catch (Throwable t) {
                // blur failed
            } finally {
                // When no padding was needed, scaledCopy and captured are the same bitmap, so it
                // is recycled only once; both are freed whether or not the blur succeeded.
                if (scaledCopy != captured) scaledCopy.recycle();
                captured.recycle();
            }

            if (blurred == null) {
                popup.resetFallbackBackground(activityRef, measureToken);
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null) {
                blurred.recycle();
                return;
            }
            // View changes must run on the UI thread, so the result is posted through the Activity
            // when it is still reachable.
            activity.runOnUiThread(new ApplyBlurRunnable(this, blurred));
        }

        static class ApplyBlurRunnable implements Runnable {
            final BlurTask blurTask;
            final Bitmap blurred;

            ApplyBlurRunnable(BlurTask blurTask, Bitmap blurred) {
                this.blurTask = blurTask;
                this.blurred = blurred;
            }

            @Override
            public void run() {
                // Checked again on the UI thread because the popup may have been dismissed or
                // reshown while the blur ran.
                if (blurTask.popup.token != blurTask.measureToken || !blurTask.popup.isShowing()) {
                    blurred.recycle();
                    return;
                }
                Activity activity = blurTask.activityRef.get();
                if (activity == null) {
                    blurred.recycle();
                    return;
                }
                if (activity.isDestroyed()) {
                    blurred.recycle();
                    return;
                }
                BitmapDrawable wrapped = new BitmapDrawable(blurTask.popup.menuContainer.getResources(), blurred);
                wrapped.setFilterBitmap(true);
                // The 0x99 alpha is 153 of 255, so the black layer drawn over the blurred image
                // covers about 60% of it and dims it.
                ColorDrawable overlay = new ColorDrawable(0x99000000);
                LayerDrawable ld = new LayerDrawable(new Drawable[]{wrapped, overlay});
                blurTask.popup.menuContainer.setBackground(ld);
                blurTask.popup.roundCorners();
            }
        }
    }

    /**
     * Does not resize: src is drawn at its own size at the origin of a target-sized bitmap, so a
     * smaller src leaves transparent edges and a larger one is cropped.
     */
    private static Bitmap scaleBitmap(Bitmap src, int targetW, int targetH) {
        Bitmap scaled = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(scaled);
        cv.drawColor(0);
        cv.drawBitmap(src, 0, 0, null);
        return scaled;
    }

    /**
     * Clips the menu to a rounded outline with a 12dp radius so the bitmap background also gets
     * rounded corners; the outline is left empty while the view has no size.
     */
    private void roundCorners() {
        final float r = dpToPx(12);
        menuContainer.setClipToOutline(true);
        menuContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                int w = view.getWidth(), h = view.getHeight();
                if (w > 0 && h > 0) {
                    outline.setRoundRect(0, 0, w, h, r);
                }
            }
        });
    }

    /**
     * Called from the blur thread, so the background change is posted to the UI thread and skipped
     * if this showing has already ended.
     */
    private void resetFallbackBackground(final WeakReference<Activity> activityRef, final Object measureToken) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (token != measureToken || !isShowing()) return;
                menuContainer.setBackgroundResource(2131233797);
            }
        });
    }

    private static Thread newBlurThread(Runnable r) {
        Thread t = new Thread(r, "MsgMenuBlur");
        // One step below normal priority, so blurring competes less with the UI thread.
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Walks up the parents to the nearest RecyclerView ancestor, stopping at the first parent that
     * is not a View, such as the window root.
     */
    private RecyclerView findRecyclerParent(View v) {
        ViewParent p = v.getParent();
        while (p != null) {
            if (p instanceof RecyclerView) return (RecyclerView) p;
            if (p instanceof View) p = ((View) p).getParent();
            else break;
        }
        return null;
    }

    /**
     * Items accumulate and are never removed; they appear the next time showAt rebuilds the rows.
     */
    public BlurMenuPopup addItem(String label, @DrawableRes int iconRes, View.OnClickListener listener) {
        items.add(new MenuItem(label, iconRes, listener));
        return this;
    }

    /**
     * Clears the container before inflating, so repeated showAt calls do not duplicate rows; each
     * row is 48dp tall and at least 60dp wide.
     */
    public void rebuildItems() {
        menuContainer.removeAllViews();
        for (MenuItem item : items) {
            View v = LayoutInflater.from(context).inflate(2131559720, menuContainer, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(48));
            v.setLayoutParams(lp);
            v.setMinimumWidth(dpToPx(60));
            ImageView iv = v.findViewById(2131366486);
            TextView tv = v.findViewById(2131366487);
            tv.setText(item.label);
            // An icon id of 0 leaves the image view as inflated.
            if (item.iconRes != 0) iv.setImageResource(item.iconRes);
            final View.OnClickListener clickListener = item.listener;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item listener runs first and the popup is dismissed after it, even when
                    // the listener is null.
                    if (clickListener != null) clickListener.onClick(view);
                    dismiss();
                }
            });
            menuContainer.addView(v);
        }
    }

    private int getWindowHeight() {
        if (context instanceof Activity)
            return ((Activity) context).getWindow().getDecorView().getHeight();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows the arrow on the side facing the anchor: a menu above the anchor uses the bottom
     * arrow. The arrow sits 76dp in from the left or the right edge.
     */
    private void layoutArrow(boolean above, final boolean alignLeft) {
        menuContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuW = menuContainer.getMeasuredWidth();
        final ImageView arrow;
        final ImageView hideArrow;
        if (above) {
            arrow = arrowDown; hideArrow = arrowUp;
        } else {
            arrow = arrowUp; hideArrow = arrowDown;
        }
        hideArrow.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);

        int arrowOffset = dpToPx(76);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        if (alignLeft) {
            lp.leftMargin = arrowOffset;
            lp.rightMargin = 0;
            lp.gravity = Gravity.LEFT;
        } else {
            lp.leftMargin = 0;
            lp.rightMargin = arrowOffset;
            lp.gravity = Gravity.RIGHT;
        }
        arrow.setLayoutParams(lp);
    }

    public void showAt(View anchor, boolean alignLeft) {
        // With no items nothing is shown and no blur starts.
        if (items.isEmpty()) return;
        rebuildItems();

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int anchorTop = loc[1];
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int anchorBottom = anchorTop + anchorHeight;

        boolean showAbove;
        // Free space is measured down to the bottom of the enclosing RecyclerView, or else to the
        // window bottom. For example, a list bottom at 2000, an anchor bottom at 1900 and 60dp =
        // 180px at density 3 give 100 <= 180, so the menu opens above.
        RecyclerView rv = findRecyclerParent(anchor);
        if (rv != null) {
            int[] rvLoc = new int[2];
            rv.getLocationOnScreen(rvLoc);
            int rvBottom = rvLoc[1] + rv.getHeight();
            int remaining = rvBottom - anchorBottom;
            showAbove = remaining <= dpToPx(60);
        } else {
            int wh = getWindowHeight();
            showAbove = (wh - anchorBottom) <= dpToPx(60);
        }
        layoutArrow(showAbove, alignLeft);
        // Measured after layoutArrow so that the height includes the arrow that was just made
        // visible.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuW = rootView.getMeasuredWidth();
        int menuH = rootView.getMeasuredHeight();
        int sw = getScreenWidth();
        // Left-aligned menus start 28dp from the left; others end 24dp from the right, e.g. width
        // 1080, menuW 400, 24dp = 48px gives 632; the result is clamped to stay on screen.
        int wantLeft = alignLeft ? dpToPx(28) : sw - menuW - dpToPx(24);
        int x = Math.max(0, Math.min(wantLeft, sw - menuW));
        // Leaves an 8dp gap between the menu and the anchor's top or bottom edge.
        int y = showAbove ? anchorTop - menuH - dpToPx(8) : anchorTop + anchorHeight + dpToPx(8);
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int[] decorLoc = new int[2];
            decorView.getLocationOnScreen(decorLoc);
            // With NO_GRAVITY the offsets are window-relative, so the decor view's screen origin
            // is subtracted; the blur pass starts only after the popup is showing.
            showAtLocation(decorView, Gravity.NO_GRAVITY, x - decorLoc[0], y - decorLoc[1]);
            waitForMeasure();
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private static class MenuItem {
        String label;
        @DrawableRes int iconRes;
        View.OnClickListener listener;

        MenuItem(String l, int ic, View.OnClickListener li) {
            label = l;
            iconRes = ic;
            listener = li;
        }
    }
}

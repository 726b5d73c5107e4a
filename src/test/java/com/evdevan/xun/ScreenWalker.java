package com.evdevan.xun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the app under Robolectric as a person would: starts a screen by its intent, follows the
 * screens it starts, presses a view by its text or id with a finger's tap (or holds it there, or strokes it) and describes what the screen shows.
 */
public class ScreenWalker {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The screens started for a result: the screen that waits for it and its request code. */
    private final java.util.Map<Activity, Object[]> callers = new java.util.IdentityHashMap<>();
    /** The permission request the system's prompt last answered. */
    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;
    private final com.evdevan.xun.services.NetService service;
    /** The app's services running, each once, by class name, as the system keeps them (held here: a binder may hold its service weakly). */
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    /** The intents the screens bound with (Robolectric logs them among the started services). */
    private final java.util.Set<Intent> binds = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>()));
    private int startIds;
    /** Each request still waiting for the cloud's reply: the looper's time before it was first seen, and the bridge it was seen on. */
    private final java.util.Map<Object, Object[]> seenWaiting = new java.util.IdentityHashMap<>();
    private long lastLook = android.os.SystemClock.uptimeMillis();
    /** Whether a reply was still to come at the last look (settle goes on for it, as for the app's workers). */
    private boolean replyOwed;
    /** The address each web view last told its chrome client it had loaded. */
    private final java.util.Map<android.webkit.WebView, String> pagesLoaded = new java.util.WeakHashMap<>();

    /** NetService runs from the start (the app binds it as it starts); the app's other services run once a screen binds or starts them. */
    public ScreenWalker() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // As a new app process would, the shared function table starts unread (an earlier test's table leaves no switch).
        try {
            java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
            config.setAccessible(true);
            config.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        service = Robolectric.buildService(com.evdevan.xun.services.NetService.class).create().get();
        services.put(com.evdevan.xun.services.NetService.class.getName(), service);
        // As the system would, a bind of one of the app's services connects the screen with the binder of that service, running
        // (created on the main thread at the first bind); Robolectric of itself hands every bind a null binder. Its bind looks
        // the intent up in this table, which now fills itself for the app's services.
        Object shadow = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
        java.util.Map<Object, Object> given = org.robolectric.util.ReflectionHelpers.getField(shadow, "serviceConnectionDataForIntent");
        org.robolectric.util.ReflectionHelpers.setField(shadow, "serviceConnectionDataForIntent", new java.util.concurrent.ConcurrentHashMap<Object, Object>(given) {
            @Override
            public Object getOrDefault(Object key, Object none) {
                Intent bound = ((Intent.FilterComparison) key).getIntent();
                android.content.ComponentName name = declared(bound);
                if (name != null) {
                    binds.add(bound);
                    if (!containsKey(key)) {
                        android.os.IBinder binder = onMain(() -> running(name).onBind(bound));
                        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bound, name, binder);
                    }
                }
                return super.getOrDefault(key, none);
            }
        });
        // As the system would, the manifest's content providers start with the app (Robolectric makes one only when asked for it).
        try {
            for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(p.authority.split(";")[0]).close();
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen of this intent and follows the screens it starts in turn. */
    public Activity open(Intent intent) {
        start(intent);
        settle();
        return current();
    }

    public Activity open(Class<? extends Activity> screen) {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens a screen named by its class, with "key=value" extras (ints and booleans as such). */
    public Activity open(String className, List<String> extras) throws ClassNotFoundException {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        for (String extra : extras) {
            String[] kv = extra.split("=", 2);
            String v = kv.length > 1 ? kv[1] : "";
            if (v.length() > 1 && v.startsWith("'") && v.endsWith("'")) {
                intent.putExtra(kv[0], v.substring(1, v.length() - 1)); // quoted: text, even of digits
            } else if (v.equals("true") || v.equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(v));
            } else if (v.matches("-?\\d{1,9}")) {
                intent.putExtra(kv[0], Integer.parseInt(v));
            } else {
                intent.putExtra(kv[0], v);
            }
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        start(intent, -1);
    }

    /** A screen started for a result (request code 0 and up) hands it to the screen in front of which it started when it finishes. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity caller = current();
            ActivityController<? extends Activity> below = front();
            // as the system does, the screen in front pauses first, the new one comes in front with the window focus, then
            // the one it covers loses the focus and stops (one under a translucent or floating screen still shows: paused)
            if (below != null && state(below).equals("RESUMED")) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
            if (below != null && state(below).equals("PAUSED")) {
                below.windowFocusChanged(false);
                if (!seeThrough(stack.get(stack.size() - 1).get())) {
                    below.stop();
                }
            }
            if (requestCode >= 0 && caller != null) {
                callers.put(stack.get(stack.size() - 1).get(), new Object[] {caller, requestCode});
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no screen " + intent.getComponent().getClassName(), e);
        }
    }

    /** Runs what is due on the main thread (posted work and timers up to a few seconds; the app's workers and the cloud's replies still to come get up to 20 rounds), then follows started screens. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep(500)));
            frame();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = pendingPermission();
            if (asked != null && java.util.Arrays.stream(asked.requestedPermissions).allMatch(p ->
                    current().checkSelfPermission(p) == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                answer(asked, true); // the app holds them all: the system shows no prompt and answers at once
            }
            for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                android.content.ComponentName name = binds.remove(started) ? null : declared(started);
                if (name != null) {
                    running(name).onStartCommand(started, 0, ++startIds); // a start (a bind is logged too), as the system hands it on
                }
            }
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next, requestCode(next));
                continue;
            }
            if (round >= 8 && !appWorkerBusy()) {
                clockStep(0); // a look now: a reply still to come (one this round's work asked for too) keeps settle going
                if (!replyOwed) {
                    break;
                }
            }
            try {
                Thread.sleep(round >= 8 ? 250 : 50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // as the system does, a finished screen in front pauses, the screen under it starts again (if it had stopped), gets
        // the result it waited for, resumes with the window focus, and then the finished one is destroyed (its onDestroy
        // closes the dialogs it left showing)
        boolean resultDelivered = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                Object[] caller = callers.remove(c.get());
                ActivityController<? extends Activity> under = c == front() ? under(c) : null;
                if (under != null && state(c).equals("RESUMED")) {
                    c.pause();
                }
                if (under != null && state(under).equals("STOPPED")) {
                    under.restart();
                }
                if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                    Shadows.shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                            Shadows.shadowOf(c.get()).getResultCode(), Shadows.shadowOf(c.get()).getResultIntent());
                    resultDelivered = true;
                }
                if (under != null && !state(under).equals("RESUMED")) {
                    under.resume().windowFocusChanged(true);
                    resultDelivered = true; // what it reloads on coming back in front runs in the next settle
                }
                c.close();
            }
        }
        // a screen a result just finished (it hands that result on) is closed by the next round, not dropped unclosed
        while (stack.size() > 1 && stack.get(stack.size() - 1).get().isDestroyed()) {
            stack.remove(stack.size() - 1);
        }
        if (resultDelivered) {
            settle();
        }
    }

    /** The service of the app that the intent names, if the manifest declares it. */
    private static android.content.ComponentName declared(Intent intent) {
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return found == null || !found.serviceInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName()) ? null
                : new android.content.ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
    }

    /** The service running under that name, created now if it doesn't run yet (on the main thread). */
    private android.app.Service running(android.content.ComponentName name) {
        android.app.Service running = services.get(name.getClassName());
        if (running == null) {
            try {
                running = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(android.app.Service.class),
                        new Intent().setComponent(name)).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name.getClassName(), running);
        }
        return running;
    }

    /** Runs the work on the main thread: at once there, else at its looper's next turn, waiting for it. */
    private static <T> T onMain(java.util.concurrent.Callable<T> work) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(task);
        }
        try {
            return task.get();
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the system shows in front: the last started one not yet destroyed (a finishing one until settle closes it). */
    private ActivityController<? extends Activity> front() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isDestroyed()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** The screen that comes in front when this one closes: the last one started before it that isn't finishing or destroyed. */
    private ActivityController<? extends Activity> under(ActivityController<? extends Activity> c) {
        for (int i = stack.indexOf(c) - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing() && !stack.get(i).get().isDestroyed()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** Where the controller has taken its screen's lifecycle: RESUMED, PAUSED, STOPPED, ... */
    private static String state(ActivityController<? extends Activity> c) {
        return String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(c, "currentState"));
    }

    /** Whether the screen's theme leaves the screen under it showing: translucent, or floating (a dialog-themed screen). */
    private static boolean seeThrough(Activity a) {
        android.content.res.TypedArray t = a.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent}); // in id order
        boolean through = t.getBoolean(0, false) || t.getBoolean(1, false);
        t.recycle();
        return through;
    }

    /** The request code the start was logged with (-1: no result wanted). */
    private int requestCode(Intent started) {
        org.robolectric.shadows.ShadowActivity.IntentForResult logged = null;
        if (current() != null) {
            do {
                logged = Shadows.shadowOf(current()).getNextStartedActivityForResult();
            } while (logged != null && logged.intent != started);
        }
        return logged == null ? -1 : logged.requestCode;
    }

    /**
     * How far the looper's clock may move on: settle moves it faster than real time, so it stays short of the timeout
     * of a request whose reply is still to come, however slow the machine: one sent on the bridge that is still open,
     * or one waiting for the bridge that is still connecting (a bridge that closed brings no reply: that timeout runs).
     */
    @SuppressWarnings("unchecked")
    private long clockStep(long wanted) {
        List<com.evdevan.xun.beans.MyMsgData> sent = new ArrayList<>(((java.util.Map<Integer, com.evdevan.xun.beans.MyMsgData>) field("pending")).values());
        List<com.evdevan.xun.beans.MyMsgData> queued = (List<com.evdevan.xun.beans.MyMsgData>) field("waiting");
        List<com.evdevan.xun.beans.MyMsgData> unsent;
        synchronized (queued) {
            unsent = new ArrayList<>(queued);
        }
        org.java_websocket.client.WebSocketClient bridge = (org.java_websocket.client.WebSocketClient) field("client");
        long uptime = android.os.SystemClock.uptimeMillis();
        seenWaiting.keySet().removeIf(m -> sent.stream().noneMatch(w -> w == m) && unsent.stream().noneMatch(w -> w == m));
        long step = wanted;
        replyOwed = false;
        for (com.evdevan.xun.beans.MyMsgData m : sent) {
            // not seen at the last look: sent (and its timeout set) after that look's time, on the bridge there now
            Object[] seen = seenWaiting.computeIfAbsent(m, k -> new Object[] {lastLook, bridge});
            if (seen[1] == bridge && bridge != null && bridge.isOpen()) {
                step = Math.min(step, (Long) seen[0] + m.getTimeoutMillis() - 1 - uptime);
                replyOwed = true;
            }
        }
        for (com.evdevan.xun.beans.MyMsgData m : unsent) {
            Object[] seen = seenWaiting.computeIfAbsent(m, k -> new Object[] {lastLook, bridge});
            if (bridge != null && !bridge.isClosed()) {
                step = Math.min(step, (Long) seen[0] + m.getTimeoutMillis() - 1 - uptime);
                replyOwed = true;
            }
        }
        lastLook = uptime;
        return Math.max(0, step);
    }

    /** A field of the walk's NetService. */
    private Object field(String name) {
        try {
            java.lang.reflect.Field f = com.evdevan.xun.services.NetService.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the cloud has answered every request the app sent (none is out on the bridge or waiting for it). */
    public boolean answered() {
        List<?> queued = (List<?>) field("waiting");
        synchronized (queued) {
            return ((java.util.Map<?, ?>) field("pending")).isEmpty() && queued.isEmpty();
        }
    }

    /** Whether a thread other than the main one runs the app's own code now, or sleeps in it (work a screen handed to a pool, whose answer it posts back). */

    private static boolean appWorkerBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            boolean asleep = t.getValue().length > 0 && t.getValue()[0].getClassName().equals("java.lang.Thread")
                    && t.getValue()[0].getMethodName().startsWith("sleep");
            if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE && !asleep) {
                continue;
            }
            for (StackTraceElement frame : t.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.evdevan.") || c.startsWith("com.miui.") || c.startsWith("com.welderex.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The main screen is in front and has put a watch in focus (the watch list's reply may come after it opens). */
    public boolean atMainWithWatch() {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        return current() instanceof com.evdevan.xun.activitys.MainActivity && app.getCurUser() != null
                && app.getCurUser().getFocusWatch() != null;
    }

    /** The screen in front: the last started one that isn't finishing. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing in front, if any (one that a screen behind the one in front shows is behind it too). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Activity front = current();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = ownerOf(shown.get(i));
            if (shown.get(i).isShowing() && (owner == null || front == null || owner == front)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The popup window (a menu) showing in front of the screen in front and its dialog, if any. */
    public android.widget.PopupWindow popup() {
        return popupOf(current());
    }

    /** The popup this screen shows (Robolectric keeps the last one shown), while it shows. */
    private static android.widget.PopupWindow popupOf(Activity screen) {
        android.widget.PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Activity owner = p == null || p.getContentView() == null ? null : ownerOf(p.getContentView().getContext());
        return p != null && p.isShowing() && (owner == null || screen == null || owner == screen) ? p : null;
    }

    /** The screen whose window shows the dialog (null: a window of the app's own). */
    private static Activity ownerOf(Dialog d) {
        return ownerOf(d.getContext());
    }

    /** The screen of this context (null: the app's own). */
    private static Activity ownerOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The display draws a frame of the windows in front: views that scroll or animate in their draw pass (a pager moving to the page a tab chose) move on. */
    private void frame() {
        List<View> windows = new ArrayList<>();
        if (current() != null) {
            windows.add(current().getWindow().getDecorView());
        }
        if (dialog() != null) {
            windows.add(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            windows.add(popup().getContentView().getRootView());
        }
        for (View root : windows) {
            pagesLoad(root);
            layoutPass(root);
            if (root.getWidth() > 0 && root.getHeight() > 0 && root.isAttachedToWindow()) {
                root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** As a device's web view does, one given an address tells its chrome client the page has loaded (progress 100), once an address (Robolectric's loads nothing and tells none). */
    private void pagesLoad(View v) {
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView page = (android.webkit.WebView) v;
            String url = Shadows.shadowOf(page).getLastLoadedUrl();
            if (url != null && !url.equals(pagesLoaded.put(page, url)) && page.getWebChromeClient() != null) {
                page.getWebChromeClient().onProgressChanged(page, 100);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pagesLoad(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The window's pending layout pass runs now, as the display's next frame would (a view just shown gets its size; the looper's clock stays). */
    private static void layoutPass(View v) {
        try {
            Object viewRoot = View.class.getMethod("getViewRootImpl").invoke(v);
            if (viewRoot != null) {
                java.lang.reflect.Method traversal = viewRoot.getClass().getDeclaredMethod("doTraversal");
                traversal.setAccessible(true);
                traversal.invoke(viewRoot);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The permission request the screen in front waits on (the system's prompt shows it), if any. */
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest pendingPermission() {
        return promptOver(current());
    }

    /** The permission request this screen waits on: the system's prompt stands over the screen and its dialogs until it is answered. */
    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest promptOver(Activity screen) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r =
                screen == null ? null : Shadows.shadowOf(screen).getLastRequestedPermission();
        return r == answered ? null : r;
    }

    /** Presses the view whose text or id name is the given one, in the dialog in front first ("Allow" and "Don't allow" answer the system's permission prompt). */
    public boolean press(String what) {
        return press(what, 0, null);
    }

    /** Presses the view whose text or id name is the given one at x, y dp from its top left, under the same window and reach rules (a map's point). */
    public boolean press(String what, float x, float y) {
        return press(what, 0, new float[] {x, y});
    }

    /** A finger's hold a little past the system's long-press time: the view's long press fires. */
    public static long longPress() {
        return android.view.ViewConfiguration.getLongPressTimeout() + 200;
    }

    /** Holds the finger on the view whose text or id name is the given one, where press taps, for a long press. */
    public boolean hold(String what) {
        return press(what, longPress(), null);
    }

    /** Holds the finger on the view whose text or id name is the given one, where press taps, for this many milliseconds. */
    public boolean hold(String what, long ms) {
        return press(what, ms, null);
    }

    /**
     * A finger's stroke on the view whose text or id name is the given one, under the same window and reach rules as press:
     * down at the first point (x, y dp from its top left, each point one pair), along the lines to each next, up at the last.
     */
    public boolean drag(String what, float... path) {
        return press(what, 0, path);
    }

    /** A tap (held 0) or a hold of that many milliseconds on the view of this text or id name (at its middle, or at this point in dp; a stroke along more points), then what it starts runs. */
    private boolean press(String what, long held, float[] at) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = pendingPermission();
        if (asked != null && (what.equals("Allow") || what.equals("Don't allow"))) {
            answer(asked, what.equals("Allow"));
            settle();
            return true;
        }
        View v = inFront(what);
        if (v == null && pendingPermission() == null) {
            v = scrolledTo(what);
        }
        if (v == null || !tap(v, held, at)) {
            return false;
        }
        settle();
        return true;
    }

    /**
     * As a finger swipes them, the shown lists of the window in front (the popup's first) scroll down half their height
     * at a time, then back up, until a row holds the view of this text or id name (null: none does). Each swipe's rows
     * are laid out and drawn at once; at the list's end, what comes in later (a row's text, a next page) comes in.
     */
    private View scrolledTo(String what) {
        for (View window : windowsInFront()) {
            List<View> lists = new ArrayList<>();
            lists(window, lists);
            for (View list : lists) {
                for (int way = 1; way >= -1; way -= 2) {
                    int step = 0;
                    for (View found; step < 100 && seenPart(list) != null && list.canScrollVertically(way); step++) {
                        if (list instanceof android.widget.AbsListView) {
                            ((android.widget.AbsListView) list).scrollListBy(way * list.getHeight() / 2);
                        } else {
                            list.scrollBy(0, way * list.getHeight() / 2);
                        }
                        Shadows.shadowOf(Looper.getMainLooper()).idle();
                        frame();
                        if ((found = find(window, what)) != null) {
                            return found;
                        }
                    }
                    if (step > 0) {
                        settle();
                        View found = find(window, what);
                        if (found != null) {
                            return found;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The lists (RecyclerView, ListView) that show in this window. */
    private static void lists(View v, List<View> out) {
        if ((v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof android.widget.AbsListView) && seenPart(v) != null) {
            out.add(v);
        }
        if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The system's answer to the screen's permission request, handed to the screen (allowed: the app holds the permissions from now on). */
    private void answer(org.robolectric.shadows.ShadowActivity.PermissionsRequest asked, boolean allow) {
        answered = asked;
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Taps the view as a finger does and runs what the tap starts (a tap that the view doesn't get presses nothing). */
    public boolean press(View v) {
        boolean tapped = tap(v);
        settle();
        return tapped;
    }

    /** The view of this text or id name in the window in front that a finger reaches: the popup's first, then the dialog's, else the screen's. */
    private View inFront(String what) {
        View found = null;
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // a window just shown is added (a popup's is attached by its first traversal)
        for (View window : windowsInFront()) {
            if (found == null) {
                layoutPass(window);
                found = find(window, what);
            }
        }
        return found;
    }

    /** The windows a finger reaches, the front one first: the popup's, then the dialog's, else the screen's. */
    private List<View> windowsInFront() {
        Dialog d = dialog();
        List<View> windows = new ArrayList<>();
        if (popup() != null) {
            windows.add(popup().getContentView().getRootView());
        }
        if (d != null || current() != null) {
            windows.add(d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView());
        }
        return windows;
    }

    /**
     * A finger's tap (down, then up) at the view's centre, dispatched to its window once the scrolling parents have
     * scrolled it into view. A view without room on the screen, outside its window or under a view that takes the
     * touch doesn't get it: false then (true: the view got the tap, as its pressed state or its click shows).
     */
    public static boolean tap(View v) {
        return tap(v, 0, null);
    }

    /** The tap, or a hold of that many milliseconds: the finger stays down there while the time passes (at: x, y dp from the view's top left instead of its middle; more points: a stroke). */
    private static boolean tap(View v, long held, float[] at) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        layoutPass(v); // the window lays out what was just shown
        Activity screen = ownerOf(v.getContext());
        if (promptOver(screen) != null) {
            return false; // the system's prompt stands in front until it is answered
        }
        android.widget.PopupWindow popup = popupOf(screen);
        View front = popup == null ? null : popup.getContentView().getRootView();
        if (front != null && front != v.getRootView()) {
            // the popup's window stands in front of the screen and its dialog: it takes a touch on its box (a focusable one
            // also takes one outside it, and closes); one that watches touches outside closes, and the touch goes on behind
            float[] point = fingerAt(v, at);
            int[] from = new int[2];
            int[] to = new int[2];
            v.getRootView().getLocationOnScreen(from);
            front.getLocationOnScreen(to);
            float[] there = point == null ? new float[] {-1, -1} : moved(point, from[0] - to[0], from[1] - to[1]);
            if (popup.isFocusable() && popup.isTouchModal() || there[0] >= 0 && there[1] >= 0 && there[0] < front.getWidth() && there[1] < front.getHeight()) {
                touch(front, there, () -> { }, held);
                return false;
            }
            if (popup.isOutsideTouchable()) {
                android.view.MotionEvent outside = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                front.dispatchTouchEvent(outside);
                outside.recycle();
            }
        }
        Dialog over = front == v.getRootView() ? null : dialogOver(v, screen);
        if (over != null) {
            // the dialog's window covers the view's: the finger touches the dialog (one that closes on a touch outside closes)
            float[] point = fingerAt(v, at);
            if (point != null) {
                int[] from = new int[2];
                int[] to = new int[2];
                v.getRootView().getLocationOnScreen(from);
                over.getWindow().getDecorView().getLocationOnScreen(to);
                touch(over.getWindow().getDecorView(), moved(point, from[0] - to[0], from[1] - to[1]), () -> { }, held);
            }
            return false;
        }
        if (!reachable(v)) {
            return false;
        }
        android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        v.requestRectangleOnScreen(r, true); // a person scrolls to it
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        layoutPass(v);
        View root = v.getRootView();
        float[] point = fingerAt(v, at);
        if (point == null) {
            return false;
        }
        float x = point[0];
        float y = point[1];
        Touched touched = new Touched(v);
        boolean[] reached = new boolean[1];
        // reached: the touch passed its listener, or it is (or holds) the view under the finger (a disabled view takes the
        // touch without its listener; a clickable child under the centre takes it before its parent's listener sees it)
        touch(root, point, () -> reached[0] = touched.seen || under(root, x, y, v), held);
        touched.stop();
        return reached[0];
    }

    /**
     * Where the finger taps the view, in its window's coordinates: the middle of the part of the view that shows, or the
     * point x, y dp from the view's top left (at; more pairs: each point of a stroke); null where that part or a point doesn't show.
     */
    private static float[] fingerAt(View v, float[] at) {
        android.graphics.RectF seen = seenPart(v);
        if (seen == null || at == null) {
            return seen == null ? null : new float[] {seen.centerX(), seen.centerY()};
        }
        int[] corner = new int[2];
        v.getLocationInWindow(corner);
        float density = v.getResources().getDisplayMetrics().density;
        float[] points = new float[at.length];
        for (int i = 0; i + 1 < at.length; i += 2) {
            points[i] = corner[0] + at[i] * density;
            points[i + 1] = corner[1] + at[i + 1] * density;
            if (!seen.contains(points[i], points[i + 1])) {
                return null;
            }
        }
        return points;
    }

    /** The points (x, y pairs) moved by dx, dy: one window's points in another's coordinates. */
    private static float[] moved(float[] points, float dx, float dy) {
        float[] out = points.clone();
        for (int i = 0; i + 1 < out.length; i += 2) {
            out[i] += dx;
            out[i + 1] += dy;
        }
        return out;
    }

    /**
     * A finger's touch (down, then up) at this point of the window; between them, the given look, and for a hold (held
     * above 0) the held time passes on the main looper's clock (the view's long-press timer fires) and in real time
     * (code that times the press by the wall clock, as a recorder, sees it too); then the click the tap posted runs.
     * Given more points (x, y pairs), the finger goes down at the first, moves along the lines to each next in steps of
     * 4 dp, 10 ms apart on the main looper's clock (about a finger's speed on glass), and lifts at the last.
     */
    private static void touch(View window, float[] path, Runnable whileDown, long held) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, path[0], path[1], 0);
        window.dispatchTouchEvent(down);
        whileDown.run();
        long real = System.currentTimeMillis();
        for (long passed = 0; passed < held; passed += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, held - passed)));
            try {
                Thread.sleep(Math.max(0, real + Math.min(passed + 50, held) - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        float step = 4 * window.getResources().getDisplayMetrics().density;
        for (int i = 2; i + 1 < path.length; i += 2) {
            float dx = path[i] - path[i - 2];
            float dy = path[i + 1] - path[i - 1];
            int steps = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / step));
            for (int s = 1; s <= steps; s++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                android.view.MotionEvent move = android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(),
                        android.view.MotionEvent.ACTION_MOVE, path[i - 2] + dx * s / steps, path[i - 1] + dy * s / steps, 0);
                window.dispatchTouchEvent(move);
                move.recycle();
            }
        }
        long upAt = held > 0 || path.length > 2 ? android.os.SystemClock.uptimeMillis() : now + 50;
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, upAt, android.view.MotionEvent.ACTION_UP,
                path[path.length - 2], path[path.length - 1], 0);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog whose window stands in front of the view's window (shown later, by the view's screen): it takes the touch there. */
    private static Dialog dialogOver(View v, Activity screen) {
        Dialog over = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == v.getRootView()) {
                over = null; // the view's own dialog: only those shown after it stand in front of it
            } else if (d.isShowing() && (ownerOf(d) == null || ownerOf(d) == screen)) {
                over = d;
            }
        }
        return over != null && over.isShowing() ? over : null;
    }

    /** Whether the view (or a view inside it) is the topmost shown view at this point of the window. */
    private static boolean under(View at, float x, float y, View v) {
        if (at instanceof ViewGroup) {
            for (int i = ((ViewGroup) at).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) at).getChildAt(i);
                int[] xy = new int[2];
                child.getLocationInWindow(xy);
                if (child.isShown() && x >= xy[0] && y >= xy[1] && x < xy[0] + child.getWidth() && y < xy[1] + child.getHeight()) {
                    return child == v || under(child, x, y, v);
                }
            }
        }
        return false;
    }

    /** Whether a touch event reached the view's own handling of it. */
    private static final class Touched {
        private final View view;
        boolean seen;
        private final View.OnTouchListener old;

        Touched(View v) {
            view = v;
            old = listener(v);
            View.OnTouchListener before = old;
            v.setOnTouchListener((t, e) -> {
                seen = true;
                return before != null && before.onTouch(t, e);
            });
        }

        void stop() {
            view.setOnTouchListener(old);
        }

        private static View.OnTouchListener listener(View v) {
            try {
                java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
                info.setAccessible(true);
                Object li = info.get(v);
                if (li == null) {
                    return null;
                }
                java.lang.reflect.Field touch = li.getClass().getDeclaredField("mOnTouchListener");
                touch.setAccessible(true);
                return (View.OnTouchListener) touch.get(li);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Whether the view has room on the screen: shown, not 0 x 0, and not cut away by a parent that doesn't scroll
     * (a scrolling parent holds room for its content beyond its edge: a person scrolls there).
     */
    static boolean hasRoom(View v) {
        return reachable(v);
    }

    /** The part of the view that shows, in its window's coordinates (null: none). */
    private static android.graphics.RectF seenPart(View v) {
        return room(v, false);
    }

    /** Whether a person reaches the view: it has room, or will have once its scrolling parents scroll there. */
    private static boolean reachable(View v) {
        return room(v, true) != null;
    }

    /**
     * The view's box cut by each parent's box (where scrolled is true, a scrolling parent holds room for its content
     * beyond its edge: a person scrolls there), in the window's coordinates; null where nothing is left or the view
     * isn't shown or is 0 x 0.
     */
    private static android.graphics.RectF room(View v, boolean scrolled) {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.isAttachedToWindow()) {
            return null;
        }
        android.graphics.RectF r = new android.graphics.RectF(0, 0, v.getWidth(), v.getHeight());
        View at = v;
        while (at.getParent() instanceof View) {
            View parent = (View) at.getParent();
            r.offset(at.getLeft() - parent.getScrollX(), at.getTop() - parent.getScrollY());
            if (scrolled && (parent instanceof android.widget.ScrollView || parent instanceof android.widget.HorizontalScrollView
                    || parent instanceof androidx.core.widget.NestedScrollView || parent instanceof android.widget.AbsListView
                    || parent instanceof androidx.recyclerview.widget.RecyclerView)) {
                android.graphics.RectF shown = room(parent, true);
                float finger = 24 * parent.getResources().getDisplayMetrics().density;
                if (shown == null || shown.width() < finger || shown.height() < finger) {
                    return null; // a scrolling parent smaller than a fingertip shows nothing to scroll to
                }
                r.set(0, 0, parent.getWidth(), parent.getHeight()); // reached by scrolling: as far as the scrolling parent has room
            } else if (!r.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                return null;
            }
            at = parent;
        }
        return r.isEmpty() ? null : r;
    }

    /**
     * Types text into the field whose id name (or shown text) is the given one, in the dialog in front first. Another view
     * that takes a keyboard (a password's boxes) gets the text as the keyboard's key events once the tap has focused it.
     */
    public boolean type(String what, String text) {
        View v = inFront(what);
        if (v == null || !(v instanceof TextView || v.onCheckIsTextEditor()) || !tap(v)) {
            return false;
        }
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        } else if (v.isFocused()) {
            for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                    .getEvents(text.toCharArray())) {
                v.getRootView().dispatchKeyEvent(key); // the focused window's keys go to its focused view
            }
        } else {
            settle();
            return false;
        }
        settle();
        return true;
    }

    /**
     * A device's back: it answers the system's prompt (refused), else its key goes to the window that has the focus: a
     * focusable popup in front (which closes), else the dialog in front (which closes if cancelable), else the screen.
     */
    public void back() {
        Activity a = current();
        Dialog d = dialog();
        android.widget.PopupWindow p = popup();
        View window = p != null && p.isFocusable() ? p.getContentView().getRootView()
                : d != null ? d.getWindow().getDecorView() : a == null ? null : a.getWindow().getDecorView();
        if (pendingPermission() != null) {
            press("Don't allow");
        } else if (window != null) {
            boolean home = a != null && Shadows.shadowOf(a).isTaskMovedToBack();
            long now = android.os.SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new android.view.KeyEvent(now, now + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
            if (!home && a != null && Shadows.shadowOf(a).isTaskMovedToBack() && state(front()).equals("RESUMED")) {
                front().pause().windowFocusChanged(false).stop(); // the screen moved the app to the background: it shows no more
            }
            settle();
        }
    }

    private static View find(View root, String what) {
        if (!root.isShown()) {
            return null;
        }
        if (reachable(root) && what.equals(idName(root))) {
            return root;
        }
        if (reachable(root) && root instanceof TextView && what.contentEquals(shownText((TextView) root))) {
            return clickable(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A text inside a clickable row stands for the row (a list is clickable itself: a row of it stays the text). */
    private static View clickable(View v) {
        View at = v;
        while (at != null && !at.isClickable() && at.getParent() instanceof View
                && !(at.getParent() instanceof android.widget.AdapterView)) {
            at = (View) at.getParent();
        }
        return at != null && at.isClickable() ? at : v;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** What the screen shows: its name, the dialog in front, and each visible text and button. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity a = current();
        out.append("Screen: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        if (pendingPermission() != null) {
            out.append("System prompt: allow ").append(String.join(", ", pendingPermission().requestedPermissions))
                    .append("?\n  [button] Allow\n  [button] Don't allow\n");
        }
        if (popup() != null) {
            out.append("Popup: ").append(popup().getClass().getName()).append('\n');
            texts(popup().getContentView().getRootView(), out, "  ");
        }
        Dialog d = dialog();
        if (d != null) {
            out.append("Dialog: ").append(d.getClass().getName()).append('\n');
            texts(d.getWindow().getDecorView(), out, "  ");
        }
        if (a != null) {
            texts(a.getWindow().getDecorView(), out, "");
        }
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
            out.append("Toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (popup() != null) {
            collect(popup().getContentView().getRootView(), texts);
        }
        Dialog d = dialog();
        if (d != null) {
            collect(d.getWindow().getDecorView(), texts);
        }
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && hasRoom(v)) {
            texts.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static void texts(View v, StringBuilder out, String indent) {
        if (!v.isShown()) {
            return;
        }
        boolean room = hasRoom(v); // a view without room isn't listed (its children may still have room where it scrolls)
        if (room && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            boolean button = v.isClickable() || v instanceof android.widget.Button;
            out.append(indent).append(button ? "[button] " : "[text] ")
                    .append(((TextView) v).getText().toString().trim().replace('\n', ' '));
            String id = idName(v);
            if (id != null) {
                out.append("  (id ").append(id).append(')');
            }
            out.append('\n');
        } else if (room && (v.isClickable() || v.onCheckIsTextEditor()) && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && hasText(v))) {
            String id = idName(v);
            String hint = v instanceof TextView ? shownText((TextView) v) : "";
            if (id != null || !hint.isEmpty()) {
                // a field: a view that takes the keyboard without being clickable
                out.append(indent).append(v.isClickable() ? "[button] " : "[field] ").append(hint.isEmpty() ? "" : hint + "  ").append(id == null ? "" : "(id " + id + ")").append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out, indent);
            }
        }
    }

    /** The words a text view shows: its text, or its hint while it has none. */
    private static String shownText(TextView v) {
        CharSequence s = v.getText().length() > 0 ? v.getText() : v.getHint();
        return s == null ? "" : s.toString().trim();
    }

    private static boolean hasText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().length() > 0;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

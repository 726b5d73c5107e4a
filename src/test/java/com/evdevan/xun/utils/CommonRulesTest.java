package com.evdevan.xun.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.ScreenWalker;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tsmclient.smartcard.Coder;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the common utils carry for the screens that use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonRulesTest {

    @Test
    public void cloudBodiesThatAreBareResultCodesAreToldFromJson() {
        assertTrue(ToolUtils.isNumberic("-103"));
        assertTrue(ToolUtils.isNumberic("1"));
        assertFalse(ToolUtils.isNumberic("{\"RC\":1}"));
        assertFalse(ToolUtils.isNumberic(null));
        assertFalse(ToolUtils.isNumberic("1.5"));
        assertTrue(ToolUtils.isJsonData("{\"code\":1}"));
        assertFalse(ToolUtils.isJsonData("{\"code\":"));
        assertFalse(ToolUtils.isJsonData("-103"));
    }

    @Test
    public void flowSizesTakeTheLargestUnitBelow1024() {
        assertArrayEquals(new String[]{"512", "B"}, ToolUtils.formatFlowStatiticsDataInfo(null, 512));
        assertArrayEquals(new String[]{"1.5", "KB"}, ToolUtils.formatFlowStatiticsDataInfo(null, 1536));
        assertArrayEquals(new String[]{"2", "MB"}, ToolUtils.formatFlowStatiticsDataInfo2(null, 2048));
        assertTrue(ToolUtils.isClickEnable(0, 1001));
        assertFalse(ToolUtils.isClickEnable(0, 1000));
    }

    @Test
    public void cardDataHexAndNumbersRoundTrip() {
        byte[] apdu = Coder.hexStringToBytes("00a4040007");
        assertEquals("00A4040007", Coder.bytesToHexString(apdu));
        assertEquals(0x0102, Coder.bytesToInt(new byte[]{1, 2}));
        assertEquals(0xff, Coder.bytesToInt(new byte[]{(byte) 0xff}));
        assertEquals(null, Coder.hexStringToBytes("abc"));
    }

    public static class Listener {
        final List<Object> got = new ArrayList<>();
        Thread thread;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onText(String text) {
            got.add(text);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void eventBusHandsEventsToMatchingSubscribersOnTheirThreadUntilUnregistered() throws Exception {
        Listener listener = new Listener();
        EventBusManager.getDefault().register(listener);
        try {
            EventBusManager.getInstance().post(42);
            assertTrue(listener.got.isEmpty());
            Thread poster = new Thread(() -> EventBusManager.getDefault().post("from worker"));
            poster.start();
            poster.join();
            assertTrue(listener.got.isEmpty());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("from worker"), listener.got);
            assertEquals(Looper.getMainLooper().getThread(), listener.thread);
        } finally {
            EventBusManager.getDefault().unregister(listener);
        }
        EventBusManager.getDefault().post("after");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.got.size());
    }

    /** The views of this type in root's tree (other tests' walks use it too). */
    public static List<View> find(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static TextView button(Dialog dialog, String text) {
        for (View v : find(dialog.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void twoButtonDialogRunsTheListenerOfThePressedButtonAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        Dialog dialog = DialogUtil.CustomNormalDialog(activity, "Title", "Message",
                v -> pressed.add("cancel"), "No", v -> pressed.add("confirm"), "Yes");
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ScreenWalker.tap(button(dialog, "Yes")));
        assertEquals(Arrays.asList("confirm"), pressed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weekdayDialogStartsFromTheMaskAndReturnsCommaSeparatedFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[1];
        Dialog dialog = CustomSelectDialogUtil.CustomItemMultSelectDialogSilence(activity,
                Arrays.asList("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"), "Days", "1000001",
                (v, text) -> result[0] = "cancel", "Cancel", (v, text) -> result[0] = text, "OK");
        List<View> boxes = find(dialog.getWindow().getDecorView(), CheckBox.class);
        assertEquals(7, boxes.size());
        assertTrue(((CheckBox) boxes.get(0)).isChecked());
        assertTrue(ScreenWalker.tap(boxes.get(1)));
        assertTrue(ScreenWalker.tap(button(dialog, "OK")));
        assertEquals("1,1,0,0,0,0,1", result[0]);
    }

    @Test
    public void listDialogReportsOneBasedPositionsAndClosesOnAPlainList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] position = {-1};
        Dialog dialog = CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(activity,
                Arrays.asList("Call", "Settings"), (v, pos) -> position[0] = pos);
        assertTrue(ScreenWalker.tap(button(dialog, "Settings")));
        assertEquals(2, position[0]);
        assertFalse(dialog.isShowing());
    }
}

package com.evdevan.xun.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.NotificationStatisticsActivity;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;
import com.evdevan.xun.groupchat.activitys.GroupChatMemberAddActivity;
import com.evdevan.xun.groupchat.activitys.GroupChatSettingActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.welderex.wear.ChatHistoryDao;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The messages tab's group row opens the group chat with the cloud's messages; a sent text is kept by the cloud, and the settings rename the group, add a member or dissolve it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        // the stand-in's data with a second parent in the watch's family, who is not in the group chat
        JSONObject data = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(Paths.get(CloudStandIn.DATA_FILE)), StandardCharsets.UTF_8));
        ((JSONArray) ((JSONObject) ((JSONArray) data.get("groups")).get(0)).get("Endpoints"))
                .add(JSONValue.parse("{\"EID\":\"EP10000000000002\",\"UID\":\"UID10000002\",\"NickName\":\"Mom\",\"Type\":1}"));
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("xun.cloud.data", file.getPath());
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        app.setValue("next_keyGC10000001", "20261201000000000");
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
    }

    /** The Messages tab's group row, further down the list (under the homework row of the cloud's function table), opens the chat. */
    private void openTheGroupChat() {
        walker.press("Messages");
        assertTrue(walker.describe(), walker.press("Xiaoming and family"));
    }

    @After
    public void tearDown() throws Exception {
        // the chat history's one kept database holds the case's messages: the next case starts with a new one, as a new start does
        java.lang.reflect.Field instance = ChatHistoryDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cloud.stop();
        System.clearProperty("xun.cloud.data");
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theChatShowsTheGroupsMessagesSendsATextAndIsRenamed() throws Exception {
        openTheGroupChat();
        assertEquals(GroupChatActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Hello from Xiaoming's watch");
        }, 15000));

        walker.type("id_7f0a05f8", "Hi from dad");
        walker.press("id_7f0a024d");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            ChatMsgEntity sent = ChatHistoryDao.getInstance(app).readLatestChatMsg("GC10000001");
            return sent != null && sent.getmSended() == 1;
        }, 15000));
        assertEquals("Hi from dad", ChatHistoryDao.getInstance(app).readLatestChatMsg("GC10000001").getmAudioPath());
        assertTrue(walker.visibleTexts().contains("Hi from dad"));

        // its settings rename the group with the cloud (20201), and the chat's title follows
        walker.press("iv_menu");
        assertEquals(GroupChatSettingActivity.class, walker.current().getClass());
        walker.press("arrow_card_group_chat_rename");
        walker.type("et_phone", "Familychat");
        walker.press("tvConfirm");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Familychat");
        }, 15000));
        // the owner's add entry lists the family's members that are not in the group yet
        walker.press(app.getString(2131886181));
        assertEquals(walker.describe(), GroupChatMemberAddActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
        // the picked parent is added (20321, opType 1): the group list read again from the cloud holds her
        walker.press("Mom");
        walker.press("id_7f0a0244");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof GroupChatSettingActivity && walker.visibleTexts().contains("Mom");
        }, 15000));
        walker.back();
        assertTrue(walker.describe(), walker.visibleTexts().contains("Familychat（3）"));
    }

    /**
     * Each kind of row the chat draws: the cloud's video call and payment messages of the watch, and rows of the kinds that
     * other parts of the app file in the chat's store (the app store's app, the album links, a compressed picture, an SOS
     * place, the group's notices, the user's own video and video call).
     */
    @Test
    public void theChatShowsEachKindOfRow() throws Exception {
        Object[][] rows = {{13, "{\"appName\":\"Story time\",\"appId\":\"com.xun.story\",\"appType\":\"install\",\"msg\":\"Story time for Xiaoming\"}"},
                {14, ""}, {15, "{\"img\":\"x\"}"}, {16, ""}, {17, ""}, {5, ""}, {18, "Mom joined the group"}, {20, "The group is Familychat"},
                {108, "GP/GC10000001/PREVIEW/clip_mp4.jpg"}, {111, "{\"callType\":3,\"Duration\":0}"}};
        for (int i = 0; i < rows.length; i++) {
            int type = (Integer) rows[i][0];
            ChatMsgEntity row = new ChatMsgEntity();
            row.setmType(type % 100);
            row.setmIsFrom(type < 100);
            row.setmSrcId(type < 100 ? "EW20000000000001" : app.getCurUser().getEid());
            row.setmAudioPath((String) rows[i][1]);
            row.setmDate("202612100" + i + "0000000");
            row.setmSended(1);
            ChatHistoryDao.getInstance(app).insertChatMsg("GC10000001", row);
        }
        openTheGroupChat();
        androidx.recyclerview.widget.RecyclerView list = walker.current().findViewById(R.id.chat_list);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return list.getAdapter().getItemCount() == rows.length + 4;
        }, 15000));
        java.util.Set<String> seen = new java.util.HashSet<>();
        java.util.Set<Class<?>> holders = new java.util.HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            walker.settle();
            seen.addAll(walker.visibleTexts());
            holders.add(list.findViewHolderForAdapterPosition(i).getClass());
        }
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("Story time for Xiaoming", app.getString(R.string.view_album),
                "Mom joined the group", "The group is Familychat", app.getString(R.string.chat_text_str_reject),
                app.getString(R.string.video_call_audio_master_call_completed, "01:15"), "Story time: buy “Moon stories”", "Pay 6.00")));
        assertTrue(holders.toString(), holders.containsAll(java.util.Arrays.asList(com.evdevan.xun.adapter.ChatLeftCompressHolder.class,
                com.evdevan.xun.adapter.ChatLeftSosLocationHolder.class, com.evdevan.xun.adapter.ChatRightVideoHolder.class)));
    }

    /** A chat longer than a page: scrolled up, the older page comes in above the first, oldest first as the first page is. */
    @Test
    public void theOlderPageComesInOldestFirst() throws Exception {
        for (int i = 0; i < 30; i++) {
            ChatMsgEntity row = new ChatMsgEntity();
            row.setmType(6);
            row.setmIsFrom(true);
            row.setmSrcId("EW20000000000001");
            row.setmAudioPath(String.format("Old %02d", i));
            row.setmDate(String.format("2026110100%02d00000", i));
            row.setmSended(1);
            ChatHistoryDao.getInstance(app).insertChatMsg("GC10000001", row);
        }
        openTheGroupChat();
        // the first page holds the newest; the oldest comes in with the older page, once the list is scrolled up
        assertTrue(walker.describe(), walker.press("Old 00"));
        androidx.recyclerview.widget.RecyclerView list = walker.current().findViewById(R.id.chat_list);
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            walker.settle();
            for (String text : walker.visibleTexts()) {
                if (text.startsWith("Old ") && !seen.contains(text)) {
                    seen.add(text);
                }
            }
        }
        java.util.List<String> sorted = new java.util.ArrayList<>(seen);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, seen);
        assertTrue(seen.toString(), seen.size() > 20);
    }

    /** A payment message whose amount is a whole number, with its own button text, shows its row. */
    @Test
    public void aPaymentWithAWholeAmountShowsItsButton() throws Exception {
        ChatMsgEntity row = new ChatMsgEntity();
        row.setmType(12);
        row.setmIsFrom(true);
        row.setmSrcId("EW20000000000001");
        row.setmAudioPath("{\"appName\":\"Story time\",\"appid\":\"com.xun.story\",\"goodsName\":\"Moon stories\",\"orderSettlementAmount\":6,\"buttonText\":\"Pay now\",\"orderCode\":\"O2\"}");
        row.setmDate("20261210000000000");
        row.setmSended(1);
        ChatHistoryDao.getInstance(app).insertChatMsg("GC10000001", row);
        openTheGroupChat();
        androidx.recyclerview.widget.RecyclerView list = walker.current().findViewById(R.id.chat_list);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return list.getAdapter().getItemCount() == 5;
        }, 15000));
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            walker.settle();
            seen.addAll(walker.visibleTexts());
        }
        assertTrue(seen.toString(), seen.contains("Pay now"));
    }

    @Test
    public void theOwnerDissolvesTheGroupAndTheCloudKeepsItOffTheList() throws Exception {
        openTheGroupChat();
        walker.press("iv_menu");
        assertEquals(GroupChatSettingActivity.class, walker.current().getClass());
        walker.press("btn_dissolve_group");
        assertTrue(walker.describe(), walker.press(app.getString(R.string.ok_btn)));
        // dissolved (20331): the list read again (20291) no longer holds the group, nor does the tab
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity && app.getCurUser().getGroupChatList().isEmpty();
        }, 15000));
        assertFalse(walker.describe(), walker.press("Xiaoming and family"));
    }

    @Test
    public void aNewGroupMessageIsNotifiedAndItsNoticeOpens() throws Exception {
        // the cloud's messages after the kept key come while the home tab shows: each is told in the group's notice
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return Shadows.shadowOf(nm).getNotification("GC10000001", 40) != null;
        }, 15000));
        android.content.Intent[] stack = Shadows.shadowOf(Shadows.shadowOf(nm).getNotification("GC10000001", 40).contentIntent).getSavedIntents();
        assertEquals(NotificationStatisticsActivity.class.getName(), stack[1].getComponent().getClassName());
        // the notice's statistics screen records the tap and closes at once, back on the main screen
        assertEquals(walker.describe(), MainActivity.class, walker.open(stack[1]).getClass());
    }

    /** A quick tap on the hold-to-talk button, released just after the recorder started, stops the recorder and gives back the audio focus. */
    @Test
    public void aQuickTapOnTheRecordButtonStopsTheRecorder() throws Exception {
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        openTheGroupChat();
        android.view.View button = walker.current().findViewById(R.id.id_7f0a141e);
        java.lang.reflect.Field recorder = com.evdevan.xun.utils.MyRecorder.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        long now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the background task starts the recorder; the looper's clock stands still, so the release comes within 200 ms
        assertTrue(CloudTestSupport.await(() -> {
            try {
                return recorder.get(com.evdevan.xun.utils.MyRecorder.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 15000));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(recorder.get(com.evdevan.xun.utils.MyRecorder.getInstance()) == null);
        assertTrue(Shadows.shadowOf((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener() != null);
    }

    /** With nothing playing, the phone put to the ear and taken away again does not play the last voice message heard. */
    @Test
    public void theProximitySensorPlaysNothingWhenNothingPlays() throws Exception {
        android.hardware.Sensor proximity = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_PROXIMITY);
        Shadows.shadowOf(proximity).setMaximumRange(5);
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(proximity);
        File voice = File.createTempFile("voice", ".amr");
        voice.deleteOnExit();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        app.mAudioPath = voice.getPath(); // the last voice message played, its playing over
        openTheGroupChat();
        for (float cm : new float[] {0, 5}) { // near, then far
            Shadows.shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(proximity, new float[] {cm}).build(), proximity);
            assertFalse(com.evdevan.xun.utils.MyMediaPlayerUtil.getInstance().isPlaying());
        }
    }
}

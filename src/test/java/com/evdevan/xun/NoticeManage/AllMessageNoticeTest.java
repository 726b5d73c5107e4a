package com.evdevan.xun.NoticeManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.NoticeManage.activitys.NoticeListActivity;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.NoticeManage.activitys.SystemMessageActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The messages tab's notice row opens the notice list, which shows the family's notice from the cloud, and its watch row that watch's notices, where one is deleted; the notice page's settings (NoticeManagerActivity);
 * the system and platform rows with the message service's messages; the homework row with the watch's homework.
 */
@RunWith(RobolectricTestRunner.class)
public class AllMessageNoticeTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();

    @Before
    public void setUp() throws Exception {
        // a copy of the data file with the friend and join requests on, as a person gives it (README)
        cloud = test.getMethodName().equals("theFamilysFriendAndJoinRequestsAskInDialogsAndListOnTheWatchsPage")
                ? CloudTestSupport.startWithData(data -> {
                    data.put("friend_requests", true);
                    data.put("join_requests", true);
                }) : CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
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

    @After
    public void tearDown() throws Exception {
        // a function table a case wrote: the next reads the bundled one again (see HeartRateWeekTest)
        RuntimeEnvironment.getApplication().deleteFile("appCfg.cfg");
        java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theNoticeRowOpensTheListAndTheWatchsNotices() throws Exception {
        walker.press("Messages");
        assertTrue(walker.press(RuntimeEnvironment.getApplication().getString(R.string.remind_title)));
        assertEquals(NoticeListActivity.class, walker.current().getClass());
        // the watch's row shows the family's last notice: the watch change the cloud pushed after the login (type 35)
        String notice = RuntimeEnvironment.getApplication().getString(2131890145, "Xiaoming");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.contains(notice));
        }, 15000));
        assertTrue(walker.press("Xiaoming"));
        assertEquals(NoticeTypeActivity.class, walker.current().getClass());

        // the watch's chat opened on its notice page lists the family's notices, the oldest first (the safe-area guard message)
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.evdevan.xun.activitys.NewChatMsgActivity.class)
                .putExtra("EID", "EW20000000000001_1"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(RuntimeEnvironment.getApplication().getString(2131887979));
        }, 15000));
    }

    @Test
    public void theSystemAndPlatformRowsShowTheMessageServicesNewestAndTheSystemRowItsMessages() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        walker.press("Messages");
        // the newest life message on the system row, the newest system message on the platform row
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Warm clothes for cold days") && walker.visibleTexts().contains("Watch system update");
        }, 15000));
        assertTrue(walker.press(app.getString(R.string.system_title)));
        assertEquals(walker.describe(), SystemMessageActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Charge the watch before a long winter trip.");
        }, 15000));
    }

    @Test
    public void theHomeworkRowCountsTheWatchsNewHomeworkAndItsWatchRowListsIt() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        // the homework is on in the cloud's function table, which the login downloaded (the bundled appCfg.cfg has none)
        walker.press("Messages");
        // the homework of the last 30 days (two of the watch's three) marks the row updated, further down the list: its mark opens it
        assertTrue(walker.describe(), pressRow(app.getString(R.string.fragment_text_home_work_update)));
        assertTrue(walker.describe(), walker.press(app.getString(R.string.home_work_title, "Xiaoming")));
        assertEquals(walker.describe(), com.evdevan.xun.homeWork.HomeWorkActivity.class, walker.current().getClass());
        // the two listed, yesterday's dictation on top
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(day.getTime());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(yesterday + " 19:45:00");
        }, 15000));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) walker.current().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theNoticePagesSettingsSaveACardTurnedOff() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        walker.press("card_message");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof NoticeTypeActivity;
        }, 15000);
        walker.press("tvConfirm"); // the message authorisation in front of the page
        walker.press("btnSettinggs");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.NoticeManagerActivity.class, walker.current().getClass());
        android.view.View battery = walker.current().findViewById(R.id.battery);
        assertTrue(battery.isShown());
        assertTrue(ScreenWalker.tap(battery.findViewById(R.id.iv_check)));
        walker.press("xun_large_btn_setting");
        // the watch's notice settings go to the cloud (80111), and are kept once it answers
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getNoticeSetting("EW20000000000001") != null && "0".equals(app.getNoticeSetting("EW20000000000001").get("battery"));
        }, 15000));
    }

    @Test
    public void theWatchsNoticePageListsTheNoticeAndDeletesIt() throws Exception {
        openTheWatchsNoticePage();
        // the notice the handler filed for the family shows on its watch's page
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.hold("School mode is off"); // the row's long press opens its menu
        }, 15000));
        assertTrue(walker.describe(), walker.press("second_row"));
        assertTrue(walker.describe(), walker.press(RuntimeEnvironment.getApplication().getString(R.string.detele)));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return !walker.visibleTexts().contains("School mode is off");
        }, 15000));
        // deleted from the store: the page opened again no longer lists it
        walker.back();
        walker.press("Xiaoming");
        walker.press("tvConfirm");
        assertFalse(walker.describe(), walker.press("School mode is off"));
    }

    @Test
    public void holdingAGuardNoticeOpensItsMenuAndNotItsPage() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        openTheWatchsNoticePage();
        // the family's guard message (23): the long press opens the row's menu; lifting the finger opens no page
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.hold(app.getString(2131888110));
        }, 15000));
        assertEquals(walker.describe(), NoticeTypeActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.popup() != null);
    }

    @Test
    public void aGuardNoticeOfAlarmTypeSevenShowsTheTypeSevenMessage() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        // a guard message (23) of alarm type 7, kept for the watch as the guard push keeps it
        com.evdevan.xun.NoticeManage.beans.NoticeMsgData notice = new com.evdevan.xun.NoticeManage.beans.NoticeMsgData();
        notice.setType(23);
        notice.setTimeKey(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.getDefault()).format(new java.util.Date()));
        notice.setSrcId("EW20000000000001");
        notice.setEid("EW20000000000001");
        notice.setGid(app.getCurUser().getFocusWatch().getFamilyId());
        notice.setContent("{\"EID\":\"EW20000000000001\",\"GType\":7,\"Location\":{\"timestamp\":\"20261209172000000\","
                + "\"desc\":\"Beijing Dongcheng Jingshan Front Street 4\",\"location\":\"116.397,39.916\",\"mapType\":\"0\"}}");
        com.welderex.wear.NoticeMsgDao.getInstance(app).insertChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        try {
            openTheWatchsNoticePage();
            // its row says what every other page says of type 7
            String text = app.getString(2131887998, app.getCurUser().queryNicknameByEid("EW20000000000001"));
            assertTrue(walker.describe(), CloudTestSupport.await(() -> {
                walker.settle();
                return walker.hold(text);
            }, 15000));
        } finally {
            com.welderex.wear.NoticeMsgDao.getInstance(app).deleteChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        }
    }

    @Test
    public void holdingAFailedMoveNoticeOfAWatchNotMineToRunOpensItsMenu() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        // a failed watch move (39) to a watch that is not bound here, kept as the watch change handler keeps it
        com.evdevan.xun.NoticeManage.beans.NoticeMsgData notice = new com.evdevan.xun.NoticeManage.beans.NoticeMsgData();
        notice.setType(39);
        notice.setTimeKey(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.getDefault()).format(new java.util.Date()));
        notice.setSrcId("EW20000000000001");
        notice.setEid("EW20000000000001");
        notice.setGid(app.getCurUser().getFocusWatch().getFamilyId());
        notice.setContent("{\"type\":\"move_watch_v2\",\"subtype\":\"fail\",\"title\":\"Data not moved\",\"description\":\"The move stopped\","
                + "\"timeKey\":\"79738779999999999\",\"targetEid\":\"EW29999999999999\",\"sourceEid\":\"EW20000000000001\",\"moveId\":1,\"moduleTypeList\":[]}");
        com.welderex.wear.NoticeMsgDao.getInstance(app).insertChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        try {
            openTheWatchsNoticePage();
            assertTrue(walker.describe(), CloudTestSupport.await(() -> {
                walker.settle();
                return walker.hold("Data not moved");
            }, 15000));
            assertTrue(walker.describe(), walker.popup() != null);
        } finally {
            com.welderex.wear.NoticeMsgDao.getInstance(app).deleteChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        }
    }

    /** Opens the watch's notice page from the messages tab's notice row (the message authorisation answered). */
    private void openTheWatchsNoticePage() throws Exception {
        walker.press("Messages");
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.remind_title));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Xiaoming") && walker.current() instanceof NoticeTypeActivity;
        }, 15000));
        walker.press("tvConfirm");
    }

    /** Presses the row of this text once the page lists it (the walker swipes the list to it). */
    private boolean pressRow(String text) throws Exception {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press(text);
        }, 15000);
    }

    @Test
    public void theWatchsNoticePageListsTheCloudsNoticesOfEachKindAndEachOpensItsPage() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        openTheWatchsNoticePage();
        // the watch change the cloud pushed after the login (30031, type 35): its row shows what moved
        assertTrue(walker.describe(), pressRow("Data moved"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("The contacts, alarms and friends moved from the old watch"));
        walker.back();
        // the family's kept messages (40411): the guard report (30), the trip guard and the safe-area guard messages (23)
        assertTrue(walker.describe(), pressRow(app.getString(R.string.online_report_sos_go_back_title)));
        assertEquals(walker.describe(), com.evdevan.xun.securityarea.guardReport.GuardReportActivity.class, walker.current().getClass());
        walker.back();
        assertTrue(walker.describe(), pressRow(app.getString(2131888110)));
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SecurityWarnningActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Beijing Dongcheng Jingshan Front Street 4"));
        walker.back();
        assertTrue(walker.describe(), pressRow(app.getString(2131887979)));
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SecurityWarnningActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Beijing Dongcheng Dengshikou Street 17"));
    }

    @Test
    public void theFamilysFriendAndJoinRequestsAskInDialogsAndListOnTheWatchsPage() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        // the login's sync took the family's friend requests in (the cloud held them: setUp), and the cloud handed the admin a
        // request to join the family (30011 sub_action 200): each asks in a dialog in front
        java.util.List<String> asked = new java.util.ArrayList<>();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            while (walker.dialog() != null) { // the join request agreed, the others answered later: closed
                asked.addAll(walker.visibleTexts());
                if (walker.visibleTexts().contains(app.getString(R.string.new_member_join_request))) {
                    walker.press(app.getString(R.string.common_agree));
                } else {
                    walker.back();
                }
            }
            return asked.contains(app.getString(R.string.send_make_friends_dialog_title_tip))
                    && asked.contains(app.getString(R.string.migrate_to_friend_dialog_title))
                    && asked.contains(app.getString(R.string.new_member_join_request));
        }, 15000));
        assertTrue(asked.toString(), asked.contains("Grandma(" + app.getCurUser().queryFamilyByGid("GP10000001").getFamilyName() + ")"));
        // the join request is kept with the family's notices (37), answered
        assertTrue(com.evdevan.xun.utils.BindRequestMsgUtil.getPendingBindRequests(app).isEmpty());
        java.util.ArrayList<com.evdevan.xun.NoticeManage.beans.NoticeMsgData> joins = new java.util.ArrayList<>();
        com.welderex.wear.NoticeMsgDao.getInstance(app).queryNoticeMsgList("GP10000001", app.getCurUser().getEid(), joins, 37);
        assertEquals(1, joins.size());
        assertTrue(joins.get(0).getContent(), joins.get(0).getContent().contains("\"state\":1"));
        openTheWatchsNoticePage();
        // the make-friends request of a watch of this cloud (34) asks again
        assertTrue(walker.describe(), pressRow(app.getString(R.string.makefriend_dialog_titlte)));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.send_make_friends_dialog_title_tip)));
        walker.back();
        // another brand's (34) asks in its dialog, built on the screen in front that ActivityLifecycleUtils tracks
        assertTrue(walker.describe(), pressRow(app.getString(R.string.make_friend_notice_title)));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.make_friend_agree_notice_title)));
        walker.back();
        for (int i = 0; i < 3 && walker.dialog() != null; i++) { // the refusal that the back offers, not made
            walker.press("tvCancel");
        }
        // the migrate-friend message (31) asks with its accept and reject buttons; accepted, the cloud takes it and the row tells so
        assertTrue(walker.describe(), pressRow("accept_button"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.migrate_to_friends_friends_auth_result_agree_notice).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }, 15000));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(2131889036, "Lele", "Xiaoming")));
        assertFalse(walker.describe(), walker.current().findViewById(R.id.accept_button).isShown());
    }

    /** Files a notice of the watch in the notice store (the pushes that file them are not in the tree) and opens it from the watch's notice page. */
    private void fileAndOpen(int type, String content) throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        com.evdevan.xun.NoticeManage.beans.NoticeMsgData notice = new com.evdevan.xun.NoticeManage.beans.NoticeMsgData();
        notice.setType(type);
        notice.setTimeKey(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.getDefault()).format(new java.util.Date()));
        notice.setSrcId("EW20000000000001");
        notice.setEid("EW20000000000001");
        notice.setGid(app.getCurUser().getFocusWatch().getFamilyId());
        notice.setContent(content);
        com.welderex.wear.NoticeMsgDao.getInstance(app).insertChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        walker.press("Messages");
        walker.press(app.getString(R.string.remind_title));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Xiaoming");
        }, 15000);
        walker.press("tvConfirm");
        assertTrue(ScreenWalker.tap(((androidx.recyclerview.widget.RecyclerView) walker.current().findViewById(R.id.recycler_view)).getChildAt(0)));
        walker.settle();
        // the store outlives the case (its DAO is a singleton): the other cases find only the cloud's notice
        com.welderex.wear.NoticeMsgDao.getInstance(app).deleteChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
    }

    @Test
    public void withTheBaiduMapASafeAreaNoticeOpensItsWarningMap() throws Exception {
        // the watch left its safe area (type 2)
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        fileAndOpen(2, "{\"EFence\":{\"Name\":\"Grandma\",\"Type\":2,\"Lat\":39.919,\"Lng\":116.379,\"Radius\":300},"
                + "\"Location\":{\"location\":\"116.397,39.916\",\"desc\":\"Jingshan Front Street 4\",\"mapType\":\"0\"}}");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SecurityWarnningBaiduActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), ((android.widget.TextView) walker.current().findViewById(R.id.msg_title_text)).getText().toString().contains("Grandma"));
        assertTrue(walker.visibleTexts().contains("Jingshan Front Street 4"));
    }

    @Test
    public void withTheBaiduMapASafeAreaNoticeShowsTheAreaAndTheWatchTogether() throws Exception {
        // the watch left its safe area (type 2), 1.5 km from the area's middle
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        fileAndOpen(2, "{\"EFence\":{\"Name\":\"Grandma\",\"Type\":2,\"Lat\":39.919,\"Lng\":116.379,\"Radius\":300},"
                + "\"Location\":{\"location\":\"116.397,39.916\",\"desc\":\"Jingshan Front Street 4\",\"mapType\":\"0\"}}");
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) walker.current().findViewById(R.id.bmapView)).getMap();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return map.getOverlays().stream().anyMatch(o -> o instanceof com.baidu.mapapi.map.Circle);
        }, 5000));
        walker.settle();
        // the map shows the area and the watch, not the watch alone
        com.baidu.mapapi.map.Circle area = (com.baidu.mapapi.map.Circle) map.getOverlays().stream().filter(o -> o instanceof com.baidu.mapapi.map.Circle).findFirst().get();
        com.baidu.mapapi.map.Marker watch = (com.baidu.mapapi.map.Marker) map.getOverlays().get(map.getOverlays().size() - 1);
        assertTrue(String.valueOf(map.getMapStatus().bound), map.getMapStatus().bound.contains(area.getCenter()));
        assertTrue(String.valueOf(map.getMapStatus().bound), map.getMapStatus().bound.contains(watch.getPosition()));
    }

    @Test
    public void withTheBaiduMapADangerAreaNoticeNamesTheAreaUnderOneWatchMarker() throws Exception {
        // the watch went into a drawn danger area (type 25)
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        fileAndOpen(25, "{\"msg_type\":\"danger\",\"event\":\"in\",\"EFence\":{\"etype\":\"danger\",\"points\":[\"116.390,39.910\",\"116.400,39.910\",\"116.400,39.920\"]},"
                + "\"Location\":{\"location\":\"116.397,39.916\",\"desc\":\"Jingshan Front Street 4\",\"mapType\":\"0\"}}");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SecurityWarnningBaiduActivity.class, walker.current().getClass());
        java.util.List<com.baidu.mapapi.map.Overlay> overlays = ((com.baidu.mapapi.map.MapView) walker.current().findViewById(R.id.bmapView)).getMap().getOverlays();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return overlays.stream().anyMatch(o -> o instanceof com.baidu.mapapi.map.Polygon);
        }, 5000));
        // the area's name on the map, and the watch's marker once, above the area
        assertTrue(String.valueOf(overlays), overlays.stream().anyMatch(o -> o instanceof com.baidu.mapapi.map.Text && "危险区域".equals(((com.baidu.mapapi.map.Text) o).getText())));
        assertEquals(String.valueOf(overlays), 1, overlays.stream().filter(o -> o instanceof com.baidu.mapapi.map.Marker).count());
        assertTrue(String.valueOf(overlays), overlays.get(overlays.size() - 1) instanceof com.baidu.mapapi.map.Marker);
    }

    @Test
    public void theWeeklyReportNoticeOpensTheReportsPage() throws Exception {
        fileAndOpen(24, "{\"url\":\"https://weekly.example/report?eid=EW20000000000001\"}");
        assertEquals(walker.describe(), com.evdevan.xun.activitys.MiAIWeeklyActivity.class, walker.current().getClass());
        assertEquals("https://weekly.example/report?eid=EW20000000000001", org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) walker.current().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aDownloadedStorysNoticeOpensItsPlayerPage() throws Exception {
        // the watch downloaded a story (type 8, status 100); the phone is not on Wi-Fi: the dialog's play button goes on
        fileAndOpen(8, "{\"file\":\"The Little Fox\",\"status\":100,\"data\":\"{\\\"cover_url\\\":\\\"\\\",\\\"album_id\\\":\\\"12\\\",\\\"track_id\\\":\\\"34\\\"}\"}");
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.str_cancel));
        assertEquals(walker.describe(), com.evdevan.xun.activitys.OnLineMediaPlayerActivity.class, walker.current().getClass());
        // the story service's page for the notice's album and track
        assertTrue(walker.current().getIntent().getStringExtra("key.webview.url"),
                walker.current().getIntent().getStringExtra("key.webview.url").endsWith("/cmsfrontend/index?trackid=1234&type=0"));
    }

    @Test
    public void theRouteSafeAreaAndScheduleNoticesOpenTheirPages() throws Exception {
        // the watch finished a route (type 13): its map page (AMap by default) names the route's area and says its way
        fileAndOpen(13, "{\"route_plan\":{\"EFENCE\":{\"Name\":\"School\"},\"describe\":\"Home to school\"},"
                + "\"points\":{\"20240102080000\":{\"lat\":39.916,\"lng\":116.397},\"20240102081500\":{\"lat\":39.918,\"lng\":116.409}}}");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.NavigationNoticeActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Home to school"));
        backToMain();
        // the watch left its safe area (type 2): the AMap warning page
        fileAndOpen(2, "{\"EFence\":{\"Name\":\"Grandma\",\"Type\":2,\"Lat\":39.919,\"Lng\":116.379,\"Radius\":300},"
                + "\"Location\":{\"location\":\"116.397,39.916\",\"desc\":\"Jingshan Front Street 4\",\"mapType\":\"0\"}}");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SecurityWarnningActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Jingshan Front Street 4"));
        backToMain();
        // the day's schedule (type 19): the weather and the day's courses
        fileAndOpen(19, "{\"weather\":{\"weather\":\"Sunny\",\"city\":\"Beijing\",\"temp\":\"25\",\"date\":\"2024-01-02\"},"
                + "\"courses\":[\"0800,0845,Maths\",\"0900,0945,Music\"]}");
        assertEquals(walker.describe(), com.evdevan.xun.ScheduleCard.activitys.ScheduleNoticeActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().containsAll(java.util.Arrays.asList("Beijing", "Maths", "Music")));
        backToMain();
        // with the Baidu map, the route's page is the Baidu one
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        fileAndOpen(13, "{\"route_plan\":{\"EFENCE\":{\"Name\":\"School\"},\"describe\":\"Home to school\"},"
                + "\"points\":{\"20240102080000\":{\"lat\":39.916,\"lng\":116.397}}}");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.NavigationNoticeBaiduActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Home to school"));
    }

    @Test
    public void aFinishedRoutesNoticeWhoseAreaHasNoNameReadsWithoutTheWordNull() throws Exception {
        // the watch finished a route (type 13) whose area came without a name: the watch's row in the notice list tells of it
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        com.evdevan.xun.NoticeManage.beans.NoticeMsgData notice = new com.evdevan.xun.NoticeManage.beans.NoticeMsgData();
        notice.setType(13);
        notice.setTimeKey(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.getDefault()).format(new java.util.Date()));
        notice.setSrcId("EW20000000000001");
        notice.setEid("EW20000000000001");
        notice.setGid(app.getCurUser().getFocusWatch().getFamilyId());
        notice.setContent("{\"route_plan\":{\"EFENCE\":{},\"describe\":\"Home to school\"},"
                + "\"points\":{\"20240102080000\":{\"lat\":39.916,\"lng\":116.397},\"20240102081500\":{\"lat\":39.918,\"lng\":116.409}}}");
        com.welderex.wear.NoticeMsgDao.getInstance(app).insertChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        try {
            walker.press("Messages");
            walker.press(app.getString(R.string.remind_title));
            String row = app.getString(R.string.font_text_route_plan_msg, "Xiaoming", "").trim();
            assertTrue(walker.describe(), CloudTestSupport.await(() -> {
                walker.settle();
                return walker.visibleTexts().stream().anyMatch(t -> t.trim().equals(row));
            }, 15000));
        } finally {
            com.welderex.wear.NoticeMsgDao.getInstance(app).deleteChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);
        }
    }

    private void backToMain() {
        for (int i = 0; i < 4 && !(walker.current() instanceof com.evdevan.xun.activitys.MainActivity); i++) {
            walker.back();
        }
    }

    @Test
    public void theWatchsSpamSmsOpensFromItsNoticePage() throws Exception {
        // a spam SMS the watch held back (status 3: the push that files it is not in the tree)
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        com.evdevan.xun.NoticeManage.beans.NoticeMsgData sms = new com.evdevan.xun.NoticeManage.beans.NoticeMsgData();
        sms.setTimeKey(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.getDefault()).format(new java.util.Date()));
        sms.setSrcId("EW20000000000001");
        sms.setGid(app.getCurUser().getFocusWatch().getFamilyId());
        sms.setContent("10690000 09:00\nYou won a prize");
        sms.setMsgStatus(3);
        com.welderex.wear.NoticeMsgDao.getInstance(app).insertChatMsg(sms.getGid(), app.getCurUser().getEid(), sms);
        walker.press("Messages");
        walker.press(app.getString(R.string.remind_title));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Xiaoming") && walker.current() instanceof NoticeTypeActivity;
        }, 15000));
        walker.press("tvConfirm");
        walker.press("btnSpam");
        // the store outlives the case: the other cases find only the cloud's notice
        com.welderex.wear.NoticeMsgDao.getInstance(app).deleteChatMsg(sms.getGid(), app.getCurUser().getEid(), sms);
        // the spam page lists the SMS alone, not the family's notices
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SpamMessageActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("10690000"));
        assertFalse(walker.describe(), String.join(" ", walker.visibleTexts()).contains("School mode is off"));
        walker.press("item_layout");
        assertEquals(walker.describe(), com.evdevan.xun.NoticeManage.activitys.SpamSmsActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("You won a prize"));
    }
}

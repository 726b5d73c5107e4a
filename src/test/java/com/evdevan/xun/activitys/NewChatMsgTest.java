package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.utils.TimeUtil;
import com.welderex.wear.ChatHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's chat page, opened from the messages tab's list as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewChatMsgTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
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
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theWatchsRowOpensItsChatWithTheVoiceAndNoticePages() {
        walker.press("Messages");
        // the watch's row, further down the list (under the homework row the cloud's function table adds)
        walker.press(app.getString(R.string.private_chat_head_text, "Xiaoming"));
        assertEquals(walker.describe(), NewChatMsgActivity.class, walker.current().getClass());
        ViewPager pager = walker.current().findViewById(R.id.msg_container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("EW20000000000001", app.getCurUser().getFocusWatch().getEid());
    }

    @Test
    public void aTypedTextIsSentToTheFamily() throws Exception {
        walker.press("Messages");
        walker.press(app.getString(R.string.private_chat_head_text, "Xiaoming"));
        assertTrue(walker.describe(), walker.press("btn_chane_input_type"));
        assertTrue(walker.type("edit_send_text", "Hello watch"));
        assertTrue(walker.describe(), walker.press("btn_send_txt"));
        // kept in the chat's records as a text (type 6), sent once the cloud answers (70092, state 1)
        String family = app.getCurUser().getFocusWatch().getFamilyId();
        ArrayList<ChatMsgEntity> sent = new ArrayList<>();
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            sent.clear();
            ChatHistoryDao.getInstance(app).readChatFromFamilyByPage2(family, 0, -1, sent, new ArrayList<>());
            return sent.stream().anyMatch(m -> m.getmType() == 6 && "Hello watch".equals(m.getmAudioPath()) && m.getmSended() == 1);
        }, 10000));
        assertTrue(walker.visibleTexts().contains("Hello watch"));
        // dated today from the reply Key (its time turned back; the stand-in stamps local time, read as GMT: within a day on any zone)
        String date = sent.stream().filter(m -> "Hello watch".equals(m.getmAudioPath())).findFirst().get().getmDate();
        assertTrue(date, Math.abs(TimeUtil.getMillisByTime(date) - System.currentTimeMillis()) < 24 * 3600 * 1000L);
        assertTrue(walker.describe(), walker.visibleTexts().contains(TimeUtil.getMsgTime(date)));
    }

    @Test
    public void anEidWithTabOneOpensOnTheNoticePage() {
        Intent intent = new Intent(app, NewChatMsgActivity.class).putExtra("EID", "EW20000000000001_1");
        walker.open(intent);
        ViewPager pager = walker.current().findViewById(R.id.msg_container);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aHeldTalkButtonSendsAVoiceDatedToday() throws Exception {
        walker.press("Messages");
        walker.press(app.getString(R.string.private_chat_head_text, "Xiaoming"));
        assertTrue(walker.describe(), walker.hold("record_button", 1500));
        // kept as a voice (type 0) of a second, dated by the cloud's Key (70092, state 1): today, not the Key's reversed time
        String family = app.getCurUser().getFocusWatch().getFamilyId();
        ArrayList<ChatMsgEntity> sent = new ArrayList<>();
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            sent.clear();
            ChatHistoryDao.getInstance(app).readChatFromFamilyByPage2(family, 0, -1, sent, new ArrayList<>());
            return sent.stream().anyMatch(m -> m.getmType() == 0 && m.getmDuration() == 1 && m.getmSended() == 1);
        }, 10000));
        ChatMsgEntity voice = sent.stream().filter(m -> m.getmType() == 0).findFirst().get();
        long dated = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").parse(voice.getmDate()).getTime();
        assertTrue(voice.getmDate(), Math.abs(System.currentTimeMillis() - dated) < 24 * 3600 * 1000L);
        assertTrue(walker.visibleTexts().contains("1\""));
    }
}

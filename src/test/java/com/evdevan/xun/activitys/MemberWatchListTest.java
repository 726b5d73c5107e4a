package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;
import com.evdevan.xun.groupchat.activitys.GroupChatCreateActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import androidx.recyclerview.widget.RecyclerView;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** An account with two watches: the messages tab's member menu lists them (AddMemberWatchListActivity), and a row opens that watch's family; its group chat row opens a new group of both, which the cloud keeps and lists. */
@RunWith(RobolectricTestRunner.class)
public class MemberWatchListTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        // the stand-in's data with a second family group, whose watch the account administers too
        JSONObject data = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(Paths.get(CloudStandIn.DATA_FILE)), StandardCharsets.UTF_8));
        JSONObject group = (JSONObject) JSONValue.parse("{\"GID\":\"GP10000002\",\"AdminEid\":\"EP10000000000001\",\"Name\":\"Family 2\",\"Endpoints\":["
                + "{\"EID\":\"EP10000000000001\",\"UID\":\"UID10000001\",\"NickName\":\"Parent\",\"Type\":1,\"Custom\":{\"relation\":{\"EW20000000000002\":\"Mom\"}}},"
                + "{\"EID\":\"EW20000000000002\",\"Type\":2,\"DeviceType\":\"SW760\",\"MachSn\":\"SW760/000000002\",\"NickName\":\"Xiaohong\",\"Imei\":\"860000000000003\",\"VerCur\":\"1.0.0\"}]}");
        ((JSONArray) data.get("groups")).add(group);
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("xun.cloud.data", file.getPath());
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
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
        System.clearProperty("xun.cloud.data");
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theMemberMenuListsTheWatchesAndARowOpensItsFamily() throws Exception {
        walker.press("Messages");
        walker.press("iv_add");
        // the menu's first row: the watches' families
        assertTrue(walker.describe(), walker.press(RuntimeEnvironment.getApplication().getString(R.string.add_watch_text00)));
        assertEquals(walker.describe(), AddMemberWatchListActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
        assertTrue(walker.describe(), walker.press("Xiaohong"));
        assertEquals(walker.describe(), FamilyMemberV2Activity.class, walker.current().getClass());
        assertEquals("GP10000002", walker.current().getIntent().getStringExtra("family_id"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.startsWith("Mom"));
        }, 15000));
    }

    @Test
    public void theMemberMenusGroupChatRowCreatesAGroupOfTheWatchesFamiliesWhichTheCloudKeepsAndLists() throws Exception {
        walker.press("Messages");
        walker.press("iv_add");
        // the menu's second row: a new group chat, as two of the account's watches have group chats
        assertTrue(walker.describe(), walker.press(RuntimeEnvironment.getApplication().getString(R.string.add_chat_text00)));
        assertEquals(walker.describe(), GroupChatCreateActivity.class, walker.current().getClass());
        // both watches' families, and their members to choose from
        assertTrue(walker.describe(), walker.visibleTexts().stream().filter(t -> t.endsWith(" Xiaoming") || t.endsWith(" Xiaohong")).count() == 2);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));

        // created: the cloud gives the group's GID (20011) and keeps it, so the list read again (20291) holds it: its chat opens
        walker.press("bt_creat_group_chat");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof GroupChatActivity;
        }, 15000));
        String gid = walker.current().getIntent().getStringExtra("gid");
        assertEquals("GC10000002", gid);
        // back on the tab, the new group's row (further down the list)
        walker.back();
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        String name = app.getCurUser().getGroupChatList().stream().filter(g -> gid.equals(g.getId())).findFirst().get().getName();
        RecyclerView list = walker.current().findViewById(R.id.all_message_list);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            walker.settle();
            return walker.visibleTexts().contains(name);
        }, 15000));
    }
}

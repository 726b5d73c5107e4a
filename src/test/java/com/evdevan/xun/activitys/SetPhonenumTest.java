package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** Setting the family number for the watch: the contact is saved by the cloud and kept with the watch's contacts. */
@RunWith(RobolectricTestRunner.class)
public class SetPhonenumTest {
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
    public void theSavedNumbersJoinTheWatchsContacts() throws Exception {
        Intent intent = new Intent(app, SetPhonenumActivity.class);
        intent.putExtra("EID", "EW20000000000001");
        intent.putExtra("index", 0);
        intent.putExtra("nickname", "Dad");
        walker.open(intent);
        walker.type("edit_phonenum", "13800000000");
        walker.type("edit_sub_phonenum", "13900000000");
        walker.press("btn_next_step");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
        assertEquals(MainActivity.class, walker.current().getClass());
        String contacts = app.getStringValue("EW20000000000001device_contact", "");
        assertTrue(contacts, contacts.contains("13900000000") && contacts.contains("Dad"));
    }

    /** A contact of index 1000 on a watch that says the caller's name: the cloud's ring (70151) is kept on the phone and saved with the contact. */
    @Test
    public void aNumberFromIndexThousandIsSavedWithTheRingTheCloudMade() throws Exception {
        Intent intent = new Intent(app, SetPhonenumActivity.class);
        intent.putExtra("EID", "EW20000000000001");
        intent.putExtra("index", 1000);
        intent.putExtra("nickname", "Grandma");
        walker.open(intent);
        walker.type("edit_phonenum", "13700000000");
        walker.type("edit_sub_phonenum", "13700000001");
        walker.press("btn_next_step");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
        String contacts = app.getStringValue("EW20000000000001device_contact", "").replace("\\/", "/");
        assertTrue(contacts, contacts.contains("Grandma") && contacts.contains("/PHONELIST/13700000000/RING/2"));
        String[] rings = BralalorApp.getRingDir().list();
        assertTrue(java.util.Arrays.toString(rings), rings != null && java.util.Arrays.stream(rings).anyMatch(r -> r.contains("_PHONELIST_13700000000_RING_") && r.endsWith(".amr")));
    }

    /** Its one caller follows a third-party sign-in (a stand-in): by its intent. The cloud's contact book marks Mom taken; Dad goes to the cloud (10051). */
    @Test
    public void theFirstSetRelationGoesToTheCloud() throws Exception {
        Intent intent = new Intent(app, FirstSetActivity.class);
        intent.putExtra("EID", "EW20000000000001");
        walker.open(intent);
        ListView rows = walker.current().findViewById(R.id.remove_device_list);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return rows.getChildAt(1).findViewById(R.id.id_disturb).getVisibility() == View.VISIBLE;
        }, 15000));
        walker.press(app.getString(R.string.dady));
        walker.press("btn_confirm");
        Button confirm = walker.current().findViewById(R.id.btn_confirm);
        int black = app.getResources().getColor(R.color.black);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return confirm.getCurrentTextColor() == black;
        }, 15000));
        assertEquals(app.getText(app.getRelationSels().get(0).StrId).toString(), app.getCurUser().getRelation("EW20000000000001"));
        // its ninth row, another relation, is scrolled to and opens the relation list of that contact
        rows.setSelection(8);
        walker.settle();
        walker.press(String.valueOf(((java.util.Map<?, ?>) rows.getAdapter().getItem(8)).get("relationDetail")));
        assertEquals(walker.describe(), FirstSetOtherRelationshipSet.class, walker.current().getClass());
        ListView relations = walker.current().findViewById(R.id.relationListView);
        assertTrue(walker.describe(), relations.getAdapter().getCount() > 0);
    }
}

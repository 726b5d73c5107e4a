package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.services.NetService;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Login by phone number and password, as the login screens run it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CloudStandIn cloud;
    private ServiceController<NetService> service;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(NetService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        cloud.stop();
        System.clearProperty(NetConfig.PROPERTY_CLOUD_SERVER);
    }

    /** The account server's answer to a phone/password check. */
    private JSONObject checkPassword(String password) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        AccountRequests.loginByPassword(app, "13800000000", 86, password, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Exception e) {
                answer.set("{\"result\":\"failed\"}");
            }

            @Override
            public void onFailure(int code) {
                answer.set("{\"result\":\"failed\"}");
            }
        });
        assertTrue(CloudTestSupport.await(() -> answer.get() != null, 10000));
        return (JSONObject) JSONValue.parse(answer.get());
    }

    /** What LoginBaseActivity does with an "ok", then the presenter's login; returns its result. */
    private int login() throws InterruptedException {
        JSONObject user = checkPassword("Abc12345");
        assertEquals("ok", user.get("result"));
        app.setLoginId((String) user.get("openid"));
        app.setLastUnionId((String) user.get("uuid"));
        app.setAccessKey((String) user.get("accesskey"));
        AtomicInteger result = new AtomicInteger();
        new LoginPresenter(app, result::set).login((String) user.get("openid"), (String) user.get("uuid"), "", "",
                (String) user.get("accesskey"));
        assertTrue(CloudTestSupport.await(() -> result.get() != 0, 15000));
        return result.get();
    }

    @Test
    public void phoneAndPasswordLogInWithTheCloudsWatch() throws Exception {
        assertEquals(1, login());
        assertNotNull(app.getToken());
        assertEquals("EP10000000000001", app.getCurUser().getEid());
        assertEquals(1, app.getWatchList().size());
        assertEquals("EW20000000000001", app.getWatchList().get(0).getEid());
        assertTrue(app.getNetService().isRunning());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        assertEquals("pwdError", checkPassword("wrong-password").get("result"));
    }

    @Test
    public void anErrorRcFromTheCloudEndsTheLoginInFailure() throws Exception {
        cloud.failNext(10011, -160);
        assertEquals(2, login());
    }

    @Test
    public void aWeChatSignInComesBackToItsEntryScreenWhichHandsTheResultOn() throws Exception {
        // the WeChat app id and secret as an earlier fetch saved them
        app.getSharedPreferences("bralalor_share", 0).edit().putString("wechat_app_id", "wx-app").putString("wechat_app_secret", "wx-secret").commit();
        com.evdevan.xun.login.request.WechatAppInfoManager.getInstance().fetchWechatAppInfo(app, null); // as the login screen fetches it first
        System.setProperty("stub.wechat.account", "wx-parent");
        try {
            android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            new LoginFlow(screen, new ThirdLoginCallback() {
                @Override
                public void onSuccess(com.evdevan.xun.login.bean.ThirdUser user) {
                }

                @Override
                public void onFailure(int errCode) {
                }
            }).login();
            android.content.Intent answer = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            android.app.Activity entry = Robolectric.buildActivity(com.evdevan.xun.wxapi.WXEntryActivity.class, answer).setup().get();
            assertTrue(entry.isFinishing());
        } finally {
            System.clearProperty("stub.wechat.account");
        }
    }
}

package com.evdevan.xun.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.welderex.wear.NetConfig;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import net.minidev.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NetServiceTest {
    private CloudStandIn cloud;
    private ServiceController<NetService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
        System.clearProperty(NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private static MyMsgData mapGet(String eid, AtomicReference<JSONObject> answer) {
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("Key", "battery_level");
        MyMsgData msg = new MyMsgData();
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, 77, "sid", pl));
        msg.setCallback((req, resp) -> answer.set(resp));
        return msg;
    }

    @Test
    public void aRequestGetsTheCloudsReplyWithItsSn() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        controller = Robolectric.buildService(NetService.class).create();
        NetService service = controller.get();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // sent before the bridge is up: it waits for it
        service.sendMessage2(mapGet("EW20000000000001", answer));
        assertTrue(CloudTestSupport.await(() -> answer.get() != null, 10000));
        assertEquals(60022, CloudBridgeUtil.getCloudMsgCID(answer.get()));
        assertEquals(77, CloudBridgeUtil.getCloudMsgSN(answer.get()));
        assertEquals(1, CloudBridgeUtil.getCloudMsgRC(answer.get()));
        assertTrue(CloudBridgeUtil.getCloudMsgPL(answer.get()).get("battery_level").toString().endsWith("_80"));
        assertTrue(service.isWebsocketReady());
    }

    @Test
    public void withoutACloudTheRequestEndsWithTheNetworkError() throws Exception {
        System.setProperty(NetConfig.PROPERTY_CLOUD_SERVER, "127.0.0.1:" + CloudTestSupport.freePort());
        controller = Robolectric.buildService(NetService.class).create();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        MyMsgData msg = mapGet("EW20000000000001", answer);
        msg.setTimeout(2000);
        controller.get().sendMessage2(msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(-200, CloudBridgeUtil.getCloudMsgRC(answer.get()));
        assertEquals(60022, CloudBridgeUtil.getCloudMsgCID(answer.get()));
    }
}

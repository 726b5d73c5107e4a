package com.evdevan.xun.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** Frame builders and readers, and the AES-CBC bodies (pure code: a plain Application host is enough). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudBridgeUtilTest {

    @Test
    public void framesGoOutAndComeBackReadable() {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 100);
        JSONObject e2e = CloudBridgeUtil.CloudE2eMsgContent(30011, 42, "sid-1", null, new String[]{"EW1", "EW2"}, pl);
        JSONObject sent = (JSONObject) JSONValue.parse(e2e.toJSONString());
        assertEquals(30011, CloudBridgeUtil.getCloudMsgCID(sent));
        assertEquals(42, CloudBridgeUtil.getCloudMsgSN(sent));
        assertEquals("sid-1", sent.get("SID"));
        assertEquals(100, CloudBridgeUtil.getCloudMsgPL(sent).get("sub_action"));
        assertEquals(2, ((JSONArray) sent.get("TEID")).size());
        assertNull(sent.get("SEID"));

        JSONObject e2g = CloudBridgeUtil.CloudE2gMsgContent(30031, 7, "sid-1", "EP1", "GP1", pl);
        assertEquals("GP1", e2g.get("TGID"));
        assertEquals("EP1", CloudBridgeUtil.getCloudMsgSEID(e2g));
    }

    @Test
    public void repliesAreReadWhateverFormTheirFieldsCome() {
        JSONObject reply = (JSONObject) JSONValue.parse("{\"CID\":\"20092\",\"SN\":5,\"RC\":1,\"RN\":\"ok\",\"PL\":\"[{\\\"GID\\\":\\\"G1\\\"}]\"}");
        assertEquals(20092, CloudBridgeUtil.getCloudMsgCID(reply));
        assertEquals(1, CloudBridgeUtil.getCloudMsgRC(reply));
        assertEquals("ok", CloudBridgeUtil.getCloudMsgRN(reply));
        assertEquals("G1", ((JSONObject) CloudBridgeUtil.getCloudMsgPLArray(reply).get(0)).get("GID"));
        assertNull(CloudBridgeUtil.getCloudMsgPL(reply));
        // a reply without RC (or no reply at all) reads as the network error -200
        assertEquals(-200, CloudBridgeUtil.getCloudMsgRC(new JSONObject()));
        assertEquals(-200, CloudBridgeUtil.getCloudMsgRC(null));
    }

    @Test
    public void aesCbcBodiesRoundTripWithTheSessionKey() {
        String key = "XunCloudBridge16";
        String body = Base64.encodeToString(AESUtil.encryptAESCBC("{\"EID\":\"EW1\"}", key, key), Base64.NO_WRAP);
        byte[] plain = AESUtil.decryptAESCBC(Base64.decode(body, Base64.NO_WRAP), key, key);
        assertArrayEquals("{\"EID\":\"EW1\"}".getBytes(StandardCharsets.UTF_8), plain);
        // another key does not open it
        assertNull(AESUtil.decryptAESCBC(Base64.decode(body, Base64.NO_WRAP), "another-key-1234", "another-key-1234"));

        String stored = AESUtil.encryptDataStr("EW1");
        assertNotNull(stored);
        assertEquals("EW1", AESUtil.decryptDataStr(stored));
        // a value that was never encrypted is read as it is
        assertEquals("plain text", AESUtil.decryptDataStr("plain text"));
    }
}

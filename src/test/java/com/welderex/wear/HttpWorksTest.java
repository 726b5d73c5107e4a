package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cloudstub.CloudTestSupport;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The simple HTTP helper, as its callers (the pay channels, the WeChat sign-in) read its result. */
@RunWith(RobolectricTestRunner.class)
public class HttpWorksTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // a server that has no such page: 404 with its error page
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", CloudTestSupport.freePort()), 0);
        server.createContext("/", ex -> {
            byte[] page = "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, page.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aGetAnsweredWithAnErrorStatusIsNoSuccess() {
        HttpWorks.HttpWorksResponse response = HttpWorks.httpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/sys/queryAllPayType");
        assertFalse(response.isSuccess());
        assertEquals(404, response.code);
    }
}

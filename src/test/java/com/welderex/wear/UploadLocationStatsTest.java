package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cloudstub.CloudTestSupport;

import com.evdevan.xun.BralalorApp;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location statistics' daily upload (as the main screen asks for it on resume) to the statistics service. */
@RunWith(RobolectricTestRunner.class)
public class UploadLocationStatsTest {
    private HttpServer server;
    private final AtomicInteger uploads = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // the statistics service refuses the upload (404)
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", CloudTestSupport.freePort()), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                in.readAllBytes();
            }
            uploads.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        System.setProperty(NetConfig.PROPERTY_CLOUD_SERVER, "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void aRefusedUploadKeepsTodaysRecordForTheNextTry() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        AppEventStore store = AppEventStore.getInstance(app);
        // today's location success rate of a watch, as the map's location requests count it
        store.addEventAsync("location", "SW760", "EW20000000000001", "location_succ_rate",
                "{\"user_location_count\":2,\"user_location_succ_count\":1}", System.currentTimeMillis(), ignored());
        assertEquals(1, today(store).size());

        UploadLocationStats stats = UploadLocationStats.getInstance(app);
        stats.uploadLocationRate("EP10000000000001", "ticket");
        assertTrue(CloudTestSupport.await(() -> uploads.get() == 1, 10000));
        // the refused record stays in the store, unsent, and the day stays due
        assertFalse(CloudTestSupport.await(() -> today(store).isEmpty(), 3000));
        assertEquals(0, today(store).get(0).eventStatus);
        assertEquals("", app.getStringValue("last_upload_location_rate_day", ""));
        // the next try uploads it again
        stats.uploadLocationRate("EP10000000000001", "ticket");
        assertTrue(CloudTestSupport.await(() -> uploads.get() == 2, 10000));
    }

    /** Today's location success-rate records in the store. */
    private static List<EventLog> today(AppEventStore store) {
        AtomicReference<List<EventLog>> found = new AtomicReference<>();
        store.queryByThreeFieldsAsync("location", "location_succ_rate", new EventLog().formatDay(System.currentTimeMillis()),
                new AppEventStore.Callback2<List<EventLog>>() {
                    @Override
                    public void onSuccess(List<EventLog> result) {
                        found.set(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        try {
            CloudTestSupport.await(() -> found.get() != null, 5000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return found.get();
    }

    private static <T> AppEventStore.Callback2<T> ignored() {
        return new AppEventStore.Callback2<T>() {
            @Override
            public void onSuccess(T result) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }
}

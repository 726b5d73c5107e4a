package com.evdevan.xun.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The services the screens start and bind, on the intents those screens send. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRunTest {
    private final BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();

    @Test
    public void theOfflineMapServiceTellsTheMapScreenItsManagerIsReady() {
        List<ConnectEvent> events = new ArrayList<>();
        LiveEventBus.get("connect", ConnectEvent.class).observeForever(events::add);
        // OffLineMapMainActivity: startService, then bindService, both with a plain intent.
        Intent intent = new Intent(app, OfflineMapService.class);
        ServiceController<OfflineMapService> controller =
                Robolectric.buildService(OfflineMapService.class, intent).create().startCommand(0, 1);
        OfflineMapService service = ((OfflineMapService.LocalBinder) controller.get().onBind(intent)).getService();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.getOfflineMapManager());
        assertTrue(events.stream().anyMatch(e -> "com.evdevan.xun.action.mapmanager.finish.notify".equals(e.getEventName())));
        controller.destroy();
    }

    @Test
    public void theCallsFloatingServiceGoesForegroundOnItsStart() {
        // VideoCallActivity2.startForegroundFloatService: ContextCompat.startForegroundService with a plain intent.
        VoiceFloatingService service = Robolectric.buildService(VoiceFloatingService.class,
                new Intent(app, VoiceFloatingService.class)).create().startCommand(0, 1).get();
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("video_call_channel", shadowOf(service).getLastForegroundNotification().getChannelId());
    }
}

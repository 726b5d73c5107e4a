package com.evdevan.xun.pushMessage.oppo;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.welderex.wear.DataPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The push entry points start and take a data message without error, and show nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeytapPushMessageServiceTest {

    @Test
    public void pushServicesTakeAMessageAndPostNoNotification() {
        Context context = RuntimeEnvironment.getApplication();
        DataPushMessage message = new DataPushMessage("m-1", "{\"type\":1}");

        Robolectric.setupService(HeytapPushMessageService.class).processMessage(context, message);
        Robolectric.setupService(ColorOSPushMessageService.class).processMessage(context, message);

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }
}

package com.cytedor.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cytedor.fota.GmFotaService;
import com.renbevex.app.Event;
import com.renbevex.app.EventVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A firmware check as the FOTA handlers run it: the offered package reaches the callback; an error ends the flow. */
@RunWith(RobolectricTestRunner.class)
public class FotaFlowTest {

    static class Reports implements GmFotaService.IGmFotaCallBack {
        GmFotaService success;
        boolean sysError, netError;

        @Override public void onSysError() { sysError = true; }
        @Override public void onNetError() { netError = true; }
        @Override public void onSuccess(GmFotaService config) { success = config; }
        @Override public void onDownloading(int progress) { }
        @Override public void onProgress() { }
        @Override public void onDebug(String info) { }
    }

    @Test
    public void theOfferedPackageReachesTheCallbackAndAnErrorEndsTheFlow() {
        Context ctx = RuntimeEnvironment.getApplication();
        Reports reports = new Reports();
        GmFotaService.initGmFota(ctx, "dev1", "brand", "model", "1.0");
        GmFotaService.startCheckFw(reports);
        new FlowStartHandler(ctx);

        new ConfirmDownloadHandler(ctx).genericHandler(new Event("DMA_MSG_SCOMO_DL_CONFIRM_UI")
                .addVar(new EventVar("DMA_VAR_DP_SIZE", 1500000))
                .addVar(new EventVar("DMA_VAR_DP_INFO_URL", "http://127.0.0.1/dd?id=1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(GmBasicHandler.getFotaService(), reports.success);
        assertEquals("1.5 MB", reports.success.dlSize);
        assertEquals("http://127.0.0.1/dd?id=1&Type=HTML&Locale=en_US", reports.success.dlRnUri);
        GmFotaService.upgradePkgDownload(reports);
        assertFalse(reports.sysError);

        new ErHandler(ctx).genericHandler(new Event("DMA_MSG_SCOMO_FAILURE")
                .addVar(new EventVar("DMA_VAR_ERROR", ErHandler.ERR_TYPE_DM_NETWORK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reports.netError);
        GmFotaService.upgradePkgDownload(reports);
        assertTrue(reports.sysError);
    }
}

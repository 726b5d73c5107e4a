/*
 * Deletes one notice message for the current user off the main thread, then broadcasts a
 * clear-notice event on the connect channel of LiveEventBus.
 */
package com.welderex.wear;

import android.app.Activity;
import android.os.AsyncTask;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;

public final class NoticeUtils {

    /**
     * 清除某条提醒
     * */
    public static void clearNotice(final Activity activity, NoticeMsgData msgData) {
        // Nothing happens for null input, for an activity whose NoticeClearGuard asks to skip, or
        // when the app has no current user.
        if(activity == null || msgData == null){
            return;
        }
        if (activity instanceof NoticeClearGuard && ((NoticeClearGuard) activity).shouldSkipNoticeClear()){
            return;
        }
        // Throws ClassCastException unless the application is an BralalorApp.
        final BralalorApp MyApp = (BralalorApp) activity.getApplication();
        if(MyApp.getCurUser() == null){
            return ;
        }
        // The ids are read on the calling thread, so the background task uses the values from the
        // time of the call.
        final String sourceId = msgData.getSourceId();
        final String userEid = MyApp.getCurUser().getEid();
        final String msgId = msgData.getMsgId() != null ? msgData.getMsgId() : msgData.getNoticeId();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The DAO gets the application context, so the background work holds no extra
                // reference to the activity's context.
                NoticeMsgDao.getInstance(activity.getApplicationContext()).deleteNoticeMsg(sourceId, userEid, msgData);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // This runs on the main thread only after deleteNoticeMsg returns, so listeners
                // receive the event after the delete.
                ConnectEvent clearEvent = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                clearEvent.putExtra("notice_type", 100);
                LiveEventBus.get("connect").postOrderly(clearEvent);
            }
        }.execute();
    }
}

/*
 * Uploads stored event logs to an HTTP endpoint as JSON and reports the outcome through
 * UploadCallback. uploadStoredEvents gets the events from AppEventStore. uploadEventsWithRetry
 * groups them by devEid, builds one JSON object per group and posts the array asynchronously with
 * OkHttp. UploadResponseCallback then decides from the reply whether the events are marked sent,
 * left pending or retried. Retries go through retryUpload, which sleeps retryIntervalMs on the
 * current thread and resubmits with a higher count until maxRetries is reached.
 */
package com.welderex.wear;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader2 {
    /**
     * The JSON text of every request body is sent with this UTF-8 media type.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    private Context context;
    private String uploadUrl;
    private OkHttpClient httpClient;
    private AppEventStore eventStore;
    /**
     * These are defaults only; every constructor assigns both fields.
     */
    private int maxRetries = 3;
    private long retryIntervalMs = 5000;

    public interface UploadCallback {
        void onSuccess(int uploadedCount);
        void onFailure(Exception e);
    }

    public EventUploader2(Context context, String uploadUrl) {
        // With these values a request can be sent up to four times, sleeping 5000 ms before each
        // of the three retries, 15000 ms in all.
        this(context, uploadUrl, 3, 5000);
    }

    public EventUploader2(Context context, String uploadUrl, int maxRetries, long retryIntervalMs) {
        // Keeping the application context means the uploader does not hold on to an Activity that
        // is passed in.
        this.context = context.getApplicationContext();
        this.uploadUrl = uploadUrl;
        this.maxRetries = maxRetries;
        this.retryIntervalMs = retryIntervalMs;
        // Connect and write time out after 10 seconds and reads after 30. A timeout arrives in
        // UploadResponseCallback.onFailure and is retried like any other IOException.
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        this.eventStore = AppEventStore.getInstance(this.context);
    }

    /**
     * This static package-level bridge lets UploadResponseCallback, a separate class, reach the
     * private retryUpload.
     */
    static void invokeRetry(EventUploader2 uploader, List<EventLog> events, String userId, String sessionId,
                            UploadCallback callback, int retryCount, Exception lastException) {
        uploader.retryUpload(events, userId, sessionId, callback, retryCount, lastException);
    }

    public void uploadStoredEvents(final String userId, final String sessionId,int maxCount, final UploadCallback callback) {
        // maxCount goes straight to the store, and whatever list its callback reports is uploaded.
        // A store error reaches the caller's onFailure without any request being sent.
        eventStore.removeByTypeAsync(maxCount, new AppEventStore.Callback2<List<EventLog>>() {
            @Override
            public void onSuccess(List<EventLog> storedEvents) {
                // An empty result counts as a successful upload of zero events.
                if (storedEvents.isEmpty()) {
                    callback.onSuccess(0);
                    return;
                }
                uploadEventsFirstAttempt(storedEvents, userId, sessionId, callback);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    public void uploadEventsFirstAttempt(final List<EventLog> events, final String userId, final String sessionId, final UploadCallback callback) {
        uploadEventsWithRetry(events, userId, sessionId, callback, 0);
    }

    private void uploadEventsWithRetry(final List<EventLog> events, String userId, final String sessionId, final UploadCallback callback, final int retryCount) {
        // Null or empty input succeeds at once with 0 and sends nothing.
        if (events == null || events.isEmpty()) {
            callback.onSuccess(0);
            return;
        }

        JSONArray jsonEventArray = new JSONArray();
        // The body holds one JSON object per distinct devEid. Because HashMap order is not fixed,
        // the order of the objects in the array is not fixed either.
        Map<String, ArrayList<EventLog>> groupEventMap = groupByEventType(events);

        for (Map.Entry<String, ArrayList<EventLog>> entry : groupEventMap.entrySet()) {
            ArrayList<EventLog> eventLogByType = entry.getValue();
            JSONObject jsonEventLog = buildEventLogJson(eventLogByType, userId, sessionId);
            jsonEventArray.put(jsonEventLog);
        }
        String requestData = jsonEventArray.toString();

        RequestBody body = RequestBody.create(requestData, JSON_MEDIA_TYPE);
        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();

        // enqueue returns at once. The reply or a network failure arrives later on an OkHttp
        // thread in UploadResponseCallback, which carries the same events, ids and retryCount.
        httpClient.newCall(request).enqueue(new UploadResponseCallback(this, retryCount, events, userId, sessionId, callback));
    }

    private void retryUpload(final List<EventLog> events,
                             final String userId,
                             final String sessionId,
                             final UploadCallback callback,
                             final int retryCount,
                             final Exception lastException) {
        // retryCount counts the retries already made. With maxRetries 3, a failure at count 2
        // schedules count 3, and a failure at count 3 gives up.
        if (retryCount < maxRetries) {
            try {
                // The sleep blocks the current thread; on the response path that is the OkHttp
                // thread that delivered the failed reply.
                Thread.sleep(retryIntervalMs);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets code further up the stack still see the
                // interruption. No further attempt is made, and the last upload error is kept as
                // the cause.
                Thread.currentThread().interrupt();
                markEventsPending(events, new AppEventStore.Callback2<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        callback.onFailure(new IOException("Upload interrupted", lastException));
                    }
                    @Override
                    public void onError(Exception e) {
                        callback.onFailure(new IOException("Upload interrupted", e));
                    }
                });
                return;
            }

            // The JSON body is rebuilt from the same events, so uploadtime in the new request is
            // the time of the retry.
            uploadEventsWithRetry(events, userId, sessionId, callback, retryCount + 1);
        } else {
            // With no retries left, the events stay unsent and the caller receives the last
            // recorded exception.
            markEventsPending(events, new AppEventStore.Callback2<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    callback.onFailure(lastException);
                }

                @Override
                public void onError(Exception e) {
                    callback.onFailure(e);
                }
            });
        }
    }

    public JSONObject buildEventLogJson(ArrayList<EventLog> eventLogRecordList, String userId, String sessionId) {
        // Returns null for a null or empty list, and also when any JSONObject.put throws.
        if (eventLogRecordList == null || eventLogRecordList.isEmpty()) return null;

        try {
            JSONObject jsonObject = new JSONObject();
            // org.json removes a key when put is given null, so a null sessionId or userId leaves
            // "sid" or "uid" out of the object.
            jsonObject.put("sid", sessionId);
            jsonObject.put("uid", userId);
            jsonObject.put("sysVer", getAppVersionName());
            jsonObject.put("uploadtime", System.currentTimeMillis());

            if (!eventLogRecordList.isEmpty()) {
                // The device fields come from the first event only. Within a group from
                // groupByEventType, all events share the same devEid.
                jsonObject.put("device", eventLogRecordList.get(0).devType);
                jsonObject.put("eid", eventLogRecordList.get(0).devEid);
            }

            // Events are grouped a second time, by eventKey. Each distinct key becomes one
            // burialPoint entry {"key": k, "value": [...]} that lists its events in input order.
            Map<String, List<EventLog>> groupEventTypeMap = new HashMap<>();
            for (EventLog eventLog : eventLogRecordList) {
                String key = eventLog.eventKey;
                if (!groupEventTypeMap.containsKey(key)) {
                    groupEventTypeMap.put(key, new ArrayList<EventLog>());
                }
                groupEventTypeMap.get(key).add(eventLog);
            }

            JSONArray burialPointArray = new JSONArray();
            for (Map.Entry<String, List<EventLog>> entry : groupEventTypeMap.entrySet()) {
                JSONObject eventType = new JSONObject();
                eventType.put("key", entry.getKey());

                JSONArray valueArray = new JSONArray();
                for (EventLog eventLog : entry.getValue()) {
                    JSONObject valueObj = new JSONObject();
                    // type and datetime are written first, so keys of the same name inside
                    // eventValue overwrite them.
                    valueObj.put("type", eventLog.eventType);
                    valueObj.put("datetime", eventLog.eventTime);
                    try {
                        if (eventLog.eventValue != null && !eventLog.eventValue.isEmpty()) {
                            // Each top-level key of eventValue is merged into the value object.
                            // For example, eventValue {"page":"home"} gives
                            // {"type":t,"datetime":d,"page":"home"}.
                            JSONObject eventValueJson = new JSONObject(eventLog.eventValue);
                            Iterator<String> keys = eventValueJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                valueObj.put(key, eventValueJson.get(key));
                            }
                        }
                    } catch (JSONException e) {
                        // eventValue 不是合法 JSON 时忽略
                    }
                    // The entry is added even when eventValue is empty or not valid JSON; it then
                    // holds only type and datetime.
                    valueArray.put(valueObj);
                }
                eventType.put("value", valueArray);
                burialPointArray.put(eventType);
            }
            jsonObject.put("burialPoint", burialPointArray);
            return jsonObject;

        } catch (JSONException e) {
            return null;
        }
    }

    private String getAppVersionName() {
        try {
            // A null versionName yields "Android_null" through string concatenation, and any
            // failed lookup yields "unknown".
            return "Android_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    public Map<String, ArrayList<EventLog>> groupByEventType(List<EventLog> eventLogRecordList) {
        Map<String, ArrayList<EventLog>> groupEventByTypeMap = new HashMap<>();
        // Null or empty input returns an empty map that can still be modified.
        if (eventLogRecordList == null || eventLogRecordList.isEmpty())
            return groupEventByTypeMap;

        for (EventLog item : eventLogRecordList) {
            // The grouping key is devEid, not eventType or eventKey. A null devEid is a valid
            // HashMap key and forms a group of its own.
            String key = item.devEid;
            if (!groupEventByTypeMap.containsKey(key)) {
                groupEventByTypeMap.put(key, new ArrayList<EventLog>());
            }
            groupEventByTypeMap.get(key).add(item);
        }
        return groupEventByTypeMap;
    }

    /**
     * Leaves the events in the store as they are (a stored event stays unsent, status 0, for a later
     * upload) and reports their count. A null or empty list reports 0.
     */
    public void markEventsPending(List<EventLog> events, AppEventStore.Callback2<Integer> callback) {
        if (events != null && !events.isEmpty()) {
            // The callback runs synchronously on the calling thread before this method returns.
            callback.onSuccess(events.size());
        } else {
            callback.onSuccess(0);
        }
    }

    public void markEventsSent(List<EventLog> events, AppEventStore.Callback2<Integer> callback) {
        if (events != null && !events.isEmpty()) {
            // Only the eventId values go to the store, and the store's updateStatusByIdsAsync
            // answers the callback.
            List<Long> eventIds = new ArrayList<>();
            for (EventLog event : events) {
                eventIds.add(event.eventId);
            }
            eventStore.updateStatusByIdsAsync(eventIds, callback);
        } else {
            // With nothing to mark, the callback is answered at once with 0.
            callback.onSuccess(0);
        }
    }
}

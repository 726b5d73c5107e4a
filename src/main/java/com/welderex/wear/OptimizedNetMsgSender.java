/*
 * Drives one outgoing MyMsgData through a chain of readiness checks (NetService present, network
 * connected, WebSocket ready, login running) and calls NetService.sendMessage2 only when all of
 * them pass. Each time a check fails, the message either waits for a connect event, is retried
 * after a delay on the main-looper Handler, or is dropped. The first attempt registers the message
 * in messageQueue and pendingKeys under a key derived from its CID. Later attempts with the same
 * object are recognised as that message and not as duplicates. While a message holds a key, a
 * different message with the same key is refused and answered through its callback with an RC -999
 * reply. An entry leaves both collections when it is sent, when a stage gives up, when it expires,
 * or on clearQueue and release.
 */
package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.minidev.json.JSONObject;

/**
 * 网络消息发送工具类
 * 
 * 1. **消息队列管理**
 *    - 使用CopyOnWriteArrayList保存待发送的消息
 *    - 发送成功或失败后从队列中移除消息
 * 
 * 2. **重复检测**
 *    - 基于CID（命令ID）检测重复消息
 *    - 对于特殊命令（30011），基于子动作进一步区分
 *    - 使用ConcurrentHashMap快速查找重复消息
 * 
 * 3. **消息过期机制**
 *    - 每次发送前清理过期消息（基于消息内部的超时时间）
 * 
 * 4. **重试逻辑**
 *    - 依次检查NetService、网络、WebSocket和登录状态，不满足时延时重试
 */
public class OptimizedNetMsgSender {
    
    /**
     * 消息队列 - 存储待发送的消息
     * 使用CopyOnWriteArrayList保证线程安全
     */
    private final CopyOnWriteArrayList<MyMsgData> messageQueue = new CopyOnWriteArrayList<>();
    
    /**
     * 重复消息检测映射表
     * key: 消息的唯一标识（CID + 可能的子动作）
     * value: 消息数据
     */
    private final ConcurrentHashMap<String, MyMsgData> pendingKeys = new ConcurrentHashMap<>();
    
    /**
     * 没有CID的消息生成标识用的计数器
     */
    private final AtomicInteger keyCounter = new AtomicInteger(0);
    
    /**
     * 主线程Handler（用于延时重试）
     */
    private final Handler mainHandler;
    
    /**
     * 应用上下文
     */
    private final BralalorApp app;
    
    /**
     * 构造函数
     * @param app 应用实例
     */
    public OptimizedNetMsgSender(BralalorApp app) {
        this.app = app;
        // Every delayed retry and timeout below is posted to this Handler, so they run on the main
        // thread, and release can cancel all of them at once through it.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * 将消息添加到队列中
     * 会检查重复消息，避免重复发送
     * 
     * @param msgData 要添加的消息
     * @return 是否成功添加到队列
     */
    private synchronized boolean enqueue(MyMsgData msgData) {
        // A message or request body that is null cannot be keyed, so it is refused before
        // buildKey; sendWithRetry then stops with no retry and no callback.
        if (msgData == null || msgData.getReqMsg() == null) {
            LogUtil.e("OptimizedNetMsgSender Invalid message, cannot add to queue");
            return false;
        }
        
        String key = buildKey(msgData);
        // a retry of the message already queued (it waited for the login, the network...) is no duplicate of itself
        if (pendingKeys.get(key) == msgData) {
            // Returning true lets sendWithRetry continue its checks without adding the same object
            // a second time to messageQueue.
            return true;
        }
        
        // 检查是否已经存在相同的消息（防止重复发送）
        if (pendingKeys.containsKey(key)) {
            // The rejected new message is notified with the RC -999 response; the message already
            // pending is left untouched.
            LogUtil.d("OptimizedNetMsgSender Duplicate message detected, skipping. " +
                    "Key: " + key);
            // 通知新消息的回调
            if (msgData.getCallback() != null) {
                msgData.getCallback().doCallBack(msgData.getReqMsg(), createDuplicateResponse(msgData.getReqMsg()));
            }
            // Returning false ends the caller's sendWithRetry, so the refused message is never
            // queued or retried.
            return false;
        }
        
        // 添加到队列和映射表
        messageQueue.add(msgData);
        // The queue and the map are filled together under this object's lock, and removeFromQueue,
        // isExpired and clearQueue take the key out again, so each key names at most one pending
        // message.
        pendingKeys.put(key, msgData);
        LogUtil.d("OptimizedNetMsgSender Message added to queue. Key: " + key + 
                ", Queue size: " + messageQueue.size());
        return true;
    }
    
    /**
     * 清理过期消息
     * 移除超时的消息，防止队列无限增长
     */
    private synchronized void removeExpired() {
        long now = System.currentTimeMillis();
        // Expired entries are cleared before sendWithRetry runs its duplicate check, so a key held
        // only by an expired message no longer blocks a new one; isExpired drops that key as a
        // side effect of this filter.
        messageQueue.removeIf(msg -> this.isExpired(now, msg));
    }
    
    /**
     * 创建重复消息的响应数据
     * 
     * @return 重复消息的JSON响应
     */
    private JSONObject createDuplicateResponse(JSONObject reqMsg) {
        JSONObject response = new JSONObject();
        // the reply's CID, as every callback reads it
        response.put("CID", CloudBridgeUtil.getCloudMsgCID(reqMsg) + 1);
        response.put("RC", -999);
        response.put("MSG", "Duplicate message detected");
        return response;
    }
    
    /**
     * 构建消息的唯一标识
     * 用于重复检测，基于CID和可能的子动作
     * 
     * @param msgData 消息数据
     * @return 消息的唯一标识
     */
    private String buildKey(MyMsgData msgData) {
        AbstractMap reqMsg = msgData.getReqMsg();
        Object cidObj = reqMsg.get("CID");
        
        if (cidObj == null) {
            // A queued CID-less message keeps its key; otherwise it gets a fresh number, so such
            // messages never collide with one another.
            for (Map.Entry<String, MyMsgData> entry : pendingKeys.entrySet()) {
                if (entry.getValue() == msgData) {
                    return entry.getKey();
                }
            }
            // Example: the first two new CID-less messages get unknown_0 and unknown_1; the loop
            // above is a linear scan over pendingKeys.
            return "unknown_" + keyCounter.getAndIncrement();
        }
        
        // The cast unboxes the CID, so it must be stored as an Integer in the request map; null
        // was handled above.
        int cid = (int) cidObj;
        
        // 对于特殊命令，基于子动作进一步区分
        // 例如：30011命令可能有不同的子动作
        if (cid == 30011) {
            // PL is cast to JSONObject, so for CID 30011 it must be absent or a JSONObject.
            JSONObject contentMsg = (JSONObject) reqMsg.get("PL");
            if (contentMsg != null) {
                Object subAction = contentMsg.get("sub_action");
                if (subAction != null) {
                    // Example: CID 30011 with sub_action "ack" keys as e2e_30011_ack, so 30011
                    // requests with different sub_actions can be pending together; without PL or
                    // sub_action the key falls back to msg_30011.
                    return "e2e_" + cid + "_" + subAction;
                }
            }
        }
        
        // Every other CID maps to a single key, so only one message per CID can be pending at a
        // time.
        return "msg_" + cid;
    }
    
    /**
     * 检查消息是否已过期
     * 
     * @param now 当前时间
     * @param msg 消息数据
     * @return 是否已过期
     */
    private boolean isExpired(long now, MyMsgData msg) {
        // getTimeout is compared with wall-clock milliseconds, so it acts as an absolute deadline
        // and not as a duration.
        if (msg.getTimeout() < now) {
            // The key is built before pendingKeys is changed, which a CID-less message needs in
            // order to find its queued key.
            String key = buildKey(msg);
            pendingKeys.remove(key);
            LogUtil.d("OptimizedNetMsgSender Expired message removed. Key: " + key);
            return true;
        }
        return false;
    }
    
    /**
     * WebSocket连接超时回调
     * 当WebSocket重连超时时调用
     * 
     * @param retries 当前重试次数
     * @param msgData 要发送的消息
     */
    private void onWebSocketConnectTimeout(int retries, MyMsgData msgData) {
        LogUtil.d("OptimizedNetMsgSender WebSocket connect timeout, retrying...");
        // Started at 0, this chain restarts the client for counts 0 to 4, each waiting up to 15
        // seconds, and drops the message after the fifth timeout.
        if (retries < 4) {
            restartWebSocket(msgData, retries + 1);
        } else {
            removeFromQueue(msgData);
        }
    }
    
    /**
     * 网络不可用时的重试回调
     * 
     * @param msgData 要发送的消息
     * @param retries 当前重试次数
     */
    private void retrySendOnNetwork(MyMsgData msgData, int retries) {
        // The three retry hooks differ only in name: each re-enters sendWithRetry with the count
        // raised by one, and the same object passes enqueue as a repeat of itself.
        sendWithRetry(msgData, retries + 1);
    }
    
    /**
     * 未登录时的重试回调
     * 
     * @param msgData 要发送的消息
     * @param retries 当前重试次数
     */
    private void retrySendOnLogin(MyMsgData msgData, int retries) {
        sendWithRetry(msgData, retries + 1);
    }
    
    /**
     * 发送失败后的重试回调
     * 
     * @param msgData 要发送的消息
     * @param retries 当前重试次数
     */
    private void retrySendOnFailure(MyMsgData msgData, int retries) {
        sendWithRetry(msgData, retries + 1);
    }
    
    /**
     * NetService启动超时回调
     * 当NetService启动超时时调用
     * 
     * @param retries 当前重试次数
     * @param msgData 要发送的消息
     */
    private void onServiceStartTimeout(int retries, MyMsgData msgData) {
        LogUtil.d("OptimizedNetMsgSender Service start timeout, retrying...");
        // As with the WebSocket chain, counts 0 to 4 each wait up to 10 seconds for the service
        // before the message is dropped.
        if (retries < 4) {
            startNetService(msgData, retries + 1);
        } else {
            removeFromQueue(msgData);
        }
    }
    
    /**
     * 将消息从队列中移除
     * 成功发送或失败后调用
     * 
     * @param msgData 要移除的消息
     */
    private synchronized void removeFromQueue(MyMsgData msgData) {
        if (msgData == null || msgData.getReqMsg() == null) {
            return;
        }
        
        String key = buildKey(msgData);
        messageQueue.remove(msgData);
        pendingKeys.remove(key);
        LogUtil.d("OptimizedNetMsgSender Message removed from queue. Key: " + key + 
                ", Queue size: " + messageQueue.size());
    }
    
    private void stopObserving(Observer<ConnectEvent> observer) {
        LiveEventBus.get("connect", ConnectEvent.class).removeObserver(observer);
    }
    
    /**
     * 重启WebSocket连接
     * 重新建立与服务器的WebSocket连接
     * 
     * @param msgData 要发送的消息
     * @param retries 当前重试次数
     */
    private void restartWebSocket(MyMsgData msgData, int retries) {
        // The count can already be 5 when sendWithRetry arrives here after five network retries,
        // and the message is then dropped without a restart.
        if (retries >= 5) {
            LogUtil.e("OptimizedNetMsgSender WebSocket restart failed after " + retries + " attempts");
            removeFromQueue(msgData);
            return;
        }
        
        NetService netService = app.getNetService();
        if (netService == null) {
            LogUtil.e("OptimizedNetMsgSender NetService is null during WebSocket restart");
            removeFromQueue(msgData);
            return;
        }
        
        // The client is restarted before the observer is registered; the readiness check at the
        // end covers a connection that completes in between.
        netService.restartCloudBridgeClient();
        
        // 等待WebSocket连接成功
        final AtomicReference<Observer<ConnectEvent>> observerRef = new AtomicReference<>();
        Runnable runnable = () -> {
            stopObserving(observerRef.get());
            this.onWebSocketConnectTimeout(retries, msgData);
        };
        Observer<ConnectEvent> observer = new Observer<ConnectEvent>() {
            @Override
            public void onChanged(ConnectEvent connectEvent) {
                // a message sent, dropped or cleared meanwhile needs no more waiting
                if (!messageQueue.contains(msgData)) {
                    stopObserving(this);
                    return;
                }
                if (connectEvent.getEventName().equals("com.evdevan.xun.action.cloud.bridge.state.change")) {
                    NetService service = OptimizedNetMsgSender.this.app.getNetService();
                    if (service != null && service.isWebsocketReady()) {
                        LogUtil.d("OptimizedNetMsgSender WebSocket connected successfully");
                        stopObserving(this);
                        mainHandler.removeCallbacks(runnable);
                        // Success resets the count to 0, so the network, login and send stages
                        // that follow get their full budgets again.
                        sendWithRetry(msgData, 0);
                    }
                }
            }
        };
        observerRef.set(observer);
        
        LiveEventBus.get("connect", ConnectEvent.class).observeForever(observer);
        // Either the observer or this 15-second timeout ends the wait, and each removes the other,
        // so only one path continues.
        mainHandler.postDelayed(runnable, 15000);
        
        // 如果WebSocket已经准备好，直接发送消息
        if (netService.isWebsocketReady()) {
            LogUtil.d("OptimizedNetMsgSender WebSocket already connected");
            stopObserving(observer);
            mainHandler.removeCallbacks(runnable);
            sendWithRetry(msgData, 0);
        }
    }
    
    /**
     * 带重试机制的消息发送方法
     * 这是核心的发送逻辑，会逐步检查各种条件
     * 
     * @param msgData 要发送的消息
     * @param retries 当前重试次数
     */
    private void sendWithRetry(MyMsgData msgData, int retries) {
        LogUtil.d("OptimizedNetMsgSender sendNetMsgWithRetry attempt=" + retries);
        
        // 清理过期消息
        removeExpired();
        
        // 尝试将消息添加到队列（会检查重复）
        if (!enqueue(msgData)) {
            LogUtil.d("OptimizedNetMsgSender Message was duplicate, skipping send");
            return;
        }
        
        NetService netService = app.getNetService();
        if (netService == null) {
            LogUtil.d("OptimizedNetMsgSender NetService is null, starting service...");
            // Service start keeps the current count, so a chain that has already retried reaches
            // startNetService's limit of 5 sooner.
            startNetService(msgData, retries);
            return;
        }
        
        // 检查网络连接
        if (!netService.checkNetworkConnected()) {
            LogUtil.d("OptimizedNetMsgSender Network not available, retrying...");
            if (retries < 5) {
                // Example: counts 0 to 4 wait 1, 2, 4, 8 and 16 seconds; within this branch the
                // 16000 cap is reached only at count 4.
                long delay = Math.min((1L << retries) * 1000L, 16000L); // 指数退避
                // The message stays queued during the delay, which keeps other messages with its
                // key refused meanwhile.
                mainHandler.postDelayed(() -> retrySendOnNetwork(msgData, retries), delay);
            } else {
                LogUtil.e("OptimizedNetMsgSender Network unavailable after " + retries + " attempts");
                removeFromQueue(msgData);
            }
            return;
        }
        
        // 检查WebSocket连接
        if (!netService.isWebsocketReady()) {
            LogUtil.d("OptimizedNetMsgSender WebSocket not ready, restarting client...");
            restartWebSocket(msgData, retries);
            return;
        }
        
        // 检查是否已登录
        if (!netService.isRunning()) {
            LogUtil.d("OptimizedNetMsgSender Not logged in, retrying...");
            // The count is shared with the network stage of the same chain unless a service start
            // or WebSocket restart reset it to 0, so earlier network retries leave fewer login
            // retries; at 3 the message is dropped.
            if (retries < 3) {
                mainHandler.postDelayed(() -> retrySendOnLogin(msgData, retries), 2000);
            } else {
                LogUtil.e("OptimizedNetMsgSender Login failed after " + retries + " attempts");
                removeFromQueue(msgData);
            }
            return;
        }
        
        // 所有条件满足，发送消息
        LogUtil.d("OptimizedNetMsgSender All checks passed, sending message...");
        boolean sendResult = netService.sendMessage2(msgData);
        
        // A false result is retried after 1 second while the count is below 3; a true result, or a
        // failure at count 3 or more, removes the message the same way.
        if (!sendResult && retries < 3) {
            LogUtil.d("OptimizedNetMsgSender Send failed, retrying...");
            mainHandler.postDelayed(() -> retrySendOnFailure(msgData, retries), 1000);
        } else {
            removeFromQueue(msgData);
        }
    }
    
    /**
     * 启动NetService服务
     * 
     * @param msgData 要发送的消息
     * @param retries 当前重试次数
     */
    private void startNetService(MyMsgData msgData, int retries) {
        // A count of 5 or more can only come from sendWithRetry, because the timeout chain passes
        // at most 4; the service is then not started.
        if (retries >= 5) {
            LogUtil.e("OptimizedNetMsgSender Failed to start NetService after " + retries + " attempts");
            removeFromQueue(msgData);
            return;
        }
        
        // The service is requested first; the observer and timeout below then wait for it to
        // appear.
        app.startNetStervice();
        
        final AtomicReference<Observer<ConnectEvent>> observerRef = new AtomicReference<>();
        Runnable timeoutRunnable = () -> {
            stopObserving(observerRef.get());
            this.onServiceStartTimeout(retries, msgData);
        };
        Observer<ConnectEvent> observer = new Observer<ConnectEvent>() {
            @Override
            public void onChanged(ConnectEvent connectEvent) {
                // a message sent, dropped or cleared meanwhile needs no more waiting
                if (!messageQueue.contains(msgData)) {
                    stopObserving(this);
                    return;
                }
                if (connectEvent.getEventName().equals("com.evdevan.xun.action.cloud.bridge.state.change")) {
                    // Any bridge state event while the service exists counts as started; WebSocket
                    // and login readiness are checked afterwards by sendWithRetry.
                    if (OptimizedNetMsgSender.this.app.getNetService() != null) {
                        LogUtil.d("OptimizedNetMsgSender NetService started successfully");
                        stopObserving(this);
                        mainHandler.removeCallbacks(timeoutRunnable);
                        sendWithRetry(msgData, 0);
                    }
                }
            }
        };
        observerRef.set(observer);
        
        LiveEventBus.get("connect", ConnectEvent.class).observeForever(observer);
        // Each attempt waits up to 10 seconds, and the timeout and the observer cancel each other
        // as in restartWebSocket.
        mainHandler.postDelayed(timeoutRunnable, 10000);
        
        // 如果NetService已经存在，直接发送
        if (app.getNetService() != null) {
            LogUtil.d("OptimizedNetMsgSender NetService already available");
            stopObserving(observer);
            mainHandler.removeCallbacks(timeoutRunnable);
            sendWithRetry(msgData, 0);
        }
    }
    
    /**
     * 公共接口 - 发送消息
     * 消息会被添加到队列中，并检查重复发送
     * 
     * @param msgData 要发送的消息
     */
    public void send(MyMsgData msgData) {
        // Public sends start at count 0; callers learn of a duplicate through the message
        // callback, while the drops in this class are only logged.
        sendWithRetry(msgData, 0);
    }

    /**
     * 清空消息队列
     * 会清除所有待发送的消息
     */
    public synchronized void clearQueue() {
        // Clearing ends each waiting observer on its next connect event, since it no longer finds
        // its message, but Handler retries already posted still run and re-enqueue their messages.
        messageQueue.clear();
        pendingKeys.clear();
        LogUtil.d("OptimizedNetMsgSender Message queue cleared");
    }
    
    /**
     * 释放资源
     * 移除所有延时任务并清空队列
     */
    public void release() {
        // Callbacks are removed first so that no retry or timeout re-adds a message after the
        // clear; observers are not removed here and unregister themselves on their next event.
        mainHandler.removeCallbacksAndMessages(null);
        clearQueue();
    }
}

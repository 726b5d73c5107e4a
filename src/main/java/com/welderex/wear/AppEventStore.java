package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.statistics.database.AppEventDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用事件数据存储单例类，负责对应用事件数据库进行异步增删改查操作。
 * 提供线程安全的单例访问，通过回调接口返回操作结果（成功数据或异常）。
 */
public class AppEventStore {
    private final AppEventDao dao;
    /**
     * volatile is needed so double-checked locking never hands out a partly constructed instance.
     */
    private volatile static AppEventStore instance;
    /**
     * Not final, because ensureExecutor replaces it after shutdown.
     */
    private ExecutorService executor;
    private final Handler mainHandler;

    /**
     * 私有构造函数，初始化数据库DAO、单线程池和主线程Handler。
     * @param context 应用上下文，用于获取数据库实例
     */
    private AppEventStore(Context context) {
        // 通过数据库单例获取DAO
        this.dao = AppEventDatabase.getInstance(context).appEventDao();
        // 初始化单线程池用于异步执行数据库操作
        this.executor = Executors.newSingleThreadExecutor();
        // 主线程Handler用于回调结果
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取应用事件存储单例实例，双重校验锁保证线程安全。
     * @param context 应用上下文
     * @return AppEventStore单例实例
     */
    public static AppEventStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppEventStore.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed later are ignored.
                    instance = new AppEventStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 确保线程池可用，如果线程池已关闭或终止，则创建新的单线程池。
     */
    public synchronized void ensureExecutor() {
        // A shut-down executor rejects tasks, so a new one is made. Tasks still queued on the old
        // one keep running and may overlap the new one's, so order holds only within one executor.
        if (executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 数据库操作回调接口，用于异步操作完成后返回结果或异常。
     * @param <T> 返回结果的数据类型
     */
    public interface Callback2<T> {
        /**
         * 操作成功回调。
         * @param result 操作返回的结果数据
         */
        void onSuccess(T result);
        
        /**
         * 操作失败回调。
         * @param e 操作过程中抛出的异常
         */
        void onError(Exception e);
    }

    /**
     * 异步添加应用事件记录到数据库。
     * @param deviceType 设备类型
     * @param deviceId 设备ID
     * @param eventType 事件类型
     * @param eventValue 事件值
     * @param timeRange 时间范围
     * @param actionTime 发生时间（时间戳）
     * @param callback 操作回调
     */
    public synchronized void addEventAsync(String deviceType, String deviceId, String eventType, String eventValue, String timeRange, long actionTime, final Callback2<Long> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }

        // One worker thread keeps database operations in the order they were submitted.
        executor.execute(() -> insertEvent(deviceType, deviceId, eventType, eventValue, timeRange, actionTime, callback));
    }

    /**
     * 关闭线程池，停止接收新任务。
     */
    public synchronized void shutdown() {
        // Queued tasks still finish. The next async call creates a new executor, so shutdown is
        // not final.
        executor.shutdown();
    }

    /**
     * 异步更新应用事件记录。
     * @param eventLog 事件日志对象
     * @param callback 操作回调
     */
    public synchronized void updateEventAsync(final EventLog eventLog, final Callback2<Integer> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }
        executor.execute(() -> updateEvent(eventLog, callback));
    }

    /**
     * 异步删除指定类型的所有事件记录（删除前先查询并返回删除前的记录列表）。
     * @param typeToDelete 要删除的事件类型
     * @param callback 操作回调
     */
    public synchronized void removeByTypeAsync(final int typeToDelete, final Callback2<List<EventLog>> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }
        executor.execute(() -> removeByType(typeToDelete, callback));
    }

    /**
     * 异步根据四个字段查询应用事件记录。
     * @param deviceName 设备名称
     * @param deviceModel 设备型号
     * @param watchId 手表ID
     * @param parentList 家长列表
     * @param callback 操作回调
     */
    public synchronized void queryByFieldsAsync(String deviceName, String deviceModel, String watchId, String parentList, final Callback2<List<EventLog>> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }
        executor.execute(() -> queryByFields(deviceName, deviceModel, watchId, parentList, callback));
    }

    /**
     * 异步根据三个字段查询应用事件记录。
     * @param deviceName 设备名称
     * @param deviceModel 设备型号
     * @param watchId 手表ID
     * @param callback 操作回调
     */
    public synchronized void queryByThreeFieldsAsync(String deviceName, String deviceModel, String watchId, final Callback2<List<EventLog>> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }
        executor.execute(() -> queryByThreeFields(deviceName, deviceModel, watchId, callback));
    }

    /**
     * 异步根据ID列表删除应用事件记录。
     * @param eventIds 要删除的事件ID列表
     * @param callback 操作回调
     */
    public synchronized void removeByIdsAsync(final List<Long> eventIds, final Callback2<Integer> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }
        executor.execute(() -> removeByIds(eventIds, callback));
    }

    /**
     * 异步根据ID列表更新事件状态。
     * @param eventIds 事件ID列表
     * @param callback 操作回调
     */
    public synchronized void updateStatusByIdsAsync(final List<Long> eventIds, final Callback2<Integer> callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            ensureExecutor();
        }
        executor.execute(() -> updateStatusByIds(eventIds, callback));
    }

    /**
     * 向数据库中插入一条新的事件记录。
     * @param deviceType 设备类型
     * @param deviceId 设备ID
     * @param eventType 事件类型
     * @param eventValue 事件值
     * @param timeRange 时间范围
     * @param actionTime 发生时间（时间戳）
     * @param callback 操作回调，返回新插入记录的ID
     */
    private void insertEvent(String deviceType, String deviceId, String eventType, String eventValue, String timeRange, long actionTime, Callback2<Long> callback) {
        try {
            EventLog eventLog = new EventLog(deviceType, deviceId, eventType, eventValue, timeRange, actionTime);
            long id = dao.insert(eventLog);
            postResult(callback, id);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 更新事件记录的值字段。
     * @param eventLog 包含eventId和新eventValue的事件日志对象
     * @param callback 操作回调，返回更新影响的行数
     */
    private void updateEvent(EventLog eventLog, Callback2<Integer> callback) {
        try {
            int rows = dao.updateEventValue(eventLog.eventId, eventLog.eventValue);
            postResult(callback, rows);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 删除指定类型的事件记录。
     * 先查询出所有该类型的记录，删除后返回被删除的记录列表。
     * @param typeToDelete 要删除的事件类型
     * @param callback 操作回调，返回删除前的记录列表
     */
    private void removeByType(final int typeToDelete, final Callback2<List<EventLog>> callback) {
        try {
            // 先查询出所有类型为 typeToDelete 的记录
            List<EventLog> logsToDelete = dao.queryByType(typeToDelete);
            // No delete is issued when nothing matches; the empty list goes to onSuccess.
            if (logsToDelete.isEmpty()) {
                // 如果没有找到，直接返回空列表
                postResult(callback, logsToDelete);
                return;
            }
            // 提取所有记录的ID
            List<Long> eventIds = new ArrayList<>();
            for (int i = 0; i < logsToDelete.size(); i++) {
                eventIds.add(logsToDelete.get(i).eventId);
            }
            // 执行删除操作
            dao.removeEvents(eventIds);
            // The callback gets the records as read before deletion, not a row count.
            postResult(callback, logsToDelete);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 根据四个字段查询应用事件记录列表。
     * @param deviceName 设备名称
     * @param deviceModel 设备型号
     * @param watchId 手表ID
     * @param parentList 家长列表
     * @param callback 操作回调，返回查询到的事件记录列表
     */
    private void queryByFields(String deviceName, String deviceModel, String watchId, String parentList, Callback2<List<EventLog>> callback) {
        try {
            List<EventLog> list = dao.queryByFields(deviceName, deviceModel, watchId, parentList);
            postResult(callback, list);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 根据三个字段查询应用事件记录列表。
     * @param deviceName 设备名称
     * @param deviceModel 设备型号
     * @param watchId 手表ID
     * @param callback 操作回调，返回查询到的事件记录列表
     */
    private void queryByThreeFields(String deviceName, String deviceModel, String watchId, Callback2<List<EventLog>> callback) {
        try {
            List<EventLog> list = dao.queryByThreeFields(deviceName, deviceModel, watchId);
            postResult(callback, list);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 根据ID列表删除应用事件记录。
     * @param eventIds 要删除的事件ID列表
     * @param callback 操作回调，返回删除影响的行数
     */
    private void removeByIds(List<Long> eventIds, Callback2<Integer> callback) {
        try {
            int rows = dao.deleteByIds(eventIds);
            postResult(callback, rows);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 根据ID列表更新事件状态。
     * @param eventIds 事件ID列表
     * @param callback 操作回调，返回更新影响的行数
     */
    private void updateStatusByIds(List<Long> eventIds, Callback2<Integer> callback) {
        try {
            int rows = dao.updateStatusByIds(eventIds);
            postResult(callback, rows);
        } catch (Exception e) {
            postError(callback, e);
        }
    }

    /**
     * 在主线程中回调成功结果。
     * @param callback 回调接口
     * @param result 操作结果数据
     * @param <T> 数据类型
     */
    private static <T> void notifySuccess(Callback2<T> callback, T result) {
        // Runs on the main thread only because it is reached through postResult. A null callback
        // throws there and never reaches onError.
        callback.onSuccess(result);
    }
    
    /**
     * 在主线程中回调错误信息。
     * @param callback 回调接口
     * @param e 异常对象
     * @param <T> 数据类型
     */
    private static <T> void notifyError(Callback2<T> callback, Exception e) {
        callback.onError(e);
    }
    
    /**
     * 将成功结果通过Handler切换到主线程回调。
     * @param callback 回调接口
     * @param result 结果数据
     * @param <T> 数据类型
     */
    private <T> void postResult(Callback2<T> callback, T result) {
        // Posts run in order on the main looper after the worker has returned.
        mainHandler.post(() -> notifySuccess(callback, result));
    }
    
    /**
     * 将错误信息通过Handler切换到主线程回调。
     * @param callback 回调接口
     * @param e 异常对象
     * @param <T> 数据类型
     */
    private <T> void postError(Callback2<T> callback, Exception e) {
        mainHandler.post(() -> notifyError(callback, e));
    }
}

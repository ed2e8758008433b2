/*
 * Keeps two independent single-thread scheduled executors behind a lazily created singleton, one
 * for reconnect tasks and one for general tasks. Each executor is built on demand by its schedule
 * method and torn down by its stop method, after which the next schedule builds a fresh one.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务调度单例，包含重连任务调度与普通任务调度。
 */
public class ReconnectScheduler {

    private static volatile ReconnectScheduler instance = null;


    private ScheduledExecutorService executor;

    private ScheduledExecutorService reconnectExecutor;

    /**
     * Double-checked locking with the volatile field creates the instance once and publishes it
     * fully built.
     */
    public static ReconnectScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new ReconnectScheduler();
                }
            }
        }
        return instance;
    }


    private ReconnectScheduler() {

    }

    void scheduleReconnect(@NonNull Runnable task, long delay, TimeUnit timeUnit) {
        LogUtils.debug("Start to run ScheduleTask.");
        // Rebuilds the reconnect executor when it is absent or shut down, so scheduling after
        // stopReconnect works; its tasks run one at a time on a single thread.
        if (reconnectExecutor == null || reconnectExecutor.isShutdown()){
        initReconnectExecutor();
    }
    reconnectExecutor.schedule(task, delay,timeUnit);
}

    void stopReconnect() {
    if (reconnectExecutor == null || reconnectExecutor.isShutdown()) {
    return;
}

    // shutdownNow discards delayed tasks that have not started and interrupts a running one;
    // nulling the field makes the next schedule build a new executor.
    reconnectExecutor.shutdownNow();
    reconnectExecutor = null;
}

    void schedule(@NonNull Runnable task, long delay, TimeUnit timeUnit) {
    LogUtils.debug("Start to run ScheduleTask.");
    if (executor == null || executor.isShutdown()){
    initExecutor();
}
    executor.schedule(task, delay,timeUnit);
}

    void shutdown() {
    if (executor == null || executor.isShutdown()) {
    return;
}

    executor.shutdownNow();
    executor = null;
}

    private void initExecutor() {
    LogUtils.debug("Start to init Scheduled Executor.");
    // Each factory has its own counter, so a rebuilt executor names its thread Task:1 again, and
    // both executors use the same name pattern.
    executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(1);
    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, "Task:" + counter.getAndIncrement());
    }
});
}
    private void initReconnectExecutor() {
        LogUtils.debug("Start to init reconnect Scheduled Executor.");
        reconnectExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "Task:" + counter.getAndIncrement());
            }
        });
    }
}

package com.qualerix.mobile.lib.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide task runner: a worker pool for background and timed tasks, and the main-thread
 * Handler for UI tasks.
 */
public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService executor = newExecutor();

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private static ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(4);
        pool.setRemoveOnCancelPolicy(true);
        pool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        return pool;
    }

    /**
     * Runs the task on a worker thread.
     */
    public synchronized void execute(Runnable task) {
        executor.execute(task);
    }

    public void executeInBackground(Runnable task) {
        execute(task);
    }

    public void runInBackground(Runnable task) {
        execute(task);
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    /**
     * Posts the task to the main thread's queue.
     */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /**
     * Runs the task once on a worker thread after the delay.
     */
    public synchronized Future<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return executor.schedule(task, delay, unit);
    }

    /**
     * Runs the task on a worker thread every periodMillis, the first time after
     * initialDelayMillis.
     */
    public synchronized Future<?> scheduleAtFixedRate(Runnable task, long initialDelayMillis, long periodMillis) {
        return executor.scheduleAtFixedRate(task, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public Future<?> schedule(Runnable task, long initialDelayMillis, long periodMillis) {
        return scheduleAtFixedRate(task, initialDelayMillis, periodMillis);
    }

    public Future<?> executeAtFixedRate(Runnable task, long initialDelayMillis, long periodMillis) {
        return scheduleAtFixedRate(task, initialDelayMillis, periodMillis);
    }

    public void cancel(Future<?> task) {
        if (task != null) {
            task.cancel(false);
        }
    }

    /**
     * Drops every delayed and periodic worker task; tasks already running or queued to run now
     * still run. A page's main-thread tasks (postDelayed) are left to it: pages cancel this way
     * while the next page has already posted its own.
     */
    public synchronized void cancelAll() {
        executor.shutdown();
        executor = newExecutor();
    }

    public void removeAllTasks() {
        cancelAll();
    }
}

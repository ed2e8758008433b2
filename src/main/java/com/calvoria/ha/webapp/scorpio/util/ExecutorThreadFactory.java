/*
 * Creates the pool's threads. Each one lowers its own priority to the Android background level
 * before running its task, and is forced to be non-daemon.
 */
package com.calvoria.ha.webapp.scorpio.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class ExecutorThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(final Runnable r) {
        Runnable wrapRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                r.run();
            }
        };
        Thread t = new Thread(wrapRunnable, "Brightnest JSBridge AsyncTaskExecutor");
        // A new thread inherits daemon status from the thread that creates it, so it is cleared
        // here if set.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        return t;
    }
}
